// Stand-in for GPUImage's off-screen renderer: holds the image and filter; getBitmapWithFilterApplied()
// returns the image as drawn here.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
  // How the image sits in the view.
  public enum ScaleType {
    CENTER_INSIDE,
    CENTER_CROP
  }

  public Bitmap image;
  public GPUImageFilter filter = new GPUImageFilter();

  public GPUImage(Context context) {}

  public void setImage(Bitmap bitmap) {
    image = bitmap;
  }

  public void setFilter(GPUImageFilter filter) {
    this.filter = filter;
  }

  public Bitmap getBitmapWithFilterApplied() {
    return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
  }
}
