/*
 * Offers six caption backgrounds; applying one fills a bitmap of the caption's size with
 * COLORS[position] and shows it in previewImage, or clears that image.
 */
package ui;

import android.graphics.Bitmap;
import android.view.View;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.Arrays;

// The text tool's backgrounds: none, or a colour card behind the words.
public class TextAdapter extends ItemAdapter {
  public static final int[] COLORS = {0, 0xFFFFFFFF, 0xFF000000, 0xFFFFEB3B, 0xFF80DEEA, 0xFFF8BBD0};

  public TextAdapter(EditorActivity activity) {
    super(activity, Arrays.asList("None", "White", "Black", "Yellow", "Sky", "Rose"));
  }

  @Override
  public String label(int position) {
    return (String) items.get(position);
  }

  @Override
  public void apply(int position) {
    View caption = activity.captionText;
    // Position 0 means no card. A caption not laid out yet has width 0, and createBitmap rejects
    // zero sizes; ReloadRunnable calls apply again with selectedPosition later.
    if (position == 0 || caption.getWidth() == 0) {
      activity.previewImage.setImageDrawable(null);
      return;
    }
    Bitmap card = Bitmap.createBitmap(caption.getWidth(), caption.getHeight(), Bitmap.Config.ARGB_8888);
    card.eraseColor(COLORS[position]);
    activity.previewImage.setImageBitmap(card);
  }
}
