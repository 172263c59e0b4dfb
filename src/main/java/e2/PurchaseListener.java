/*
 * Handles purchase results on the subscription screen. It sets HomeActivity's shared static
 * premium, no-ads and purchased-product fields, then closes the screen.
 */
package e2;

import com.android.billingclient.api.Purchase;
import com.bratetia.applysegmentation.HomeActivity;
import com.bratetia.applysegmentation.SubscriptionActivity;

import java.util.List;

import m.BillingClient;
import m.PurchasesUpdatedListener;

/** SubscriptionActivity's purchase answers (mode 7): a paid plan makes the user premium and closes the screen. */
public class PurchaseListener implements PurchasesUpdatedListener {
    public final SubscriptionActivity activity;
    public final int mode;

    public PurchaseListener(SubscriptionActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List purchases) {
        // A failed response or a null list leaves all of HomeActivity's flags unchanged.
        if (responseCode != BillingClient.OK || purchases == null) {
            return;
        }
        for (Object o : purchases) {
            Purchase purchase = (Purchase) o;
            if (purchase.b() == Purchase.PURCHASED) {
                HomeActivity.isPremium = true;
                HomeActivity.hasNoAds = true;
                HomeActivity.purchasedSku = (String) purchase.a().get(0);
                // The loop goes on after finish, so when several entries match, the last one
                // decides purchasedSku.
                activity.finish();
            }
        }
    }
}
