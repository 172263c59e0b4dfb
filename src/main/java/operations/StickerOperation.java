/*
 * Handles the delete, edit and touch callbacks of a sticker by changing the editor's shared
 * sticker lists and selection fields. The activity, sticker and number fields are set after
 * construction, and target picks the sticker itself or looks it up by number.
 */
package operations;

import com.bratetia.simpleeditor.EditorActivity;

import stickers.StickerState;
import stickers.StickerView;
import ui.ImageSticker;
import ui.ToolAdapter;

// What a sticker's handles do. Mode 0: a picture sticker; 1: a text sticker (edit reopens the text tool);
// 2: the photo layer.
public class StickerOperation implements StickerView.OperationListener {
  public final int mode;
  public EditorActivity activity;
  public StickerView sticker;
  public int stickerNo;

  public StickerOperation(int mode) {
    this.mode = mode;
  }

  public StickerView target() {
    // With no sticker set, stickerNo indexes stickerViews, so activity must already be assigned.
    return sticker != null ? sticker : (StickerView) activity.stickerViews.get(stickerNo);
  }

  @Override
  public void onDeleteClick() {
    StickerView s = target();
    activity.stickerContainer.removeView(s);
    ((StickerState) EditorActivity.stickerStates.get(stickerNo)).enabled = false;
    activity.stickerLayers.remove(s);
    // Clearing the selection fields keeps the editor from acting on the removed view.
    if (activity.focusedSticker == s) activity.focusedSticker = null;
    if (activity.currentSticker == s) activity.currentSticker = null;
  }

  @Override
  public void onEdit(StickerView s) {
    // Only text stickers react to the edit handle.
    if (mode != 1) return;
    activity.focusedSticker = s;
    ToolAdapter.open(activity, 6);
    activity.captionInput.setText(s.text);
    activity.sourceAdapter.select(s.sourceIndex);
    activity.frameAdapter.select(s.frameIndex);
    activity.overlayListAdapter.select(s.overlayIndex);
    activity.textAdapter.select(s.textIndex);
  }

  @Override
  public void onTouched(StickerView s) {
    // Exactly one layer, the touched one, is left in edit mode.
    for (Object layer : activity.stickerLayers) ((StickerView) layer).setInEdit(layer == s);
    if (s instanceof ImageSticker) activity.currentSticker = (ImageSticker) s;
    else activity.focusedSticker = s;
  }
}
