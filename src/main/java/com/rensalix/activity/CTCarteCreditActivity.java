package com.rensalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensalix.R;
import com.rensalix.utils.CTUtils;
import com.rensalix.utils.IabHelper;
import com.rensalix.utils.IabResult;
import com.rensalix.utils.Purchase;

/**
 * Screen that sells contact credit through in-app billing. The chosen contact count decides which
 * product is bought and how much credit is added once the purchase completes.
 */
public class CTCarteCreditActivity extends ActionBarActivity implements View.OnClickListener {

    private int cout;
    private int nombreDeContact;
    private TextView textView;
    private SeekBar seekBar;

    private String PURCHASE_PRODUCT_ID = "com.contacttranslator.1.500";
    private IabHelper mHelper;

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(CTCarteCreditActivity.class.getName(), "Error purchasing: nombreDeContact="+nombreDeContact);
            if (result.isFailure()) {
                Log.d(CTCarteCreditActivity.class.getName(), "Error purchasing: " + result);
            } else {
                // Credit is added only when the returned SKU equals PURCHASE_PRODUCT_ID, which
                // getProductId() rewrites just before the purchase flow starts.
                if (purchase.getSku().equals(PURCHASE_PRODUCT_ID)) {
                    String strCredit = CTUtils.getPreference(CTUtils.ARG_CREDIT, CTCarteCreditActivity.this);
                    // Integer.parseInt throws NumberFormatException if the stored credit
                    // preference is null or not a number.
                    int credit = Integer.parseInt(strCredit);
                    // Example: a stored credit of 200 and nombreDeContact of 1000 saves 1200.
                    credit += nombreDeContact;
                    CTUtils.savePreference(CTUtils.ARG_CREDIT, credit + "", CTCarteCreditActivity.this);
                    TextView tn_cagnote_header = findViewById(R.id.tn_cagnote_header);
                    tn_cagnote_header.setText(String.format(getString(R.string.tn_cagnote_header_paypal), credit, getString(R.string.tn_paiement_carte_credit)));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctcarte_credit);
        TextView tn_cagnote_header = findViewById(R.id.tn_cagnote_header);
        tn_cagnote_header.setText("Carte de Crédit");
        String strCredit = CTUtils.getPreference(CTUtils.ARG_CREDIT, this);
        int credit = Integer.parseInt(strCredit);
        tn_cagnote_header.setText(String.format(getString(R.string.tn_cagnote_header_paypal), credit, getString(R.string.tn_paiement_carte_credit)));
        seekBar = findViewById(R.id.ct_paiement_paypal_seekBar);
        // The bar starts at 500 and stays disabled until the custom radio button is checked.
        seekBar.setProgress(500);
        seekBar.setEnabled(false);
        textView = findViewById(R.id.ct_paiement_paypal_seekBar_value);
        textView.setText(String.format(getString(R.string.ct_paiement_paypal_seekBar_value), seekBar.getProgress(), CTUtils.calculCout(500, this)));
        cout = 300;
        // This matches the starting progress, so buying without touching the bar selects the first
        // product.
        nombreDeContact = 500;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 500 is the floor. Releasing the bar below it snaps back to 500 and resets the
                // cost, label and count together.
                if (seekBar.getProgress() < 500) {
                    cout = CTUtils.calculCout(500, CTCarteCreditActivity.this);
                    seekBar.setProgress(500);
                    textView.setText(String.format(getString(R.string.ct_paiement_paypal_seekBar_value), 500, cout));
                    nombreDeContact = 500;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change recomputes the cost and count. The count is whatever getMajor
                // returns for the raw progress, and setProgress calls this listener again when
                // that value differs from the current progress.
                cout = CTUtils.calculCout(progress, CTCarteCreditActivity.this);
                textView.setText(String.format(getString(R.string.ct_paiement_paypal_seekBar_value), seekBar.getProgress(), cout));
                nombreDeContact = CTUtils.getMajor(progress, CTCarteCreditActivity.this);
                seekBar.setProgress(nombreDeContact);
            }
        });
        RadioButton cagnote1 = findViewById(R.id.ct_cagnote1);
        // ct_product_cost must hold at least two integer strings. Entries 0 and 1 label the two
        // fixed options.
        String[] price = getResources().getStringArray(R.array.ct_product_cost);
        cagnote1.setText(String.format(getString(R.string.ct_cagnote1), Integer.parseInt(price[0])));
        RadioButton cagnote2 = findViewById(R.id.ct_cagnote2);
        cagnote2.setText(String.format(getString(R.string.ct_cagnote2), Integer.parseInt(price[1])));
        cagnote1.setOnClickListener(this);
        cagnote2.setOnClickListener(this);
        findViewById(R.id.tn_paiement_carte_credit).setOnClickListener(this);
        findViewById(R.id.ct_credit_cart_personnaliser).setOnClickListener(this);
        String base64EncodedPublicKey = getString(R.string.fl_key0);
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (!result.isSuccess()) {
                                               Log.d(CTCarteCreditActivity.class.getName(), "Problem setting up In-app Billing: " + result);
                                           }
                                       }
                                   });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ctcarte_credit, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return false;
        }
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // CLEAR_TOP with SINGLE_TOP reuses an existing parent instance instead of stacking a
            // new one.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, upIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        mHelper.flagEndAsync();
        switch (v.getId()) {
            case R.id.ct_cagnote1: {
                nombreDeContact = 500;
                seekBar.setProgress(nombreDeContact);
                seekBar.setEnabled(((RadioButton) findViewById(R.id.ct_credit_cart_personnaliser)).isChecked());
                break;
            }
            case R.id.ct_cagnote2: {
                nombreDeContact = 1000;
                seekBar.setProgress(nombreDeContact);
                seekBar.setEnabled(((RadioButton) findViewById(R.id.ct_credit_cart_personnaliser)).isChecked());
                break;
            }
            case R.id.ct_credit_cart_personnaliser: {
                seekBar.setEnabled(((RadioButton) findViewById(R.id.ct_credit_cart_personnaliser)).isChecked());
                break;
            }

            case R.id.tn_paiement_carte_credit: {
                // The product id is chosen from nombreDeContact at click time. The purchase
                // listener later compares the SKU against this same field.
                PURCHASE_PRODUCT_ID = getProductId();
                try {
                    mHelper.flagEndAsync();
                    // Any exception from starting the flow is only logged, so a failed launch
                    // never crashes the screen.
                    mHelper.launchPurchaseFlow(this, PURCHASE_PRODUCT_ID, 10001,
                            mPurchaseFinishedListener, CTUtils.getPreference("account.owner@mail.example", this));
                } catch (Exception e) {
                    Log.e(CTCarteCreditActivity.class.getName(), e.getMessage() + "");
                }
                break;
            }
            default:
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
        }
        // Cleared so no later call reaches a disposed helper.
        mHelper = null;
    }

    /**
     * Maps the contact count to a product index: up to 500 gives 0, 501–1000 gives 1, 1001–1500
     * gives 2, 1501–2000 gives 3, and 2001–2500 gives 4. Anything above 2500 keeps index 0. For
     * example, 1200 selects index 2. The product array needs at least five entries.
     */
    private String getProductId(){
        PURCHASE_PRODUCT_ID = CTUtils.getPRODUITS_MARCHANTS(this)[0];
        if (nombreDeContact > 500 && nombreDeContact <= 1000) {
            PURCHASE_PRODUCT_ID = CTUtils.getPRODUITS_MARCHANTS(this)[1];
        }
        if (nombreDeContact > 1000 && nombreDeContact <= 1500) {
            PURCHASE_PRODUCT_ID = CTUtils.getPRODUITS_MARCHANTS(this)[2];
        }
        if (nombreDeContact > 1500 && nombreDeContact <= 2000) {
            PURCHASE_PRODUCT_ID = CTUtils.getPRODUITS_MARCHANTS(this)[3];
        }
        if (nombreDeContact > 2000 && nombreDeContact <= 2500) {
            PURCHASE_PRODUCT_ID = CTUtils.getPRODUITS_MARCHANTS(this)[4];
        }
        Log.e("PRODUIT" , PURCHASE_PRODUCT_ID);
        return PURCHASE_PRODUCT_ID;
    }

}
