// Stand-in for the image picker library's failure step: mode 2 hands the error to the picker's callback.
package picker;

import pickerflow.ActionConsumer;

public final class PickerFailureAction implements ActionConsumer.Action {
    private final ImagePicker picker;
    private final int mode;

    public PickerFailureAction(ImagePicker picker, int mode) {
        this.picker = picker;
        this.mode = mode;
    }

    @Override
    public void accept(Object error) {
        if (mode == 2 && picker.callback != null) {
            picker.callback.onPickerError((Throwable) error);
        }
    }
}
