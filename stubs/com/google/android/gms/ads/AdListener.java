// Stand-in for Google Mobile Ads' AdListener: the callbacks a banner reports its load through.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
