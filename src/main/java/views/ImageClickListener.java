/*
 * Plays the FinishedWork activity's animation field on whichever view is tapped.
 */
package views;

import android.view.View;

import com.bratetia.applysegmentation.FinishedWork;

/** A tap on the result image bounces it. */
public class ImageClickListener implements View.OnClickListener {
    public final FinishedWork activity;

    public ImageClickListener(FinishedWork activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(activity.animation);
    }
}
