// Stand-in for Google Mobile Ads' AppOpenAd: a load is answered at once with a placeholder ad; show()
// puts a labelled full-screen panel over the activity, reports it shown, and closes it on the next turn
// of the main loop, reporting it closed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AppOpenAd {
    public interface LoadCallback {
        void onAdLoaded(AppOpenAd ad);
    }

    public interface ContentCallback {
        void onAdShowed();

        void onAdDismissed();
    }

    public final String adUnitId;
    private ContentCallback contentCallback;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new AppOpenAd(adUnitId)));
    }

    public void setContentCallback(ContentCallback callback) {
        this.contentCallback = callback;
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = new TextView(activity);
        label.setText("App-open ad (placeholder)");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        dialog.setContentView(label);
        dialog.setOnDismissListener(d -> {
            if (contentCallback != null) contentCallback.onAdDismissed();
        });
        dialog.show();
        if (contentCallback != null) contentCallback.onAdShowed();
        new Handler(Looper.getMainLooper()).post(dialog::dismiss);
    }
}
