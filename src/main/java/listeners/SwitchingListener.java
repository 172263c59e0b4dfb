package listeners;

import android.app.Dialog;

import prompt.PromptListener;

/** The rating prompt on a fresh result (mode 4, a good rating): the prompt only closes. */
public class SwitchingListener implements PromptListener {
    public final int mode;

    public SwitchingListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPromptAnswer(Dialog dialog, float rating) {
    }
}
