package popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

// An invisible full-height popup that resizes with the keyboard, so the host can tell whether it shows.
public class InputPopup extends PopupWindow {
  public PopupHost host;
  public PopupHost listener;
  public View popupView;
  public View parentView;

  public InputPopup(Context context) {
    super(context);
  }
}
