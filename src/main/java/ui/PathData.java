package ui;

import android.graphics.Bitmap;
import android.graphics.Path;

// One draw stroke: its path in picture pixels, its pattern (null: erase back to the original) and width.
public class PathData {
  public final Path path;
  public final Bitmap pattern;
  public final float strokeWidth;

  public PathData(Path path, Bitmap pattern, float strokeWidth) {
    this.path = path;
    this.pattern = pattern;
    this.strokeWidth = strokeWidth;
  }
}
