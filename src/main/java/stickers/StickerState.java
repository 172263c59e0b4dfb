package stickers;

import android.graphics.Matrix;

// What the editor keeps of each sticker by its number: whether it is still there, and where.
public class StickerState {
  public boolean enabled;
  public Matrix matrix;
}
