/*
 * Both modes read source and realCanvas, and realCanvas draws into cropped, which the caller must
 * set up before touches arrive. undo rebuilds cropped from the snapshot that initUndo took plus
 * the strokes kept since then. A pinch changes the image matrix, and updateBrush then rescales the
 * stroke width to match.
 */
package com.bratetia.cutpaste;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The crop screen's lasso view. In crop mode a finger draws the outline: path on screen, realPath
 * in bitmap coordinates, with its bounds. In edit mode strokes draw back (with the source as
 * shader) or erase pixels of cropped through realCanvas; two fingers move and zoom when enabled.
 * Strokes since initUndo are kept in undoPaths for undo and, with the earlier ones, in allPath.
 */
public class CropImageView extends ImageView {
    Bitmap source;
    Bitmap cropped;
    Bitmap undoBitmap;
    Bitmap fakeCircle;
    Path path = new Path();
    Path realPath = new Path();
    ArrayList<MyPath> allPath = new ArrayList<>();
    ArrayList<MyPath> undoPaths = new ArrayList<>();
    MyPath myPath = new MyPath(new Path(), new Paint());
    PointF startCrop;
    /**
     * The lasso's bounds are in view coordinates, unlike realPath, which is in bitmap coordinates.
     */
    float xMin, xMax, yMin, yMax;
    boolean crop, edit, draw, enableZoom;
    int featherValue;
    /**
     * The brush width is given in screen pixels; updateBrush converts it into bitmap pixels.
     */
    int brushSize = 40;
    Canvas realCanvas;
    ImageView prView;
    ImageView fakePointer;
    RelativeLayout previewTray;
    DisplayMetrics metrics;
    Paint circlePaint;
    Paint linePaint;
    private final Matrix matrix = new Matrix();
    /**
     * A lastDist of 0 means there is no previous pinch sample, so the next two-finger move only
     * records its position.
     */
    private float lastX, lastY, lastDist;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        metrics = getResources().getDisplayMetrics();
        setScaleType(ScaleType.MATRIX);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * metrics.density);
        circlePaint.setColor(Color.RED);
    }

    /**
     * Until init runs, linePaint is null and onDraw shows no lasso. Clearing startCrop makes the
     * next crop touch begin a new outline.
     */
    void init(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * metrics.density);
        linePaint.setColor(Color.YELLOW);
        linePaint.setPathEffect(new DashPathEffect(new float[]{10 * metrics.density, 5 * metrics.density}, 0));
        realPath.reset();
        allPath.clear();
        undoPaths.clear();
        startCrop = null;
        fitScreen();
    }

    /** The current stroke gets a fresh paint: the source as shader when drawing, clearing when erasing. */
    void changeShader() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (draw)
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        else
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The new stroke replaces any unfinished one, so a mode change never draws with the old
        // paint.
        myPath = new MyPath(new Path(), paint);
        updateBrush();
    }

    /** The brush is brushSize pixels wide on screen, so its width in the bitmap follows the zoom. */
    void updateBrush() {
        // For example, a brushSize of 40 at zoom 2 gives a stroke 20 bitmap pixels wide, which
        // shows as 40 on screen. A scale of zero or less is treated as 1.
        float[] v = new float[9];
        getImageMatrix().getValues(v);
        myPath.paint.setStrokeWidth(brushSize / (v[Matrix.MSCALE_X] > 0 ? v[Matrix.MSCALE_X] : 1));
    }

    /**
     * The snapshot needs cropped to be set, and it becomes the base that undo replays onto.
     */
    void initUndo() {
        undoBitmap = cropped.copy(Bitmap.Config.ARGB_8888, true);
        undoPaths.clear();
    }

    void undo() {
        // With no snapshot or no stroke since it, undo does nothing.
        if (undoBitmap == null || undoPaths.isEmpty())
            return;
        // The last stroke is dropped from both lists, and the remaining undoPaths are drawn again
        // onto a fresh copy of the snapshot.
        allPath.remove(undoPaths.remove(undoPaths.size() - 1));
        cropped = undoBitmap.copy(Bitmap.Config.ARGB_8888, true);
        realCanvas = new Canvas(cropped);
        for (MyPath p : undoPaths)
            realCanvas.drawPath(p.path, p.paint);
        setImageBitmap(cropped);
        prView.setImageBitmap(cropped);
    }

    void fitScreen() {
        // Fitting is skipped until there is a drawable and the view has been laid out.
        // onSizeChanged calls this again once the size is known.
        if (getDrawable() == null || getWidth() == 0)
            return;
        // The CENTER mode keeps the aspect ratio and centres the whole image inside the view.
        matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
        updateBrush();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitScreen();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (crop && linePaint != null)
            canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float[] p = {x, y};
        // The touch is mapped through the inverse of the image matrix, so p holds the same point
        // in bitmap pixels.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        int action = event.getActionMasked();
        if (crop && source != null) {
            // In crop mode every event extends the outline: the first one starts it, and later
            // ones, lifts included, add line segments.
            if (startCrop == null) {
                startCrop = new PointF(x, y);
                path.moveTo(x, y);
                realPath.moveTo(p[0], p[1]);
                xMin = xMax = x;
                yMin = yMax = y;
            } else {
                path.lineTo(x, y);
                realPath.lineTo(p[0], p[1]);
                xMin = Math.min(xMin, x);
                xMax = Math.max(xMax, x);
                yMin = Math.min(yMin, y);
                yMax = Math.max(yMax, y);
            }
            invalidate();
            return true;
        }
        if (!edit)
            return false;
        // When zoom is disabled, multi-finger events are swallowed so they draw nothing.
        if (event.getPointerCount() > 1 || action == MotionEvent.ACTION_POINTER_UP) {
            if (!enableZoom)
                return true;
            // Any stroke in progress is cleared, so the pinch leaves no line behind.
            myPath.path.reset();
            float mx = (x + event.getX(1)) / 2, my = (y + event.getY(1)) / 2;
            float dist = (float) Math.hypot(x - event.getX(1), y - event.getY(1));
            // For example, if the fingers move from 200 to 220 px apart, the image scales by 1.1
            // about their midpoint and then shifts by how far the midpoint moved.
            if (action == MotionEvent.ACTION_MOVE && lastDist > 0) {
                matrix.set(getImageMatrix());
                matrix.postScale(dist / lastDist, dist / lastDist, mx, my);
                matrix.postTranslate(mx - lastX, my - lastY);
                setImageMatrix(matrix);
                updateBrush();
            }
            lastDist = dist;
            lastX = mx;
            lastY = my;
            return true;
        }
        // A single finger ends any pinch, so the next pinch starts without a stale distance.
        lastDist = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                myPath.path.moveTo(p[0], p[1]);
                previewTray.setVisibility(View.VISIBLE);
                fakePointer.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                myPath.path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                myPath.path.lineTo(p[0], p[1]);
                // On lift the finished stroke is committed into cropped and recorded for undo.
                realCanvas.drawPath(myPath.path, myPath.paint);
                undoPaths.add(myPath);
                allPath.add(myPath);
                // The next stroke copies the paint, so draw or erase mode and the width carry
                // over.
                myPath = new MyPath(new Path(), new Paint(myPath.paint));
                previewTray.setVisibility(View.INVISIBLE);
                fakePointer.setVisibility(View.INVISIBLE);
                break;
            default:
                // Other actions, such as cancel, return without drawing.
                return true;
        }
        // The stroke so far is drawn on every down and move, so the preview view shows it as it
        // grows.
        realCanvas.drawPath(myPath.path, myPath.paint);
        // getLeft and getTop move the finger position into the parent's coordinates, which centres
        // the pointer image under the finger.
        fakePointer.setX(getLeft() + x - fakePointer.getWidth() / 2f);
        fakePointer.setY(getTop() + y - fakePointer.getHeight() / 2f);
        invalidate();
        prView.invalidate();
        return true;
    }
}
