/*
 * Fills the tool row from adjustOrder, labelling each entry from toolNames, and opens the tool
 * whose row is clicked. open marks the editor busy, relabels the toggle button and shows that
 * tool's panels. Most panels get their adapter only once, kept on the activity so later opens
 * reuse it and its state. openDraw lays a DrawView and a brush cursor over the picture. showLayers
 * and showValue tie the adjust and filter bars to the layer in selectedIndex, and SideAdapter
 * calls showValue again whenever a layer is picked.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratetia.simpleeditor.EditorActivity;
import com.bratetia.simpleeditor.R;

import java.util.ArrayList;

// The editor's tool row (toolNames in adjustOrder); a click opens that tool's panel.
// Tools: 0 adjust, 1 draw, 2 filter, 3 overlay, 4 sticker, 5 quote, 6 text, 7 background.
public class ToolAdapter extends ItemAdapter {

  public ToolAdapter(EditorActivity activity) {
    super(activity, new ArrayList());
    for (int tool : activity.adjustOrder) items.add(activity.toolNames[tool]);
    // The row starts with no position selected; tools open through onClick, and apply below does
    // nothing.
    selectedPosition = -1;
  }

  @Override
  public String label(int position) {
    return (String) items.get(position);
  }

  @Override
  public void onClick(int position) {
    // Row positions map to tool numbers through adjustOrder: if adjustOrder[0] is 6, the first row
    // opens the text tool.
    open(activity, activity.adjustOrder[position]);
  }

  @Override
  public void apply(int position) {}

  public static void open(EditorActivity activity, int tool) {
    // While any tool is open, isIdle stays false and the toggle button shows the editor_apply
    // text.
    activity.isIdle = false;
    activity.toggleButton.setText(R.string.editor_apply);
    // Only the adjust tool keeps the main toolbar visible.
    if (tool != 0) activity.mainToolbar.setVisibility(View.GONE);
    switch (tool) {
      case 0:
        // Adjust always restarts at setting 0 with a new BrushAdapter on every open, unlike the
        // other tools, whose adapters are made once.
        activity.adjustIndex = 0;
        activity.brushAdapter = new BrushAdapter(activity);
        activity.toolRecycler.setAdapter(activity.brushAdapter);
        activity.intensitySeekBar.setVisibility(View.VISIBLE);
        showLayers(activity);
        showValue(activity);
        break;
      case 1:
        openDraw(activity);
        break;
      case 2:
        activity.blendPanel.setVisibility(View.VISIBLE);
        activity.strengthSeekBar.setVisibility(View.VISIBLE);
        showLayers(activity);
        // Built and applied at group 0 only on the first open; later opens keep whatever it
        // applied last.
        if (activity.topAdapter == null) {
          activity.topAdapter = new TopAdapter(activity);
          activity.filterGroupRecycler.setAdapter(activity.topAdapter);
          activity.topAdapter.apply(0);
        }
        // Runs after showLayers so the bars reflect the layer selectedIndex points to, or the
        // background when there are no layers.
        showValue(activity);
        break;
      case 3:
        activity.overlayPanel.setVisibility(View.VISIBLE);
        // Keeps a reference to the overlay bitmap from when the tool opened.
        activity.originalOverlayBitmap = activity.overlayBitmap;
        if (activity.overlayAdapter == null) {
          activity.overlayAdapter = new OverlayAdapter(activity);
          activity.overlayGroupRecycler.setAdapter(activity.overlayAdapter);
          activity.overlayAdapter.apply(0);
        }
        break;
      case 4:
        activity.stylePanel.setVisibility(View.VISIBLE);
        // Created once, and unlike the other group lists it is not applied to position 0 here.
        if (activity.brushSizeAdapter == null) {
          activity.brushSizeAdapter = new BrushSizeAdapter(activity);
          activity.styleGroupRecycler.setAdapter(activity.brushSizeAdapter);
        }
        break;
      case 5:
        activity.adjustPanel.setVisibility(View.VISIBLE);
        activity.extraPanel.setVisibility(View.VISIBLE);
        if (activity.ratioAdapter == null) {
          activity.ratioAdapter = new RatioAdapter(activity);
          activity.extraGroupRecycler.setAdapter(activity.ratioAdapter);
          activity.ratioAdapter.apply(0);
        }
        break;
      case 6:
        activity.inputPanel.setVisibility(View.VISIBLE);
        // The caption input is emptied on each open, then a tap on textIcon is simulated so its
        // click listener runs.
        activity.captionInput.setText("");
        activity.textIcon.performClick();
        break;
      default:
        // Tool 7 and any number outside 0 to 6 land here.
        activity.texturePanel.setVisibility(View.VISIBLE);
        if (activity.groupAdapter == null) {
          // A plain GroupAdapter built with 5, the value SecondaryAdapter also passes for its
          // items.
          activity.groupAdapter = new GroupAdapter(activity, 5);
          activity.textureGroupRecycler.setAdapter(activity.groupAdapter);
        }
    }
  }

  // Draw and erase on the picture: the strokes go onto a DrawView over it until applied.
  public static void openDraw(EditorActivity activity) {
    activity.drawPanel.setVisibility(View.VISIBLE);
    activity.borderPanel.setVisibility(View.VISIBLE);
    // The DrawView, the cursor and the style groups are created on the first open only, so strokes
    // already in drawView.paths survive between opens.
    boolean first = activity.drawView == null;
    if (first) {
      activity.drawView = new DrawView(activity);
      activity.stickerContainer.overlayView = activity.drawView;
      activity.brushCursor = new View(activity);
      activity.brushCursor.setBackgroundResource(R.drawable.editor_cursor);
      activity.styleAdapter = new StyleAdapter(activity);
      activity.borderGroupRecycler.setAdapter(activity.styleAdapter);
      activity.styleAdapter.apply(0);
      // The first entry of borderListAdapter is loaded through loadLut and becomes the starting
      // brush pattern.
      activity.patternBitmap = activity.loadLut((String) activity.borderListAdapter.items.get(0));
      activity.drawView.pattern = activity.patternBitmap;
    }
    // The paths present on entry become the undo snapshot and the undo stack is emptied, so each
    // draw session's history starts from that state.
    activity.undoSnapshot.clear();
    activity.undoSnapshot.addAll(activity.drawView.paths);
    activity.undoStack.clear();
    // Takes the picture with the current filters applied; if GPUImage returns null, the previous
    // workingBitmap is kept.
    Bitmap shown = activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
    activity.workingBitmap = shown != null ? shown : activity.workingBitmap;
    // With no pattern the brush paints from the original picture, clamped at its edges; with a
    // pattern it tiles that bitmap in both directions.
    activity.drawView.paint.setShader(
        activity.drawView.pattern == null
            ? new BitmapShader(activity.originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            : new BitmapShader(activity.drawView.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    activity.drawView.setImageBitmap(activity.workingBitmap);
    // The DrawView and the cursor are added on every open. They must be taken out of
    // stickerContainer before the next open, because addView throws for a view that already has a
    // parent.
    activity.stickerContainer.addView(
        activity.drawView,
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // At this point the cursor is sized in bitmap pixels; ToolClickListener later sizes it with
    // the view's scale.
    int size = Math.round(activity.drawView.strokeWidth);
    activity.stickerContainer.addView(activity.brushCursor, new RelativeLayout.LayoutParams(size, size));
    activity.brushCursor.setVisibility(View.INVISIBLE);
    // Only on the first open, a click is simulated on the third size button (index 2).
    if (first) activity.sizeButtons[2].performClick();
    // Hides the GPU view, so the DrawView alone shows the picture while drawing.
    activity.gpuImageView.setVisibility(View.GONE);
  }

  // The layer chooser (layer mode only): which layer the adjust and filter tools change.
  public static void showLayers(EditorActivity activity) {
    // With no touched slots there are no photo layers, so the chooser stays hidden.
    if (activity.touchedSlots.isEmpty()) return;
    // Created once: its rows are built from touchedSlots.size() when the adapter is constructed.
    if (activity.sideAdapter == null) {
      activity.sideAdapter = new SideAdapter(activity);
      activity.sliderRecycler.setAdapter(activity.sideAdapter);
    }
    activity.sideAdapter.select(activity.selectedIndex);
    activity.sliderRecycler.setVisibility(View.VISIBLE);
  }

  // Puts the chosen layer's current value on the adjust and strength bars.
  public static void showValue(EditorActivity activity) {
    // An index equal to or past the layer count is the Background row: with 2 layers, index 2
    // reads the global values.
    boolean global = activity.selectedIndex >= activity.touchedSlots.size();
    ImageSticker sticker = global ? null : (ImageSticker) activity.stickerViews.get(activity.touchedSlots.get(activity.selectedIndex));
    int value = global ? activity.savedAdjustValues[activity.adjustIndex] : sticker.adjustValues[activity.adjustIndex];
    // skipNextProgress is raised only when the value will change, since setProgress with the
    // current value does not call the bar's listener.
    if (activity.intensitySeekBar.getProgress() != value) {
      activity.skipNextProgress = true;
      activity.intensitySeekBar.setProgress(value);
    }
    // The active sticker is null while Background is chosen.
    activity.activeSticker = sticker;
    float opacity = global ? activity.toneFilter.intensity : sticker.blendFilter.intensity;
    // Intensity runs from 0 to 1 and the bar from 0 to 100: 0.75 becomes 75.
    activity.strengthSeekBar.setProgress(Math.round(opacity * 100));
  }
}
