/*
 * Drives the mask editor in a Robolectric sandbox with native graphics and checks its bitmap after
 * each action. start() builds the activity on a generated photo and waits for its setup to finish.
 * stroke() sends one synthetic drag. The tests then read compositeBitmap to see how keep and
 * remove strokes, undo, redo and save change the mask, and what an empty mask does on save.
 */
package com.bratetia.applysegmentation;

import static com.bratetia.applysegmentation.BlurFlowSupport.opaqueCount;
import static com.bratetia.applysegmentation.BlurFlowSupport.photo;
import static com.bratetia.applysegmentation.BlurFlowSupport.screenshot;
import static com.bratetia.applysegmentation.BlurFlowSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskActivityTest {
    /**
     * Application context of the sandbox; the photo and the mask path are both placed in its cache
     * directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private MaskActivity start() throws Exception {
        // A 160 x 120 photo, so the centre pixel probed later is (80, 60).
        File image = photo(context.getCacheDir(), "tempp.png", 160, 120, true);
        Intent intent = new Intent(context, MaskActivity.class)
                .putExtra("image", image.getAbsolutePath())
                .putExtra("mask", new File(context.getCacheDir(), "none.png").getAbsolutePath());
        MaskActivity activity = Robolectric.buildActivity(MaskActivity.class, intent).setup().get();
        // Setup runs partly off the caller's thread; savedMatrix turning non-null is the sign that
        // touches can now be mapped onto the image.
        waitFor(() -> activity.savedMatrix != null);
        return activity;
    }

    // A horizontal finger stroke across the middle of the view.
    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        // For a view 400 wide and 300 high this runs from x 100 to x 300 at y 150, one move event
        // at the midpoint and one at the end.
        float y = view.getHeight() / 2f, x0 = view.getWidth() / 4f, x1 = 3 * view.getWidth() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y, 0));
    }

    @Test
    public void keepAndRemoveStrokesEditTheMaskAndUndoRedoRestoreIt() throws Exception {
        MaskActivity activity = start();
        // A fresh mask has no opaque pixels, so every later count comes from the strokes alone.
        assertEquals(0, opaqueCount(activity.compositeBitmap));
        stroke(activity.imageView);
        int kept = opaqueCount(activity.compositeBitmap);
        assertTrue(kept > 0);
        // Shifting right by 24 leaves the alpha byte; 255 means the keep stroke painted the centre
        // fully.
        assertEquals(255, activity.compositeBitmap.getPixel(80, 60) >>> 24);
        activity.findViewById(R.id.remove).performClick();
        stroke(activity.imageView);
        // the remove stroke clears the kept one; only faint anti-aliased rims may stay
        assertEquals(0, activity.compositeBitmap.getPixel(80, 60) >>> 24);
        // Anti-aliased edges can leave a few opaque pixels, so the check only requires fewer than
        // a quarter of the kept count.
        assertTrue(opaqueCount(activity.compositeBitmap) < kept / 4);
        // Each stroke is stored as its own path, keep and remove alike, which is what undo and
        // redo step through.
        assertEquals(2, activity.imageView.paths.size());
        activity.findViewById(R.id.undoButton).performClick();
        // Undo drops only the remove path, so the count must equal the keep stroke's count
        // exactly.
        assertEquals(kept, opaqueCount(activity.compositeBitmap));
        activity.findViewById(R.id.redoButton).performClick();
        assertEquals(0, activity.compositeBitmap.getPixel(80, 60) >>> 24);
        activity.findViewById(R.id.undoButton).performClick();
        // Undo runs again before the screenshot, so the saved image shows the kept stroke.
        screenshot(activity, "mask_editor");
    }

    @Test
    public void saveReturnsTheMaskFileWithItsBorder() throws Exception {
        MaskActivity activity = start();
        stroke(activity.imageView);
        int kept = opaqueCount(activity.compositeBitmap);
        activity.findViewById(R.id.saveButton).performClick();
        // The save runs asynchronously; the activity finishing marks that the result has been set.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap mask = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
        // The saved mask is 200 pixels wider than the 160-pixel photo, and the kept pixels must
        // all survive the added border.
        assertEquals(160 + 200, mask.getWidth());
        assertEquals(kept, opaqueCount(mask));
    }

    @Test
    public void savingAnEmptyMaskShowsItsDialog() throws Exception {
        MaskActivity activity = start();
        activity.findViewById(R.id.saveButton).performClick();
        // A loading dialog may show first, so the wait skips it and stops at the next showing
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ui.LoadingDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The empty-mask dialog must leave the editor open.
        assertTrue(!activity.isFinishing());
    }
}
