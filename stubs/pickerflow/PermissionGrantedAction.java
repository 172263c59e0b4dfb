// Stand-in for the image picker library's permission step: mode 1 opens the picker once the
// permissions are granted, else tells the picker's callback they were denied.
package pickerflow;

import android.content.Context;

import picker.ImagePicker;

public final class PermissionGrantedAction implements ActionConsumer.Action {
    private final int mode;
    private final ImagePicker picker;
    private final Context context;

    public PermissionGrantedAction(int mode, ImagePicker picker, Context context) {
        this.mode = mode;
        this.picker = picker;
        this.context = context;
    }

    @Override
    public void accept(Object granted) {
        if (mode != 1) return;
        if (Boolean.TRUE.equals(granted)) {
            picker.launch(context);
        } else if (picker.callback != null) {
            picker.callback.onPickerError(new SecurityException("Permission denied"));
        }
    }
}
