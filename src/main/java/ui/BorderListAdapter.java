/*
 * Pack items of kind 4: choosing one stores the file as the draw pattern and clicks the pattern
 * button.
 */
package ui;

import android.content.Context;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.List;

// The items of a draw-pattern group.
public class BorderListAdapter extends PackItemAdapter {
  public BorderListAdapter(EditorActivity activity, List items, Context context) {
    super(activity, items, 4);
  }
}
