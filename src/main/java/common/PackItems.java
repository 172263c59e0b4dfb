package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

// The pictures of pack items, read from the editor's local catalogue the way the editor reads them:
// a file in its "filters" folder, else the drawable of the item's name.
public class PackItems {

    public static Bitmap picture(Context context, String fileName) {
        File file = new File(context.getDir("filters", Context.MODE_PRIVATE), fileName);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        int dot = fileName.lastIndexOf('.');
        int resid = context.getResources().getIdentifier(dot < 0 ? fileName : fileName.substring(0, dot), "drawable", context.getPackageName());
        return resid == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resid);
    }
}
