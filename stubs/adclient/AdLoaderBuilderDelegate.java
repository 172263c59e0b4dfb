// Stand-in for Google Mobile Ads' native ad loader builder: its loader answers each request at once
// (on the main thread) with a placeholder native ad.
package adclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.A7;
import com.google.android.gms.internal.ads.M6;
import com.google.android.gms.internal.ads.S9;

import nativeads.PlaceholderNativeAd;

/**
 * build() copies both listeners at call time, so listeners set later are never called. Each loadAd
 * ignores its request and posts the placeholder ad, then onAdLoaded, to the main looper.
 */
public class AdLoaderBuilderDelegate {
    public final Context context;
    public final String adUnitId;
    public A7 nativeAdListener;
    public AdListenerWrapper adListener;
    public M6 options;

    public AdLoaderBuilderDelegate(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(A7 listener) throws RemoteException {
        nativeAdListener = listener;
    }

    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        adListener = listener;
    }

    public void setNativeAdOptions(M6 options) throws RemoteException {
        this.options = options;
    }

    public AdLoaderService build() throws RemoteException {
        A7 listener = nativeAdListener;
        AdListenerWrapper events = adListener;
        return request -> new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(new S9(new PlaceholderNativeAd(null, "Placeholder advertiser",
                        "Placeholder ad", "This is a placeholder native ad.", "Open", 4.5, null)));
            }
            if (events != null) {
                events.onAdLoaded();
            }
        });
    }
}
