/*
 * Drives CropActivity under Robolectric with native graphics, so pixel reads reflect real drawing.
 * Each test opens the screen on a generated 200 x 200 photo and waits until the image view holds
 * the decoded source. It then traces an outline with touch strokes mapped from bitmap to view
 * coordinates and checks the cut-out bitmap, which mode panels show and which screens get started.
 * Static flags and a preference are reset before each test because tests change them and they
 * outlive a single activity. The helpers depend on order: at needs the image matrix of a loaded
 * photo, so loaded must run before outlineAndCrop.
 */
package com.bratetia.cutpaste;

import static com.bratetia.cutpaste.CutPasteTesting.screenshot;
import static com.bratetia.cutpaste.CutPasteTesting.stroke;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.bratetia.applysegmentation.FinishedWorkTest;
import com.bratetia.applysegmentation.LandingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A plain Application replaces the manifest's application class for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CropActivityTest {
    /**
     * Gives each test its own directory for photo files, removed when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by open and replaced on every call, so after a second open these fields point at the
     * newest activity.
     */
    private ActivityController<CropActivity> controller;
    private CropActivity activity;
    private CropImageView view;

    /**
     * Runs before every test; commit writes the preference synchronously, so it is in place before
     * any activity is built.
     */
    @Before
    public void start() throws Exception {
        FinishedWorkTest.forgetProviderRoots();
        // One test clears this flag, so it is set back here to keep that change from leaking into
        // later tests.
        LandingActivity.cropBackGoesHome = true;
        LandingActivity.noAd = false;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("show", "no").commit();
    }

    private void open(Uri photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("imageUri", photo);
        // setup moves the activity through create, start and resume; the photo may finish decoding
        // later, which is why loaded polls.
        controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
        activity = controller.get();
        view = activity.imageView;
    }

    /**
     * Writes the white photo with its red square at 50..150. It then polls through waitFor, which
     * idles the main looper up to 500 times with 10 ms sleeps and throws a timed-out
     * AssertionError if source is still null.
     */
    private void loaded() throws Exception {
        open(CutPasteTesting.photo(tmp.getRoot()));
        waitFor(() -> view.source != null);
    }

    /** Bitmap point to view point. */
    private float[] at(float x, float y) {
        float[] p = {x, y};
        // mapPoints overwrites the array in place. For example, if the matrix scales by 2 and
        // shifts x by 10, bitmap point (40, 40) becomes (90, 80).
        view.getImageMatrix().mapPoints(p);
        return p;
    }

    /** Outlines the bitmap square (40,40)-(160,160) and crops. */
    private void outlineAndCrop() {
        // The outline square 40..160 encloses the red square 50..150 plus a 10-pixel white border;
        // stroke sends DOWN at a, MOVE at b and c, and UP at d.
        float[] a = at(40, 40), b = at(160, 40), c = at(160, 160), d = at(40, 160);
        stroke(view, a[0], a[1], b[0], b[1], c[0], c[1], d[0], d[1]);
        activity.findViewById(R.id.btn_crop).performClick();
    }

    /**
     * An empty file cannot decode, so source stays null and Crop only toasts. After a real photo
     * loads, Crop with no outline toasts again and the view stays in crop mode.
     */
    @Test
    public void cropWithoutPhotoOrOutlineOnlyToasts() throws Exception {
        open(Uri.fromFile(tmp.newFile("broken.png")));
        activity.findViewById(R.id.btn_crop).performClick();
        assertEquals("Please choose a photo", ShadowToast.getTextOfLatestToast());
        // Builds a second activity; the fields now refer to it, not to the one with the broken
        // file.
        loaded();
        screenshot(activity, "cutpaste_crop_outline");
        activity.findViewById(R.id.btn_crop).performClick();
        assertEquals("Please select an area", ShadowToast.getTextOfLatestToast());
        assertTrue(view.crop);
    }

    /**
     * Cropped is read in the photo's own coordinates. (100, 100) lies inside the red square, and
     * (45, 100) lies inside the outline but left of the square, so it stays white. (20, 20) and
     * (180, 100) lie outside the outline, so they are fully transparent.
     */
    @Test
    public void outlineCropsToItsInside() throws Exception {
        loaded();
        outlineAndCrop();
        Bitmap cropped = view.cropped;
        assertEquals(Color.RED, cropped.getPixel(100, 100));
        assertEquals(Color.WHITE, cropped.getPixel(45, 100));
        assertEquals(0, Color.alpha(cropped.getPixel(20, 20)));
        assertEquals(0, Color.alpha(cropped.getPixel(180, 100)));
        assertTrue(view.edit);
        assertEquals(View.VISIBLE, activity.afterEdit.getVisibility());
        screenshot(activity, "cutpaste_crop_edit");
    }

    /**
     * In edit mode a stroke erases: the line through (100, 100) clears it, and undo brings the red
     * back. Draw mode then paints source pixels back outside the outline, here white at (100, 15),
     * which undo clears again.
     */
    @Test
    public void eraseClearsDrawRestoresAndUndoGoesBack() throws Exception {
        loaded();
        outlineAndCrop();
        float[] a = at(60, 100), b = at(140, 100);
        stroke(view, a[0], a[1], b[0], b[1]);
        assertEquals(0, Color.alpha(view.cropped.getPixel(100, 100)));
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(Color.RED, view.cropped.getPixel(100, 100));

        activity.findViewById(R.id.img_btn_draw).performClick();
        float[] c = at(100, 5), d = at(100, 30);
        stroke(view, c[0], c[1], d[0], d[1]);
        assertEquals(Color.WHITE, view.cropped.getPixel(100, 15));
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(0, Color.alpha(view.cropped.getPixel(100, 15)));
    }

    /**
     * (38, 100) is two pixels outside the outline's left edge at 40, so it starts transparent. A
     * feather of 80 should spread partial alpha across that edge while the centre stays red.
     */
    @Test
    public void featherBlursTheEdge() throws Exception {
        loaded();
        outlineAndCrop();
        activity.findViewById(R.id.btn_done_final).performClick();
        assertEquals(View.VISIBLE, activity.featherTray.getVisibility());
        assertEquals(0, Color.alpha(view.cropped.getPixel(38, 100)));
        activity.featherSeekBar.setProgress(80);
        waitFor(() -> Color.alpha(view.cropped.getPixel(38, 100)) > 0);
        int edge = Color.alpha(view.cropped.getPixel(41, 100));
        assertTrue("edge alpha " + edge, edge > 0 && edge < 255);
        assertEquals(Color.RED, view.cropped.getPixel(100, 100));
        screenshot(activity, "cutpaste_crop_feather");
    }

    /**
     * The test reads the cut-out from CropActivity's static fields matrix and finalCropped, not
     * from the intent.
     */
    @Test
    public void doneOpensTheComposerWithTheCutOut() throws Exception {
        loaded();
        outlineAndCrop();
        activity.findViewById(R.id.btn_done_final).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getFloatExtra("fx", 0) > 0);
        assertNotNull(CropActivity.matrix);
        assertEquals(Color.RED, CropActivity.finalCropped.getPixel(100, 100));
        assertEquals(0, Color.alpha(CropActivity.finalCropped.getPixel(20, 20)));
    }

    /**
     * Back unwinds one mode per press. It goes from feather to edit, then from edit to crop with
     * realPath emptied. From crop it finishes and opens LandingActivity, because start set
     * cropBackGoesHome.
     */
    @Test
    public void backStepsOneModeBack() throws Exception {
        loaded();
        outlineAndCrop();
        activity.findViewById(R.id.btn_done_final).performClick();
        activity.onBackPressed();
        assertTrue(view.edit);
        assertEquals(View.VISIBLE, activity.afterEdit.getVisibility());
        assertEquals(View.INVISIBLE, activity.featherTray.getVisibility());
        activity.onBackPressed();
        assertTrue(view.crop);
        assertEquals(View.VISIBLE, activity.buttons.getVisibility());
        assertTrue(view.realPath.isEmpty());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
    }

    /**
     * With cropBackGoesHome false, the first back from crop mode finishes without starting any
     * screen.
     */
    @Test
    public void backFromTheComposersCropOnlyFinishes() throws Exception {
        LandingActivity.cropBackGoesHome = false;
        loaded();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Permissions are granted first. The camera entry starts nothing in this run, while the
     * gallery entry starts a chooser. Delivering a 60 x 60 blue PNG as the chooser's result
     * replaces source and leaves the view in crop mode.
     */
    @Test
    public void newPhotoFromTheGalleryReplacesTheSource() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        loaded();
        Bitmap first = view.source;
        activity.findViewById(R.id.btn_reload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_item).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_reload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_item).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        Bitmap blue = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        File file = tmp.newFile("blue.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult routes the result to the activity as the answer to that chooser request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Compares by reference, so any new bitmap object ends the wait.
        waitFor(() -> view.source != first);
        assertEquals(Color.BLUE, view.source.getPixel(10, 10));
        assertTrue(view.crop);
    }

    @Test
    public void leavingTheScreenStopsTheRemoveAdsShake() throws Exception {
        loaded();
        // destroy runs pause, stop and destroy; idling then runs every main-looper task due within
        // the next five seconds of Robolectric's clock.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // nothing of the destroyed screen is left waiting on the main thread
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
