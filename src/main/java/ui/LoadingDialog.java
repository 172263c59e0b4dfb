/*
 * Modal progress dialog built in code: a spinner beside a black message on a white, padded row.
 * Mode 1 shows "Processing..." and any other mode shows "Loading...".
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog: a spinner and a message. Mode 0 (editor and pack screens) says
 * "Loading...", mode 1 (segmentation and mask screens) "Processing..."; callers may set
 * messageText themselves.
 */
public class LoadingDialog extends Dialog {
    public final TextView messageText;

    public LoadingDialog(Context context, int mode) {
        super(context);
        // Back presses and outside taps cannot close it, so the caller must dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        messageText = new TextView(context);
        messageText.setTextColor(Color.BLACK);
        messageText.setPadding(pad, 0, 0, 0);
        messageText.setText(mode == 1 ? "Processing..." : "Loading...");
        layout.addView(messageText);
        setContentView(layout);
        // The transparent window background lets only the white layout show, without the default
        // dialog frame.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
