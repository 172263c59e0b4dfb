/*
 * Ties the shared pack-buying flow to the overlay screen, so its pack items are saved as JPEG.
 */
package common;

import com.bratetia.simpleeditor.PurchaseOverlayActivity;

// The buy button of one pack on PurchaseOverlayActivity.
public class OverlayItemClickListener extends PackItemClickListener {

    public final PurchaseOverlayActivity screen;

    public OverlayItemClickListener(PurchaseOverlayActivity screen, boolean isFree, String name, String key) {
        super(screen, isFree, name, key, ".jpg");
        this.screen = screen;
    }

    @Override
    public boolean premium() {
        // Read at click time, so whatever flag the screen holds then decides.
        return screen.premium;
    }
}
