package callbacks;

import android.graphics.Color;

import com.bratetia.applysegmentation.MainActivity;
import com.bratetia.applysegmentation.R;

/**
 * Work MainActivity posts after a screen returned. Mode 0 (mask editor): shows the new mask.
 * Mode 1 (paywall): the action button leaves its locked state once the mode is unlocked.
 */
public class DelayedRunnable implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public DelayedRunnable(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.adjustMaskEdge(0);
            activity.loadingDialog.dismiss();
        } else if (!MainActivity.requiresPremium(activity.blurMode)) {
            activity.actionButton.setText(R.string.save_btn);
            activity.bottomBar.setBackgroundColor(Color.BLACK);
        }
    }
}
