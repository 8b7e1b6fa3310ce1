/*
 * Stand-in for a Google Play purchase (see IabHelper): the product that was bought.
 */
package com.rensalix.utils;

public class Purchase {

    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
