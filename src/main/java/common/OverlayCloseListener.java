package common;

import android.view.View;

import com.bratetia.simpleeditor.PurchaseOverlayActivity;

// The close icon of PurchaseOverlayActivity: leaves it as Back does, with the premium flag.
public class OverlayCloseListener implements View.OnClickListener {

    public final PurchaseOverlayActivity activity;

    public OverlayCloseListener(PurchaseOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
