// Stand-in for GPUImage's filter group: keeps the filters in order.
package l4;

import java.util.ArrayList;
import java.util.List;

public class d_2 extends c_2 {
  public final List filters;

  public d_2(List filters) {
    this.filters = new ArrayList(filters);
  }
}
