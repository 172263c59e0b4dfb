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
    selectedPosition = -1;
  }

  @Override
  public String label(int position) {
    return (String) items.get(position);
  }

  @Override
  public void onClick(int position) {
    open(activity, activity.adjustOrder[position]);
  }

  @Override
  public void apply(int position) {}

  public static void open(EditorActivity a, int tool) {
    a.isIdle = false;
    a.toggleButton.setText(R.string.editor_apply);
    if (tool != 0) a.mainToolbar.setVisibility(View.GONE);
    switch (tool) {
      case 0:
        a.adjustIndex = 0;
        a.brushAdapter = new BrushAdapter(a);
        a.toolRecycler.setAdapter(a.brushAdapter);
        a.intensitySeekBar.setVisibility(View.VISIBLE);
        showLayers(a);
        showValue(a);
        break;
      case 1:
        openDraw(a);
        break;
      case 2:
        a.blendPanel.setVisibility(View.VISIBLE);
        a.strengthSeekBar.setVisibility(View.VISIBLE);
        showLayers(a);
        if (a.topAdapter == null) {
          a.topAdapter = new TopAdapter(a);
          a.filterGroupRecycler.setAdapter(a.topAdapter);
          a.topAdapter.apply(0);
        }
        showValue(a);
        break;
      case 3:
        a.curvePanel.setVisibility(View.VISIBLE);
        a.originalCurveBitmap = a.curveBitmap;
        if (a.overlayAdapter == null) {
          a.overlayAdapter = new OverlayAdapter(a);
          a.overlayGroupRecycler.setAdapter(a.overlayAdapter);
          a.overlayAdapter.apply(0);
        }
        break;
      case 4:
        a.stylePanel.setVisibility(View.VISIBLE);
        if (a.brushSizeAdapter == null) {
          a.brushSizeAdapter = new BrushSizeAdapter(a);
          a.styleGroupRecycler.setAdapter(a.brushSizeAdapter);
        }
        break;
      case 5:
        a.adjustPanel.setVisibility(View.VISIBLE);
        a.extraPanel.setVisibility(View.VISIBLE);
        if (a.ratioAdapter == null) {
          a.ratioAdapter = new RatioAdapter(a);
          a.extraGroupRecycler.setAdapter(a.ratioAdapter);
          a.ratioAdapter.apply(0);
        }
        break;
      case 6:
        a.inputPanel.setVisibility(View.VISIBLE);
        a.captionInput.setText("");
        a.textIcon.performClick();
        break;
      default:
        a.texturePanel.setVisibility(View.VISIBLE);
        if (a.groupAdapter == null) {
          a.groupAdapter = new GroupAdapter(a, 5);
          a.textureGroupRecycler.setAdapter(a.groupAdapter);
        }
    }
  }

  // Draw and erase on the picture: the strokes go onto a DrawView over it until applied.
  public static void openDraw(EditorActivity a) {
    a.drawPanel.setVisibility(View.VISIBLE);
    a.borderPanel.setVisibility(View.VISIBLE);
    boolean first = a.drawView == null;
    if (first) {
      a.drawView = new DrawView(a);
      a.stickerContainer.overlayView = a.drawView;
      a.brushCursor = new View(a);
      a.brushCursor.setBackgroundResource(R.drawable.editor_cursor);
      a.styleAdapter = new StyleAdapter(a);
      a.borderGroupRecycler.setAdapter(a.styleAdapter);
      a.styleAdapter.apply(0);
      a.patternBitmap = a.loadLut((String) a.borderListAdapter.items.get(0));
      a.drawView.pattern = a.patternBitmap;
    }
    a.undoSnapshot.clear();
    a.undoSnapshot.addAll(a.drawView.paths);
    a.undoStack.clear();
    Bitmap shown = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
    a.workingBitmap = shown != null ? shown : a.workingBitmap;
    a.drawView.paint.setShader(
        a.drawView.pattern == null
            ? new BitmapShader(a.originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            : new BitmapShader(a.drawView.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    a.drawView.setImageBitmap(a.workingBitmap);
    a.stickerContainer.addView(
        a.drawView,
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    int size = Math.round(a.drawView.strokeWidth);
    a.stickerContainer.addView(a.brushCursor, new RelativeLayout.LayoutParams(size, size));
    a.brushCursor.setVisibility(View.INVISIBLE);
    if (first) a.sizeButtons[2].performClick();
    a.gpuImageView.setVisibility(View.GONE);
  }

  // The layer chooser (layer mode only): which layer the adjust and filter tools change.
  public static void showLayers(EditorActivity a) {
    if (a.touchedSlots.isEmpty()) return;
    if (a.sideAdapter == null) {
      a.sideAdapter = new SideAdapter(a);
      a.sliderRecycler.setAdapter(a.sideAdapter);
    }
    a.sideAdapter.select(a.selectedIndex);
    a.sliderRecycler.setVisibility(View.VISIBLE);
  }

  // Puts the chosen layer's current value on the adjust and strength bars.
  public static void showValue(EditorActivity a) {
    boolean global = a.selectedIndex >= a.touchedSlots.size();
    ImageSticker sticker = global ? null : (ImageSticker) a.stickerViews.get(a.touchedSlots.get(a.selectedIndex));
    int value = global ? a.savedAdjustValues[a.adjustIndex] : sticker.adjustValues[a.adjustIndex];
    if (a.intensitySeekBar.getProgress() != value) {
      a.skipNextProgress = true;
      a.intensitySeekBar.setProgress(value);
    }
    a.activeSticker = sticker;
    float opacity = global ? a.toneFilter.intensity : sticker.blendFilter.intensity;
    a.strengthSeekBar.setProgress(Math.round(opacity * 100));
  }
}
