/*
 * Computes the matrix that fits the image centred in the laid-out view, keeping its aspect ratio.
 * It is given to the image view, the mask view and the activity's saved copy.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bratetia.applysegmentation.MaskActivity;
import com.bratetia.applysegmentation.custom.MyImageView;

/** Mode 3: fits the image and the mask into the laid-out view and keeps that matrix for reset. */
public class MaskInitRunnable implements Runnable {
    public final MaskActivity activity;
    public final int mode;

    public MaskInitRunnable(MaskActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // This has to run after layout; a view of zero size would give a zero-scale fit.
        MyImageView view = activity.imageView;
        Bitmap image = activity.imageBitmap;
        Matrix fit = new Matrix();
        // CENTER uses the smaller ratio. A 2000x1000 image in a 1000x1000 view scales by 0.5 and
        // sits 250 px from the top.
        fit.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
        view.baseMatrix.set(fit);
        // Separate copies keep later zoom and pan on displayMatrix from changing the base or the
        // saved reset matrix.
        view.displayMatrix = new Matrix(fit);
        activity.savedMatrix = new Matrix(fit);
        view.setImageMatrix(view.displayMatrix);
        activity.maskImageView.setImageMatrix(view.displayMatrix);
    }
}
