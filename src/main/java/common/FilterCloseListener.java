package common;

import android.view.View;

import com.bratetia.simpleeditor.PurchaseFilterActivity;

// The close icon of PurchaseFilterActivity: leaves it as Back does, with the premium flag.
public class FilterCloseListener implements View.OnClickListener {

    public final PurchaseFilterActivity activity;

    public FilterCloseListener(PurchaseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
