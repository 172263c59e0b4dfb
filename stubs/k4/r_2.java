// Stand-in for GPUImage's scale type (obfuscated name): how the image sits in the view.
package k4;

public enum r_2 {
  CENTER_INSIDE,
  CENTER_CROP
}
