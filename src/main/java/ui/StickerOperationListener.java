/*
 * A StickerOperation built with 1 and bound to the activity, the given sticker view and its
 * number; it adds nothing of its own.
 */
package ui;

import com.bratetia.simpleeditor.EditorActivity;

import operations.StickerOperation;
import stickers.StickerView;

// The handles of a text sticker.
public class StickerOperationListener extends StickerOperation {
  public StickerOperationListener(EditorActivity activity, StickerView sticker, int stickerNo) {
    super(1);
    this.activity = activity;
    this.sticker = sticker;
    this.stickerNo = stickerNo;
  }
}
