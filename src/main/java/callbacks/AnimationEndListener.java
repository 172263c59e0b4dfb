package callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.bratetia.applysegmentation.MainActivity;

/** Mode 0: when the photo has faded out, it is hidden and the cut-out preview stays. */
public class AnimationEndListener implements Animation.AnimationListener {
    public final MainActivity activity;
    public final int mode;

    public AnimationEndListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animatedView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
