// Stand-in for the permission library's screen without a view: asks Android, answers, closes.
package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class PermissionActivity extends Activity {
    static PermissionRequest pending;
    private PermissionRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = pending;
        pending = null;
        if (request == null) {
            finish();
            return;
        }
        requestPermissions(request.permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        request.callback.onResult(granted);
        finish();
    }
}
