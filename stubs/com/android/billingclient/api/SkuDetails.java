// Stand-in for the billing library's SkuDetails: holds one SKU, which b() returns.
package com.android.billingclient.api;

public class SkuDetails {
    public final String sku;

    /**
     * The argument is taken as the SKU itself, whereas the library's SkuDetails constructor parses
     * a JSON string.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String b() {
        return sku;
    }
}
