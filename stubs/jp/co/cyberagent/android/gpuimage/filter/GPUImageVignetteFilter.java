// Stand-in for GPUImage's GPUImageVignetteFilter: keeps its centre and start.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
  public PointF vignetteCenter;
  public float vignetteStart;

  public void setVignetteCenter(PointF vignetteCenter) {
    this.vignetteCenter = vignetteCenter;
  }

  public void setVignetteStart(float vignetteStart) {
    this.vignetteStart = vignetteStart;
  }
}
