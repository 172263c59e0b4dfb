// Stand-in for GPUImage's saturation filter: keeps the value set.
package l4;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class g_2 extends GPUImageFilter {
  public float saturation = 1f;

  public void l(float value) {
    saturation = value;
  }
}
