/*
 * Drives the cut-and-paste composer, MainActivity, from the cut-out handed over by CropActivity's
 * static fields to the saved picture and the result screen. start() resets statics, grants the
 * image permissions, sets a red square cut-out with a 2x matrix and builds the activity.
 * foreground() renders the foreground view so pixels can be checked, touch() builds multi-finger
 * events, and pickSample() goes through the background dialog and the sample list and feeds the
 * picked result back. The tests cover alpha, drag and pinch, background choice, saving and
 * sharing, the remove-ads button, back, teardown and the camera items.
 */
package com.bratetia.cutpaste;

import static com.bratetia.cutpaste.CutPasteTesting.screenshot;
import static com.bratetia.cutpaste.CutPasteTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bratetia.applysegmentation.DecodingMediaStore;
import com.bratetia.applysegmentation.FinishedWork;
import com.bratetia.applysegmentation.FinishedWorkTest;
import com.bratetia.applysegmentation.LandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ComposerActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // These statics keep their values across tests, so each test starts with ads on and no
        // background.
        LandingActivity.noAd = false;
        MainActivity.background = null;
        // Grants both storage permissions so the pickers proceed without asking.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // What CropActivity hands over: the cut-out, a red square on clear, at twice its size.
        Bitmap cutOut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A red 60 x 60 square at 20..80 on a clear 100 x 100 bitmap.
        new Canvas(cutOut).drawRect(20, 20, 80, 80, CutPasteTesting.paint(Color.RED));
        CropActivity.finalCropped = cutOut;
        CropActivity.matrix = new Matrix();
        // At scale 2 the square covers 40..160, so (100, 100) is red and (20, 20) is clear.
        CropActivity.matrix.setScale(2, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fx", 100f).putExtra("fy", 100f);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Draws only the foreground view, at its own size, so the background does not affect the
     * probed pixels.
     */
    private Bitmap foreground() {
        View fg = MainActivity.imageViewFg;
        Bitmap out = Bitmap.createBitmap(fg.getWidth(), fg.getHeight(), Bitmap.Config.ARGB_8888);
        fg.draw(new Canvas(out));
        return out;
    }

    private void pickSample() throws Exception {
        activity.findViewById(R.id.btn_bg_new).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sample item starts SampleActivity, which is read back as the next started intent.
        dialog.findViewById(R.id.sample_item).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(SampleActivity.class.getName(), request.getComponent().getClassName());

        Activity samples = Robolectric.buildActivity(SampleActivity.class, request).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) samples.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Intent result = shadowOf(samples).getResultIntent();
        assertTrue(samples.isFinishing());

        // Hands the sample's result to the composer as if the list had returned it, then waits for
        // the background to load asynchronously.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        waitFor(() -> MainActivity.background != null);
    }

    @Test
    public void showsTheCutOutAndTheForegroundBarSetsItsAlpha() throws Exception {
        screenshot(activity, "cutpaste_composer");
        assertEquals(Color.RED, foreground().getPixel(100, 100));
        assertEquals(0, foreground().getPixel(20, 20));
        MainActivity.seekBarFg.setProgress(128);
        // Bar progress is copied straight into the foreground paint's alpha, 128 for 128.
        assertEquals(128, MainActivity.imageViewFg.paint.getAlpha());
        int alpha = Color.alpha(foreground().getPixel(100, 100));
        // A loose range allows for rounding when the red is blended at half alpha.
        assertTrue("alpha " + alpha, alpha > 100 && alpha < 150);
    }

    private static void touch(View view, int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per finger, and pointer ids run 0 to n - 1 in
        // that order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Both times are 0, pointer count n, with no meta or button state, a precision of 1 and
        // zero device, edge, source and flags.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so the view must not keep it.
        event.recycle();
    }

    @Test
    public void oneFingerMovesTheCutOutAndAPinchScalesIt() throws Exception {
        View fg = MainActivity.imageViewFg;
        // A small rightward drag of the square, which before it covered x 40..160.
        CutPasteTesting.stroke(fg, 100, 100, 105, 100, 105, 100);
        assertEquals(Color.RED, foreground().getPixel(160, 100));
        // After the drag x 160 is still red and x 42 is now clear.
        assertEquals(0, foreground().getPixel(42, 100));
        // two fingers 60 px apart about (110, 100) spread to 120 px: the cut-out doubles about that point
        touch(fg, MotionEvent.ACTION_DOWN, 80, 100);
        // Index 1 in the action's pointer bits marks the second finger as the one going down.
        touch(fg, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 100, 140, 100);
        touch(fg, MotionEvent.ACTION_MOVE, 50, 100, 170, 100);
        touch(fg, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 170, 100);
        touch(fg, MotionEvent.ACTION_UP, 50, 100);
        screenshot(activity, "cutpaste_composer_pinched");
        // Vertically the square spans 40..160 about y 100, so doubling makes it -20..220, which
        // puts y 150 inside; horizontally it grows past x 215 to the right and below 0 to the
        // left.
        assertEquals(Color.RED, foreground().getPixel(215, 150));
        assertEquals(Color.RED, foreground().getPixel(0, 100));
    }

    @Test
    public void aPickedSampleBackgroundIsShownUnderTheCutOut() throws Exception {
        pickSample();
        assertEquals(View.VISIBLE, activity.opacityBg.getVisibility());
        // Choosing a background moves editing to the background, so the opacity bar shown is the
        // background's.
        assertFalse(MainActivity.fg);
        assertNotNull(MainActivity.imageViewBg.getDrawable());
        screenshot(activity, "cutpaste_composer_background");
    }

    @Test
    public void cancellingTheBackgroundDialogWithoutOneGoesBackToTheForeground() {
        activity.findViewById(R.id.btn_bg).performClick();
        assertFalse(MainActivity.fg);
        // Cancelling with no background picked returns to the foreground and its opacity bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(MainActivity.fg);
        assertEquals(View.VISIBLE, activity.opacityFg.getVisibility());
    }

    @Test
    @Config(application = Application.class, shadows = DecodingMediaStore.class)
    public void saveWritesThePictureAndOpensTheResultScreen() throws Exception {
        FinishedWorkTest.forgetProviderRoots();
        pickSample();
        activity.findViewById(R.id.btn_save).performClick();
        String path = MainActivity.imageViewFg.currentPath;
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(Color.RED, saved.getPixel(100, 100));
        // The corner is outside the cut-out, yet fully opaque, because the sample background fills
        // it.
        assertEquals(255, Color.alpha(saved.getPixel(5, 5)));
        assertTrue(new File(path).getParent().endsWith("Background Changer"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishedWork.class.getName(), next.getComponent().getClassName());
        // The space in the folder name is encoded as %20 in the content uri handed to the result
        // screen.
        assertEquals("content://com.bratetia.applysegmentation.provider/external/Background%20Changer/"
                + new File(path).getName(), next.getData().toString());
        FinishedWork result = Robolectric.buildActivity(FinishedWork.class, next).setup().get();
        // The result screen shows exactly the bitmap that was written to disk.
        assertTrue(saved.sameAs(result.getBitmap()));
        screenshot(result, "cutpaste_result");
        // WhatsApp's share carries that uri, and it passes Android's file-uri check as it leaves the app.
        FinishedWorkTest.install("com.whatsapp");
        result.whatsappIcon.performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(next.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            share.migrateExtraStreamToClipData(result);
            share.prepareToLeaveProcess(result);
        } finally {
            // Restored in finally, so a failure here does not leave the strict policy on for later
            // tests.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    @Test
    public void removeAdsForAUserWithoutItStartsThePurchaseWhichStaysUnpaid() {
        assertEquals(View.VISIBLE, activity.lv_adview.getVisibility());
        activity.findViewById(R.id.btn_remove_banner).performClick();
        // No toast is shown, so the button starts a purchase rather than reporting an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.bp.isPurchased("remove_ad"));
        assertFalse(LandingActivity.noAd);
        // The unpaid answer leaves the banner ad in view.
        assertEquals(View.VISIBLE, activity.lv_adview.getVisibility());
    }

    @Test
    public void backFinishesAndReEnablesTheCropScreensWayHome() {
        // Cleared first so that the assertion shows the back press sets it.
        LandingActivity.cropBackGoesHome = false;
        activity.onBackPressed();
        assertTrue(LandingActivity.cropBackGoesHome);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenStopsTheRemoveAdsShake() {
        controller.destroy();
        // Five seconds covers any delayed task the screen may have posted before it was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // nothing of the destroyed screen is left waiting on the main thread
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void cameraForTheCutOutWithoutACameraAppOpensNothingLikeTheBackgroundsCamera() throws Exception {
        FinishedWorkTest.forgetProviderRoots();
        // With activity checking on, a start whose intent nothing resolves does not register as
        // started.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_bg_new).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_item).performClick();
        // The background's camera item starts nothing when no camera app exists.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_fg_new).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.camera_item).performClick();
        // The cut-out's camera item closes its dialog and, like the background's, starts nothing.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
