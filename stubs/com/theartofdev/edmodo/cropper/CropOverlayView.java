// Stand-in for the image cropper's CropOverlayView: the crop window over the photo, kept in image
// pixels at the chosen aspect ratio (or free); it can be dragged, and in free mode sized by a corner.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View {
    int aspectX = 1, aspectY = 1;
    boolean fixed = false;
    int imageWidth, imageHeight;
    final Matrix toView = new Matrix();
    final RectF window = new RectF();
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private int corner = -1;

    public CropOverlayView(Context context) {
        super(context);
        dim.setColor(Color.argb(140, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Unlike the library, which throws IllegalArgumentException for a ratio value of zero or less,
     * this stub accepts any value (as does setAspectRatioY), and resetWindow then treats a
     * non-positive ratio as free.
     */
    public void setAspectRatioX(int x) {
        aspectX = x;
        if (fixed) resetWindow();
    }

    public void setAspectRatioY(int y) {
        aspectY = y;
        if (fixed) resetWindow();
    }

    public void setFixedAspectRatio(boolean fixedRatio) {
        fixed = fixedRatio;
        resetWindow();
    }

    void setImage(int width, int height, Matrix matrix) {
        boolean changed = width != imageWidth || height != imageHeight;
        imageWidth = width;
        imageHeight = height;
        toView.set(matrix);
        if (changed) resetWindow();
        invalidate();
    }

    /** The whole image when free, else the largest centred window of the ratio. */
    void resetWindow() {
        float w = imageWidth, h = imageHeight;
        if (fixed && aspectX > 0 && aspectY > 0) {
            if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
            else h = w * aspectY / aspectX;
        }
        float left = Math.round((imageWidth - w) / 2f), top = Math.round((imageHeight - h) / 2f);
        window.set(left, top, left + Math.round(w), top + Math.round(h));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageWidth == 0) return;
        RectF r = new RectF();
        toView.mapRect(r, window);
        canvas.drawRect(0, 0, getWidth(), r.top, dim);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, r.top, r.left, r.bottom, dim);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dim);
        canvas.drawRect(r, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageWidth == 0) return false;
        Matrix toImage = new Matrix();
        toView.invert(toImage);
        float[] p = {event.getX(), event.getY()};
        toImage.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A corner can be grabbed only in free mode, so with a fixed ratio every touch
                // drags the window; the library also lets a fixed-ratio window be resized, keeping
                // its ratio.
                corner = fixed ? -1 : nearestCorner(p[0], p[1], 48 * getResources().getDisplayMetrics().density / toView.mapRadius(1f));
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - lastX, dy = p[1] - lastY;
                if (corner < 0) {
                    dx = Math.max(-window.left, Math.min(imageWidth - window.right, dx));
                    dy = Math.max(-window.top, Math.min(imageHeight - window.bottom, dy));
                    window.offset(dx, dy);
                } else {
                    float x = Math.max(0, Math.min(imageWidth, p[0])), y = Math.max(0, Math.min(imageHeight, p[1]));
                    if (corner % 2 == 0) window.left = Math.min(x, window.right - 1); else window.right = Math.max(x, window.left + 1);
                    if (corner < 2) window.top = Math.min(y, window.bottom - 1); else window.bottom = Math.max(y, window.top + 1);
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    // 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none within reach
    private int nearestCorner(float x, float y, float reach) {
        float[][] c = {{window.left, window.top}, {window.right, window.top}, {window.left, window.bottom}, {window.right, window.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(c[i][0] - x, c[i][1] - y) <= reach) return i;
        }
        return -1;
    }
}
