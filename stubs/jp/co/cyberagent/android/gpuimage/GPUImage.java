// Stand-in for GPUImage's off-screen renderer: holds the image and filter; a() returns the image as drawn here.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import l4.c_2;

public class GPUImage {
  public Bitmap image;
  public c_2 filter = new c_2();

  public GPUImage(Context context) {}

  public void d(Bitmap bitmap) {
    image = bitmap;
  }

  public void e(c_2 filter) {
    this.filter = filter;
  }

  public Bitmap a() {
    return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
  }
}
