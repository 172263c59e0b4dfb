package runnables;

import android.app.Activity;

/** Mode 2: closes the splash once Home is on screen. */
public final class UpdateTask implements Runnable {
    private final Activity activity;
    private final int mode;

    public UpdateTask(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 2) {
            activity.finish();
        }
    }
}
