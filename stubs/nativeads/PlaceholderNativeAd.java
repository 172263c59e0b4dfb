// Stand-in for Google Mobile Ads' native ad engine (the remote object behind a native ad): a placeholder
// ad whose texts say it is one. B() store, l() advertiser, u() headline, n() body, o() call to action,
// b() star rating (-1 when none), c the icon, y() destroys.
package nativeads;

import android.os.RemoteException;

public class PlaceholderNativeAd {
    public final String store;
    public final String advertiser;
    public final String headline;
    public final String body;
    public final String callToAction;
    public final double starRating;
    public final AdIcon c;
    public boolean destroyed;

    public PlaceholderNativeAd(String store, String advertiser, String headline, String body,
                               String callToAction, double starRating, AdIcon icon) {
        this.store = store;
        this.advertiser = advertiser;
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.starRating = starRating;
        this.c = icon;
    }

    public String B() throws RemoteException {
        return store;
    }

    public String l() throws RemoteException {
        return advertiser;
    }

    public String u() throws RemoteException {
        return headline;
    }

    public String n() throws RemoteException {
        return body;
    }

    public String o() throws RemoteException {
        return callToAction;
    }

    public double b() throws RemoteException {
        return starRating;
    }

    public void y() throws RemoteException {
        destroyed = true;
    }
}
