/*
 * Network check plus a three-pass photo decoder. Pass one reads only the size, pass two decodes at
 * a power-of-two sample, and pass three reads the EXIF rotation. Each pass reopens the uri because
 * a stream can be read only once.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** Loads photos from a uri at a bounded size, and tells whether a network is up. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Decodes the photo upright (EXIF orientation applied) with no side longer than bound pixels (no limit when bound <= 0). */
    public static Bitmap load(Uri uri, int bound, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the width and height are read, so no pixels are allocated yet.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Zero or negative sizes mean the content is not an image BitmapFactory can read.
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("Cannot decode " + uri);
        int sample = 1;
        while (bound > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= bound) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("Cannot decode " + uri);
        int degrees = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // If EXIF cannot be read, the photo is treated as unrotated instead of failing the
            // load.
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException | RuntimeException ignored) {
        }
        // The scale never goes above 1. The example's 2000-pixel side gives 1024/2000 = 0.512, so
        // the result is 1024x768.
        float scale = bound <= 0 ? 1f : Math.min(1f, bound / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // When no rotation or scaling is needed, the decoded bitmap is returned without a copy.
        if (degrees == 0 && scale == 1f) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scaling comes first and rotation second, and createBitmap moves the rotated result back
        // to the origin.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
