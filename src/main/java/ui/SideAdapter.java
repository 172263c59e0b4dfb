package ui;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.ArrayList;

// The layers the adjust and filter tools can change: each photo layer, then the background.
public class SideAdapter extends ItemAdapter {
  public SideAdapter(EditorActivity activity) {
    super(activity, new ArrayList());
    for (int i = 1; i <= activity.touchedSlots.size(); i++) items.add("Layer " + i);
    items.add("Background");
  }

  @Override
  public String label(int position) {
    return (String) items.get(position);
  }

  @Override
  public void apply(int position) {
    activity.selectedIndex = position;
    ToolAdapter.showValue(activity);
  }
}
