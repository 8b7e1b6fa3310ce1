/*
 * Stand-in for Google Play's in-app billing helper, which can't be had here. Billing is never
 * available: setup fails and every purchase answers unpaid (a failure result and no Purchase).
 * Only a test's own call to setPurchasesPaidForTest makes a purchase succeed.
 */
package com.rensalix.utils;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static boolean sPaidForTest = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: makes the purchases that follow succeed, or answer unpaid again. */
    public static void setPurchasesPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable on device."));
    }

    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (sPaidForTest) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Unpaid: billing service unavailable."), null);
        }
    }

    public void dispose() {
    }
}
