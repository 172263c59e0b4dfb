/*
 * Lists one group's item files, each with a thumbnail from loadLut, and routes the chosen file by
 * kind: filter lookups, overlays, draw patterns, backgrounds, or otherwise a new sticker.
 */
package ui;

import android.graphics.Bitmap;
import android.os.Handler;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.List;

// A group's items (file names); kind as in GroupAdapter.
public class PackItemAdapter extends ItemAdapter {
  public final int kind;

  public PackItemAdapter(EditorActivity activity, List items, int kind) {
    super(activity, items);
    this.kind = kind;
    // Nothing is highlighted until the user picks an item.
    selectedPosition = -1;
  }

  @Override
  public Bitmap picture(int position) {
    return activity.loadLut((String) items.get(position));
  }

  @Override
  public void apply(int position) {
    String name = (String) items.get(position);
    switch (kind) {
      case 1:
        // With a layer active, the lookup goes to that sticker's blend filter instead of the
        // photo's tone filter. The UiRunnable is posted, so it runs after this click returns.
        if (activity.activeSticker == null) {
          activity.toneFilter.setBitmap(activity.loadLut(name));
          new Handler().post(new UiRunnable(activity, 7));
        } else {
          activity.activeSticker.blendFilter.setBitmap(activity.loadLut(name));
          new Handler().post(new UiRunnable(activity, 0));
        }
        break;
      case 3:
        activity.originalOverlayBitmap = activity.loadLut(name);
        activity.overlayFilter.setBitmap(activity.originalOverlayBitmap);
        new Handler().post(new UiRunnable(activity, 5));
        break;
      case 4:
        activity.patternBitmap = activity.loadLut(name);
        activity.patternButton.performClick();
        break;
      case 5:
        // The background is stretched to the working bitmap's size and then copied as a mutable
        // ARGB_8888 working bitmap, leaving originalBitmap as the untouched base.
        activity.originalBitmap =
            Bitmap.createScaledBitmap(
                activity.loadLut(name), activity.workingBitmap.getWidth(), activity.workingBitmap.getHeight(), true);
        activity.workingBitmap = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        activity.gpuImageView.setImage(activity.workingBitmap);
        break;
      // Kinds 2 and 6, and any other kind, add the file as a sticker.
      default:
        EditorActivity.addStickerFromAsset(activity, name);
    }
  }
}
