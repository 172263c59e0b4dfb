/*
 * Plain GestureDetector subclass with no behaviour of its own, so the given listener gets every
 * detected gesture.
 */
package gestures;

import android.content.Context;
import android.view.GestureDetector;

/** The editing view's gesture detector. */
public class GestureHelper extends GestureDetector {
    public GestureHelper(Context context, OnGestureListener listener) {
        super(context, listener);
    }
}
