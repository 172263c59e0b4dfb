package common;

import com.bratetia.simpleeditor.PurchasePatternActivity;

import java.util.ArrayList;

// The items of one pack on PurchasePatternActivity.
public class PatternAdapter extends PackAdapter {

    public PatternAdapter(PurchasePatternActivity activity, ArrayList<ImageItem> items) {
        super(activity, items);
    }
}
