/*
 * Billing setup callback that writes the response code to the "billing" debug log and changes no
 * state.
 */
package connection;

import android.util.Log;

import com.bratetia.applysegmentation.SubscriptionActivityForResult;

import m.BillingClientStateListener;

/** SubscriptionActivityForResult's billing connection (mode 9): prices come from HomeActivity, so it only logs. */
public class ConnectionListener implements BillingClientStateListener {
    public final SubscriptionActivityForResult activity;
    public final int mode;

    public ConnectionListener(SubscriptionActivityForResult activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // The code is logged the same way for success and failure, and nothing is queried or
        // retried afterward.
        Log.d("billing", "setup finished: " + responseCode);
    }
}
