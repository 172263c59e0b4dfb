/*
 * Text colour list: choosing a name sets the caption's colour.
 */
package ui;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.Arrays;

// The text tool's colours.
public class FrameAdapter extends ItemAdapter {
  /**
   * Parallel to the names in the constructor, so position 2 ("Red") picks the third value; both
   * lists must keep the same order and length.
   */
  public static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFFFF4081};

  public FrameAdapter(EditorActivity activity) {
    super(activity, Arrays.asList("White", "Black", "Red", "Yellow", "Green", "Blue", "Purple", "Pink"));
  }

  @Override
  public String label(int position) {
    return (String) items.get(position);
  }

  @Override
  public void apply(int position) {
    activity.captionText.setTextColor(COLORS[position]);
  }
}
