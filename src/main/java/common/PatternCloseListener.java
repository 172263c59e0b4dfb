package common;

import android.view.View;

import com.bratetia.simpleeditor.PurchasePatternActivity;

// The close icon of PurchasePatternActivity: leaves it as Back does, with the premium flag.
public class PatternCloseListener implements View.OnClickListener {

    public final PurchasePatternActivity activity;

    public PatternCloseListener(PurchasePatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
