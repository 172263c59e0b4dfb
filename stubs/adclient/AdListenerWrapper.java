// Stand-in for Google Mobile Ads' wrapper that passes ad events to the app's listener.
package adclient;

import views.AdEventListener;

public class AdListenerWrapper {
    public final AdEventListener listener;

    public AdListenerWrapper(AdEventListener listener) {
        this.listener = listener;
    }

    public void onAdLoaded() {
        listener.onAdLoaded();
    }
}
