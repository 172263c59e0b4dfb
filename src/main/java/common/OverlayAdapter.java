package common;

import com.bratetia.simpleeditor.PurchaseOverlayActivity;

import java.util.ArrayList;

// The items of one pack on PurchaseOverlayActivity.
public class OverlayAdapter extends PackAdapter {

    public OverlayAdapter(PurchaseOverlayActivity activity, ArrayList<ImageItem> items) {
        super(activity, items);
    }
}
