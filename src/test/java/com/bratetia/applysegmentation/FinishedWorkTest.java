/*
 * Drives FinishedWork under Robolectric, giving it a saved 60x40 red PNG as its data Uri. The
 * tests check the shown image, the native ad, the share buttons, the rating prompts and the
 * premium button. Before each test, savedImage clears the static premium and ad flags and the
 * FileProvider root cache, then writes the PNG. Every test builds the activity through start, and
 * start(false) is used where a rating dialog is expected on opening. Installed packages and
 * connectivity are faked through Robolectric shadows.
 */
package com.bratetia.applysegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * DecodingMediaStore makes MediaStore.getBitmap decode the saved file, and the qualifiers fix the
 * screen size for the screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DecodingMediaStore.class, qualifiers = "w360dp-h720dp")
public class FinishedWorkTest {
    File saved;

    @Before
    public void savedImage() throws Exception {
        // Static flags can carry over from an earlier test in the same process, so both are reset
        // to false first.
        HomeActivity.isPremium = false;
        HomeActivity.hasNoAds = false;
        forgetProviderRoots();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 30, 30));
        // Lives under external storage in a "Background Changer" folder; the parent directories
        // are created before writing.
        saved = new File(android.os.Environment.getExternalStorageDirectory(), "Background Changer/saved.png");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // FileProvider keeps its roots per authority for the process; each test has its own storage dirs.
    public static void forgetProviderRoots() throws Exception {
        // Reads the private sCache field by name; if that field is not found, every test fails in
        // setup with NoSuchFieldException.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map) roots.get(null)).clear();
    }

    FinishedWork start(boolean fromMyWork) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishedWork.class).setData(Uri.fromFile(saved));
        intent.putExtra("fromMyWork", fromMyWork);
        FinishedWork activity = Robolectric.buildActivity(FinishedWork.class, intent).setup().get();
        // Runs the posted work, so the image, the ad and any opening dialog are in place before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Registers a PackageInfo for the package name, so package lookups for it succeed.
     */
    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsTheSavedImageAndANativeAd() throws Exception {
        FinishedWork activity = start(true);
        ResultShots.shoot(activity, "finished_work");
        Bitmap shown = ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        // The centre pixel (30, 20) must be the saved red, which proves the file was decoded and
        // not replaced by a blank bitmap.
        assertEquals(Color.rgb(200, 30, 30), shown.getPixel(30, 20));
        assertNotNull(activity.getNativeAdView());
        assertEquals(View.VISIBLE, activity.getNativeAdView().getVisibility());
    }

    @Test
    public void whatsAppAndInstagramGetTheImageByContentUriOrSayNotInstalled() {
        FinishedWork activity = start(true);
        String[][] apps = {{"com.whatsapp", "WhatsApp is not installed!"}, {"com.instagram.android", "Instagram is not installed!"}};
        View[] icons = {activity.whatsappIcon, activity.instagramIcon};
        for (int i = 0; i < 2; i++) {
            // With checkActivities(true), starting an intent no activity resolves throws
            // ActivityNotFoundException, so the activity must show its not-installed toast
            // instead.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            icons[i].performClick();
            assertEquals(apps[i][1], ShadowToast.getTextOfLatestToast());
            // With checking off, the intent is recorded instead of thrown, so its package, action
            // and stream can be checked.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            icons[i].performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(apps[i][0], sent.getPackage());
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        }
    }

    @Test
    public void shareOpensTheChooserWithTheImage() {
        FinishedWork activity = start(true);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Share";
        // Registers an activity for image/jpeg sends, so the chooser has a target.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, info);
        activity.shareIcon.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) inner.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void facebookSharesThroughTheShareDialogOrSaysNotInstalled() {
        FinishedWork activity = start(true);
        activity.facebookIcon.performClick();
        assertEquals("Facebook App is not installed", ShadowToast.getTextOfLatestToast());
        // Before the install no activity is started at all, only the toast.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        install("com.facebook.katana");
        activity.facebookIcon.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", sent.intent.getPackage());
        assertEquals("content", ((Uri) sent.intent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The progress dialog stays open from the share until a result comes back.
        assertTrue(activity.progressDialog.isShowing());
        // Delivers RESULT_OK to the activity's onActivityResult, which must close the progress
        // dialog.
        shadowOf(activity).receiveResult(sent.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(!activity.progressDialog.isShowing());
    }

    @Test
    public void homeGoesThroughTheRatingPrompt() throws Exception {
        FinishedWork activity = start(false);
        Dialog onOpen = ShadowDialog.getLatestDialog();
        assertTrue(onOpen.isShowing());
        // start(false) shows a dialog on opening; it is dismissed so the latest dialog is the one
        // Home opens.
        onOpen.dismiss();
        activity.homeButton.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != onOpen && prompt.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ResultShots.shoot(prompt.getWindow().getDecorView(), "rating_prompt");
        // The prompt is walked by child index: the content's first child, then its last child as
        // the button row, then button 1. Reordering that layout breaks these lookups.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(buttons.getChildCount() - 1);
        ((Button) buttons.getChildAt(1)).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void theOpeningPromptSendsAGoodRatingToTheStorePage() {
        FinishedWork activity = start(false);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Child 1 of the prompt's root is the RatingBar and child 2 is the button row; 5 stars
        // followed by button 1 must open the store page.
        ViewGroup root = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.RatingBar) root.getChildAt(1)).setRating(5);
        ((Button) ((ViewGroup) root.getChildAt(2)).getChildAt(1)).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void thePremiumButtonOpensThePaywallOnlineOnly() {
        FinishedWork activity = start(true);
        // Robolectric starts with an active connected network, so the first click reaches the
        // paywall.
        activity.findViewById(R.id.editor_premium).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        android.net.ConnectivityManager cm = activity.getSystemService(android.net.ConnectivityManager.class);
        // With no active network, the click must start nothing and show the no-internet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.editor_premium).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.result_no_internet), ShadowToast.getTextOfLatestToast());
    }
}
