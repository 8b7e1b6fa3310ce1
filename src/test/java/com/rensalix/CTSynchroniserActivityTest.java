package com.rensalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.rensalix.activity.CTContactsActivity;
import com.rensalix.activity.CTLoginActivity;
import com.rensalix.activity.CTSynchroniserActivity;
import com.rensalix.service.AutoSynchroniseService;
import com.rensalix.utils.CTUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CTSynchroniserActivityTest {

    private static final String EMAIL = "ann@mail.example";
    private AppServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(8090, null);
        context = RuntimeEnvironment.getApplication();
        AutoSynchroniseService.send = false;
        CTContactsActivity.SELECTION_TAB = 0;
        TestHost.PhoneContacts phone = TestHost.phoneContacts();
        phone.add(1, "Ann", "77123456", Phone.TYPE_MOBILE);
        phone.add(2, "Bob", "699123456", Phone.TYPE_MOBILE);
        Robolectric.setupActivity(CTContactsActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void addAccount() {
        AccountManager.get(context).addAccountExplicitly(new Account(EMAIL, CTUtils.ACCOUNT_TYPE), EMAIL, null);
    }

    @Test
    public void withNoAccountTheLoginComesFirstAndOnlyASuccessKeepsTheScreen() {
        for (String login : new String[] { "1024", "1025" }) {
            CTSynchroniserActivity activity = Robolectric.setupActivity(CTSynchroniserActivity.class);
            ShadowActivity.IntentForResult login1 = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CTLoginActivity.class.getName(), login1.intent.getComponent().getClassName());
            assertEquals(1001, login1.requestCode);

            CTUtils.savePreference(CTUtils.LOGINSUCCESS, login, context);
            shadowOf(activity).receiveResult(login1.intent, Activity.RESULT_OK, null);
            assertEquals(login, !"1024".equals(login), activity.isFinishing());
        }
    }

    @Test
    public void saveSendsTheContactsNotifiesAndCountsEachTime() throws Exception {
        addAccount();
        CTSynchroniserActivity activity = Robolectric.setupActivity(CTSynchroniserActivity.class);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        for (int save = 1; save <= 2; save++) {
            activity.findViewById(R.id.ct_button_synchronise_save).performClick();
            TestHost.waitFor(() -> CTSynchroniserActivity.cTSynchroniseService.getStatus() == AsyncTask.Status.FINISHED);

            List<Object> saved = server.contacts(EMAIL);
            assertEquals(2, saved.size());
            assertEquals("Ann", ((Map<?, ?>) saved.get(0)).get("name"));
            assertEquals("[77123456]", ((Map<?, ?>) saved.get(0)).get("numbers").toString());
            assertEquals(String.valueOf(save), CTUtils.getPreference(CTUtils.AUTO_SAVE_COUNT, context));
            assertNotNull(shadowOf(notifications).getNotification(CTUtils.synchonisation_save));
            server.contacts(EMAIL).clear();
        }

        activity.findViewById(R.id.ct_button_synchronise_upload).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("developpement"));
    }

    @Test
    public void aSaveThatTheServerDoesNotAnswerIsToldAndNotCounted() throws Exception {
        addAccount();
        server.stop();
        CTSynchroniserActivity activity = Robolectric.setupActivity(CTSynchroniserActivity.class);

        activity.findViewById(R.id.ct_button_synchronise_save).performClick();
        TestHost.waitFor(() -> CTSynchroniserActivity.cTSynchroniseService.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(context.getString(R.string.alerte_de_connexion), ShadowToast.getTextOfLatestToast());
        assertTrue(CTUtils.getPreference(CTUtils.AUTO_SAVE_COUNT, context).isEmpty());
    }

    @Test
    public void theAutomaticBackUpSendsOnlyAfterMoreThanEightSaves() throws Exception {
        addAccount();
        for (String count : new String[] { "8", "9" }) {
            CTUtils.savePreference(CTUtils.AUTO_SAVE_COUNT, count, context);
            CTUtils.startParallalDemonContact(context);
            TestHost.waitFor(() -> CTUtils.autoSynchroniseService.getStatus() == AsyncTask.Status.FINISHED);
            if ("8".equals(count)) {
                assertNull(server.contacts(EMAIL));
                assertFalse(AutoSynchroniseService.send);
            }
        }
        assertEquals(2, server.contacts(EMAIL).size());
        assertEquals("10", CTUtils.getPreference(CTUtils.AUTO_SAVE_COUNT, context));
    }
}
