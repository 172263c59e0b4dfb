// Stand-in for Google Mobile Ads' background load task (mode 19): loads the request on the loader.
package tasks;

import android.os.RemoteException;

import adclient.AdRequestData;
import adclient.AdRequestParcels;
import adloader.NativeLoader;

import com.google.android.gms.internal.ads.ic;

public class SwitchingRunnable implements Runnable {
    public final int mode;
    public final NativeLoader loader;
    public final AdRequestData request;

    public SwitchingRunnable(int mode, NativeLoader loader, AdRequestData request) {
        this.mode = mode;
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            loader.service.loadAd(AdRequestParcels.create(loader.context, request));
        } catch (RemoteException e) {
            ic.e("Failed to load ad.", e);
        }
    }
}
