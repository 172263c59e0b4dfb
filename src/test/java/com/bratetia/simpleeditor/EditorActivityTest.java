/*
 * Exercises EditorActivity under Robolectric on a 400 x 800 dp xhdpi screen. Each test writes a
 * 300 x 200 blue photo and opens the editor on it, either as the picture itself or as a layer over
 * a white picture. It then picks tools by row position and checks filter values, stickers, draw
 * strokes, dialogs, saved files and started screens. AsyncTasks run inline and the main looper is
 * idled after each step, so the state the assertions read has settled. Helpers find a tool's row
 * through adjustOrder, send single touch events and find dialog buttons by text.
 */
package com.bratetia.simpleeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import callback.EditorListener;

import com.bratetia.applysegmentation.DecodingMediaStore;
import com.bratetia.applysegmentation.FinishedWork;
import com.bratetia.applysegmentation.FinishedWorkTest;
import com.bratetia.applysegmentation.ResultShots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import stickers.StickerView;
import ui.ImageSticker;

/**
 * A fixed 400 x 800 dp xhdpi screen keeps layout and touch positions the same from run to run;
 * DecodingMediaStore is installed as a shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi", application = Application.class, shadows = DecodingMediaStore.class)
public class EditorActivityTest {
  /**
   * The directory handed over as save_dir; the save test expects exactly one file in it
   * afterwards.
   */
  File saveDir;

  @Before
  public void setUp() throws Exception {
    FinishedWorkTest.forgetProviderRoots();
    // Makes each paused AsyncTask run on the calling thread when executed, so its result is in
    // place when the call returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved");
  }

  /**
   * Writes the same photo.png each time, filled with rgb(20, 60, 200), then starts the editor on
   * it. With bypass true the photo is the picture itself; with false it sits in a sticker layer
   * over a white picture. is_premium is false, so the editor treats the user as free.
   */
  EditorActivity open(boolean bypass) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(20, 60, 200));
    File file = new File(app.getFilesDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Intent intent = new Intent(app, EditorActivity.class);
    intent.setData(Uri.fromFile(file));
    intent.putExtra("listener", new EditorListener());
    intent.putExtra("save_dir", saveDir.getPath());
    intent.putExtra("is_premium", false);
    intent.putExtra("no_ad", true);
    intent.putExtra("bypass", bypass);
    EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    // Runs work posted during setup so the photo is shown before the caller asserts.
    idle();
    return activity;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * A RecyclerView only has view holders for laid-out positions, so it scrolls and idles first to
   * let layout run; without that, findViewHolderForAdapterPosition can return null. The second
   * idle runs whatever the click posts.
   */
  static void clickItem(RecyclerView list, int position) {
    list.scrollToPosition(position);
    idle();
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    idle();
  }

  // Position of a tool in the tool row (adjustOrder).
  static int tool(EditorActivity a, int tool) {
    // Linear search of adjustOrder, which holds tool ids by row position; if it were {2, 0, 1},
    // tool 0 would sit at row 1. An id missing from the row fails the test.
    for (int i = 0; i < a.adjustOrder.length; i++) if (a.adjustOrder[i] == tool) return i;
    throw new AssertionError("no tool " + tool);
  }

  static void touch(View view, int action, float x, float y) {
    // One event with down time equal to event time and no meta state; it is recycled once the view
    // has handled it.
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  static Button button(View root, String text) {
    // Depth-first search for the first Button whose text equals the given text exactly; null if
    // none matches.
    if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
    if (root instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        Button found = button(((ViewGroup) root).getChildAt(i), text);
        if (found != null) return found;
      }
    return null;
  }

  static void screenshot(Activity activity, String name) throws Exception {
    // Shoots the whole window by passing its decor view on.
    screenshot(activity.getWindow().getDecorView(), name);
  }

  static void screenshot(View root, String name) throws Exception {
    ResultShots.shoot(root, name);
  }

  @Test
  public void opensThePhotoAsPictureOrAsLayer() throws Exception {
    // Bypass mode: the filtered picture is the photo itself, the tool row has six entries and no
    // sticker exists. Layer mode: seven tools, and the first sticker holds the photo, is the same
    // object as the first layer and sits in stickerContainer, while the picture beneath is white.
    EditorActivity a = open(true);
    screenshot(a, "editor-bypass");
    assertEquals(300, a.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getWidth());
    assertEquals(Color.rgb(20, 60, 200), a.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getPixel(150, 100));
    assertEquals(6, a.toolRecycler.getAdapter().getItemCount());
    assertTrue(a.stickerViews.isEmpty());
    assertFalse(a.progressDialog.isShowing());

    EditorActivity layered = open(false);
    screenshot(layered, "editor-layer");
    assertEquals(7, layered.toolRecycler.getAdapter().getItemCount());
    ImageSticker layer = (ImageSticker) layered.stickerViews.get(0);
    assertEquals(Color.rgb(20, 60, 200), layer.sourceBitmap.getPixel(150, 100));
    assertSame(layer, layered.stickerLayers.get(0));
    assertTrue(layer.getParent() == layered.stickerContainer);
    assertEquals(Color.WHITE, layered.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getPixel(150, 100));
    // a stroke and Apply work on the white picture under the layer, not on the photo
    clickItem(layered.toolRecycler, tool(layered, 1));
    float[] p = {150, 100};
    // displayMatrix maps the photo centre from picture to drawView coordinates; the stroke then
    // runs 30 view pixels to either side.
    layered.drawView.displayMatrix.mapPoints(p);
    touch(layered.drawView, MotionEvent.ACTION_DOWN, p[0] - 30, p[1]);
    touch(layered.drawView, MotionEvent.ACTION_UP, p[0] + 30, p[1]);
    // With a tool open, toggleButton applies it. The corner far from the stroke stays white, so
    // the photo layer was not merged into the picture.
    layered.toggleButton.performClick();
    screenshot(layered, "editor-layer-drawn");
    assertEquals(Color.WHITE, layered.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getPixel(10, 10));
  }

  @Test
  public void adjustBarChangesTheValueCancelRestoresApplyKeeps() throws Exception {
    // Progress 90 is stored in slot 0 and should set brightness 0.25; cancel restores 60 and 0 and
    // returns to the idle tool row. Choosing contrast, setting progress 100 and applying should
    // leave adjustBackup[1] at 100 and contrast at 3.
    EditorActivity a = open(true);
    clickItem(a.toolRecycler, tool(a, 0));
    assertEquals(View.VISIBLE, a.intensitySeekBar.getVisibility());
    a.intensitySeekBar.setProgress(90);
    assertEquals(90, a.savedAdjustValues[0]);
    assertEquals(0.25f, a.brightnessFilter.brightness, 1e-6);
    screenshot(a, "editor-adjust");

    a.backButton.performClick();
    assertEquals(60, a.savedAdjustValues[0]);
    assertEquals(0f, a.brightnessFilter.brightness, 1e-6);
    assertTrue(a.isIdle);
    assertSame(a.toolAdapter, a.toolRecycler.getAdapter());

    clickItem(a.toolRecycler, tool(a, 0));
    clickItem(a.toolRecycler, 1); // contrast
    a.intensitySeekBar.setProgress(100);
    a.toggleButton.performClick();
    assertEquals(100, a.adjustBackup[1]);
    assertEquals(3f, a.contrastFilter.contrast, 1e-6);
    assertTrue(a.isIdle);
  }

  @Test
  public void adjustInLayerModeChangesTheChosenLayer() throws Exception {
    // In layer mode the slider row chooses what the bar changes. The first target is the layer, so
    // 30 goes to its adjustValues while the background slot keeps 60. Choosing the background
    // loads 60 into the bar, and 80 then changes only that slot.
    EditorActivity a = open(false);
    clickItem(a.toolRecycler, tool(a, 0));
    assertEquals(View.VISIBLE, a.sliderRecycler.getVisibility());
    ImageSticker layer = (ImageSticker) a.stickerViews.get(0);
    a.intensitySeekBar.setProgress(30);
    idle();
    assertEquals(30, layer.adjustValues[0]);
    assertEquals(60, a.savedAdjustValues[0]);
    clickItem(a.sliderRecycler, 1); // the background
    assertEquals(60, a.intensitySeekBar.getProgress());
    a.intensitySeekBar.setProgress(80);
    assertEquals(80, a.savedAdjustValues[0]);
    assertEquals(30, layer.adjustValues[0]);
  }

  @Test
  public void textStickerIsAddedAndEdited() throws Exception {
    // The caption, font 1 and colour 2 end up in a new sticker as text, sourceIndex 1 and
    // frameIndex 2. Touching its edit handle reopens the panel filled from that sticker. Done then
    // updates the same sticker, so the layer count stays one and the longer text gives a wider
    // bitmap.
    EditorActivity a = open(true);
    clickItem(a.toolRecycler, tool(a, 6));
    assertEquals(View.VISIBLE, a.inputPanel.getVisibility());
    a.captionInput.setText("Hello");
    idle();
    a.styleIcon.performClick();
    clickItem(a.fontRecycler, 1); // bold
    a.colorIcon.performClick();
    clickItem(a.colorRecycler, 2); // red
    idle();
    screenshot(a, "editor-text");
    a.findViewById(R.id.editor_text_done).performClick();
    idle();
    assertTrue(a.isIdle);
    assertEquals(View.GONE, a.inputPanel.getVisibility());
    StickerView sticker = (StickerView) a.stickerLayers.get(0);
    assertEquals("Hello", sticker.text);
    assertEquals(1, sticker.sourceIndex);
    assertEquals(2, sticker.frameIndex);
    assertFalse(sticker.isImage);
    int firstWidth = sticker.bitmap.getWidth();
    screenshot(a, "editor-text-sticker");

    // corners() is a flat array of x, y pairs; these tests use pair 1 as the edit handle, pair 3
    // to flip and pair 0 to delete.
    float[] corners = sticker.corners();
    touch(sticker, MotionEvent.ACTION_DOWN, corners[2], corners[3]); // the edit handle
    idle();
    assertEquals(View.VISIBLE, a.inputPanel.getVisibility());
    assertEquals("Hello", a.captionInput.getText().toString());
    assertEquals(2, a.frameAdapter.selectedPosition);
    a.captionInput.setText("Hello there");
    idle();
    a.findViewById(R.id.editor_text_done).performClick();
    idle();
    assertEquals(1, a.stickerLayers.size());
    assertEquals("Hello there", sticker.text);
    assertTrue(sticker.bitmap.getWidth() > firstWidth);
  }

  @Test
  public void stickerHandlesMoveFlipAndDelete() throws Exception {
    // Dragging from the midpoint by (40, 10) should move it 40 along x, within half a pixel. After
    // the flip the first corner lies right of the second. Delete detaches the sticker, empties
    // stickerLayers and disables the first entry of the static stickerStates.
    EditorActivity a = open(true);
    clickItem(a.toolRecycler, tool(a, 4));
    clickItem(a.styleItemRecycler, 0);
    StickerView sticker = (StickerView) a.stickerLayers.get(0);
    assertTrue(sticker.inEdit);
    android.graphics.PointF mid = new android.graphics.PointF();
    sticker.getMidPoint(mid);
    touch(sticker, MotionEvent.ACTION_DOWN, mid.x, mid.y);
    touch(sticker, MotionEvent.ACTION_MOVE, mid.x + 40, mid.y + 10);
    touch(sticker, MotionEvent.ACTION_UP, mid.x + 40, mid.y + 10);
    android.graphics.PointF moved = new android.graphics.PointF();
    sticker.getMidPoint(moved);
    assertEquals(mid.x + 40, moved.x, 0.5);
    float[] c = sticker.corners();
    touch(sticker, MotionEvent.ACTION_DOWN, c[6], c[7]); // flip
    assertTrue(sticker.corners()[0] > sticker.corners()[2]);
    c = sticker.corners();
    touch(sticker, MotionEvent.ACTION_DOWN, c[0], c[1]); // delete
    assertTrue(a.stickerLayers.isEmpty());
    assertFalse(((stickers.StickerState) EditorActivity.stickerStates.get(0)).enabled);
    assertEquals(null, sticker.getParent());
  }

  @Test
  public void drawStrokeChangesThePictureUndoAndRedo() throws Exception {
    // A stroke through the centre changes workingBitmap there. Undo removes the path and repaints
    // the old pixel into the same bitmap object drawView holds, and redo repaints the stroke.
    // Apply hands the drawn picture to the GPU view.
    EditorActivity a = open(true);
    int before = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getPixel(150, 100);
    clickItem(a.toolRecycler, tool(a, 1));
    idle();
    assertEquals(View.VISIBLE, a.drawPanel.getVisibility());
    float[] p = {150, 100};
    a.drawView.displayMatrix.mapPoints(p);
    touch(a.drawView, MotionEvent.ACTION_DOWN, p[0] - 30, p[1]);
    touch(a.drawView, MotionEvent.ACTION_MOVE, p[0], p[1]);
    touch(a.drawView, MotionEvent.ACTION_UP, p[0] + 30, p[1]);
    screenshot(a, "editor-draw");
    assertEquals(1, a.drawView.paths.size());
    // Read in bitmap coordinates, where (150, 100) is the photo centre.
    int drawn = a.workingBitmap.getPixel(150, 100);
    assertNotEquals(before, drawn);

    a.findViewById(R.id.editor_draw_undo).performClick();
    assertEquals(0, a.drawView.paths.size());
    assertEquals(before, a.workingBitmap.getPixel(150, 100));
    assertSame(a.workingBitmap, a.drawView.bitmap);

    a.findViewById(R.id.editor_draw_redo).performClick();
    assertEquals(1, a.drawView.paths.size());
    assertEquals(drawn, a.workingBitmap.getPixel(150, 100));

    a.toggleButton.performClick();
    assertTrue(a.isIdle);
    assertEquals(View.VISIBLE, a.gpuImageView.getVisibility());
    assertEquals(drawn, a.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getPixel(150, 100));

    // erase paints the original back; its redo too
    clickItem(a.toolRecycler, tool(a, 1));
    // Reuses p from before, which assumes the display matrix is unchanged. Erase paints the
    // original pixel back, and its undo and redo step between drawn and original.
    a.findViewById(R.id.editor_draw_erase).performClick();
    touch(a.drawView, MotionEvent.ACTION_DOWN, p[0] - 30, p[1]);
    touch(a.drawView, MotionEvent.ACTION_UP, p[0] + 30, p[1]);
    assertEquals(before, a.workingBitmap.getPixel(150, 100));
    a.findViewById(R.id.editor_draw_undo).performClick();
    assertEquals(drawn, a.workingBitmap.getPixel(150, 100));
    a.findViewById(R.id.editor_draw_redo).performClick();
    assertEquals(before, a.workingBitmap.getPixel(150, 100));
    a.backButton.performClick(); // cancel drops this session's strokes
    // Only the stroke kept by the earlier apply is left, and the picture still shows it.
    assertEquals(1, a.drawView.paths.size());
    assertEquals(drawn, a.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getPixel(150, 100));
  }

  @Test
  public void dragOnThePictureInDrawModePaintsOneUnbrokenStroke() throws Exception {
    // The events go straight to onTouch with gpuImageView as the source, at x 60, 150 and 240 on
    // row 100, with no UP. Sampling every 20 pixels from 70 to 230 fails if only the event points
    // were painted, so the moves must be joined into one line.
    EditorActivity a = open(true);
    clickItem(a.toolRecycler, tool(a, 1));
    int blue = a.workingBitmap.getPixel(100, 100);
    long now = SystemClock.uptimeMillis();
    int[][] drag = {{MotionEvent.ACTION_DOWN, 60}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 240}};
    for (int[] e : drag) a.onTouch(a.gpuImageView, MotionEvent.obtain(now, now, e[0], e[1], 100, 0));
    for (int x = 70; x <= 230; x += 20) assertNotEquals(blue, a.workingBitmap.getPixel(x, 100));
  }

  @Test
  public void blendStrengthMovesTheBubbleCancelRestoresApplyKeeps() throws Exception {
    // Choosing item 1 swaps the tone filter's lookup bitmap. SeekBar calls its tracking callbacks
    // only for user touches, not for setProgress, so the test calls them itself to show and hide
    // the bubble. Progress 70 reads as label 70 and intensity 0.7. Cancel restores 0.4 and the old
    // bitmap, while apply keeps 0.7 in opacity and the new bitmap in toneBitmap.
    EditorActivity a = open(true);
    clickItem(a.toolRecycler, tool(a, 2));
    assertEquals(View.VISIBLE, a.strengthSeekBar.getVisibility());
    clickItem(a.filterItemRecycler, 1);
    Bitmap lut = a.toneFilter.getBitmap();
    assertNotEquals(a.toneBitmap, lut);
    a.onStartTrackingTouch(a.strengthSeekBar);
    a.strengthSeekBar.setProgress(70);
    assertEquals(View.VISIBLE, a.seekBarBubble.getVisibility());
    assertEquals("70", a.progressLabel.getText().toString());
    assertEquals(0.7f, a.toneFilter.intensity, 1e-6);
    screenshot(a, "editor-blend");
    a.onStopTrackingTouch(a.strengthSeekBar);
    assertEquals(View.INVISIBLE, a.seekBarBubble.getVisibility());

    a.backButton.performClick();
    assertEquals(0.4f, a.toneFilter.intensity, 1e-6);
    assertSame(a.toneBitmap, a.toneFilter.getBitmap());

    clickItem(a.toolRecycler, tool(a, 2));
    clickItem(a.filterItemRecycler, 1);
    a.strengthSeekBar.setProgress(70);
    a.toggleButton.performClick();
    assertEquals(0.7f, a.opacity, 1e-6);
    assertSame(a.toneFilter.getBitmap(), a.toneBitmap);
  }

  @Test
  public void overlayCancelRestoresAndBackgroundReplacesThePicture() throws Exception {
    // Overlay item 0 replaces the overlay filter's bitmap until cancel puts the old object back;
    // apply stores the chosen one in overlayBitmap. The background tool's first texture then
    // replaces the picture, keeping its 300-pixel width but changing the centre colour.
    EditorActivity a = open(false);
    Bitmap overlay = a.overlayBitmap;
    clickItem(a.toolRecycler, tool(a, 3));
    clickItem(a.overlayItemRecycler, 0);
    assertNotEquals(overlay, a.overlayFilter.getBitmap());
    a.backButton.performClick();
    assertSame(overlay, a.overlayFilter.getBitmap());
    clickItem(a.toolRecycler, tool(a, 3));
    clickItem(a.overlayItemRecycler, 0);
    a.toggleButton.performClick();
    assertSame(a.overlayFilter.getBitmap(), a.overlayBitmap);

    clickItem(a.toolRecycler, tool(a, 7));
    clickItem(a.textureGroupRecycler, 0);
    clickItem(a.textureItemRecycler, 0);
    screenshot(a, "editor-background");
    Bitmap shown = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
    assertEquals(300, shown.getWidth());
    assertNotEquals(Color.rgb(20, 60, 200), shown.getPixel(150, 100));
  }

  @Test
  public void backWhenIdleAsksBeforeDiscarding() throws Exception {
    // Back while idle shows a confirm dialog; the negative button keeps the editor open and the
    // positive one finishes it.
    EditorActivity a = open(true);
    a.onBackPressed();
    idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(a.isFinishing());
    a.onBackPressed();
    idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(a.isFinishing());
  }

  @Test
  public void saveWritesTheComposedPictureAndOpensTheResult() throws Exception {
    // The first toggle applies the sticker tool and the second starts saving. Saving writes one
    // 300-pixel-wide file into saveDir with the sticker over the centre, then starts FinishedWork
    // with a content uri. The result screen shows that uri and passes it as EXTRA_STREAM when its
    // share icon is clicked.
    EditorActivity a = open(true);
    clickItem(a.toolRecycler, tool(a, 4));
    clickItem(a.styleItemRecycler, 0);
    a.toggleButton.performClick(); // apply the sticker tool
    a.toggleButton.performClick(); // save
    idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    screenshot(dialog.getWindow().getDecorView(), "editor-save-dialog");
    button(dialog.getWindow().getDecorView(), "Save").performClick();
    File[] files = saveDir.listFiles();
    assertEquals(1, files.length);
    Bitmap saved = android.graphics.BitmapFactory.decodeFile(files[0].getPath());
    assertEquals(300, saved.getWidth());
    assertNotEquals(Color.rgb(20, 60, 200), saved.getPixel(150, 100)); // the sticker sits in the middle
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(FinishedWork.class.getName(), next.getComponent().getClassName());
    assertEquals("content", next.getData().getScheme());
    // the result screen shows it and shares that content uri
    FinishedWork result = Robolectric.buildActivity(FinishedWork.class, next).setup().get();
    assertEquals(300, ((BitmapDrawable) result.mainImage.getDrawable()).getBitmap().getWidth());
    result.whatsappIcon.performClick();
    assertEquals(next.getData(), shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void moreOpensThePackScreenAndItsKeySelectsTheGroup() throws Exception {
    // The More entry sits right after the keyed groups, at index filterKeys.size(). It starts
    // PurchaseFilterActivity for a result with request code 1, the key list and a listener.
    // Answering with key filter_bnw should select group 1 and show that group's thumbnails.
    EditorActivity a = open(true);
    clickItem(a.toolRecycler, tool(a, 2));
    clickItem(a.filterGroupRecycler, a.filterKeys.size()); // "More"
    ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(PurchaseFilterActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(1, started.requestCode);
    assertEquals(a.filterKeys, started.intent.getStringArrayListExtra("keylist"));
    assertNotNull(started.intent.getSerializableExtra("listener"));
    Activity pack = Robolectric.buildActivity(PurchaseFilterActivity.class, started.intent).setup().get();
    idle();
    screenshot(pack, "editor-pack-filters");

    shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("key", "filter_bnw"));
    idle();
    assertEquals(1, a.topAdapter.selectedPosition);
    assertEquals(a.keyedLists.get("filter_bnw"), a.thumbAdapter.items);
    assertSame(a.thumbAdapter, a.filterItemRecycler.getAdapter());
  }

  @Test
  public void aPremiumGroupOpensItsPackScreenForAFreeUserAndAFreeGroupApplies() throws Exception {
    // For a free user, the premium filter_bnw group leaves the thumbnails unchanged and opens its
    // pack screen with a Go Premium button. The free filter_basic group starts nothing and shows
    // its own list.
    EditorActivity a = open(true);
    clickItem(a.toolRecycler, tool(a, 2));
    Object shown = a.thumbAdapter;
    clickItem(a.filterGroupRecycler, a.filterKeys.indexOf("filter_bnw"));
    assertSame(shown, a.thumbAdapter);
    ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(PurchaseFilterActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals("filter_bnw", started.intent.getStringExtra("key"));
    Activity pack = Robolectric.buildActivity(PurchaseFilterActivity.class, started.intent).setup().get();
    assertEquals("Go Premium", ((Button) pack.findViewById(R.id.buy)).getText().toString());

    clickItem(a.filterGroupRecycler, a.filterKeys.indexOf("filter_basic"));
    assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
    assertEquals(a.keyedLists.get("filter_basic"), a.thumbAdapter.items);
  }

  @Test
  public void gridAutofitLayoutManagerIsMadeWithOneSpan() {
    // A layout manager made with no arguments should start with one span.
    assertEquals(1, new GridAutofitLayoutManager().getSpanCount());
  }
}
