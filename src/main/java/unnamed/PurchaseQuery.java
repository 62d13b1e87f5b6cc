/*
 * Runs one asynchronous purchase query on ProgramPermissions' billing client and hands the answer
 * back to ProgramPermissions.onPurchases, tagged with its product type.
 */
package unnamed;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/** Asks the billing client for the purchases of one product type ("inapp" or "subs"). */
public final class PurchaseQuery implements Runnable, PurchasesResponseListener {
    public final ProgramPermissions permissions;
    public final String productType;

    public PurchaseQuery(ProgramPermissions permissions, String productType, byte mode) {
        this.permissions = permissions;
        this.productType = productType;
    }

    @Override
    public void run() {
        permissions.billingClient.queryPurchasesAsync(productType, this);
    }

    @Override
    public void onQueryPurchasesResponse(com.android.billingclient.api.d result, List<Purchase> purchases) {
        // Passing the type keeps the per-type bought flags for "inapp" and "subs" apart.
        permissions.onPurchases(productType, result, purchases);
    }
}
