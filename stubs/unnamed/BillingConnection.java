// Stand-in for the billing library's client connection and the Play billing service behind it: never grants a purchase.
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BillingConnection {
    public final Context context;
    public final Service service = new Service();

    public BillingConnection(Context context) {
        this.context = context;
    }

    public static Service getService(BillingConnection connection) {
        return connection.service;
    }

    public static Context getContext(BillingConnection connection) {
        return connection.context;
    }

    /** The billing service: records each buy-intent request and answers RESPONSE_CODE 8 (item not owned), never a BUY_INTENT. */
    public static class Service {
        public final List<String> calls = new ArrayList<String>();

        public Object zza(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String payload) {
            // The arguments are only recorded and never change the reply, unlike the Play billing
            // service, whose answer depends on them.
            calls.add(apiVersion + "|" + packageName + "|" + oldSkus + "|" + newSku + "|" + type + "|" + payload);
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 8);
            return answer;
        }
    }
}
