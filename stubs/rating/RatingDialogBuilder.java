// Stand-in for a rating-dialog library's builder: a dialog with five stars. A rating at or above the
// threshold goes to ratingListener; below it the dialog turns into a feedback form whose text goes to
// thresholdFailedListener. "Never" goes to neverListener, "Later" closes the dialog.
package rating;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public final class RatingDialogBuilder {
    public interface RatingListener {
        void onRatingCleared(Dialog dialog, float rating);
    }

    public interface FeedbackListener {
        void onFeedback(Dialog dialog, String feedback);
    }

    public interface NeverListener {
        void onNever(Dialog dialog);
    }

    private final Activity activity;
    public float threshold;
    public int titleTextColor;
    public int positiveButtonTextColor;
    public int negativeButtonTextColor;
    public int neutralButtonTextColor;
    public int feedbackTextColor;
    public int session;
    public boolean forceShow;
    public RatingListener ratingListener;
    public FeedbackListener thresholdFailedListener;
    public NeverListener neverListener;

    public RatingDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public Dialog build() {
        Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(48, 48, 48, 48);
        TextView title = new TextView(activity);
        title.setText("How would you rate this app?");
        title.setTextSize(20);
        title.setTextColor(activity.getColor(titleTextColor));
        box.addView(title);
        RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1f);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        box.addView(stars, wrap);
        LinearLayout buttons = new LinearLayout(activity);
        Button never = button("Never", negativeButtonTextColor, buttons);
        Button later = button("Later", neutralButtonTextColor, buttons);
        box.addView(buttons);
        never.setOnClickListener(v -> {
            if (neverListener != null) neverListener.onNever(dialog);
            dialog.dismiss();
        });
        later.setOnClickListener(v -> dialog.dismiss());
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= threshold) {
                if (ratingListener != null) ratingListener.onRatingCleared(dialog, rating);
                dialog.dismiss();
            } else {
                showFeedback(dialog, box, title);
            }
        });
        dialog.setContentView(box);
        return dialog;
    }

    private void showFeedback(Dialog dialog, LinearLayout box, TextView title) {
        box.removeAllViews();
        title.setText("Tell us what we can do better");
        box.addView(title);
        EditText text = new EditText(activity);
        text.setTextColor(activity.getColor(feedbackTextColor));
        box.addView(text);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = button("Cancel", negativeButtonTextColor, buttons);
        Button send = button("Send", positiveButtonTextColor, buttons);
        box.addView(buttons);
        cancel.setOnClickListener(v -> dialog.dismiss());
        send.setOnClickListener(v -> {
            if (thresholdFailedListener != null) {
                thresholdFailedListener.onFeedback(dialog, text.getText().toString());
            }
            dialog.dismiss();
        });
    }

    private Button button(String label, int colorRes, LinearLayout row) {
        Button b = new Button(activity);
        b.setText(label);
        b.setTextColor(activity.getColor(colorRes));
        row.addView(b);
        return b;
    }
}
