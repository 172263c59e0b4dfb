/*
 * The mask-editing image view, which holds brush size, paint, stroke paths and the matrices that
 * place the image. The constructor wires the scale detector, gesture helper and touch handler,
 * each given this view. onDraw clamps a rectangle taken from displayMatrix to the view bounds and
 * clips to it. onSizeChanged rescales and recentres MaskActivity's savedMatrix and displayMatrix,
 * then applies the result to this view and the mask view. The listener set through setListener
 * must be a MaskActivity, since onSizeChanged casts it.
 */
package com.bratetia.applysegmentation.custom;

import listeners.ScaleHandler;
import listeners.TouchHandler;

import gestures.GestureHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratetia.applysegmentation.MaskActivity;

import callbacks.IndexedCallback;

import java.util.ArrayList;

import drawing.MagicListener;
import drawing.MaskUpdateListener;
import drawing.Stroke;
import drawing.TouchListener;

public class MyImageView extends AppCompatImageView {
    public RelativeLayout overlayLayout;
    /**
     * Read by onDraw for the clip and by onSizeChanged, which scales and translates it in place.
     */
    public Matrix displayMatrix;
    /**
     * Reused on each draw so that reading the matrix allocates nothing.
     */
    public final float[] matrixValues = new float[9];
    public MaskUpdateListener maskUpdateListener;
    public final PointF lastPoint;
    /**
     * When false, or when displayMatrix is null, onDraw applies no clip.
     */
    public boolean clipEnabled = true;
    public TouchListener listener;
    public MagicListener magicListener;

    public int brushSize = 65; // Initial brush size
    public final Path drawPath;
    public final Paint paint;
    /**
     * The stroke paths, kept in the order they were added.
     */
    public final ArrayList<Stroke> paths = new ArrayList<>();
    public final Matrix baseMatrix = new Matrix();

    public float startX, startY;
    public int drawMode = 0;

    public ImageView previewImage, resultImage, originalImage;





    //allow touch
    public boolean touchEnabled = true;

    //gesture detect
    public final ScaleGestureDetector scaleDetector;

    // Mask image
    public MaskImageView maskImageView;


    //Set mask listener
    public void setMaskUpdateListener(MaskUpdateListener maskListener) {
        maskUpdateListener = maskListener;
    }

    public void setMagicListener(MagicListener magicWandListener) {
        magicListener = magicWandListener;
    }
    public void setMaskImageView(MaskImageView maskImageView) {
        this.maskImageView = maskImageView;
    }

    // Gesture detector
    public final GestureHelper gestureDetector;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RectF();

        scaleDetector = new ScaleGestureDetector(context, new ScaleHandler(this, 2));
        gestureDetector = new GestureHelper(context, new IndexedCallback(this, 12));
        lastPoint = new PointF();
        drawPath = new Path();


        // Anti-aliased; the round join and cap keep stroke ends and corners smooth.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.RED);

        // Clears the will-not-draw flag so the view's onDraw is called.
        setWillNotDraw(false);

        setOnTouchListener(new TouchHandler(this, 2));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (clipEnabled && displayMatrix != null) {
            displayMatrix.getValues(matrixValues);

            // Only the translation feeds the clip: it becomes the left and top edges.
            float left = matrixValues[Matrix.MTRANS_X];
            float top = matrixValues[Matrix.MTRANS_Y];

            // The content extent is zero, so the clip edges both sit at the translation
            float contentSize = 0;
            float right = left + (matrixValues[Matrix.MSCALE_X] * contentSize);
            float bottom = top + (contentSize * matrixValues[Matrix.MSCALE_Y]);

            // Clamps the edges to the view: a translation of (-20, 30) gives left 0 and top 30,
            // and right or bottom beyond the width or height are cut back to it.
            if (left < 0) left = 0;
            if (top < 0) top = 0;
            if (right > getWidth()) right = getWidth();
            if (bottom > getHeight()) bottom = getHeight();

            canvas.clipRect(new RectF(left, top, right, bottom));
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rescale and recentre the image and mask matrices for the new view size
        MaskActivity activity = (MaskActivity) listener;
        // Nothing is adjusted until MaskActivity has a savedMatrix.
        if (activity.savedMatrix != null) {
            Matrix imageMatrix = activity.imageView.displayMatrix;
            if (imageMatrix != null) {
                float[] imageValues = new float[9];
                float[] maskValues = new float[9];
                imageMatrix.getValues(imageValues);
                activity.savedMatrix.getValues(maskValues);
                // The bitmap size at savedMatrix's current scale decides whether the image still
                // fits the new size.
                float scaledWidth = activity.imageBitmap.getWidth() * maskValues[Matrix.MSCALE_X];
                float scaledHeight = activity.imageBitmap.getHeight() * maskValues[Matrix.MSCALE_Y];
                float scale;
                // If it fits, the matrices are only recentred. Otherwise both are scaled by
                // h/oldh: 1600 to 1200 gives 0.75.
                if (!(scaledWidth > w) && !(scaledHeight > h)) {
                    scale = 1.0f;
                } else {
                    // oldh is 0 on the first layout, which would make this division infinite;
                    // savedMatrix is expected to be null at that point.
                    scale = (float) h / oldh;
                    activity.savedMatrix.postScale(scale, scale);
                    activity.imageView.displayMatrix.postScale(scale, scale);
                }
                // Recentres by half the size change: w 800, oldw 1000 and scale 0.75 give dx =
                // (800 − 750) / 2 = 25.
                float dx = (w - oldw * scale) / 2.0f;
                float dy = (h - scale * oldh) / 2.0f;
                // savedMatrix and displayMatrix get the same scale and translation, so they stay
                // aligned.
                activity.savedMatrix.postTranslate(dx, dy);
                activity.imageView.displayMatrix.postTranslate(dx, dy);
                MyImageView imageView = activity.imageView;
                imageView.setImageMatrix(imageView.displayMatrix);
                // The mask view is given the same displayMatrix, so the mask lines up with the
                // image.
                activity.maskImageView.setImageMatrix(activity.imageView.displayMatrix);
            }
        }
    }


    /**
     * Must receive a MaskActivity before the first size change, because onSizeChanged casts it to
     * read the matrices and bitmap.
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }
}
