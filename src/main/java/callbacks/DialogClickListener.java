package callbacks;

import android.content.DialogInterface;

import com.bratetia.applysegmentation.MainActivity;

/** The "No Human Body" dialog's buttons: mode 1 (Draw) opens the mask editor, mode 0 (Leave) leaves. */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public DialogClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (mode == 1) activity.onClick(activity.maskButton);
        else activity.finish();
    }
}
