/*
 * Checks off the main thread that the mask keeps anything before writing it. Bitmap, path and
 * context must be set before execute, and the result string reaches context on the main thread.
 */
package helpers;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;

import callbacks.ResultListener;

/** Writes the edited mask as PNG to path: "success", "no selection" when nothing is kept, else the error. */
public class SaveMaskTask extends AsyncTask<Void, Void, String> {
    public Bitmap bitmap;
    public String path;
    public ResultListener context;

    @Override
    protected String doInBackground(Void... voids) {
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            boolean any = false;
            // A pixel counts as kept when its alpha is non-zero, and the first one ends the scan.
            for (int p : pixels) if ((p >>> 24) != 0) { any = true; break; }
            if (!any) return "no selection";
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return "success";
        } catch (Exception e) {
            // An exception without a message gives "error: null".
            return "error: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        context.onResult(result);
    }
}
