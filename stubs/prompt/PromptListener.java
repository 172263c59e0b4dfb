// Stand-in for the rating prompt library's listeners: an answer of the prompt, with its rating.
package prompt;

import android.app.Dialog;

public interface PromptListener {
    void onPromptAnswer(Dialog dialog, float rating);
}
