// Stand-in for Google Mobile Ads' start-up singleton (what MobileAds.initialize runs): it keeps the
// start-up state and the request configuration; there is no ad server, so start-up completes at once.
package adsinit;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.RequestConfiguration;

public final class AdsInitializer {
    private static final AdsInitializer INSTANCE = new AdsInitializer();

    public final Object initLock = new Object();
    public final Object settingsLock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    public Object settingsManager;
    public RequestConfiguration requestConfig;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public void ensureSettingsManager(Context context) throws RemoteException {
        if (settingsManager == null) {
            settingsManager = new AdsSettingsManager(context.getApplicationContext());
        }
    }

    public void initializeNow(Context context) {
        ((AdsSettingsManager) settingsManager).initialize();
    }
}
