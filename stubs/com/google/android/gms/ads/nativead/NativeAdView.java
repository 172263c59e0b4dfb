// Stand-in for Google Mobile Ads' NativeAdView: a frame that holds the views of a native ad's assets.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ads.NativeAd;

public class NativeAdView extends FrameLayout {
    public View callToActionView;
    public View headlineView;
    public MediaView mediaView;
    public View storeView;
    public View advertiserView;
    public View starRatingView;
    public View iconView;
    public NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
