// Stand-in for the image cropper's CropImageView: loads the photo, shows it under the crop window
// (the overlay), rotates and flips it for real, and crops the shown image into the output uri before
// it calls the complete listener. Its nested listeners and CropResult are the library's too.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.OutputStream;

import imaging.BitmapLoader;

public class CropImageView extends FrameLayout {
    /**
     * Only two of the library's sizing options; it also has SAMPLING, RESIZE_FIT and RESIZE_EXACT,
     * so the ordinals differ (RESIZE_INSIDE is 1 here).
     */
    public enum RequestSizeOptions { NONE, RESIZE_INSIDE }

    private final CropOverlayView cropOverlayView;
    private boolean flipHorizontally;
    private boolean flipVertically;
    private OnCropImageCompleteListener cropListener;
    private OnSetImageUriCompleteListener loadListener;
    private final ImageView imageView;
    private Uri imageUri;
    private Bitmap bitmap;
    private Bitmap shown;
    private int degrees;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        loadListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        // Unlike the library, which cancels a load still running and clears the view first, an
        // earlier load here is not cancelled and the old image stays until this one ends.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return BitmapLoader.load(uri, 2048, getContext());
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                Exception error = result instanceof Exception ? (Exception) result : null;
                if (error == null) {
                    bitmap = (Bitmap) result;
                    degrees = 0;
                    flipHorizontally = flipVertically = false;
                    applyImageMatrix(getWidth(), getHeight(), true, false);
                }
                if (loadListener != null) loadListener.onSetImageUriComplete(CropImageView.this, uri, error);
            }
        }.execute();
    }

    /** Turns the photo by the given degrees (a multiple of 90). */
    public void rotateImage(int turn) {
        degrees = ((degrees + turn) % 360 + 360) % 360;
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Writes the overlay's fields directly, so a zero or negative ratio is not rejected the
        // way the library's setAspectRatioX and setAspectRatioY reject it.
        cropOverlayView.aspectX = aspectRatioX;
        cropOverlayView.aspectY = aspectRatioY;
        setFixedAspectRatio(true);
    }

    public void setFixedAspectRatio(boolean fixed) {
        cropOverlayView.setFixedAspectRatio(fixed);
    }

    /** Back to 1:1 and not fixed, so the window can be sized freely. */
    public void clearAspectRatio() {
        cropOverlayView.setAspectRatioX(1);
        cropOverlayView.setAspectRatioY(1);
        setFixedAspectRatio(false);
    }

    public void flipImageHorizontally() {
        flipHorizontally = !flipHorizontally;
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    public void flipImageVertically() {
        flipVertically = !flipVertically;
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    // Maps the loaded bitmap to the shown one: the rotation, then the flips.
    private Matrix transform() {
        Matrix m = new Matrix();
        m.setRotate(degrees);
        m.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        return m;
    }

    /** Rebuilds the shown image from the rotation and flips and fits it (centred) into width x height. */
    private void applyImageMatrix(int width, int height, boolean center, boolean animate) {
        // center and animate are ignored: the image is always refitted centred and never animated,
        // where the library acts on both.
        if (bitmap == null) return;
        shown = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform(), true);
        imageView.setImageBitmap(shown);
        Matrix fit = new Matrix();
        if (width > 0 && height > 0) {
            fit.setRectToRect(new RectF(0, 0, shown.getWidth(), shown.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(fit);
        cropOverlayView.setImage(shown.getWidth(), shown.getHeight(), fit);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyImageMatrix(w, h, true, false);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    public Rect getWholeImageRect() {
        // The loaded bitmap's size, where the library multiplies it by the load's sample size to
        // give the source's size.
        return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** The crop window's corners in the loaded bitmap's pixels. */
    public float[] getCropPoints() {
        RectF w = cropOverlayView.window;
        float[] points = {w.left, w.top, w.right, w.top, w.right, w.bottom, w.left, w.bottom};
        if (shown == null) return points;
        Matrix toShown = transform();
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        toShown.mapRect(bounds);
        toShown.postTranslate(-bounds.left, -bounds.top);
        Matrix back = new Matrix();
        toShown.invert(back);
        back.mapPoints(points);
        return points;
    }

    public Rect getCropRect() {
        if (bitmap == null) return null;
        float[] p = getCropPoints();
        RectF rect = new RectF(p[0], p[1], p[0], p[1]);
        for (int i = 2; i < 8; i += 2) rect.union(p[i], p[i + 1]);
        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    /** Crops and writes the crop to the uri; the result goes to the crop listener, which must be set. */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (cropListener == null) {
            throw new IllegalArgumentException("mOnCropImageCompleteListener is not set");
        }
        startCropWorkerTask(reqWidth, reqHeight, options, saveUri, saveCompressFormat, saveCompressQuality);
    }

    /** Crops the shown image to the window, writes it to the uri and then calls cropListener. */
    public void startCropWorkerTask(final int reqWidth, final int reqHeight, final RequestSizeOptions options, final Uri outputUri,
                  final Bitmap.CompressFormat format, final int quality) {
        if (shown == null) return;
        // Always crops the loaded, turned bitmap, where the library decodes from the source uri
        // again when the load was downsampled.
        final Bitmap source = shown;
        final Rect window = new Rect();
        cropOverlayView.window.round(window);
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... voids) {
                try {
                    Bitmap cropped = Bitmap.createBitmap(source, window.left, window.top, window.width(), window.height());
                    if (options == RequestSizeOptions.RESIZE_INSIDE && reqWidth > 0 && reqHeight > 0) {
                        float scale = Math.min(1f, Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight()));
                        cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                                Math.max(1, Math.round(cropped.getHeight() * scale)), true);
                    }
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(outputUri)) {
                        cropped.compress(format, quality, out);
                    }
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                if (cropListener != null) {
                    // The sample size is always 1 here, where the library passes the load's sample
                    // size.
                    cropListener.onCropImageComplete(CropImageView.this, new CropResult(imageUri, error == null ? outputUri : null, error,
                            getCropPoints(), getCropRect(), getWholeImageRect(), degrees, 1));
                }
            }
        }.execute();
    }

    // Told when a photo has loaded or failed.
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    // Told when a crop has been written.
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    // The crop's result: the source, the written crop (null when the crop was skipped) or the error,
    // and where the crop lay.
    public static class CropResult {
        /**
         * Unlike the library's CropResult, there are no bitmaps and no isSuccessful(); a failed
         * crop shows only as a non-null getError().
         */
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final Rect wholeImageRect;
        private final int rotation;
        private final int sampleSize;

        CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                   Rect wholeImageRect, int rotation, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.wholeImageRect = wholeImageRect;
            this.rotation = rotation;
            this.sampleSize = sampleSize;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public float[] getCropPoints() {
            return cropPoints;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public Rect getWholeImageRect() {
            return wholeImageRect;
        }

        public int getRotation() {
            return rotation;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }
}
