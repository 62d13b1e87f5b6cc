// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
package com.android.billingclient.api;

public class ProductDetails {
    public final String productId;
    public final String title;
    public final String price;
    public final String currencyCode;

    public ProductDetails(String productId, String title, String price, String currencyCode) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.currencyCode = currencyCode;
    }
}
