// Stand-in for Google Mobile Ads' NativeAd.OnNativeAdLoadedListener.
package nativeads;

import ads.NativeAd;

public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd ad);
}
