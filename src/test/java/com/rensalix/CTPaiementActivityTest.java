package com.rensalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.rensalix.activity.CTCarteCreditActivity;
import com.rensalix.activity.CTContactsActivity;
import com.rensalix.activity.CTPaiementActivity;
import com.rensalix.activity.CTPayPalActivity;
import com.rensalix.db.CTSIMDao;
import com.rensalix.utils.CTUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CTPaiementActivityTest {

    private TestHost.PhoneContacts phone;
    private TestHost.SimContacts sim;
    private CTContactsActivity contacts;

    @Before
    public void setUp() {
        CTContactsActivity.SELECTION_TAB = 0;
        phone = TestHost.phoneContacts();
        phone.add(1, "Ann", "77123456", Phone.TYPE_MOBILE);
        phone.add(1, "Ann", "699123456", Phone.TYPE_HOME);
        phone.add(1, "Ann", "+23722245012", Phone.TYPE_WORK);
        phone.add(2, "Bob", "99123456", Phone.TYPE_MOBILE);
        sim = TestHost.simContacts();
        sim.add("Sim", "66123456");
        contacts = Robolectric.setupActivity(CTContactsActivity.class);
    }

    /** Opens the conversion as the contacts screen does, confirms it and waits for its end. */
    private CTPaiementActivity convert() throws Exception {
        shadowOf(contacts).clickMenuItem(R.id.ct_menu_convert);
        Intent intent = shadowOf(contacts).getNextStartedActivity();
        CTPaiementActivity activity = Robolectric.buildActivity(CTPaiementActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.tn_paiement_continue);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void convertsTheSelectedPhoneNumbersAndLowersTheCredit() throws Exception {
        CTUtils.savePreference(CTUtils.ARG_CREDIT, "10", contacts);
        CTContactsActivity.contactModelList.get(0).setSelected(true);

        convert();

        assertArrayEquals(new Object[] { 1L, "Ann", "677123456", Phone.TYPE_MOBILE }, phone.rows.get(0));
        assertEquals("699123456", phone.rows.get(1)[2]);
        assertEquals("+237222335012", phone.rows.get(2)[2]);
        assertEquals("99123456", phone.rows.get(3)[2]);
        assertEquals("8", CTUtils.getPreference(CTUtils.ARG_CREDIT, contacts));
        assertEquals(String.format(contacts.getString(R.string.notification_numero_convertis), 2), ShadowToast.getTextOfLatestToast());
        assertEquals(contacts.getString(R.string.is_converted_int),
                String.valueOf(CTContactsActivity.contactModelList.get(0).getConvertCode()));
    }

    @Test
    public void convertsTheSelectedSimNumberAndKeepsIt() throws Exception {
        CTUtils.savePreference(CTUtils.ARG_CREDIT, "3", contacts);
        shadowOf(contacts).clickMenuItem(R.id.ct_menu_sim);
        CTContactsActivity.contactModelSimList.get(0).setSelected(true);

        convert();

        assertArrayEquals(new Object[] { "Sim", "666123456" }, sim.rows.get(0));
        Cursor saved = CTSIMDao.getINSTANCE(contacts).getReadableDatabase()
                .rawQuery("SELECT number, type FROM " + CTSIMDao.TABLE_SIM_NUMBER, null);
        assertTrue(saved.moveToFirst());
        assertEquals("666123456", saved.getString(0));
        assertEquals("MOBILE", saved.getString(1));
        saved.close();
        assertEquals("2", CTUtils.getPreference(CTUtils.ARG_CREDIT, contacts));
        assertEquals("77123456", phone.rows.get(0)[2]);
    }

    @Test
    public void itsMenuOpensBothWaysToBuyCredit() {
        CTPaiementActivity activity = Robolectric.buildActivity(CTPaiementActivity.class,
                new Intent().putExtra(CTUtils.ARG_SELECTION_TAB, 0)).setup().get();

        shadowOf(activity).clickMenuItem(R.id.tn_paiement_paypal);
        assertEquals(CTPayPalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.tn_paiement_carte_credit);
        assertEquals(CTCarteCreditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
