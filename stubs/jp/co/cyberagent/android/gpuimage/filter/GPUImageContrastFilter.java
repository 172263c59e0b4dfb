// Stand-in for GPUImage's GPUImageContrastFilter: keeps the value set.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
  public float contrast = 1f;

  public void setContrast(float contrast) {
    this.contrast = contrast;
  }
}
