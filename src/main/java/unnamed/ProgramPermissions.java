package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talvenix.bodybuilding.Program;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The billing helper: connects to the billing client, asks for the activation products and
 * subscriptions and then for the purchases (BillingRunnable's billing branch), and tells its
 * listener. The app is activated only while the billing client reports a purchased activation
 * product or an active subscription.
 */
public final class ProgramPermissions implements ProductDetailsResponseListener, PurchasesUpdatedListener {
    /** Whether the last purchase query of each product type found a bought product. */
    private static final Map<String, Boolean> bought = new HashMap<>();

    public final Activity activity;
    public final ActivityCallbacks.Listener listener;
    public com.android.billingclient.api.b billingClient;
    public boolean connected;
    public final Map<String, ProductDetails> products = new HashMap<>();

    public ProgramPermissions(Activity activity, ActivityCallbacks.Listener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = new com.android.billingclient.api.b(activity, this);
        billingClient.e(new EmojiViewHelper(this, new BillingRunnable(this, (byte) 1), (byte) 2, false));
    }

    public static boolean isActivated(Context context) {
        return bought.containsValue(Boolean.TRUE);
    }

    /** The answer to a product query. */
    @Override
    public void handleResult(com.android.billingclient.api.d result, PurchaseResult details) {
        if (result.a != 0) {
            listener.onError("Billing error " + result.a);
            return;
        }
        for (ProductDetails product : details.products) {
            products.put(product.productId, product);
            listener.onSkuDetails(new SkuInfo(product.productId, product.title, product.price, product.currencyCode));
        }
    }

    /** The answer to a PurchaseQuery. */
    public void onPurchases(String productType, com.android.billingclient.api.d result, List<Purchase> purchases) {
        if (result.a != 0) {
            listener.onError("Billing error " + result.a);
            return;
        }
        boolean any = false;
        for (Purchase purchase : purchases) {
            any |= purchase.purchaseState == Purchase.PURCHASED;
        }
        bought.put(productType, any);
        if (isActivated(activity)) {
            Program.sendLocalBroadcast(new Intent("app.activated"));
        }
        listener.onActivated();
    }

    /** Starts the store's purchase flow for a product the product query returned. */
    public void launchPurchase(String productId) {
        ProductDetails product = products.get(productId);
        if (product != null) {
            billingClient.launchBillingFlow(activity, product);
        }
    }

    /** The end of a purchase flow: a purchase is confirmed by asking the client again. */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d result, List<Purchase> purchases) {
        if (result.a == 0) {
            new PurchaseQuery(this, "inapp", (byte) 0).run();
            new PurchaseQuery(this, "subs", (byte) 0).run();
        } else if (result.a != 1) {
            listener.onError("Billing error " + result.a);
        }
    }
}
