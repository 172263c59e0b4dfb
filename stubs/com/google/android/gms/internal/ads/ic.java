// Stand-in for Google Mobile Ads' internal logging helper: writes the SDK's messages to the log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ic {
    private static final String TAG = "Ads";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void h(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
