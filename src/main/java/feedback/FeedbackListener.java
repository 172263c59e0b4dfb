package feedback;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import rating.RatingDialogBuilder;

/** The feedback after a low rating is thanked for; mode 7 (the dialog shown on leaving Home) then leaves. */
public final class FeedbackListener implements RatingDialogBuilder.FeedbackListener {
    private final int mode;

    public FeedbackListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onFeedback(Dialog dialog, String feedback) {
        Log.d("feedback", feedback);
        Toast.makeText(dialog.getContext(), "Thank you for your feedback", Toast.LENGTH_SHORT).show();
        Activity owner = dialog.getOwnerActivity();
        if (mode == 7 && owner != null) {
            owner.finish();
        }
    }
}
