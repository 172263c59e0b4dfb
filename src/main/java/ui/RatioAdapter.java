/*
 * A GroupAdapter built with 6, the value ShapeAdapter passes too.
 */
package ui;

import com.bratetia.simpleeditor.EditorActivity;

// The quote groups.
public class RatioAdapter extends GroupAdapter {
  public RatioAdapter(EditorActivity activity) {
    super(activity, 6);
  }
}
