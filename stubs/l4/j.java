// Stand-in for GPUImage's white balance filter: keeps the temperature set.
package l4;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class j extends GPUImageFilter {
  public float temperature = 5000f;

  public void l(float value) {
    temperature = value;
  }
}
