/*
 * Saves the edited picture. It takes the filtered photo from the GPU view, draws each sticker
 * layer over it in the view's coordinate space, writes the result as a PNG into the activity's
 * save folder, and reports the file to the activity's listener.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Toast;

import com.bratetia.simpleeditor.EditorActivity;

import stickers.StickerView;

import java.io.File;
import java.io.FileOutputStream;

// The editor's content: sizes reach MyRelativeLayout's stickers through it, and on save it composes the
// picture and its layers into one bitmap, writes it into save_dir and hands it on.
public class ContentListenerImpl implements ContentListener {
  public final EditorActivity activity;

  public ContentListenerImpl(EditorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirmed() {
    Bitmap result = activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
    Canvas canvas = new Canvas(result);
    // Maps view pixels to bitmap pixels: a 2000-pixel-wide bitmap shown in a 1000-pixel-wide view
    // gives 2, so each sticker is drawn at twice its on-screen size.
    float scale = (float) result.getWidth() / activity.gpuImageView.getWidth();
    canvas.scale(scale, scale);
    // Sticker matrices are in the parent's coordinates, so shifting by the view's left and top
    // puts the photo's corner at the origin.
    canvas.translate(-activity.gpuImageView.getLeft(), -activity.gpuImageView.getTop());
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // Layers are drawn in list order, so later ones cover earlier ones; a layer without a bitmap
    // is skipped.
    for (Object layer : activity.stickerLayers) {
      StickerView sticker = (StickerView) layer;
      if (sticker.bitmap != null) canvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
    }
    File dir = new File(activity.saveDir);
    dir.mkdirs();
    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      result.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (Exception e) {
      // After a failed write the method returns, so onSaved is not called.
      Toast.makeText(activity, "Couldn't save!", Toast.LENGTH_SHORT).show();
      return;
    }
    activity.listener.onSaved(activity, file);
  }
}
