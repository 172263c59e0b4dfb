// Stand-in for Google Mobile Ads' internal flag table: the flags the app reads, loaded once per process.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adsinit.FlagRegistry;

public final class S5 {
    /** Initialize the SDK on a background thread. */
    public static final P5 F8 = new P5("init_on_bg_thread", Boolean.FALSE);
    /** Load native ads on a background thread. */
    public static final P5 G8 = new P5("load_on_bg_thread", Boolean.FALSE);

    public static synchronized void b(Context context) {
        FlagRegistry registry = FlagRegistry.instance;
        for (P5 flag : new P5[]{F8, G8}) {
            registry.flags.putIfAbsent(flag, flag.defaultValue);
        }
    }
}
