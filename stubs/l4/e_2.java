// Stand-in for GPUImage's lookup (blend) filter: keeps its lookup image and intensity.
package l4;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import android.graphics.Bitmap;

public class e_2 extends GPUImageFilter {
  public Bitmap m;
  public int n;
  public float o = 1f;
  public float intensity = 1f;

  public void l(Bitmap lookup) {
    m = lookup;
  }

  public void k(float value, int location) {
    intensity = value;
  }
}
