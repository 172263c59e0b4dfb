/*
 * A GroupAdapter built with 1, the value ThumbAdapter also passes.
 */
package ui;

import com.bratetia.simpleeditor.EditorActivity;

// The filter groups.
public class TopAdapter extends GroupAdapter {
  public TopAdapter(EditorActivity activity) {
    super(activity, 1);
  }
}
