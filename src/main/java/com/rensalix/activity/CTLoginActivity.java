package com.rensalix.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rensalix.R;
import com.rensalix.utils.CTUtils;
import com.rensalix.volley.CTRequestQueue;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authenticator screen that registers a user by email and phone, then confirms with a code. Both
 * paths add an account of CTUtils.ACCOUNT_TYPE and report it back to the account manager.
 */
public class CTLoginActivity extends AccountAuthenticatorActivity {

    public final static int RESP_CODE_SUCCESS = 0;
    public final static int RESP_CODE_ERROR = 1;
    public final static int RESP_CODE_CANCEL = 2;
    public final static String PARAM_CREATE = "create";
    public final static String PARAM_AUTHTOKEN_TYPE = "auth.token";
    public final static String EXTRA_REQUEST_CODE = "req.code";
    public final static int REQ_CODE_CREATE = 1;
    public final static int REQ_CODE_UPDATE = 2;
    private EditText mEmailView;
    private EditText mCodeView;
    private EditText mPhoneView;
    private String mEmail;
    private String mCode;
    private String mPhone;
    private String mZipCode;
    private EditText mZipCodeView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fllogin);
        mEmailView = findViewById(R.id.email);
        mPhoneView = findViewById(R.id.phone);
        mCodeView = findViewById(R.id.code);

        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                attemptRegister();
            }
        });
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        // The SIM country picks the dial code, and the spinner preselects the matching country, or
        // the first entry when none matches.
        mZipCode = getCountryZipCode();
        Spinner spinner = findViewById(R.id.fl_login_zip_code);
        spinner.setSelection(getContryByCodeZip(mZipCode));

        // Shows the register form with a hint when no email has been saved yet.
        onRetryLogin();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return false;
    }

    private void onRetry() {
        mEmail = CTUtils.getPreference(CTUtils.ACCOUNT_EMAIL, CTLoginActivity.this);
        // An email that is blank after trimming counts as absent.
        if (mEmail != null && !"".equals(mEmail.trim())) {
            mEmailView.setText(mEmail);
        }
        findViewById(R.id.register_form).setVisibility(View.VISIBLE);
    }

    private void onRetryLogin() {
        mEmail = CTUtils.getPreference(CTUtils.ACCOUNT_EMAIL, CTLoginActivity.this);
        if (mEmail == null || "".equals(mEmail.trim())) {
            Toast.makeText(this, getString(R.string.ct_registrer_before_login), Toast.LENGTH_LONG).show();
            onRetry();
        }
    }

    public void attemptLogin() {
        // finish() only schedules closing. The code below still runs and the request is still
        // sent.
        finish();
        mCodeView.setError(null);
        mCode = mCodeView.getText().toString();
        String DEFAULT_SERVER_URL = getResources().getString(R.string.default_server_url);
        String SERVICE_AUTH_URL = "rest/user/confirm/email/%s/code/%s";
        String url = String.format(DEFAULT_SERVER_URL + SERVICE_AUTH_URL, mEmail, mCode);
        onLogin(url);
    }

    private void onLogin(String url) {
        Log.e(CTLoginActivity.class.getName(), url);
        showProgress(true);
        // POST with no body, so all data travels in the URL path.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e(CTLoginActivity.class.getName(), response + "");
                    showProgress(false);
                    onLoginSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginFail(null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(CTLoginActivity.class.getName(), "Mauvais ");
                showProgress(false);
                onLoginFail(error);
            }
        });
        CTRequestQueue.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
    }

    private void onLoginSuccess(JSONObject response) throws JSONException {
        AccountManager accMgr = AccountManager.get(this);
        Account account = new Account(response.getString("email"),
                CTUtils.ACCOUNT_TYPE);
        // The account password is the code from the response. The auth token is always the fixed
        // package string.
        accMgr.addAccountExplicitly(account, response.getString("code"),
                null);
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mEmail);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
                CTUtils.ACCOUNT_TYPE);
        intent.putExtra(AccountManager.KEY_AUTHTOKEN,
                "com.rensalix");
        setAccountAuthenticatorResult(intent.getExtras());
        // LOGINSUCCESS is "1024" after a successful login or registration and "1025" after a
        // failed login.
        CTUtils.savePreference(CTUtils.LOGINSUCCESS, "1024", CTLoginActivity.this);
        setResult(RESULT_OK, intent);
    }

    private void onLoginFail(VolleyError error) {
        Toast.makeText(this, getString(R.string.error_invalid_authentification), Toast.LENGTH_LONG).show();
        CTUtils.savePreference(CTUtils.LOGINSUCCESS, "1025", CTLoginActivity.this);
    }

    public void attemptRegister() {
        mEmailView.setError(null);
        mPhoneView.setError(null);
        mEmail = mEmailView.getText().toString();
        if (!isValidEmail(mEmail)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            mEmailView.requestFocus();
        } else {
            mPhone = mPhoneView.getText().toString();
            if (!isValidPhone(mPhone)) {
                mPhoneView.setError(getString(R.string.error_invalid_phone));
                mPhoneView.requestFocus();
            } else {
                // Only the first leading zero is dropped before the "00" and dial code are
                // prepended. Example: dial code 33 and 0612345678 give 0033612345678, which is
                // then URL-encoded.
                if (mPhone.startsWith("0")) {
                    mPhone = mPhone.replaceFirst("0", "");
                }

                String countryCode = "00" + mZipCode;
                String DEFAULT_SERVER_URL = getResources().getString(R.string.default_server_url);
                String SERVICE_AUTH_URL = "rest/user/create/email/%s/phone/%s/firstname/%s/lastname/%s/language/%s/codeappli/%s";
                // The language code normally has no underscore, so element 0 is the whole code,
                // such as "fr".
                String[] langCode = Locale.getDefault().getLanguage().split("_");
                // The email also fills the first-name and last-name slots.
                String url = String.format(DEFAULT_SERVER_URL + SERVICE_AUTH_URL, mEmail, Uri.encode(countryCode + mPhone), mEmail, mEmail, langCode[0], getString(R.string.codeappli));
                Log.e(CTLoginActivity.class.getName(), url);
                onRegister(url);
            }
        }
    }


    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static final boolean isValidPhone(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * showProgress(false) expects an earlier showProgress(true). Otherwise progressDialog may be
     * null.
     */
    private void showProgress(boolean create) {
        if (create) {
            progressDialog = ProgressDialog.show(this, "", "Loading...");
        } else {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }

    private void onRegister(String url) {
        showProgress(true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    showProgress(false);
                    onRegisterSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRegisterFail(null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showProgress(false);
                onRegisterFail(error);
            }
        });
        CTRequestQueue.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
    }

    private void onRegisterSuccess(JSONObject response) throws JSONException {
        CTUtils.savePreference(CTUtils.ACCOUNT_EMAIL, mEmail, CTLoginActivity.this);
        AccountManager accMgr = AccountManager.get(this);
        Account account = new Account(response.getString("email"),
                CTUtils.ACCOUNT_TYPE);
        // Unlike login, the account password here is the email from the response.
        accMgr.addAccountExplicitly(account, response.getString("email"),
                null);
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mEmail);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
                CTUtils.ACCOUNT_TYPE);
        intent.putExtra(AccountManager.KEY_AUTHTOKEN,
                "com.rensalix");
        setAccountAuthenticatorResult(intent.getExtras());
        CTUtils.savePreference(CTUtils.LOGINSUCCESS, "1024", CTLoginActivity.this);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    private void onRegisterFail(VolleyError error) {
        Toast.makeText(this, getString(R.string.alerte_de_connexion), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key leaves result code 1200 for the caller, which is none of the RESP_CODE
            // values.
            setResult(1200);
        }
        return handled;
    }

    public String getCountryZipCode() {
        String countryId;
        String countryZipCode = getString(R.string.default_zip_code);
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without a SIM the ISO can be empty, and then no entry matches and default_zip_code is
        // kept.
        countryId = manager.getSimCountryIso().toUpperCase();
        String[] countryCodes = this.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < countryCodes.length; i++) {
            // Each CountryCodes entry must be "dialcode,ISO". An entry without a comma throws
            // ArrayIndexOutOfBoundsException.
            String[] zipAndIso = countryCodes[i].split(",");
            if (zipAndIso[1].trim().equals(countryId.trim())) {
                countryZipCode = zipAndIso[0];
                break;
            }
        }
        return countryZipCode;
    }

    private int getContryByCodeZip(String codeZip) {
        String[] country = getResources().getStringArray(R.array.countries_zip);
        int i = 0;
        for (String string : country) {
            // Looks for the text "(+code)", e.g. "(+33)", and returns the first matching position,
            // or 0 when none matches.
            if (string.contains("(+" + codeZip + ")")) {
                return i;
            }
            i++;
        }
        return 0;
    }

}
