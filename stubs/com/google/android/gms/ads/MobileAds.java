// Stand-in for Google Mobile Ads' MobileAds: setRequestConfiguration sets the request configuration for later requests.
package com.google.android.gms.ads;

import adsinit.AdsInitializer;

public final class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration config) {
        AdsInitializer initializer = AdsInitializer.getInstance();
        synchronized (initializer.settingsLock) {
            initializer.requestConfig = config;
        }
    }
}
