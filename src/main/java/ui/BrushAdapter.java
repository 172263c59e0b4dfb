package ui;

import com.bratetia.simpleeditor.EditorActivity;
import com.bratetia.simpleeditor.R;

import java.util.Arrays;

// The adjust tool's settings (brightness ... warmth), shown in the tool row while it is open.
public class BrushAdapter extends ItemAdapter {
  public BrushAdapter(EditorActivity activity) {
    super(activity, Arrays.asList(activity.getResources().getStringArray(R.array.editor_adjust_names)));
  }

  @Override
  public String label(int position) {
    return (String) items.get(position);
  }

  @Override
  public void apply(int position) {
    activity.adjustIndex = position;
    ToolAdapter.showValue(activity);
  }
}
