// Stand-in for Google Mobile Ads' settings manager: runs start-up and tells the listener it is done.
package adsinit;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.W8;

public final class AdsSettingsManager {
    public final Context context;
    private InitCompleteCallback initListener;

    AdsSettingsManager(Context context) {
        this.context = context;
    }

    public void setInitListener(InitCompleteCallback listener) throws RemoteException {
        this.initListener = listener;
    }

    public void setAdapterCreator(W8 creator) throws RemoteException {
    }

    void initialize() {
        if (initListener != null) {
            initListener.onInitialized();
        }
    }
}
