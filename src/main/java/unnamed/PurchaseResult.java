package unnamed;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/** The answer to a product query: the products found and the ids the store could not fetch. */
public final class PurchaseResult {
    public final List<ProductDetails> products;
    public final List<String> unfetched;

    public PurchaseResult(List<ProductDetails> products, List<String> unfetched) {
        this.products = products;
        this.unfetched = unfetched;
    }
}
