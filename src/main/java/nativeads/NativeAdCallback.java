/*
 * Receives a loaded native ad for the result screen and shows it in the large native view. If the
 * screen is already finishing or destroyed, the ad is never attached to any view.
 */
package nativeads;

import android.os.RemoteException;
import android.view.View;

import ads.NativeAd;

import com.bratetia.applysegmentation.FinishedWork;
import com.bratetia.applysegmentation.R;
import com.bratetia.applysegmentation.widgets.NativeViewLarge;
import com.google.android.gms.internal.ads.S9;
import com.google.android.gms.internal.ads.ic;

/** The result screen's loaded native ad (mode 6): shown in its NativeViewLarge, or destroyed if the screen is gone. */
public class NativeAdCallback implements OnNativeAdLoadedListener {
    public final FinishedWork activity;
    public final int mode;

    public NativeAdCallback(FinishedWork activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // Both states are checked because the ad can arrive after the user has left the result
        // screen, when its views are no longer usable.
        if (activity.isDestroyed() || activity.isFinishing()) {
            try {
                ((S9) ad).a.y();
            } catch (RemoteException e) {
                ic.e("", e);
            }
            return;
        }
        NativeViewLarge view = activity.findViewById(R.id.nativeViewLarge);
        // The view is handed to the activity before the ad is set on it and made visible.
        activity.setNativeAdView(view);
        view.setNativeAd(ad);
        view.setVisibility(View.VISIBLE);
    }
}
