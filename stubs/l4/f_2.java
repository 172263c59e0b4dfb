// Stand-in for GPUImage's tone-curve lookup filter: keeps its lookup image.
package l4;

import android.graphics.Bitmap;

public class f_2 extends c_2 {
  public Bitmap m;

  public void l(Bitmap lookup) {
    m = lookup;
  }
}
