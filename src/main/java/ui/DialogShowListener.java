/*
 * Sets the discard dialog's positive button to pink and its negative button to grey.
 */
package ui;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

// Colours the discard dialog's buttons once it shows.
public class DialogShowListener implements DialogInterface.OnShowListener {
  public final AlertDialog dialog;

  public DialogShowListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * This runs on show because an AlertDialog's buttons are created only when the dialog is shown.
   */
  @Override
  public void onShow(DialogInterface d) {
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(0xFFFF4081);
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
  }
}
