package support;

import android.app.Activity;
import android.content.Context;

import com.bratetia.applysegmentation.R;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.lang.ref.WeakReference;

import actions.ActivityAction;

/**
 * The app-open ad: loaded once the splash has started, shown when the app returns to the
 * foreground, never over the splash itself. isShowing is set while the ad covers the screen.
 */
public final class AppState implements AppOpenAd.LoadCallback {
    public boolean isShowing;
    private final Context context;
    private AppOpenAd ad;
    private boolean loading;
    private WeakReference<Activity> splash = new WeakReference<>(null);

    /** application: where the ad is loaded from; owner: the application that reports the foreground. */
    public AppState(Context application, Object owner) {
        this.context = application;
    }

    public void attach(Activity splashActivity) {
        splash = new WeakReference<>(splashActivity);
        load();
    }

    private void load() {
        if (loading || ad != null) return;
        loading = true;
        AppOpenAd.load(context, context.getString(R.string.app_open_ad_id), this);
    }

    @Override
    public void onAdLoaded(AppOpenAd loaded) {
        loading = false;
        ad = loaded;
    }

    public void onForeground(Activity activity, ActivityAction onDone) {
        if (isShowing) return;
        if (ad == null || activity == null || activity == splash.get()) {
            onDone.run();
            load();
            return;
        }
        AppOpenAd showing = ad;
        ad = null;
        showing.setContentCallback(new AppOpenAd.ContentCallback() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdDismissed() {
                isShowing = false;
                onDone.run();
                load();
            }
        });
        isShowing = true;
        showing.show(activity);
    }
}
