// Stand-in for the billing library's SKU parameters: the SKU a request is about.
package unnamed;

public class SkuParams {
    public final String sku;

    public SkuParams(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
