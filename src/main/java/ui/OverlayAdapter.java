/*
 * Group list of kind 3; choosing a group fills the overlay item row.
 */
package ui;

import com.bratetia.simpleeditor.EditorActivity;

// The overlay groups.
public class OverlayAdapter extends GroupAdapter {
  public OverlayAdapter(EditorActivity activity) {
    super(activity, 3);
  }
}
