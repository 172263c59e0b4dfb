// Stand-in for Google Mobile Ads' internal task: mode 17 runs the SDK initialization on another thread.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adsinit.AdsInitializer;

public final class vv implements Runnable {
    private final int mode;
    private final Object target;
    private final Object arg;

    public vv(int mode, Object target, Object arg) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (mode == 17) {
            ((AdsInitializer) target).initializeNow((Context) arg);
        }
    }
}
