// Stand-in for Google Mobile Ads' native ad implementation under its obfuscated name: a holds the ad's assets.
package com.google.android.gms.internal.ads;

import ads.NativeAd;

import nativeads.PlaceholderNativeAd;

public class S9 extends NativeAd {
    public final PlaceholderNativeAd a;

    public S9(PlaceholderNativeAd a) {
        this.a = a;
    }
}
