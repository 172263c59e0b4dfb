// Stand-in for Google Mobile Ads' native ad options parcel under its obfuscated name; the placeholder
// ad needs none of them, so only the version is kept.
package com.google.android.gms.internal.ads;

public class M6 {
    public final int version;

    public M6(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, Object videoOptions, boolean customMuteThisAd, int mediaAspectRatio,
              int swipeGesture, boolean requestCustomMuteThisAd) {
        this.version = version;
    }
}
