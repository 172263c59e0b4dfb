/*
 * Highlights the tapped size button, dims the others to 0.4 alpha, and sets the DrawView stroke
 * width and the cursor size from the button's place.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bratetia.simpleeditor.EditorActivity;

// A brush size button of the draw tool: sizes 1-6 are 1/60 ... 6/60 of the picture's width.
public class ToolClickListener implements View.OnClickListener {
  public final EditorActivity activity;
  public final ImageButton button;

  public ToolClickListener(EditorActivity activity, ImageButton button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    // The size is the tapped button's 1-based index, or 0 if the button is not in sizeButtons.
    int size = 0;
    for (int i = 0; i < activity.sizeButtons.length; i++) {
      activity.sizeButtons[i].setAlpha(activity.sizeButtons[i] == button ? 1f : 0.4f);
      if (activity.sizeButtons[i] == button) size = i + 1;
    }
    DrawView view = activity.drawView;
    // The third button on a 1080-pixel-wide bitmap gives 1080 × 3 / 60 = 54 pixels; the 60f keeps
    // the division in float.
    view.strokeWidth = view.bitmap.getWidth() * size / 60f;
    ViewGroup.LayoutParams params = activity.brushCursor.getLayoutParams();
    // The layout params are null until openDraw has added the cursor to the container.
    if (params != null) {
      // The cursor shows the stroke at on-screen scale: 54 × 0.5 = 27 pixels square.
      params.width = params.height = Math.round(view.strokeWidth * view.scale());
      activity.brushCursor.setLayoutParams(params);
    }
  }
}
