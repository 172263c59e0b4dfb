package ui;

import android.content.Context;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.List;

// The items of a quote group.
public class ShapeAdapter extends PackItemAdapter {
  public ShapeAdapter(EditorActivity activity, List items, Context context) {
    super(activity, items, 6);
  }
}
