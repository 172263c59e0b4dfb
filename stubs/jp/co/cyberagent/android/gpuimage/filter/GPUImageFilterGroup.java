// Stand-in for GPUImage's GPUImageFilterGroup: keeps the filters in order.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
  public final List filters;

  public GPUImageFilterGroup(List filters) {
    this.filters = new ArrayList(filters);
  }
}
