/*
 * Connects billing to Home. Setup success starts two requests in parallel: product details replace
 * HomeActivity's shared skuList, and owned purchases go one by one to handlePurchase. The rating
 * callback sends the user to the store page and then closes Home.
 */
package home;

import android.app.Dialog;

import com.android.billingclient.api.Purchase;
import com.bratetia.applysegmentation.HomeActivity;

import java.util.List;

import m.BillingClient;
import m.BillingClientStateListener;
import m.ProductDetailsResponseListener;
import m.PurchasesUpdatedListener;
import rating.RatingDialogBuilder;

/**
 * Home's billing listener (once connected: the three subscription products into HomeActivity.skuList,
 * the owned purchases into handlePurchase) and the rating listener of the back-press dialog.
 */
public final class HomeCallbacks implements BillingClientStateListener, ProductDetailsResponseListener,
        PurchasesUpdatedListener, RatingDialogBuilder.RatingListener {
    private final HomeActivity activity;

    public HomeCallbacks(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode != BillingClient.OK) return;
        // Both queries start together, so their answers may come back in either order.
        activity.billingClient.queryProductDetailsAsync(activity.premiumSkus, this);
        activity.billingClient.queryPurchasesAsync(this);
    }

    @Override
    public void onProductDetailsResponse(int responseCode, List productDetails) {
        if (responseCode == BillingClient.OK) {
            // On failure, the earlier skuList stays as it was.
            HomeActivity.skuList = productDetails;
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List purchases) {
        // A failed query or a null list is ignored, with no purchase handled.
        if (responseCode != BillingClient.OK || purchases == null) return;
        for (Object purchase : purchases) {
            activity.handlePurchase((Purchase) purchase);
        }
    }

    @Override
    public void onRatingCleared(Dialog dialog, float rating) {
        // The rating value is not checked, so any clear opens the store before Home finishes.
        HomeListener.openStorePage(activity, activity.getPackageName());
        activity.finish();
    }
}
