package com.bratetia.cutpaste;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The composer's foreground: CropActivity's cut-out, placed by the crop screen's matrix values m and
 * drawn with paint (whose alpha the opacity bar sets). While it is the active layer one finger moves it
 * and two fingers zoom it, as the background's do.
 */
public class TopImageView extends View {
    float[] m = new float[9];
    float scaleX, scaleY;
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    String currentPath;
    private Matrix matrix;
    private final TouchImageView.Gesture gesture = new TouchImageView.Gesture();

    public TopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Matrix matrix() {
        if (matrix == null) {
            matrix = new Matrix();
            matrix.setValues(m);
        }
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CropActivity.finalCropped != null)
            canvas.drawBitmap(CropActivity.finalCropped, matrix(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!MainActivity.fg)
            return false;
        if (gesture.apply(event, matrix()))
            invalidate();
        return true;
    }

    /** Draws the background view and the cut-out over it into a PNG in the app's save folder. */
    void saveImage() {
        Bitmap out = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        MainActivity.imageViewBg.draw(canvas);
        draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Background Changer");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.PNG, 100, os);
            currentPath = file.getPath();
        } catch (IOException e) {
            currentPath = null;
        }
    }
}
