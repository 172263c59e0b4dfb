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
    selectedPosition = -1;
  }

  @Override
  public Bitmap picture(int position) {
    return activity.loadLut((String) items.get(position));
  }

  @Override
  public void apply(int position) {
    EditorActivity a = activity;
    String name = (String) items.get(position);
    switch (kind) {
      case 1:
        if (a.activeSticker == null) {
          a.toneFilter.setBitmap(a.loadLut(name));
          new Handler().post(new UiRunnable(a, 7));
        } else {
          a.activeSticker.blendFilter.setBitmap(a.loadLut(name));
          new Handler().post(new UiRunnable(a, 0));
        }
        break;
      case 3:
        a.originalCurveBitmap = a.loadLut(name);
        a.curveFilter.setBitmap(a.originalCurveBitmap);
        new Handler().post(new UiRunnable(a, 5));
        break;
      case 4:
        a.patternBitmap = a.loadLut(name);
        a.patternButton.performClick();
        break;
      case 5:
        a.originalBitmap =
            Bitmap.createScaledBitmap(
                a.loadLut(name), a.workingBitmap.getWidth(), a.workingBitmap.getHeight(), true);
        a.workingBitmap = a.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        a.gpuImageView.setImage(a.workingBitmap);
        break;
      default:
        EditorActivity.addStickerFromAsset(a, name);
    }
  }
}
