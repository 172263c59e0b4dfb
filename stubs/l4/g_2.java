// Stand-in for GPUImage's saturation filter: keeps the value set.
package l4;

public class g_2 extends c_2 {
  public float saturation = 1f;

  public void l(float value) {
    saturation = value;
  }
}
