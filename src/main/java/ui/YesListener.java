/*
 * Dismisses the dialog, then finishes the given activity, whichever dialog button was pressed.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;

// The discard dialog's yes: leaves the editor.
public class YesListener implements DialogInterface.OnClickListener {
  public final Activity activity;
  public final int mode;

  public YesListener(Activity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
