/*
 * Ties the shared pack-buying flow to the quote screen, so its pack items are saved as JPEG.
 */
package common;

import com.bratetia.simpleeditor.PurchaseQuoteActivity;

// The buy button of one pack on PurchaseQuoteActivity.
public class QuoteItemClickListener extends PackItemClickListener {

    public final PurchaseQuoteActivity screen;

    public QuoteItemClickListener(PurchaseQuoteActivity screen, boolean isFree, String name, String key) {
        super(screen, isFree, name, key, ".jpg");
        this.screen = screen;
    }

    @Override
    public boolean premium() {
        // Read at click time, so whatever flag the screen holds then decides.
        return screen.premium;
    }
}
