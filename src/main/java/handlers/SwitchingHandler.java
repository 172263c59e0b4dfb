package handlers;

import android.app.Dialog;

import prompt.PromptListener;

/** The rating prompt on a fresh result (mode 5, "not now"): the prompt only closes. */
public class SwitchingHandler implements PromptListener {
    public final int mode;

    public SwitchingHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPromptAnswer(Dialog dialog, float rating) {
    }
}
