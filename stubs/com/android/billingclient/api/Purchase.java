// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
package com.android.billingclient.api;

public class Purchase {
    public static final int PURCHASED = 1;

    public final String productType;
    public final int purchaseState;

    public Purchase(String productType, int purchaseState) {
        this.productType = productType;
        this.purchaseState = purchaseState;
    }
}
