// Stand-in for the Facebook SDK's ShareDialog: without the SDK it hands the first photo to the Facebook
// app as a plain image share (saved to the cache, passed by the app's FileProvider), for a result.
package dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import content.Photo;
import content.PhotoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoShareDialog {
    public static final int defaultRequestCode = 0xface + 2;

    public final Activity activity;
    public final int requestCode;
    public boolean enabled;

    public PhotoShareDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void show(PhotoContent content) throws IOException {
        Photo photo = (Photo) content.photos.get(0);
        if (photo.bitmap == null) {
            throw new IllegalArgumentException("Nothing to share: the photo has no bitmap");
        }
        File file = new File(activity.getCacheDir(), "share/facebook.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage("com.facebook.katana")
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, photo.caption)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
