// Stand-in for Google Mobile Ads' AdLoader: a context and the loader behind it.
package adloader;

import android.content.Context;

import adclient.AdLoaderService;

public class NativeLoader {
    public final Context context;
    public final AdLoaderService service;

    public NativeLoader(Context context, AdLoaderService service) {
        this.context = context;
        this.service = service;
    }
}
