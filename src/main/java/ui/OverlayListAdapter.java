/*
 * Text-effect list that maps each position to a shadow layer on the caption.
 */
package ui;

import android.graphics.Color;

import callback.EditorListener;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.Arrays;

// The text tool's effects; the last two are premium (paywall, request 6).
public class OverlayListAdapter extends ItemAdapter {
  public OverlayListAdapter(EditorActivity activity) {
    super(activity, Arrays.asList("None", "Shadow", "Glow", "Neon"));
  }

  @Override
  public String label(int position) {
    // Positions 2 and 3 show "(Pro)" until the user is premium.
    return items.get(position) + (position >= 2 && !activity.isPremium ? " (Pro)" : "");
  }

  @Override
  public void onClick(int position) {
    // A locked choice records its index and opens the paywall instead of selecting, so the
    // highlight stays where it was.
    if (position >= 2 && !activity.isPremium) {
      activity.selectedFilterIndex = position;
      EditorListener.launch(activity, 6);
    } else {
      select(position);
    }
  }

  @Override
  public void apply(int position) {
    // Parallel arrays: None has radius 0 and a transparent colour, and Shadow is a black blur of 4
    // offset by 3,3. Glow (white, 12) and Neon (pink, 18) are centred.
    float[] radius = {0, 4, 12, 18};
    int[] color = {0, Color.BLACK, Color.WHITE, 0xFFFF4081};
    activity.captionText.setShadowLayer(radius[position], position == 1 ? 3 : 0, position == 1 ? 3 : 0, color[position]);
  }
}
