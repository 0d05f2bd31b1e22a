/*
 * Wraps one billing-service request about a single subscription SKU as a Callable, using the
 * connection, SKU source and details given to the constructor.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class SubscriptionQueryCall implements Callable {

    public final BillingConnection billingClient;
    public final SkuParams skuSource;
    public final SkuDetails skuDetails;

    public SubscriptionQueryCall(BillingConnection billingClient, SkuParams skuSource, SkuDetails skuDetails) {
        this.billingClient = billingClient;
        this.skuSource = skuSource;
        this.skuDetails = skuDetails;
    }

    @Override
    public final Object call() throws Exception {
        // The SKU list holds only the SKU from skuSource. The other arguments are the constant 5,
        // the app's package name, skuDetails.b() and the type string subs, and the service's reply
        // is returned uncast as an Object.
        return BillingConnection.getService(billingClient).zza(5, BillingConnection.getContext(billingClient).getPackageName(),
                Arrays.asList(this.skuSource.getSku()), this.skuDetails.b(), "subs", null);
    }
}
