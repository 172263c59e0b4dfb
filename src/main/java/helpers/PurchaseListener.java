/*
 * Billing callbacks for the landing screen. Setup success leads to a purchases query, and its
 * answer is stored and passed on purchase by purchase.
 */
package helpers;

import com.android.billingclient.api.Purchase;
import com.bratetia.applysegmentation.LandingActivity;

import java.util.List;

import m.BillingClient;
import m.BillingClientStateListener;
import m.PurchasesUpdatedListener;

/** The splash's billing listener: once connected it asks for the owned purchases, and hands each purchase on. */
public final class PurchaseListener implements BillingClientStateListener, PurchasesUpdatedListener {
    private final LandingActivity activity;

    public PurchaseListener(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode == BillingClient.OK) {
            // Passing this means the owned purchases come back through onPurchasesUpdated below.
            activity.billingClient.queryPurchasesAsync(this);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List purchases) {
        if (responseCode != BillingClient.OK || purchases == null) return;
        // The list is stored before each purchase is handled, and it replaces any earlier list.
        LandingActivity.purchaseList = purchases;
        for (Object purchase : purchases) {
            activity.handlePurchase((Purchase) purchase);
        }
    }
}
