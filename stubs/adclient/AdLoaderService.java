// Stand-in for Google Mobile Ads' remote ad loader: loads an ad for a request.
package adclient;

import android.os.RemoteException;

public interface AdLoaderService {
    void loadAd(AdRequestData request) throws RemoteException;
}
