// Stand-in for GPUImage's vignette filter: keeps its centre and start.
package l4;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import android.graphics.PointF;

public class i_2 extends GPUImageFilter {
  public PointF center;
  public float start;

  public void l(PointF value) {
    center = value;
  }

  public void m(float value) {
    start = value;
  }
}
