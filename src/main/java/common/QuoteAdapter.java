package common;

import com.bratetia.simpleeditor.PurchaseQuoteActivity;

import java.util.ArrayList;

// The items of one pack on PurchaseQuoteActivity.
public class QuoteAdapter extends PackAdapter {

    public QuoteAdapter(PurchaseQuoteActivity activity, ArrayList<ImageItem> items) {
        super(activity, items);
    }
}
