// Stand-in for Google Play Billing's list of an offer's pricing phases.
package m;

import java.util.List;

public class PricingPhases {
    public final List pricingPhaseList;

    public PricingPhases(List pricingPhaseList) {
        this.pricingPhaseList = pricingPhaseList;
    }
}
