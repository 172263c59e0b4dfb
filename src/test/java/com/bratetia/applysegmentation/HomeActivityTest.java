/*
 * Drives HomeActivity under Robolectric through its pager, drawer, paywall gates, rating dialog,
 * photo pick-and-crop chain and billing callbacks. Each outcome is checked by the intent the
 * activity starts, the dialog or toast it shows, or the static purchase state it sets. Every test
 * gets a fresh activity from setUp, built after the static purchase fields are cleared and the
 * network is reported online. The helpers click a view and then drain the main looper, so posted
 * work has run before anything is asserted. Started intents come off a queue one at a time, so
 * each next() must match the order in which the activity starts them.
 */
package com.bratetia.applysegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.bratetia.simpleeditor.EditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billingparams.AcknowledgeParams;
import com.theartofdev.edmodo.cropper.CropImage;
import m.AcknowledgePurchaseResponseListener;
import m.BillingClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import permissions.PermissionActivity;
import picker.PickerActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        // These fields are static, so they outlive each test's activity; clearing them here keeps
        // one test's purchase from making the next test premium or from pointing the subscription
        // link at a product.
        HomeActivity.isPremium = false;
        HomeActivity.hasNoAds = false;
        HomeActivity.purchasedSku = null;
        HomeActivity.skuList = null;
        // Set before the activity is built, so anything it checks while being created sees a
        // connection.
        setOnline(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work the activity posted during setup, so state it fills in later is in place
        // before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null active network is how offline is reported; online is a connected Wi-Fi network.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Returns and removes the oldest start the home screen has recorded, or null when none is
     * queued, so consecutive calls walk the starts in order.
     */
    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Draining the looper after the click lets handlers that post their work finish before the
     * caller asserts.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the purchase from JSON with one product, the given state and acknowledged flag, and a
     * token of "token-" plus the product id; the acknowledge test checks for that token.
     */
    private static Purchase purchase(String sku, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productIds\":[\"" + sku + "\"],\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":" + acknowledged + "}");
    }

    @Test
    public void pagerShowsOnePageAndTabPerAppAndATapOpensItsStorePage() {
        // There is one page and one tab per listed app, and selecting tab 3 must move the pager to
        // page 3.
        assertEquals(6, home.viewPager.getAdapter().getItemCount());
        assertEquals(6, home.tabLayout.getTabCount());
        home.tabLayout.getTabAt(3).select();
        assertEquals(3, home.viewPager.getCurrentItem());

        // Jumping back without a smooth scroll and then idling makes the pager bind page 0, so its
        // view holder can be looked up.
        home.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's first child is its internal RecyclerView, whose view holders are the pages.
        RecyclerView pages = (RecyclerView) home.viewPager.getChildAt(0);
        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Scanner", ((TextView) page.findViewById(R.id.app_name)).getText().toString());
        // Tapping a page opens that app's store page through a market view intent rather than a
        // web link.
        page.performClick();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.solutioncat.docscanner", store.getDataString());
    }

    @Test
    public void drawerItemsSendTheirIntents() {
        // Each drawer click is expected to queue one start, which next() consumes in turn.
        click(R.id.privacy_policy);
        assertEquals("https://policy.example/home", next().getDataString());

        click(R.id.share);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));

        // Without a known product the button opens the general subscriptions page; once
        // purchasedSku is set, the same button adds that product and this package to the query.
        click(R.id.subscription);
        assertEquals("https://play.google.com/store/account/subscriptions", next().getDataString());
        HomeActivity.purchasedSku = "com.bratetia.cutpaste.6month";
        click(R.id.subscription);
        assertEquals("https://play.google.com/store/account/subscriptions?sku=com.bratetia.cutpaste.6month&package="
                + home.getPackageName(), next().getDataString());

        // A 5-star rating goes straight to this app's store page and closes the dialog, but this
        // drawer path leaves the home screen open, unlike the back-button path below.
        click(R.id.rate_us);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        find(rating, RatingBar.class).setRating(5f);
        assertEquals("market://details?id=" + home.getPackageName(), next().getDataString());
        assertFalse(rating.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void blurButtonAsksForInternetThenOpensThePaywallUnlessPremium() {
        // Offline, the button shows the internet error dialog and starts nothing; the dialog's
        // positive button only dismisses it.
        setOnline(false);
        click(R.id.blurButton1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.internet_error_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(next());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Online and not premium, the same tap opens the paywall.
        setOnline(true);
        click(R.id.blurButton1);
        assertEquals(SubscriptionActivity.class.getName(), next().getComponent().getClassName());

        // A premium user gets a toast instead of any screen; edit_button is used here, so the same
        // gate is covered on a second button.
        HomeActivity.isPremium = true;
        click(R.id.edit_button);
        assertNull(next());
        assertEquals(home.getString(R.string.alert_already_premium_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheRatingDialogWhoseLowRatingAsksForFeedback() {
        // Back does not finish at once; it first shows the rating dialog.
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // A 2-star rating opens no store page and leaves the feedback field and a Send button,
        // which thank the user and close the home screen.
        find(rating, RatingBar.class).setRating(2f);
        assertNull(next());
        find(rating, EditText.class).setText("too slow");
        button(rating, "Send").performClick();
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backRatingAtTheThresholdOpensTheStorePage() {
        // A rating of 4 already counts as high: it opens the store page and, on the back path,
        // closes the home screen.
        home.onBackPressed();
        find(ShadowDialog.getLatestDialog(), RatingBar.class).setRating(4f);
        assertEquals("market://details?id=" + home.getPackageName(), next().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickedPhotoGoesToCropThenToSegmentationOrToTheEditor() throws Exception {
        // A single 40 x 30 green PNG in the public pictures folder is the photo the picker will
        // list, so the picker's first row is this file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "person.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Auto blur: the permission screen first, then the picker.
        click(R.id.btn_auto_blur);
        // The permission screen's start is recorded on the application rather than on the home
        // screen, so it is read from the application's shadow.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so this reports every
        // requested permission as granted; the permission screen then finishes and the home screen
        // goes on to the picker.
        int[] granted = new int[asked.length];
        permission.onRequestPermissionsResult(1, asked, granted);
        assertTrue(permission.isFinishing());

        // The pick is started for a result under request code 21793, the code the later steps feed
        // back by hand.
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(21793, pick.requestCode);
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // Clicking the first row picks the photo, and the picker's result intent is handed back to
        // the home screen as if the picker had returned.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        // The picked photo goes to the cropping screen as its source, under request code 203.
        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyCropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));

        // A crop result that names the original photo and a cropped file; only the cropped URI is
        // expected to travel on.
        Uri cropped = Uri.fromFile(new File(home.getCacheDir(), "crop.jpg"));
        Intent result = new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                new CropImage.ActivityResult(Uri.fromFile(photo), cropped, null, null, null, 0, null, 1));
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, result);
        // With no background pick pending, the crop goes to segmentation with blur mode 0, the
        // Auto Blur mode.
        Intent segmentation = next();
        assertEquals(MainActivity.class.getName(), segmentation.getComponent().getClassName());
        assertEquals(cropped, segmentation.getData());
        assertEquals(0, segmentation.getIntExtra("blur_mode", -1));

        // Extras: the same crop result goes to the editor, past its own picker.
        home.pickingBackground = true;
        home.onActivityResult(203, Activity.RESULT_OK, result);
        Intent editor = next();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(cropped, editor.getData());
        assertTrue(editor.getBooleanExtra("bypass", false));
        assertFalse(home.pickingBackground);

        // Editor, its picker cancelled, then Auto Blur: the crop goes to segmentation, not to the editor.
        click(R.id.extrasButton);
        // Extras starts the editor's picker, and cancelling that pick must clear the pending
        // background pick; otherwise the later Auto Blur crop would be routed to the editor.
        home.onActivityResult(21793, Activity.RESULT_CANCELED, null);
        click(R.id.btn_auto_blur);
        // Drops the starts queued by the clicks, so next() sees only the start caused by the crop
        // result.
        shadowOf(home).clearNextStartedActivities();
        home.onActivityResult(203, Activity.RESULT_OK, result);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The same through a blur mode's pick.
        click(R.id.extrasButton);
        home.onActivityResult(21793, Activity.RESULT_CANCELED, null);
        // Blur mode 1 is entered directly and checked the same way as Auto Blur.
        home.openBlurEditor(1);
        shadowOf(home).clearNextStartedActivities();
        home.onActivityResult(203, Activity.RESULT_OK, result);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theManifestDeclaresEachPermissionThePickerAsksFor() throws Exception {
        // Every permission the permission screen asks for must appear among the manifest's
        // requested permissions, since Android denies a runtime request for a permission the
        // manifest does not declare; a failure names the missing permission.
        click(R.id.btn_auto_blur);
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        java.util.List<String> declared = java.util.Arrays.asList(home.getPackageManager()
                .getPackageInfo(home.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String asked : shadowOf(permission).getLastRequestedPermission().requestedPermissions) {
            assertTrue(asked, declared.contains(asked));
        }
    }

    @Test
    public void billingListsTheProductsAndAPurchaseOfEachSetsPremiumBadgeAndProduct() throws Exception {
        // The product list is filled during setup even though setUp cleared it, and no badge shows
        // before a purchase.
        assertEquals(3, HomeActivity.skuList.size());
        assertEquals(View.GONE, home.premiumBadge.getVisibility());

        // A pending purchase must not grant premium.
        home.purchaseListener.onPurchasesUpdated(BillingClient.OK,
                Collections.singletonList(purchase("com.bratetia.cutpaste.1month", Purchase.PENDING, false)));
        assertFalse(HomeActivity.isPremium);

        // State and badge are reset each round, so each premium product is shown on its own to
        // grant premium, remove ads, record itself and show the badge.
        for (Object sku : home.premiumSkus) {
            HomeActivity.isPremium = false;
            HomeActivity.purchasedSku = null;
            home.premiumBadge.setVisibility(View.GONE);
            home.purchaseListener.onPurchasesUpdated(BillingClient.OK,
                    Collections.singletonList(purchase((String) sku, Purchase.PURCHASED, true)));
            assertTrue(HomeActivity.isPremium);
            assertTrue(HomeActivity.hasNoAds);
            assertEquals(sku, HomeActivity.purchasedSku);
            assertEquals(View.VISIBLE, home.premiumBadge.getVisibility());
        }
    }

    @Test
    public void onlyAnUnacknowledgedPurchaseIsAcknowledged() throws Exception {
        List<AcknowledgeParams> acknowledged = new ArrayList<>();
        // Replaces the billing client with one that records acknowledge requests instead of
        // sending them.
        home.billingClient = new BillingClient(null, home) {
            @Override
            public void acknowledgePurchase(AcknowledgeParams params, AcknowledgePurchaseResponseListener l) {
                acknowledged.add(params);
            }
        };
        // An already acknowledged purchase sends no request; an unacknowledged one sends one that
        // carries its token.
        home.handlePurchase(purchase("com.bratetia.cutpaste.12month", Purchase.PURCHASED, true));
        assertTrue(acknowledged.isEmpty());
        home.handlePurchase(purchase("com.bratetia.cutpaste.12month", Purchase.PURCHASED, false));
        assertEquals(1, acknowledged.size());
        assertEquals("token-com.bratetia.cutpaste.12month", acknowledged.get(0).purchaseToken);
    }

    /**
     * Searches the dialog's whole window, including its title and buttons.
     */
    private static <T extends View> T find(Dialog dialog, Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type);
    }

    /**
     * Searches depth-first with the root first and children in order, returning the first match,
     * or null when no view in the tree has the type.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Takes the first view the framework matches against the label and casts it to Button; it
     * throws if nothing matches or if the match is not a button.
     */
    private static Button button(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }
}
