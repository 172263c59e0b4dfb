package startup;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Start-up work of a screen, in the background. Mode 1 (segmentation screen): clears the temp
 * files a previous run left (image, mask, HD cut-out), so no old mask or cut-out is read.
 */
public class InitTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final int mode;

    public InitTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (mode == 1) {
            for (String name : new String[]{"tempp.png", "temppmask.png", "aiblur-hd-temp.png"}) {
                new File(context.getFilesDir(), name).delete();
            }
        }
        return null;
    }
}
