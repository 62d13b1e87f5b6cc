// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
// The answer to b.queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(d result, List<Purchase> purchases);
}
