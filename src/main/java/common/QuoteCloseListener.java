package common;

import android.view.View;

import com.bratetia.simpleeditor.PurchaseQuoteActivity;

// The close icon of PurchaseQuoteActivity: leaves it as Back does, with the premium flag.
public class QuoteCloseListener implements View.OnClickListener {

    public final PurchaseQuoteActivity activity;

    public QuoteCloseListener(PurchaseQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
