/*
 * Runs the full-screen paywall against three product ids. @Before clears HomeActivity's static
 * purchase fields, and start() loads the products through ResultShots before the activity is
 * built. RecordingClient replaces the activity's billing client when a test only needs to see
 * which product a row launches. The tests cover the prices, the launch per row, an unpaid and a
 * paid answer, and the dialog shown when nothing was loaded.
 */
package com.bratetia.applysegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m.BillingClient;
import m.ProductParams;
import T0.BillingFlowParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionActivityTest {
    /**
     * Listed as month, six months, year; index 0, 1 and 2 map to those rows, and the other paywall
     * test reuses this list.
     */
    static final List<String> IDS = List.of("com.bratetia.cutpaste.1month", "com.bratetia.cutpaste.6month",
            "com.bratetia.cutpaste.12month");

    /** Records the products of each launched flow instead of answering. */
    static class RecordingClient extends BillingClient {
        final List<String> launched = new ArrayList<>();

        RecordingClient(Activity activity) {
            // Built with a null first argument and the activity, as ResultShots builds its client.
            super(null, activity);
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Records the product id of every product in the flow params, in order, so one click
            // adds one id per product.
            for (Object p : params.productParams) launched.add(((ProductParams) p).productDetails.productId);
            // Returns OK without opening any flow, so no purchase answer ever reaches the
            // activity.
            return OK;
        }
    }

    @Before
    public void unpaid() {
        HomeActivity.skuList = null;
        HomeActivity.isPremium = false;
        HomeActivity.hasNoAds = false;
        // This screen also stores the bought product id, so that field is reset too.
        HomeActivity.purchasedSku = null;
    }

    SubscriptionActivity start() {
        ResultShots.loadProducts(IDS);
        return Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
    }

    @Test
    public void showsTheThreePricesOfTheProducts() throws Exception {
        SubscriptionActivity activity = start();
        ResultShots.shoot(activity, "subscription");
        assertEquals("$1.99", activity.monthlyPriceText.getText().toString());
        assertEquals("$7.99", activity.sixMonthPriceText.getText().toString());
        assertEquals("$11.99", activity.yearlyPriceText.getText().toString());
        // With products loaded, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachRowLaunchesTheFlowForItsOwnProduct() {
        SubscriptionActivity activity = start();
        RecordingClient client = new RecordingClient(activity);
        activity.billingClient = client;
        activity.yearlyPlanButton.performClick();
        activity.monthlyPlanButton.performClick();
        activity.sixMonthPlanButton.performClick();
        // Clicks go year, month, six months, so the ids recorded are IDS index 2, 0 and 1.
        assertEquals(List.of(IDS.get(2), IDS.get(0), IDS.get(1)), client.launched);
    }

    @Test
    public void theStoreAnswersNotPaidSoTheUserStaysUnpaidOnTheScreen() {
        SubscriptionActivity activity = start();
        // Idles before the click so that anything queued during startup runs first.
        shadowOf(Looper.getMainLooper()).idle();
        activity.sixMonthPlanButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HomeActivity.isPremium);
        assertFalse(HomeActivity.hasNoAds);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidAnswerMakesTheUserPremiumAndCloses() throws Exception {
        SubscriptionActivity activity = start();
        // A purchase of the yearly product with purchaseState 1, which the test treats as paid.
        Purchase paid = new Purchase("{\"productIds\":[\"" + IDS.get(2) + "\"],\"purchaseState\":1}");
        activity.purchaseListener.onPurchasesUpdated(BillingClient.OK, Collections.singletonList(paid));
        assertTrue(HomeActivity.isPremium);
        // The product id parsed from the purchase is stored as the bought product.
        assertEquals(IDS.get(2), HomeActivity.purchasedSku);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutProductsTheDialogShowsAndOkCloses() throws Exception {
        // Built without loading products, so the dialog opens at start.
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ResultShots.shoot(dialog.getWindow().getDecorView(), "subscription_no_products");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
