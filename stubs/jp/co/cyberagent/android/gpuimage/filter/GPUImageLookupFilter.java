// Stand-in for GPUImage's GPUImageLookupFilter: keeps its lookup image and intensity. The editor reads the
// intensity back from the field (private in the library, which has no getter for it).
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
  private Bitmap bitmap;
  public float intensity = 1f;

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setIntensity(float intensity) {
    this.intensity = intensity;
  }
}
