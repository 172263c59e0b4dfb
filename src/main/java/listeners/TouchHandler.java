/*
 * Turns one-finger touches into brush strokes painted into the mask canvas. Screen points are
 * mapped into image pixels through the inverse of the shared display matrix. Every event first
 * goes to the zoom and pan detectors, and a second finger stops the stroke and hides the
 * magnifier. The drawing flag carries the stroke's state from down through move to up, and each
 * finished path is kept as a Stroke in the view's list.
 */
package listeners;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.bratetia.applysegmentation.MaskActivity;
import com.bratetia.applysegmentation.custom.MyImageView;

import drawing.Stroke;

/**
 * Mode 2: MyImageView's touches. Two fingers go to the zoom and pan detectors; one finger draws a
 * stroke (in image pixels, brushSize wide on screen) into the composite mask with the view's keep
 * or remove paint, records it in paths when lifted, and shows the magnifier meanwhile.
 */
public class TouchHandler implements View.OnTouchListener {
    public final MyImageView view;
    public final int mode;
    private boolean drawing;

    public TouchHandler(MyImageView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MaskActivity activity = (MaskActivity) view.listener;
        view.scaleDetector.onTouchEvent(event);
        view.gestureDetector.onTouchEvent(event);
        // The event is still consumed here, so the view keeps receiving the rest of the gesture
        // for the detectors above.
        if (view.displayMatrix == null || !view.touchEnabled) return true;
        if (event.getPointerCount() > 1) {
            if (drawing) {
                drawing = false;
                // The interrupted stroke has already painted some segments but is never added to
                // paths; redrawMask is called on the activity instead.
                activity.redrawMask();
            }
            view.overlayLayout.setVisibility(View.INVISIBLE);
            return true;
        }
        Matrix toImage = new Matrix();
        view.displayMatrix.invert(toImage);
        float[] p = {event.getX(), event.getY()};
        toImage.mapPoints(p);
        // Dividing by the matrix's scale keeps the stroke brushSize screen pixels wide. At zoom 2,
        // a brushSize of 40 gives a 20-pixel stroke in image space.
        float width = view.brushSize / view.displayMatrix.mapRadius(1f);
        view.paint.setStrokeWidth(width);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                view.drawPath.reset();
                view.drawPath.moveTo(p[0], p[1]);
                view.startX = p[0];
                view.startY = p[1];
                view.lastPoint.set(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) return true;
                view.drawPath.lineTo(p[0], p[1]);
                // Only the piece from the last point to this one is painted, so each part of the
                // stroke is drawn once instead of repainting the whole growing path.
                Path segment = new Path();
                segment.moveTo(view.lastPoint.x, view.lastPoint.y);
                segment.lineTo(p[0], p[1]);
                activity.maskCanvas.drawPath(segment, view.paint);
                view.lastPoint.set(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                if (!drawing) return true;
                drawing = false;
                view.drawPath.lineTo(p[0], p[1]);
                // On lift the whole path, now ending at the up point, is painted once more.
                activity.maskCanvas.drawPath(view.drawPath, view.paint);
                // The path is copied because drawPath is reset on the next down. The flag records
                // whether the paint had no transfer mode set.
                view.paths.add(new Stroke(new Path(view.drawPath), width, view.paint.getXfermode() == null));
                view.overlayLayout.setVisibility(View.INVISIBLE);
                activity.refreshPreview();
                return true;
            default:
                return true;
        }
        showMagnifier(event.getX(), event.getY());
        // In invert mode the full preview is rebuilt on every move; otherwise only the mask view
        // is redrawn.
        if (activity.invertMode) activity.refreshPreview();
        else view.maskImageView.invalidate();
        return true;
    }

    // The magnifier shows the image and mask around the finger at twice the zoom, with the brush.
    private void showMagnifier(float x, float y) {
        // Starts from the display matrix and doubles it around the finger, then moves the finger
        // point to the preview's centre. A finger at (100,50) in a 200x200 preview is shifted by
        // (0,50).
        Matrix zoom = new Matrix(view.displayMatrix);
        zoom.postScale(2f, 2f, x, y);
        zoom.postTranslate(view.previewImage.getWidth() / 2f - x, view.previewImage.getHeight() / 2f - y);
        view.previewImage.setImageMatrix(zoom);
        view.originalImage.setImageMatrix(zoom);
        view.maskImageView.center = new PointF(x, y);
        view.overlayLayout.setVisibility(View.VISIBLE);
        view.originalImage.invalidate();
    }
}
