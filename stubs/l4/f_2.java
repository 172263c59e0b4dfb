// Stand-in for GPUImage's tone-curve lookup filter: keeps its lookup image.
package l4;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import android.graphics.Bitmap;

public class f_2 extends GPUImageFilter {
  public Bitmap m;

  public void l(Bitmap lookup) {
    m = lookup;
  }
}
