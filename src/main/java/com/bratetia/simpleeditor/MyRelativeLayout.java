package com.bratetia.simpleeditor;

import stickers.StickerView;
import ui.DrawView;
import ui.ContentListener;
import ui.ContentListenerImpl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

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
        if (imageView == null || imageView.getVisibility() != 0) {
            DrawView editSurfaceView = this.overlayView;
            if (editSurfaceView != null && editSurfaceView.getVisibility() == 0) {
                canvas.clipRect(this.overlayView.getLeft(), this.overlayView.getTop(), this.overlayView.getRight(), this.overlayView.getBottom());
                return;
            }
            return;
        }
        canvas.clipRect(this.gpuImageView.getLeft(), this.gpuImageView.getTop(), this.gpuImageView.getRight(), this.gpuImageView.getBottom());
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        ContentListener listener = this.sizeListener;
        if (listener != null) {
            EditorActivity frameActivity = ((ContentListenerImpl) listener).activity;
            for (Integer num : (ArrayList<Integer>) frameActivity.touchedSlots) {
                StickerView stickerView = (StickerView) frameActivity.stickerViews.get(num.intValue());
                if (stickerView != null) {
                    stickerView.containerHeight = i2;
                    stickerView.containerWidth = i;
                    // Keep the sticker centered after the layout size changes
                    stickerView.getStickerMatrix().postTranslate(((float) (i - i3)) / 2.0f, ((float) (i2 - i4)) / 2.0f);
                    stickerView.invalidate();
                }
            }
        }
    }

    public void setListener(ContentListener listener) {
        this.sizeListener = listener;
    }
}
