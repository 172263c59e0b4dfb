package actions;

import android.util.Log;

/** What follows an app-open ad; mode 8: the return to the foreground needs nothing more. */
public final class ActivityAction implements Runnable {
    private final int mode;

    public ActivityAction(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 8) {
            Log.d("AppState", "app-open ad done");
        }
    }
}
