package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import m.AcknowledgePurchaseResponseListener;
import rating.RatingDialogBuilder;

/**
 * Mode 1: Home's pending-purchases option for its billing client. Mode 5: "Never" on the rate-us
 * dialog only closes it. Mode 6: "Never" on the dialog shown on leaving Home leaves. Mode 7: Home's
 * acknowledge answer, logged.
 */
public final class SimpleListener implements RatingDialogBuilder.NeverListener, AcknowledgePurchaseResponseListener {
    private final int mode;

    public SimpleListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onNever(Dialog dialog) {
        Activity owner = dialog.getOwnerActivity();
        if (mode == 6 && owner != null) {
            owner.finish();
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(int responseCode) {
        if (mode == 7) {
            Log.d("billing", "acknowledge: " + responseCode);
        }
    }
}
