/*
 * Dismisses the dialog it is attached to, whichever button was pressed.
 */
package ui;

import android.content.DialogInterface;

// A dialog's no: just closes it.
public class NoListener implements DialogInterface.OnClickListener {
  public final int mode;

  public NoListener(int mode) {
    this.mode = mode;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
