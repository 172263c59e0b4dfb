// Stand-in for Google Play Billing's ProductDetails: a subscription product and its offers.
package m;

import java.util.List;

public class ProductDetails {
    public final String productId;
    public final List subscriptionOfferDetails;

    public ProductDetails(String productId, List subscriptionOfferDetails) {
        this.productId = productId;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    // Subscriptions have no one-time offer.
    public SubscriptionOffer getOneTimePurchaseOfferDetails() {
        return null;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + "}";
    }
}
