package com.rensalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.rensalix.activity.CTLoginActivity;
import com.rensalix.utils.CTUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CTLoginActivityTest {

    private static final String EMAIL = "ann@mail.example";
    private AppServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(8090, null);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Account[] accounts() {
        return AccountManager.get(context).getAccountsByType(CTUtils.ACCOUNT_TYPE);
    }

    private CTLoginActivity register(String email, String phone) {
        CTLoginActivity activity = Robolectric.setupActivity(CTLoginActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        activity.findViewById(R.id.register_button).performClick();
        return activity;
    }

    @Test
    public void registrationAddsTheAccountWithThePhoneOfTheSimsCountry() throws Exception {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");

        CTLoginActivity activity = register(EMAIL, "0612345678");
        Spinner spinner = (Spinner) activity.findViewById(R.id.fl_login_zip_code);
        assertEquals("France (+33)", spinner.getSelectedItem());
        TestHost.waitFor(activity::isFinishing);

        assertEquals("0033612345678", server.phone(EMAIL));
        assertEquals(EMAIL, accounts()[0].name);
        assertEquals(EMAIL, CTUtils.getPreference(CTUtils.ACCOUNT_EMAIL, context));
        assertEquals("1024", CTUtils.getPreference(CTUtils.LOGINSUCCESS, context));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPhoneTypedWithSpacesReachesTheServerWhole() throws Exception {
        CTLoginActivity activity = register(EMAIL, "677 12 34 56");
        TestHost.waitFor(activity::isFinishing);
        assertEquals("00237677 12 34 56", server.phone(EMAIL));
    }

    @Test
    public void aBadEmailOrPhoneIsRefusedAndNothingIsSent() {
        CTLoginActivity badEmail = register("ann-at-mail", "677123456");
        assertNotNull(((EditText) badEmail.findViewById(R.id.email)).getError());

        CTLoginActivity badPhone = register(EMAIL, "phone");
        assertNull(((EditText) badPhone.findViewById(R.id.email)).getError());
        assertNotNull(((EditText) badPhone.findViewById(R.id.phone)).getError());

        assertNull(server.phone("ann-at-mail"));
        assertNull(server.phone(EMAIL));
    }

    @Test
    public void withNoServerTheUserIsToldSo() throws Exception {
        server.stop();
        register(EMAIL, "677123456");

        String alert = context.getString(R.string.alerte_de_connexion);
        TestHost.waitFor(() -> alert.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, accounts().length);
    }

    private CTLoginActivity confirm(String code) {
        CTLoginActivity activity = Robolectric.setupActivity(CTLoginActivity.class);
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void theMailedCodeConfirmsTheAccountAndAWrongOneDoesNot() throws Exception {
        HttpURLConnection create = (HttpURLConnection) new URL("http://localhost:8090/rest/user/create/email/" + EMAIL
                + "/phone/00237677123456/firstname/a/lastname/a/language/fr/codeappli/1").openConnection();
        create.setRequestMethod("POST");
        assertEquals(200, create.getResponseCode());
        CTUtils.savePreference(CTUtils.ACCOUNT_EMAIL, EMAIL, context);

        confirm("x" + server.code(EMAIL));
        TestHost.waitFor(() -> !CTUtils.getPreference(CTUtils.LOGINSUCCESS, context).isEmpty());
        assertEquals("1025", CTUtils.getPreference(CTUtils.LOGINSUCCESS, context));
        assertEquals(context.getString(R.string.error_invalid_authentification), ShadowToast.getTextOfLatestToast());
        assertEquals(0, accounts().length);

        confirm(server.code(EMAIL));
        TestHost.waitFor(() -> accounts().length == 1);
        assertEquals(EMAIL, accounts()[0].name);
        assertEquals("1024", CTUtils.getPreference(CTUtils.LOGINSUCCESS, context));
    }
}
