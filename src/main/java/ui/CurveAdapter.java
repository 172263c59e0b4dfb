package ui;

import android.content.Context;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.List;

// The items of a sticker group.
public class CurveAdapter extends PackItemAdapter {
  public CurveAdapter(EditorActivity activity, List items, Context context) {
    super(activity, items, 2);
  }
}
