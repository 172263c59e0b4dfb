package ui;

import android.content.Context;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.List;

// The items of a overlay group.
public class EffectAdapter extends PackItemAdapter {
  public EffectAdapter(EditorActivity activity, List items, Context context) {
    super(activity, items, 3);
  }
}
