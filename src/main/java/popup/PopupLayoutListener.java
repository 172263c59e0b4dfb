package popup;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.bratetia.simpleeditor.EditorActivity;

// Measures how much of the screen the keyboard covers and tells the listening editor whether it shows.
public class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final InputPopup popup;
  public final int mode;

  public PopupLayoutListener(InputPopup popup, int mode) {
    this.popup = popup;
    this.mode = mode;
  }

  @Override
  public void onGlobalLayout() {
    if (popup.listener == null) return;
    EditorActivity editor = (EditorActivity) popup.listener;
    Rect visible = new Rect();
    popup.popupView.getWindowVisibleDisplayFrame(visible);
    editor.keyboardVisible = editor.screenHeight - visible.bottom > editor.screenHeight / 5;
  }
}
