/*
 * Builds a save prompt in code: a white, padded column with the message and a right-aligned
 * Cancel/Save row. Cancel only closes the dialog, while Save closes it and then calls
 * contentListener.onConfirmed().
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetia.simpleeditor.EditorActivity;

// Asks before saving; yes tells the content listener.
public class ConfirmDialog extends Dialog {
  public EditorActivity activity;
  public ContentListener contentListener;

  public ConfirmDialog(Context context, int theme) {
    super(context, theme);
    // Converts 20 dp to pixels, so at density 2.0 the padding is 40 pixels.
    int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(pad, pad, pad, pad);
    layout.setBackgroundColor(Color.WHITE);
    TextView message = new TextView(context);
    message.setText("Save this picture?");
    message.setTextColor(Color.BLACK);
    layout.addView(message);
    LinearLayout buttons = new LinearLayout(context);
    buttons.setGravity(Gravity.END);
    Button no = new Button(context);
    no.setText("Cancel");
    no.setOnClickListener(v -> dismiss());
    Button yes = new Button(context);
    yes.setText("Save");
    yes.setOnClickListener(
        v -> {
          dismiss();
          // contentListener is set only from outside, so it must be assigned before Save can be
          // pressed. The dialog is dismissed first so that the prompt is gone while saving runs.
          contentListener.onConfirmed();
        });
    buttons.addView(no);
    buttons.addView(yes);
    layout.addView(buttons);
    setContentView(layout);
  }
}
