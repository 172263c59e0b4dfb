// Stand-in for an image picker library: asks the permissions its config names and opens a small
// picker screen (PickerActivity) for request 21793; failures go to the callback.
package picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.ref.WeakReference;

import permissioncheck.PermissionUtils;
import selection.PickMode;

public final class ImagePicker {
    public interface Callback {
        void onPickerError(Throwable error);
    }

    public static final class Config {
        public String[] getPermissions() {
            return new String[]{Build.VERSION.SDK_INT >= 33
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    public static final int REQUEST_CODE = 21793;
    public final WeakReference contextRef;
    public final Config config = new Config();
    public Callback callback;
    public PickMode mode = PickMode.SINGLE;

    public ImagePicker(WeakReference contextRef) {
        this.contextRef = contextRef;
        Context context = (Context) contextRef.get();
        if (context != null) {
            PermissionUtils.context = context.getApplicationContext();
        }
    }

    public void launch(Context context) {
        Intent intent = new Intent(context, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_MULTI, mode == PickMode.MULTI);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
}
