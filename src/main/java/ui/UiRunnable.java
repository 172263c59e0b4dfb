package ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import com.bratetia.simpleeditor.EditorActivity;
import com.bratetia.simpleeditor.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import task.StickerRefreshTask;

// Work the editor posts to the UI thread. Mode 0: redraw the active layer; 1, 4, 5, 6, 7: redraw the
// picture with the current filters; 2: start the keyboard watcher and the caption's text watcher;
// 3: show the picture (in layer mode a white background under the photo layer).
public class UiRunnable implements Runnable {
  public final EditorActivity activity;
  public final int mode;

  public UiRunnable(EditorActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public void run() {
    EditorActivity a = activity;
    switch (mode) {
      case 0:
        if (a.activeSticker != null) new StickerRefreshTask(1, a, a.activeSticker, false).run();
        break;
      case 2:
        if (!a.inputPopup.isShowing() && a.inputPopup.parentView.getWindowToken() != null)
          a.inputPopup.showAtLocation(a.inputPopup.parentView, Gravity.NO_GRAVITY, 0, 0);
        EditText input = a.findViewById(R.id.editor_caption_input);
        input.addTextChangedListener(
            new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {}

              @Override
              public void afterTextChanged(Editable s) {
                a.captionText.setText(s.toString());
                a.captionText.post(new ReloadRunnable(a));
              }
            });
        break;
      case 3:
        a.gpuImageView.setRatio((float) a.workingBitmap.getWidth() / a.workingBitmap.getHeight());
        if (a.bypass) {
          a.gpuImageView.setImage(a.workingBitmap);
        } else {
          // layer mode: the photo is a layer; the picture under it starts as a white background
          Bitmap background = Bitmap.createBitmap(a.workingBitmap.getWidth(), a.workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
          background.eraseColor(Color.WHITE);
          a.gpuImageView.setImage(background);
        }
        break;
      default:
        a.gpuImageView.setFilter(new GPUImageFilterGroup(a.effectList));
    }
  }
}
