package common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import callback.EditorListener;
import storage.StoragePaths;

// The buy button of one pack: a free pack, or any pack for a premium user, gets its items from the
// local catalogue and goes back to the editor with its key; else the paywall opens (request 33).
public abstract class PackItemClickListener implements View.OnClickListener {

    public final Activity activity;
    public final boolean isFree;
    public final String name;
    public final String key;
    public final String ext;

    public PackItemClickListener(Activity activity, boolean isFree, String name, String key, String ext) {
        this.activity = activity;
        this.isFree = isFree;
        this.name = name;
        this.key = key;
        this.ext = ext;
    }

    public abstract boolean premium();

    @Override
    public void onClick(View v) {
        if (!isFree && !premium()) {
            EditorListener.launch(activity, 33);
            return;
        }
        ArrayList<String> items = activity.getIntent().getStringArrayListExtra(key);
        new File(StoragePaths.dir).mkdirs();
        for (int i = 0; i < items.size(); i++) {
            Bitmap bitmap = PackItems.picture(activity, items.get(i));
            if (bitmap == null) continue;
            try (FileOutputStream out = new FileOutputStream(StoragePaths.dir + key + "_" + i + ext)) {
                bitmap.compress(ext.equals(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent data = new Intent();
        data.putExtra("key", key);
        data.putExtra("premium", premium());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
