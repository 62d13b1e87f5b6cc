package unnamed;

/** A product offered for activation, as the billing client described it. */
public final class SkuInfo {
    public final String productId;
    public final String title;
    public final String price;
    public final String currencyCode;

    public SkuInfo(String productId, String title, String price, String currencyCode) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.currencyCode = currencyCode;
    }
}
