package helpers;

import com.bratetia.applysegmentation.LandingActivity;

/** Keeps the splash up for a while, then opens Home on the main thread. */
public final class WaitThread extends Thread {
    static final long SPLASH_MILLIS = 3000;
    private final LandingActivity activity;

    public WaitThread(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SPLASH_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(activity::launchHome);
    }
}
