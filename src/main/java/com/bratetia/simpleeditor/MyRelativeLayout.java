/*
 * Editor container that limits painting to the bounds of its image view, or of its overlay when
 * the image view is absent or hidden, and on resize keeps the stickers of the listener's
 * EditorActivity in step with the new size. Until setListener is given a ContentListenerImpl,
 * onSizeChanged only runs the superclass code.
 */
package com.bratetia.simpleeditor;

import stickers.StickerView;
import ui.DrawView;
import ui.ContentListener;
import ui.ContentListenerImpl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class MyRelativeLayout extends RelativeLayout {
    public ContentListener sizeListener;
    public GPUImageView gpuImageView;
    public DrawView overlayView;

    public MyRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        GPUImageView imageView = this.gpuImageView;
        // The image view wins when visible and the overlay is only a fallback; with neither
        // visible no clip is set. The clip comes after onDraw, so it limits the children drawn
        // next in dispatchDraw.
        if (imageView == null || imageView.getVisibility() != View.VISIBLE) {
            DrawView drawView = this.overlayView;
            if (drawView != null && drawView.getVisibility() == View.VISIBLE) {
                canvas.clipRect(this.overlayView.getLeft(), this.overlayView.getTop(), this.overlayView.getRight(), this.overlayView.getBottom());
                return;
            }
            return;
        }
        canvas.clipRect(this.gpuImageView.getLeft(), this.gpuImageView.getTop(), this.gpuImageView.getRight(), this.gpuImageView.getBottom());
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        ContentListener listener = this.sizeListener;
        if (listener != null) {
            // The cast requires the listener to be a ContentListenerImpl; only slots listed in
            // touchedSlots are updated, and empty slots are skipped.
            EditorActivity editor = ((ContentListenerImpl) listener).activity;
            for (Integer num : editor.touchedSlots) {
                StickerView stickerView = (StickerView) editor.stickerViews.get(num.intValue());
                if (stickerView != null) {
                    // The new size is stored before the shift; for example, width going from 1000
                    // to 800 moves the sticker matrix by -100 in x, half the change.
                    stickerView.containerHeight = height;
                    stickerView.containerWidth = width;
                    // Keep the sticker centered after the layout size changes
                    stickerView.getStickerMatrix().postTranslate(((float) (width - oldWidth)) / 2.0f, ((float) (height - oldHeight)) / 2.0f);
                    stickerView.invalidate();
                }
            }
        }
    }

    public void setListener(ContentListener listener) {
        this.sizeListener = listener;
    }
}
