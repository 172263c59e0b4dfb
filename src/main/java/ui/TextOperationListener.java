package ui;

import com.bratetia.simpleeditor.EditorActivity;

import operations.StickerOperation;

// The handles of the photo layer numbered stickerNo.
public class TextOperationListener extends StickerOperation {
  public TextOperationListener(EditorActivity activity, int stickerNo) {
    super(2);
    this.activity = activity;
    this.stickerNo = stickerNo;
  }
}
