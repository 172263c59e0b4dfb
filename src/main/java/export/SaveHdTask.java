package export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
            for (int a : alpha) if ((a >>> 24) != 0) { any = true; break; }
            if (!any) return "no selection";
            Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(image, 0, 0, null);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(Bitmap.createScaledBitmap(mask, image.getWidth(), image.getHeight(), true), 0, 0, paint);
            try (FileOutputStream stream = new FileOutputStream(outputPath)) {
                out.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return outputPath;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.openEditor(result);
    }
}
