// Stand-in for Google Mobile Ads' remote call that creates a native ad loader builder.
package adclient;

import android.content.Context;

import com.google.android.gms.internal.ads.W8;

public class AdLoaderBuilderCall {
    public final String adUnitId;

    public AdLoaderBuilderCall(Object clientFactory, Context context, String adUnitId, W8 adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public Object create(Context context, boolean unused) {
        return new AdLoaderBuilderDelegate(context, adUnitId);
    }
}
