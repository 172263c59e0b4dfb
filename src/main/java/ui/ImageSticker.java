/*
 * A photo layer that carries its own chain of GPU filters. setupControls shows sourceBitmap and
 * installs brightness, contrast, saturation, grain, vignette, white balance and then the lookup
 * blend, so the lookup acts on the already adjusted image. While the layer is moving,
 * overlayBitmap is painted over it with the same matrix.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GrainFilter;
import stickers.StickerView;

// The photo as a layer (layer mode): its own adjust and blend filters, shown through its alpha mask.
public class ImageSticker extends StickerView {
  public final GPUImage gpuImage;
  public final GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
  public final GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
  public final GrainFilter grainFilter = new GrainFilter();
  public final GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
  public final GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
  public final GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
  public final GPUImageLookupFilter blendFilter = new GPUImageLookupFilter();
  public Bitmap blendBitmap;
  public float blendOpacity = 0.4f;
  /**
   * Six adjust values; both arrays start equal, with index 4 at 0 and the rest at 60.
   */
  public final int[] adjustValues = {60, 60, 60, 60, 0, 60};
  public final int[] savedAdjustValues = {60, 60, 60, 60, 0, 60};
  public Bitmap sourceBitmap;
  public Bitmap alphaBitmap;
  public Bitmap overlayBitmap;
  public Bitmap mAlpha;
  public double halfDiagonal;
  public float originalWidth;

  public ImageSticker(Context context) {
    super(context);
    gpuImage = new GPUImage(context);
    // Centres the vignette at the middle in normalised coordinates, with the darkening starting at
    // 0.75.
    vignetteFilter.setVignetteCenter(new PointF(0.5f, 0.5f));
    vignetteFilter.setVignetteStart(0.75f);
    // The intensity is read from blendOpacity only here; later changes to blendOpacity reach the
    // filter only through another setIntensity call.
    blendFilter.setIntensity(blendOpacity);
  }

  public void setupControls() {
    bitmap = sourceBitmap;
    gpuImage.setFilter(
        new GPUImageFilterGroup(
            Arrays.asList(
                brightnessFilter, contrastFilter, saturationFilter, grainFilter, vignetteFilter,
                whiteBalanceFilter, blendFilter)));
  }

  /**
   * getmAlpha() returns mAlpha, which follows alphaBitmap only when this method is called.
   */
  public void refreshAlpha() {
    mAlpha = alphaBitmap;
  }

  public Bitmap getmAlpha() {
    return mAlpha;
  }

  /**
   * The reset flag is passed to StickerView.setBitmap unchanged.
   */
  public void setFilteredBitmap(Bitmap filtered, boolean reset) {
    setBitmap(filtered, reset);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The overlay is drawn after the sticker, without a paint, and only while moving is set.
    if (moving && overlayBitmap != null) canvas.drawBitmap(overlayBitmap, matrix, null);
  }
}
