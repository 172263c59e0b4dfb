// Stand-in for Google Play Billing's pricing phase.
package m;

public class PricingPhase {
    public final String formattedPrice;

    public PricingPhase(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }
}
