/*
 * Logs the billing setup result under the "billing" tag and does nothing more, whatever the code.
 */
package f;

import android.util.Log;

import com.bratetia.applysegmentation.SubscriptionActivity;

import m.BillingClientStateListener;

/** SubscriptionActivity's billing connection (mode 8): prices come from HomeActivity, so it only logs. */
public class BillingSetupListener implements BillingClientStateListener {
    public final SubscriptionActivity activity;
    public final int mode;

    public BillingSetupListener(SubscriptionActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // Success and failure are written the same way, with no follow-up query.
        Log.d("billing", "setup finished: " + responseCode);
    }
}
