/*
 * Rebuilds a photo layer's visible bitmap, sized to its alpha mask: the mask is drawn with the
 * filtered photo as the paint's shader. The result then replaces the sticker's bitmap.
 */
package task;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bratetia.simpleeditor.EditorActivity;

import ui.ImageSticker;

// Mode 1: redraws a photo layer from its filtered image through its alpha mask.
public class StickerRefreshTask implements Runnable {
  public final int mode;
  public final EditorActivity activity;
  public final ImageSticker sticker;
  public final boolean reset;

  public StickerRefreshTask(int mode, EditorActivity activity, ImageSticker sticker, boolean reset) {
    this.mode = mode;
    this.activity = activity;
    this.sticker = sticker;
    this.reset = reset;
  }

  @Override
  public void run() {
    sticker.refreshAlpha();
    Bitmap mask = sticker.getmAlpha();
    Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // The filtered image supplies colour through the shader. CLAMP repeats its edge pixels
    // wherever the mask is larger than the image.
    paint.setShader(new BitmapShader(sticker.gpuImage.getBitmapWithFilterApplied(),
        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    new Canvas(result).drawBitmap(mask, 0, 0, paint);
    // The reset flag from the constructor is passed on unchanged to the sticker's setter.
    sticker.setFilteredBitmap(result, reset);
  }
}
