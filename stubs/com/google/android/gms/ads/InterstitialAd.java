// Stand-in for Google Mobile Ads' InterstitialAd: there is no ad network here, so an ad is always
// ready, and showing it counts as shown and at once closed.
package com.google.android.gms.ads;

public class InterstitialAd {
    public int shownCount;

    public void show() {
        shownCount++;
    }
}
