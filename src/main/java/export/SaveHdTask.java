/*
 * Works in three steps off the main thread: it checks that the mask has any visible pixel,
 * multiplies each image pixel's alpha by the scaled mask's alpha, and encodes the result. All four
 * fields must be set before execute.
 */
package export;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;

import segmentation.ResultListener;

/**
 * Cuts the HD image with the (smaller) mask scaled up to it and writes the cut-out as PNG to
 * outputPath; then listener.openEditor gets the path, "no selection" for an empty mask, or null.
 */
public class SaveHdTask extends AsyncTask<Void, Void, String> {
    public Bitmap image;
    public Bitmap mask;
    public String outputPath;
    public ResultListener listener;

    @Override
    protected String doInBackground(Void... voids) {
        try {
            int w = mask.getWidth(), h = mask.getHeight();
            int[] alpha = new int[w * h];
            mask.copy(Bitmap.Config.ARGB_8888, false).getPixels(alpha, 0, w, 0, 0, w, h);
            boolean any = false;
            // One pixel with non-zero alpha is enough, and the scan stops there.
            for (int a : alpha) if ((a >>> 24) != 0) { any = true; break; }
            if (!any) return "no selection";
            int iw = image.getWidth(), ih = image.getHeight();
            int[] pixels = new int[iw * ih];
            image.getPixels(pixels, 0, iw, 0, 0, iw, ih);
            // The mask is stretched to the HD size with filtering, so soft edges blend instead of
            // stepping.
            Bitmap scaled = Bitmap.createScaledBitmap(mask, iw, ih, true).copy(Bitmap.Config.ARGB_8888, false);
            int[] keep = new int[iw * ih];
            scaled.getPixels(keep, 0, iw, 0, 0, iw, ih);
            for (int i = 0; i < pixels.length; i++) {
                // Integer math truncates: image alpha 200 with mask alpha 128 gives 200*128/255 =
                // 100, and mask alpha 255 keeps the pixel's own alpha.
                int a = (pixels[i] >>> 24) * (keep[i] >>> 24) / 255;
                // Only alpha changes, and the RGB bits are kept as they were.
                pixels[i] = (a << 24) | (pixels[i] & 0xFFFFFF);
            }
            Bitmap out = Bitmap.createBitmap(pixels, iw, ih, Bitmap.Config.ARGB_8888);
            try (FileOutputStream stream = new FileOutputStream(outputPath)) {
                out.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return outputPath;
        } catch (Exception e) {
            // Any exception, such as a write failure, becomes null for the listener.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread with the path, "no selection" or null.
        listener.openEditor(result);
    }
}
