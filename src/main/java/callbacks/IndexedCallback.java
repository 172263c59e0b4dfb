package callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bratetia.applysegmentation.custom.MyImageView;

/**
 * One callback class for several owners, picked by mode.
 * Mode 12: MyImageView's gestures: two fingers pan the image and its mask together.
 */
public class IndexedCallback extends GestureDetector.SimpleOnGestureListener {
    public final Object owner;
    public final int mode;

    public IndexedCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mode != 12 || e2.getPointerCount() < 2) return false;
        MyImageView view = (MyImageView) owner;
        if (view.displayMatrix == null) return false;
        view.displayMatrix.postTranslate(-distanceX, -distanceY);
        view.setImageMatrix(view.displayMatrix);
        view.maskImageView.setImageMatrix(view.displayMatrix);
        return true;
    }
}
