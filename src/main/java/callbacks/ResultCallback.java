/*
 * Logs the acknowledge response code in mode 8; every other mode does nothing.
 */
package callbacks;

import android.util.Log;

import m.AcknowledgePurchaseResponseListener;

/** Mode 8: the splash's acknowledge answer, logged. */
public final class ResultCallback implements AcknowledgePurchaseResponseListener {
    private final int mode;

    public ResultCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onAcknowledgePurchaseResponse(int responseCode) {
        if (mode == 8) {
            Log.d("billing", "acknowledge: " + responseCode);
        }
    }
}
