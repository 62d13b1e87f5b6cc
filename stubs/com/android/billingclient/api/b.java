// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
// b stands for BillingClient: connecting succeeds, product queries answer with products built from
// the ids asked for (currency of the device locale), purchase queries answer with the purchases a
// test recorded itself (none otherwise), and a launched purchase always ends as not bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import unnamed.PurchaseResult;

public class b {
    private static final List<Purchase> recorded = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public b(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the store reports a product of this type ("inapp" or "subs") as bought from now on. */
    public static void recordPurchase(String productType) {
        recorded.add(new Purchase(productType, Purchase.PURCHASED));
    }

    /** For tests only: forgets the recorded purchases. */
    public static void clearPurchases() {
        recorded.clear();
    }

    /** startConnection */
    public void e(BillingSetupListener setupListener) {
        handler.post(() -> setupListener.onSetupFinished(new d(0)));
    }

    /** queryProductDetailsAsync */
    public void d(f params, ProductDetailsResponseListener detailsListener) {
        Locale locale = Locale.getDefault();
        String currency = locale.getCountry().isEmpty() ? "USD" : Currency.getInstance(locale).getCurrencyCode();
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        format.setCurrency(Currency.getInstance(currency));
        List<ProductDetails> products = new ArrayList<>();
        for (f.b product : params.a) {
            products.add(new ProductDetails(product.a, product.a, format.format(4.99), currency));
        }
        handler.post(() -> detailsListener.handleResult(new d(0), new PurchaseResult(products, new ArrayList<>())));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : recorded) {
            if (purchase.productType.equals(productType)) {
                purchases.add(purchase);
            }
        }
        handler.post(() -> purchasesListener.onQueryPurchasesResponse(new d(0), purchases));
    }

    /** The flow always ends as not bought (USER_CANCELED, no purchases). */
    public void launchBillingFlow(Activity activity, ProductDetails product) {
        handler.post(() -> listener.onPurchasesUpdated(new d(1), null));
    }
}
