package actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import prompt.PromptListener;

/**
 * The result screen's rating prompt when leaving it (modes 22-24, one per listener): any answer goes on
 * to the intent (Home); finish also closes the screen.
 */
public class IntentSwitchingCallback implements PromptListener {
    public final int mode;
    public final Activity activity;
    public final Intent intent;
    public final boolean finish;

    public IntentSwitchingCallback(int mode, Activity activity, Intent intent, boolean finish) {
        this.mode = mode;
        this.activity = activity;
        this.intent = intent;
        this.finish = finish;
    }

    @Override
    public void onPromptAnswer(Dialog dialog, float rating) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
