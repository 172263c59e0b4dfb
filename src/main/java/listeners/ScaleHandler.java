/*
 * Turns pinch gestures into zoom on the mask editor. It scales the shared display matrix, then
 * gives that same matrix to both the image and its mask view, so the two stay aligned.
 */
package listeners;

import android.view.ScaleGestureDetector;

import com.bratetia.applysegmentation.custom.MyImageView;

/** Mode 2: pinch zooms MyImageView's image and its mask overlay together. */
public class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MyImageView view;
    public final int mode;

    public ScaleHandler(MyImageView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Until the image has been fitted there is no matrix to scale, so the event is reported as
        // not handled.
        if (view.displayMatrix == null) return false;
        float f = detector.getScaleFactor();
        // Scaling about the focus point keeps the spot between the fingers fixed on screen. A
        // factor of 1.1 enlarges everything by 10% around it.
        view.displayMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
        view.setImageMatrix(view.displayMatrix);
        view.maskImageView.setImageMatrix(view.displayMatrix);
        return true;
    }
}
