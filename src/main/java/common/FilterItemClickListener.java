/*
 * Ties the shared pack-buying flow to the filter screen, so its pack items are saved as PNG.
 */
package common;

import com.bratetia.simpleeditor.PurchaseFilterActivity;

// The buy button of one pack on PurchaseFilterActivity.
public class FilterItemClickListener extends PackItemClickListener {

    public final PurchaseFilterActivity screen;

    public FilterItemClickListener(PurchaseFilterActivity screen, boolean isFree, String name, String key) {
        super(screen, isFree, name, key, ".png");
        this.screen = screen;
    }

    @Override
    public boolean premium() {
        // Read at click time, so whatever flag the screen holds then decides.
        return screen.premium;
    }
}
