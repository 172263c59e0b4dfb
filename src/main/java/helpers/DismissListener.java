package helpers;

import android.content.DialogInterface;

/** A dialog button that only closes the dialog (mode 2: "Stay" in the mask editor). */
public class DismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
