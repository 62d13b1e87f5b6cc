// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
// The end of a purchase flow started with b.launchBillingFlow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(d result, List<Purchase> purchases);
}
