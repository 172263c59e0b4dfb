/*
 * Ties the shared pack-buying flow to the pattern screen, so its pack items are saved as JPEG.
 */
package common;

import com.bratetia.simpleeditor.PurchasePatternActivity;

// The buy button of one pack on PurchasePatternActivity.
public class PatternItemClickListener extends PackItemClickListener {

    public final PurchasePatternActivity screen;

    public PatternItemClickListener(PurchasePatternActivity screen, boolean isFree, String name, String key) {
        super(screen, isFree, name, key, ".jpg");
        this.screen = screen;
    }

    @Override
    public boolean premium() {
        // Read at click time, so whatever flag the screen holds then decides.
        return screen.premium;
    }
}
