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
    switch (mode) {
      case 0:
        if (activity.activeSticker != null) new StickerRefreshTask(1, activity, activity.activeSticker, false).run();
        break;
      case 2:
        if (!activity.inputPopup.isShowing() && activity.inputPopup.parentView.getWindowToken() != null)
          activity.inputPopup.showAtLocation(activity.inputPopup.parentView, Gravity.NO_GRAVITY, 0, 0);
        EditText input = activity.findViewById(R.id.editor_caption_input);
        input.addTextChangedListener(
            new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {}

              @Override
              public void afterTextChanged(Editable s) {
                activity.captionText.setText(s.toString());
                activity.captionText.post(new ReloadRunnable(activity));
              }
            });
        break;
      case 3:
        activity.gpuImageView.setRatio((float) activity.workingBitmap.getWidth() / activity.workingBitmap.getHeight());
        if (activity.bypass) {
          activity.gpuImageView.setImage(activity.workingBitmap);
        } else {
          // layer mode: the photo is a layer; the picture under it starts as a white background
          Bitmap background = Bitmap.createBitmap(activity.workingBitmap.getWidth(), activity.workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
          background.eraseColor(Color.WHITE);
          activity.gpuImageView.setImage(background);
        }
        break;
      default:
        activity.gpuImageView.setFilter(new GPUImageFilterGroup(activity.effectList));
    }
  }
}
