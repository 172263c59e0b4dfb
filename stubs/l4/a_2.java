// Stand-in for GPUImage's brightness (mode 0), contrast (1) and grain (2) filters: keeps the values set.
package l4;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class a_2 extends GPUImageFilter {
  public final int mode;
  public float brightness;
  public float contrast = 1f;
  public float grain;

  public a_2(int mode) {
    this.mode = mode;
  }

  public void l(float value) {
    brightness = value;
  }

  public void m(float value) {
    contrast = value;
  }

  public void n(float value) {
    grain = value;
  }
}
