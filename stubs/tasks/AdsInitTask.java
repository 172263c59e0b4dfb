// Stand-in for Google Mobile Ads' internal task: mode 21 runs the SDK initialization on the SDK's thread.
package tasks;

import android.content.Context;

import adsinit.AdsInitializer;

public final class AdsInitTask implements Runnable {
    private final int mode;
    private final AdsInitializer initializer;
    private final Context context;

    public AdsInitTask(int mode, AdsInitializer initializer, Context context) {
        this.mode = mode;
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        if (mode == 21) {
            initializer.initializeNow(context);
        }
    }
}
