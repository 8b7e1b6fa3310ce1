package com.rensalix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The host's part for the tests: the phone's and the SIM's contact providers, and waiting. */
public final class TestHost {

    private TestHost() {
    }

    /** Idles the main looper until the condition holds: AsyncTask and Volley answer through it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static PhoneContacts phoneContacts() {
        return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    public static SimContacts simContacts() {
        return Robolectric.setupContentProvider(SimContacts.class, "icc");
    }

    /** Rows of contact id, name, number and type; an update sets the number of a contact's type. */
    public static class PhoneContacts extends MemoryProvider {
        public void add(long contactId, String name, String number, int type) {
            rows.add(new Object[] { contactId, name, number, type });
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[column(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        private static int column(String name) {
            switch (name) {
                case Phone.CONTACT_ID: return 0;
                case Phone.DISPLAY_NAME: return 1;
                case Phone.NUMBER: return 2;
                case Phone.TYPE: return 3;
                default: throw new IllegalArgumentException(name);
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int count = 0;
            for (Object[] row : rows) {
                if (String.valueOf(row[0]).equals(args[0]) && Phone.CONTENT_ITEM_TYPE.equals(args[1])
                        && String.valueOf(row[3]).equals(args[2])) {
                    row[2] = values.getAsString(Phone.NUMBER);
                    count++;
                }
            }
            return count;
        }
    }

    /** content://icc/adn: rows of name and number, updated by tag and number. */
    public static class SimContacts extends MemoryProvider {
        public void add(String name, String number) {
            rows.add(new Object[] { name, number });
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "name", "number" });
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int count = 0;
            for (Object[] row : rows) {
                if (row[0].equals(values.getAsString("tag")) && row[1].equals(values.getAsString("number"))) {
                    row[0] = values.getAsString("newTag");
                    row[1] = values.getAsString("newNumber");
                    count++;
                }
            }
            return count;
        }
    }

    public abstract static class MemoryProvider extends ContentProvider {
        public final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
