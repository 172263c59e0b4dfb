package com.bratetia.cutpaste;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The composer's background. While the background is the active layer, one finger moves it and two
 * fingers zoom it; otherwise touches pass through.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final Gesture gesture = new Gesture();

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MainActivity.fg || getDrawable() == null)
            return false;
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        if (gesture.apply(event, matrix))
            setImageMatrix(matrix);
        return true;
    }

    /** A layer's touches: one finger moves its matrix, two fingers also zoom it about their midpoint. */
    static class Gesture {
        private float lastX, lastY, lastDist;

        /** Applies the event to matrix; true when it moved. */
        boolean apply(MotionEvent event, Matrix matrix) {
            float x = event.getX(), y = event.getY(), dist = 0;
            if (event.getPointerCount() > 1) {
                dist = (float) Math.hypot(x - event.getX(1), y - event.getY(1));
                x = (x + event.getX(1)) / 2;
                y = (y + event.getY(1)) / 2;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                if (dist > 0 && lastDist > 0)
                    matrix.postScale(dist / lastDist, dist / lastDist, x, y);
                matrix.postTranslate(x - lastX, y - lastY);
            }
            lastX = x;
            lastY = y;
            lastDist = dist;
            if (action == MotionEvent.ACTION_POINTER_UP)
                lastDist = 0;
            return action == MotionEvent.ACTION_MOVE;
        }
    }
}
