// Stand-in for the permission library's request: execute() opens a screen without a view
// (PermissionActivity) that asks Android for the permissions and tells the callback.
package permissions;

import android.content.Intent;

import permissioncheck.PermissionUtils;

public final class PermissionRequest {
    public String[] permissions;
    public PermissionCallback callback;

    public static void execute(PermissionRequest request) {
        PermissionActivity.pending = request;
        Intent intent = new Intent(PermissionUtils.context, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PermissionUtils.context.startActivity(intent);
    }
}
