// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
// The answer to b.d (queryProductDetailsAsync).
package com.android.billingclient.api;

import unnamed.PurchaseResult;

public interface ProductDetailsResponseListener {
    void handleResult(d result, PurchaseResult details);
}
