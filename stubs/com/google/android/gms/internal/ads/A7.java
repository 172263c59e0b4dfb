// Stand-in for Google Mobile Ads' native-ad-loaded listener wrapper under its obfuscated name.
package com.google.android.gms.internal.ads;

import nativeads.OnNativeAdLoadedListener;

public class A7 {
    public final OnNativeAdLoadedListener listener;
    public final int mode;

    public A7(OnNativeAdLoadedListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    public void a(S9 ad) {
        listener.onNativeAdLoaded(ad);
    }
}
