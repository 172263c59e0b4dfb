/*
 * Group list of kind 2; choosing a group fills the sticker item row.
 */
package ui;

import com.bratetia.simpleeditor.EditorActivity;

// The sticker groups.
public class BrushSizeAdapter extends GroupAdapter {
  public BrushSizeAdapter(EditorActivity activity) {
    super(activity, 2);
  }
}
