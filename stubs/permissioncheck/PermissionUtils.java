// Stand-in for the permission library's check: whether every permission is granted to the app.
package permissioncheck;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    /** The application context, set when the picker is made. */
    public static Context context;

    public static boolean areGranted(String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
