package segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

/**
 * Stand-in for the person-segmentation model: the subject is what differs from the photo's
 * border colour (the per-channel median of the border pixels). Returns the subject's pixels on
 * a transparent background; a one-colour photo gives no subject.
 */
public class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
    static final int THRESHOLD = 40;

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        Bitmap image = bitmaps[0];
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        int[][] counts = new int[3][256];
        int border = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y != 0 && y != h - 1 && x != 0 && x != w - 1) continue;
                int p = pixels[y * w + x];
                counts[0][Color.red(p)]++;
                counts[1][Color.green(p)]++;
                counts[2][Color.blue(p)]++;
                border++;
            }
        }
        int[] median = new int[3];
        for (int c = 0; c < 3; c++) {
            int seen = 0;
            while (seen + counts[c][median[c]] <= border / 2) seen += counts[c][median[c]++];
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int diff = Math.max(Math.abs(Color.red(p) - median[0]),
                    Math.max(Math.abs(Color.green(p) - median[1]), Math.abs(Color.blue(p) - median[2])));
            pixels[i] = diff > THRESHOLD ? p | 0xFF000000 : Color.TRANSPARENT;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
