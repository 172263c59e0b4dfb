package listeners;

import android.content.DialogInterface;

import com.bratetia.applysegmentation.SubscriptionActivityForResult;

/** SubscriptionActivityForResult's introduction dialog (mode 6): "got it" closes the dialog. */
public class DialogClickHandler implements DialogInterface.OnClickListener {
    public final SubscriptionActivityForResult activity;
    public final int mode;

    public DialogClickHandler(SubscriptionActivityForResult activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
