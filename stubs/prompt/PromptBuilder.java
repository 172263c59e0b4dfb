// Stand-in for the rating prompt library's builder: a dialog with five stars, "Submit" and "Not now".
// Submit with a rating at or above the threshold calls thresholdClearedListener, below it
// thresholdFailedListener; "Not now" calls submitListener. Colours are colour resource ids: the title
// bar is the theme's primary colour, the buttons' backgrounds take the button colours.
package prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class PromptBuilder {
    public final Activity activity;
    public int session;
    public int backgroundColor;
    public int titleColor;
    public int positiveButtonColor;
    public int negativeButtonColor;
    public int textColor;
    public float threshold;
    public PromptListener submitListener;
    public PromptListener thresholdClearedListener;
    public PromptListener thresholdFailedListener;

    public PromptBuilder(Activity activity) {
        this.activity = activity;
    }

    public Dialog build() {
        Dialog dialog = new Dialog(activity);
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        int primary = a.getColor(0, 0xFF3F51B5);
        a.recycle();
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
        TextView title = new TextView(activity);
        title.setText("Enjoying the app? Rate it");
        title.setTextSize(20);
        title.setPadding(pad, pad, pad, pad);
        title.setBackgroundColor(primary);
        title.setTextColor(ContextCompat.getColor(activity, titleColor));
        root.addView(title);
        RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1f);
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        starParams.setMargins(pad, pad, pad, pad);
        root.addView(stars, starParams);

        LinearLayout buttons = new LinearLayout(activity);
        Button later = button("Not now", negativeButtonColor, primary);
        Button submit = button("Submit", positiveButtonColor, primary);
        buttons.addView(later, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        later.setOnClickListener(v -> {
            dialog.dismiss();
            submitListener.onPromptAnswer(dialog, stars.getRating());
        });
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            float rating = stars.getRating();
            (rating >= threshold ? thresholdClearedListener : thresholdFailedListener).onPromptAnswer(dialog, rating);
        });
        dialog.setContentView(root);
        return dialog;
    }

    private Button button(String text, int background, int textColor) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(textColor);
        button.setBackgroundColor(ContextCompat.getColor(activity, background));
        return button;
    }
}
