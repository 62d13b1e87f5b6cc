// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
// BillingClientStateListener: the answer to b.e (startConnection).
package com.android.billingclient.api;

public interface BillingSetupListener {
    void onSetupFinished(d result);

    void onServiceDisconnected();
}
