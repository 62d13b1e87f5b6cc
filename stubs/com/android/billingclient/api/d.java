// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
// d stands for BillingResult; a is the response code (0 OK, 1 USER_CANCELED).
package com.android.billingclient.api;

public class d {
    public final int a;

    public d(int responseCode) {
        this.a = responseCode;
    }
}
