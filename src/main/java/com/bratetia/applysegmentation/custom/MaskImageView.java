/*
 * Draws a circle over its image to show the current brush position and size. The circle is centred
 * on `center`, with diameter equal to MaskActivity's imageView.brushSize and MaskActivity's
 * circlePaint. It is drawn only while that view's overlayLayout is visible. The listener must be a
 * MaskActivity and center must be set before any draw with the overlay visible.
 */
package com.bratetia.applysegmentation.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratetia.applysegmentation.MaskActivity;

import drawing.OnDrawListener;

public class MaskImageView extends AppCompatImageView {
    public OnDrawListener onDrawListener;
    public PointF center;

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener is the mask screen, which supplies the brush size and paint
        MaskActivity activity = (MaskActivity) onDrawListener;
        if (activity.imageView.overlayLayout.getVisibility() == View.VISIBLE) {
            // The radius is half the brush size: a brushSize of 65 gives 32.5 px.
            canvas.drawCircle(center.x, center.y, activity.imageView.brushSize / 2.0f, activity.circlePaint);
        }
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }
}
