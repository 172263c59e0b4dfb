// Stand-in for Google Play Billing's product details listener.
package m;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(int responseCode, List productDetails);
}
