/*
 * Runs the paywall that returns a result to its caller. @Before clears HomeActivity's static
 * purchase fields so each test starts unpaid. start() loads the three products through ResultShots
 * before the activity is built, so their prices are ready in onCreate. The tests check the prices,
 * which product each row launches, the result code after a paid or unpaid answer, and the dialog
 * shown when no products are loaded.
 */
package com.bratetia.applysegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;

import java.util.Collections;

import m.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionActivityForResultTest {

    @Before
    public void unpaid() {
        HomeActivity.skuList = null;
        HomeActivity.isPremium = false;
        HomeActivity.hasNoAds = false;
    }

    SubscriptionActivityForResult start() {
        // Must run before buildActivity, since the activity reads skuList as it starts.
        ResultShots.loadProducts(SubscriptionActivityTest.IDS);
        return Robolectric.buildActivity(SubscriptionActivityForResult.class).setup().get();
    }

    @Test
    public void showsTheThreePricesAndEachRowLaunchesItsOwnProduct() throws Exception {
        SubscriptionActivityForResult activity = start();
        ResultShots.shoot(activity, "subscription_for_result");
        // Prices come from the loaded product details, one per row.
        assertEquals("$1.99", activity.monthPriceText.getText().toString());
        assertEquals("$7.99", activity.sixMonthPriceText.getText().toString());
        assertEquals("$11.99", activity.yearPriceText.getText().toString());

        SubscriptionActivityTest.RecordingClient client = new SubscriptionActivityTest.RecordingClient(activity);
        // Swapped in after setup, so loading used the real client and only the launches are
        // recorded.
        activity.billingClient = client;
        activity.sixMonthLayout.performClick();
        activity.yearLayout.performClick();
        activity.monthLayout.performClick();
        // Clicks go six months, year, month, so the recorded ids are IDS index 1, then 2, then 0.
        assertEquals(java.util.List.of(SubscriptionActivityTest.IDS.get(1), SubscriptionActivityTest.IDS.get(2),
                SubscriptionActivityTest.IDS.get(0)), client.launched);
    }

    @Test
    public void theStoreAnswersNotPaidSoTheResultIsZero() {
        SubscriptionActivityForResult activity = start();
        activity.monthLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HomeActivity.isPremium);
        // Nothing has set a result yet, so the code is still the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
        // Closing after the unpaid answer keeps RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPaidAnswerReturnsOkAndMakesTheUserPremium() throws Exception {
        SubscriptionActivityForResult activity = start();
        // Purchase JSON naming the monthly product with purchaseState 1, the state the test treats
        // as paid.
        Purchase paid = new Purchase("{\"productIds\":[\"" + SubscriptionActivityTest.IDS.get(0) + "\"],\"purchaseState\":1}");
        // Calls the listener directly, as the store would after a payment, so no flow is launched.
        activity.purchaseListener.onPurchasesUpdated(BillingClient.OK, Collections.singletonList(paid));
        assertTrue(HomeActivity.isPremium);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutProductsTheIntroductionDialogShowsAndGotItClosesThePaywall() throws Exception {
        // No products are loaded, so skuList is still null from @Before and the introduction
        // dialog opens in onCreate.
        SubscriptionActivityForResult activity = Robolectric.buildActivity(SubscriptionActivityForResult.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ResultShots.shoot(dialog.getWindow().getDecorView(), "subscription_for_result_no_products");
        // The positive button closes the dialog and the paywall; the result stays RESULT_CANCELED.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
