/*
 * Consent callback for Home that only logs whether ads may be requested.
 */
package home;

import android.util.Log;

import com.bratetia.applysegmentation.HomeActivity;

import consent.ConsentHelper;

/** Home's answer from the consent flow. */
public final class ConsentListener implements ConsentHelper.Listener {
    private final HomeActivity activity;

    public ConsentListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentReady(boolean canRequestAds) {
        // Ad loading is not started here; the flag is only logged.
        Log.d("consent", activity.getLocalClassName() + " can request ads: " + canRequestAds);
    }
}
