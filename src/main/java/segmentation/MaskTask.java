/*
 * Compresses the image and the mask as full-quality PNGs into their two files on a background
 * thread, then reports to the listener on the main thread.
 */
package segmentation;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Writes the working image and its padded mask to the two temp files for the mask editor. */
public class MaskTask extends AsyncTask<Void, Void, String> {
    public final Bitmap image;
    public final Bitmap mask;
    public final File imageFile;
    public final File maskFile;
    public ResultListener listener;

    public MaskTask(Bitmap image, Bitmap mask, File imageFile, File maskFile) {
        this.image = image;
        this.mask = mask;
        this.imageFile = imageFile;
        this.maskFile = maskFile;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Try-with-resources closes each stream even when compress or the write throws.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (FileOutputStream out = new FileOutputStream(maskFile)) {
                mask.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return null;
        } catch (Exception e) {
            // Any failure becomes a message. String.valueOf turns a null message into the text
            // null, so the listener still gets a non-null error.
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(String error) {
        // The listener has to be assigned before the task runs, because it is used here without a
        // check.
        listener.onSaveResult(error);
    }
}
