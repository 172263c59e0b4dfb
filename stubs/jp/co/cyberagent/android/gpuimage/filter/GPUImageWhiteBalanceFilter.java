// Stand-in for GPUImage's GPUImageWhiteBalanceFilter: keeps the temperature set.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
  public float temperature = 5000f;

  public void setTemperature(float temperature) {
    this.temperature = temperature;
  }
}
