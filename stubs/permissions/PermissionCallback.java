// Stand-in for the permission library's listener: the answer (all granted or not) goes to the emitter.
package permissions;

import emitters.ResultEmitter;

public final class PermissionCallback {
    private final ResultEmitter emitter;

    public PermissionCallback(ResultEmitter emitter) {
        this.emitter = emitter;
    }

    public void onResult(boolean granted) {
        emitter.onSuccess(granted);
    }
}
