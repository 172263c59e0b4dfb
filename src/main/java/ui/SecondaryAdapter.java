package ui;

import android.content.Context;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.List;

// The items of a background group.
public class SecondaryAdapter extends PackItemAdapter {
  public SecondaryAdapter(EditorActivity activity, List items, Context context) {
    super(activity, items, 5);
  }
}
