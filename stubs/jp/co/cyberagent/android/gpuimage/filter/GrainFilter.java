// Stand-in for the filter behind the adjust tool's "Grain". GPUImage 2.1.0 has no grain filter, and the
// calls show only a one-value setter, which no single library filter matches: so a plain name, not one of
// the library's. Keeps the value set.
package jp.co.cyberagent.android.gpuimage.filter;

public class GrainFilter extends GPUImageFilter {
  public float grain;

  public void setGrain(float grain) {
    this.grain = grain;
  }
}
