/*
 * Dialog button listener whose effect is set by a mode number fixed when it is built.
 */
package common;

import android.content.DialogInterface;

/** Mode 1: the button closes the dialog. */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    private final int mode;

    public DialogClickHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With any other mode, the click does nothing here.
        if (mode == 1) {
            dialog.dismiss();
        }
    }
}
