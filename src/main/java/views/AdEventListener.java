package views;

import android.util.Log;

/** The result screen's native ad events, logged. */
public class AdEventListener {
    public void onAdLoaded() {
        Log.d("ads", "native ad loaded");
    }
}
