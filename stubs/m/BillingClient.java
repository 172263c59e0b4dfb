// Stand-in for Google Play Billing's BillingClient (one client for every screen): there is no store
// here, so it connects at once, knows the three subscription products, owns nothing and answers every
// purchase as not paid. Answers arrive on the main thread, as the real client's do.
package m;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billingparams.AcknowledgeParams;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import T0.BillingFlowParams;

public class BillingClient {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int ITEM_NOT_OWNED = 8;

    // The three subscription products the store knows: id and price.
    static final String[][] PRODUCTS = {
            {"com.bratetia.cutpaste.1month", "$1.99"},
            {"com.bratetia.cutpaste.6month", "$7.99"},
            {"com.bratetia.cutpaste.12month", "$11.99"}};

    public final Context context;
    public final PurchasesUpdatedListener listener;
    public boolean ready;
    final Handler main = new Handler(Looper.getMainLooper());

    public BillingClient(Object pendingPurchases, Context context) {
        this(pendingPurchases, context, null);
    }

    public BillingClient(Object pendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener setupListener) {
        main.post(() -> {
            ready = true;
            setupListener.onBillingSetupFinished(OK);
        });
    }

    public void queryProductDetailsAsync(List productIds, ProductDetailsResponseListener l) {
        List found = new ArrayList();
        for (String[] p : PRODUCTS) {
            if (productIds.contains(p[0])) {
                List phases = new ArrayList();
                phases.add(new PricingPhase(p[1]));
                List offers = new ArrayList();
                offers.add(new SubscriptionOffer("offer:" + p[0], new PricingPhases(phases)));
                found.add(new ProductDetails(p[0], offers));
            }
        }
        main.post(() -> l.onProductDetailsResponse(ready ? OK : SERVICE_DISCONNECTED, ready ? found : new ArrayList()));
    }

    // Owns nothing.
    public void queryPurchasesAsync(PurchasesUpdatedListener l) {
        main.post(() -> l.onPurchasesUpdated(ready ? OK : SERVICE_DISCONNECTED, new ArrayList()));
    }

    // Answers the flow through the purchases listener with a purchase of each product that is not paid.
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        List purchases = new ArrayList();
        for (Object o : params.productParams) {
            ProductDetails details = ((ProductParams) o).productDetails;
            try {
                JSONObject json = new JSONObject()
                        .put("productIds", new JSONArray().put(details.productId))
                        .put("packageName", context.getPackageName())
                        .put("purchaseState", Purchase.PENDING)
                        .put("acknowledged", false);
                purchases.add(new Purchase(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (listener != null) {
            main.post(() -> listener.onPurchasesUpdated(OK, purchases));
        }
        return OK;
    }

    // Nothing is owned, so there is nothing to acknowledge.
    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgePurchaseResponseListener l) {
        main.post(() -> l.onAcknowledgePurchaseResponse(ITEM_NOT_OWNED));
    }
}
