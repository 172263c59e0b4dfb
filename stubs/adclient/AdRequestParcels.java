// Stand-in for Google Mobile Ads' request parcel factory: the request as sent to the loader.
package adclient;

import android.content.Context;

public class AdRequestParcels {
    public static AdRequestData create(Context context, AdRequestData request) {
        return new AdRequestData(request);
    }
}
