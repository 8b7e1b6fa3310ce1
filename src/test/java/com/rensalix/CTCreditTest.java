package com.rensalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.SeekBar;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.rensalix.activity.CTCarteCreditActivity;
import com.rensalix.activity.CTPayPalActivity;
import com.rensalix.utils.CTUtils;
import com.rensalix.utils.IabHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Credit bought with PayPal (the real SDK) or by card (the billing stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CTCreditTest {

    @Before
    public void setUp() {
        CTUtils.savePreference(CTUtils.ARG_CREDIT, "100", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        IabHelper.setPurchasesPaidForTest(false);
    }

    private static String credit() {
        return CTUtils.getPreference(CTUtils.ARG_CREDIT, RuntimeEnvironment.getApplication());
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tn_cagnote_header)).getText().toString();
    }

    /** Chooses the second tier and pays: the payment asked of PayPal's PaymentActivity. */
    private static Intent payForTheSecondTier(CTPayPalActivity activity) {
        activity.findViewById(R.id.ct_cagnote2).performClick();
        activity.findViewById(R.id.ct_paiement_paypal_button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void payPalAsksForTheTiersPriceAndAConfirmedPaymentAddsItsContacts() throws Exception {
        CTPayPalActivity activity = Robolectric.setupActivity(CTPayPalActivity.class);
        assertEquals(PayPalService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        Intent request = payForTheSecondTier(activity);
        assertEquals(PaymentActivity.class.getName(), request.getComponent().getClassName());
        PayPalPayment payment = request.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        JSONObject asked = payment.toJSONObject();
        assertEquals(660 / 655.97, asked.getDouble("amount"), 1e-9);
        assertEquals("EUR", asked.getString("currency_code"));
        assertEquals("1000 Contacts.", asked.getString("short_description"));

        Parcel proofParcel = Parcel.obtain();
        for (String field : new String[] { "2026-12-12T10:00:00Z", "PAY-1", "sale", "approved", null }) {
            proofParcel.writeString(field);
        }
        proofParcel.setDataPosition(0);
        Parcelable proof = (Parcelable) ProofOfPayment.CREATOR.createFromParcel(proofParcel);
        Parcel parcel = Parcel.obtain();
        parcel.writeString(PayPalConfiguration.ENVIRONMENT_NO_NETWORK);
        parcel.writeParcelable(payment, 0);
        parcel.writeParcelable(proof, 0);
        parcel.setDataPosition(0);
        PaymentConfirmation confirmation = (PaymentConfirmation) PaymentConfirmation.CREATOR.createFromParcel(parcel);

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation));
        assertEquals("1100", credit());
        assertTrue(header(activity), header(activity).contains("1100"));
    }

    @Test
    public void aCancelledPayPalPaymentChangesNothing() {
        CTPayPalActivity activity = Robolectric.setupActivity(CTPayPalActivity.class);
        Intent request = payForTheSecondTier(activity);

        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("100", credit());
    }

    @Test
    public void aCardPurchaseBuysTheChosenTiersProductOnlyWhenPaid() {
        CTCarteCreditActivity activity = Robolectric.setupActivity(CTCarteCreditActivity.class);
        activity.findViewById(R.id.ct_credit_cart_personnaliser).performClick();
        ((SeekBar) activity.findViewById(R.id.ct_paiement_paypal_seekBar)).setProgress(1700);

        activity.findViewById(R.id.tn_paiement_carte_credit).performClick();
        assertEquals("com.rensalix.credit.2000", ShadowLog.getLogsForTag("PRODUIT").get(0).msg);
        assertEquals("100", credit());

        IabHelper.setPurchasesPaidForTest(true);
        activity.findViewById(R.id.tn_paiement_carte_credit).performClick();
        assertEquals("2100", credit());
        assertTrue(header(activity), header(activity).contains("2100"));
    }
}
