// Stand-in for GPUImage's white balance filter: keeps the temperature set.
package l4;

public class j extends c_2 {
  public float temperature = 5000f;

  public void l(float value) {
    temperature = value;
  }
}
