package unnamed;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/** The answer to a product query: the products found. */
public final class PurchaseResult {
    public final List<ProductDetails> products;

    public PurchaseResult(List<ProductDetails> products, List<String> unfetched) {
        this.products = products;
    }
}
