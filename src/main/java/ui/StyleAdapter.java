/*
 * A GroupAdapter built with 4, the fixed value for this list.
 */
package ui;

import com.bratetia.simpleeditor.EditorActivity;

// The draw-pattern groups.
public class StyleAdapter extends GroupAdapter {
  public StyleAdapter(EditorActivity activity) {
    super(activity, 4);
  }
}
