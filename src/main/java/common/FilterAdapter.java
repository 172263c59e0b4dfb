package common;

import com.bratetia.simpleeditor.PurchaseFilterActivity;

import java.util.ArrayList;

// The items of one pack on PurchaseFilterActivity.
public class FilterAdapter extends PackAdapter {

    public FilterAdapter(PurchaseFilterActivity activity, ArrayList<ImageItem> items) {
        super(activity, items);
    }
}
