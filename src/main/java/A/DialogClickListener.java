package A;

import android.content.DialogInterface;

import com.bratetia.applysegmentation.SubscriptionActivity;

/** SubscriptionActivity's no-internet dialog (mode 5): OK closes the paywall. */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final SubscriptionActivity activity;
    public final int mode;

    public DialogClickListener(SubscriptionActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
