package callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import prompt.PromptListener;
import sharing.ShareCallback;

/**
 * Mode 4: the rating prompt on a fresh result (a low rating): the prompt only closes.
 * Mode 5: the Facebook share's result, logged.
 */
public class SwitchingCallback implements PromptListener, ShareCallback {
    public final int mode;

    public SwitchingCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPromptAnswer(Dialog dialog, float rating) {
    }

    @Override
    public void onShareResult(int resultCode, Intent data) {
        Log.d("share", "facebook share result " + resultCode);
    }
}
