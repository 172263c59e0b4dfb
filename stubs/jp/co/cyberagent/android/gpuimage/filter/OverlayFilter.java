// Stand-in for the two-input GPUImage filter that lays the overlay tool's image over the photo. The app
// calls only setBitmap (GPUImageTwoInputFilter's), which all the library's blend filters have alike: so a
// plain name, not one of the library's. Keeps the overlay image.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class OverlayFilter extends GPUImageFilter {
  private Bitmap bitmap;

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
