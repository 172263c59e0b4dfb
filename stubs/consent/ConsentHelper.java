// Stand-in for Google's UMP consent flow (update the consent info, show a form if one is required):
// consent counts as obtained and no form is shown; the listener is told on the main thread.
package consent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import consentparams.ConsentRequestParams;

public final class ConsentHelper {
    public interface Listener {
        void onConsentReady(boolean canRequestAds);
    }

    public static void requestConsent(Activity activity, String testDeviceId, ConsentRequestParams params,
                                      Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentReady(true));
    }
}
