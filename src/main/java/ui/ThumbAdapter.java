package ui;

import android.content.Context;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.List;

// The items of a filter group.
public class ThumbAdapter extends PackItemAdapter {
  public ThumbAdapter(EditorActivity activity, List items, Context context) {
    super(activity, items, 1);
  }
}
