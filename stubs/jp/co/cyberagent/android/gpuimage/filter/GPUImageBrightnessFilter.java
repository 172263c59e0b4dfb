// Stand-in for GPUImage's GPUImageBrightnessFilter: keeps the value set.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
  public float brightness;

  public void setBrightness(float brightness) {
    this.brightness = brightness;
  }
}
