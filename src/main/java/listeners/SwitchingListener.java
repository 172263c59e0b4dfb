package listeners;

import android.app.Dialog;

import home.HomeListener;
import prompt.PromptListener;

/** The rating prompt on a fresh result (mode 4, a good rating): opens the app's store page, as Home's rating does. */
public class SwitchingListener implements PromptListener {
    public final int mode;

    public SwitchingListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPromptAnswer(Dialog dialog, float rating) {
        HomeListener.openStorePage(dialog.getContext(), dialog.getContext().getPackageName());
    }
}
