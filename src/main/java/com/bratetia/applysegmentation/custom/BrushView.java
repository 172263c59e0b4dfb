/*
 * An image view that paints a filled, dithered red circle centred in the view, on top of its
 * normal image content. radius is read on every draw, so a new value appears at the next redraw.
 */
package com.bratetia.applysegmentation.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class BrushView extends AppCompatImageView {
    /**
     * Anti-aliased, so the circle's edge is smooth.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels: the default gives a 65 px diameter, the same as MyImageView's initial brushSize.
     */
    public float radius = 32.5f;


    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // For a 100×80 view, the centre is (50, 40).
        canvas.drawCircle(this.getWidth() / 2f, this.getHeight() / 2f, radius, paint);
    }
}
