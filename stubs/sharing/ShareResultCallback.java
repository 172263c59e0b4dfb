// Stand-in for the Facebook SDK's share result callback: passes the share's activity result on.
package sharing;

import android.content.Intent;

import results.ActivityResultCallback;

public class ShareResultCallback implements ActivityResultCallback {
    public final int requestCode;
    public final ShareCallback callback;

    public ShareResultCallback(int requestCode, ShareCallback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        callback.onShareResult(resultCode, data);
    }
}
