// Stand-in for Google Mobile Ads' MobileAds: a(..) sets the request configuration for later requests.
package com.google.android.gms.ads;

import adsconfig.RequestConfig;
import adsinit.AdsInitializer;

public final class MobileAds {
    public static void a(RequestConfig config) {
        AdsInitializer initializer = AdsInitializer.getInstance();
        synchronized (initializer.settingsLock) {
            initializer.requestConfig = config;
        }
    }
}
