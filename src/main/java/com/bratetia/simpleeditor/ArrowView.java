/*
 * Draws a small filled triangle pointing down, 12 by 7 density-independent pixels in size, painted
 * white until setColor changes the paint.
 */
package com.bratetia.simpleeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArrowView extends View {
    public final Paint arrowPaint;
    public final Path arrowPath;
    public final int arrowWidth;
    public final int arrowHeight;

    public void setColor(int color) {
        arrowPaint.setColor(color);
        invalidate();
    }

    @SuppressWarnings("unused")
    public ArrowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Each size converts dp to pixels and truncates, so at a density of 2.0 the arrow measures
        // 24 by 14 pixels.
        arrowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        arrowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        arrowPath = new Path();
        // The path runs along the top edge, then down to the bottom midpoint, which gives the
        // downward point.
        arrowPath.moveTo(0,0);
        arrowPath.lineTo(arrowWidth,0);
        arrowPath.lineTo((float) arrowWidth / 2, arrowHeight);
        arrowPath.close();
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(1);
        // This must come after the Paint is created, since setColor writes into arrowPaint and
        // invalidate then redraws the view with it.
        setColor(Color.WHITE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, so the view takes exactly the arrow's pixel size.
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

}
