package helpers;

import android.app.Activity;
import android.content.DialogInterface;

/** A dialog button that leaves the screen without a result (mode 4: "Leave" in the mask editor). */
public class LeaveListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int mode;

    public LeaveListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
