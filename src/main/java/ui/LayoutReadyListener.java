/*
 * Builds and loads a banner ad inside the calling screen's ad container once that container has
 * been laid out. The mode picks the activity type, the container and the ad unit. The new AdView
 * is then stored back on the activity, and any mode other than 0 or 1 is treated as the crop
 * screen.
 */
package ui;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.bratetia.applysegmentation.MainActivity;
import com.bratetia.applysegmentation.MyCropImageActivity;
import com.bratetia.applysegmentation.R;
import com.bratetia.simpleeditor.EditorActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Waits for the ad container's first layout, then puts a banner into it and loads it.
 * Mode 0: EditorActivity, 1: MainActivity, 2: MyCropImageActivity.
 */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final int mode;

    public LayoutReadyListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onGlobalLayout() {
        FrameLayout container;
        String unitId;
        // The editor supplies its own unit id, while the other screens read the banner_ad string.
        if (mode == 0) {
            container = ((EditorActivity) activity).adFrame;
            unitId = ((EditorActivity) activity).bannerAdId;
        } else if (mode == 1) {
            container = ((MainActivity) activity).adContainer;
            unitId = activity.getString(R.string.banner_ad);
        } else {
            container = ((MyCropImageActivity) activity).adContainer;
            unitId = activity.getString(R.string.banner_ad);
        }
        // The listener is removed first, so the banner is built only once, on the first layout
        // pass.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        adView.setAdSize(AdSize.BANNER);
        // Clears the container so that it holds only this banner.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The AdView is stored on the activity so that the screen keeps a reference to the live
        // banner.
        if (mode == 0) ((EditorActivity) activity).mAdView = adView;
        else if (mode == 1) ((MainActivity) activity).adView = adView;
        else ((MyCropImageActivity) activity).adView = adView;
    }
}
