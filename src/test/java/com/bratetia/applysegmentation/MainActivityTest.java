/*
 * Runs the segmentation screen on generated photos and checks the mask it builds, its no-subject
 * dialog, its exit on an unreadable file, the brush and edge bars, the round trip through the mask
 * editor, and the final save. Each test writes a photo to the cache and starts the screen with
 * that photo's URI and blur mode 0. Work that finishes off the main thread is awaited by polling a
 * condition. Masks are judged by their count of opaque pixels.
 */
package com.bratetia.applysegmentation;

import static com.bratetia.applysegmentation.BlurFlowSupport.opaqueCount;
import static com.bratetia.applysegmentation.BlurFlowSupport.photo;
import static com.bratetia.applysegmentation.BlurFlowSupport.screenshot;
import static com.bratetia.applysegmentation.BlurFlowSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import com.bratetia.simpleeditor.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a 120 x 90 photo, with or without a subject, and starts the screen with it the way
     * the home screen does after a crop.
     */
    private MainActivity start(boolean subject) throws Exception {
        File file = photo(context.getCacheDir(), "person.png", 120, 90, subject);
        Intent intent = new Intent(context, MainActivity.class).setData(Uri.fromFile(file)).putExtra("blur_mode", 0);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aSubjectOnAPlainGroundGivesAMaskAndStartsTheFade() throws Exception {
        MainActivity activity = start(true);
        assertFalse(activity.noBodyDetected);
        int kept = opaqueCount(activity.maskBitmap);
        // the 40x45 square, less its rim from the first edge pass
        assertTrue("mask pixels " + kept, kept > 1000 && kept <= 40 * 45);
        // The mask is 200 pixels wider than the 120-pixel photo, so it is not a same-size copy;
        // the saved cut-out below still comes out 120 wide.
        assertEquals(120 + 200, activity.maskBitmap.getWidth());
        // the photo fades out over the cut-out preview and is hidden when the fade ends
        waitFor(() -> activity.animatedView.getVisibility() == View.GONE);
        screenshot(activity, "segmentation");
    }

    @Test
    public void aOneColourPhotoShowsTheNoHumanBodyDialog() throws Exception {
        MainActivity activity = start(false);
        // A photo with no subject yields an empty mask and the dialog, and the photo stays visible
        // because no fade starts.
        assertTrue(activity.noBodyDetected);
        assertTrue(activity.alertDialog.isShowing());
        assertEquals(0, opaqueCount(activity.maskBitmap));
        assertEquals(View.VISIBLE, activity.animatedView.getVisibility());
        // "Draw" opens the mask editor
        activity.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The one-element array lets the polling lambda keep the start it finds.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(MaskActivity.class.getName(), started[0].intent.getComponent().getClassName());
    }

    @Test
    public void anUnreadablePhotoClosesTheScreenWithAMessage() throws Exception {
        File file = new File(context.getCacheDir(), "broken.png");
        // Plain text under a .png name cannot be decoded, so the screen finishes at once with a
        // toast instead of segmenting.
        java.nio.file.Files.write(file.toPath(), "not a photo".getBytes());
        Intent intent = new Intent(context, MainActivity.class).setData(Uri.fromFile(file)).putExtra("blur_mode", 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("Invalid Image", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBrushBarMovesTheMaskEdgeByOnePassPerStep() throws Exception {
        MainActivity activity = start(true);
        SeekBar bar = activity.findViewById(R.id.brush_seekbar);
        int before = opaqueCount(activity.maskBitmap);
        // One step up shrinks the mask and the step back grows it again, each step being one edge
        // pass.
        bar.setProgress(bar.getProgress() + 1);
        int shrunk = opaqueCount(activity.maskBitmap);
        bar.setProgress(bar.getProgress() - 1);
        int grown = opaqueCount(activity.maskBitmap);
        assertTrue(before + " -> " + shrunk, shrunk < before);
        assertTrue(shrunk + " -> " + grown, grown > shrunk);
        // The label shows 3 at the starting position the bar has returned to.
        assertEquals("3", activity.progressText.getText().toString());
    }

    @Test
    public void theEdgeBarPreviewLinesUpWithThePhoto() throws Exception {
        MainActivity activity = start(true);
        // Opening the edge bar and moving it one step renders a preview; an exact colour at the
        // photo's centre and full transparency at the corner (5, 5) show that the preview is not
        // shifted against the photo.
        activity.edgeButton.performClick();
        activity.edgeSeekBar.setProgress(activity.edgeSeekBar.getProgress() + 1);
        Bitmap preview = ((BitmapDrawable) activity.previewView.getDrawable()).getBitmap();
        assertEquals(Color.rgb(40, 60, 160), preview.getPixel(60, 45));
        assertEquals(0, Color.alpha(preview.getPixel(5, 5)));
    }

    @Test
    public void theMaskButtonWritesBothTempFilesAndOpensTheMaskEditor() throws Exception {
        MainActivity activity = start(true);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.mask_btn).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        // The mask editor gets paths to both files: the image at the photo's 120-pixel width, and
        // the mask at its wider size with the same opaque pixels as on screen.
        assertEquals(1234, started[0].requestCode);
        assertEquals(MaskActivity.class.getName(), started[0].intent.getComponent().getClassName());
        Bitmap image = BitmapFactory.decodeFile(started[0].intent.getStringExtra("image"));
        Bitmap mask = BitmapFactory.decodeFile(started[0].intent.getStringExtra("mask"));
        assertEquals(120, image.getWidth());
        assertEquals(120 + 200, mask.getWidth());
        assertEquals(opaqueCount(activity.maskBitmap), opaqueCount(mask));
        // the edited mask comes back and is shown
        mask = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        mask.setPixels(red(800), 0, 40, 100, 100, 40, 20);
        File edited = new File(context.getFilesDir(), "temppmask.png");
        try (FileOutputStream out = new FileOutputStream(edited)) {
            mask.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returned as the editor's result, the file is reloaded, and once the loading dialog is
        // gone both the mask and the alpha bitmap hold exactly those 800 pixels.
        shadow.receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(edited)));
        waitFor(() -> !activity.loadingDialog.isShowing());
        assertEquals(800, opaqueCount(activity.maskBitmap));
        assertEquals(800, opaqueCount(activity.alphaBitmap));
    }

    /**
     * Gives n opaque red pixels for setPixels.
     */
    private static int[] red(int n) {
        int[] pixels = new int[n];
        java.util.Arrays.fill(pixels, Color.RED);
        return pixels;
    }

    @Test
    public void saveWritesTheHdCutOutAndOpensTheEditor() throws Exception {
        MainActivity activity = start(true);
        // Saving writes the cut-out and opens the editor with that file as its data.
        activity.findViewById(R.id.action_btn).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(EditorActivity.class.getName(), started[0].getComponent().getClassName());
        Bitmap cut = BitmapFactory.decodeFile(started[0].getData().getPath());
        // The cut-out has the photo's width, not the mask's, with a transparent corner and an
        // opaque centre; an unsigned shift by 24 leaves the alpha byte.
        assertEquals(120, cut.getWidth());
        assertEquals(0, cut.getPixel(5, 5) >>> 24);
        assertEquals(255, cut.getPixel(60, 45) >>> 24);
    }
}
