// Stand-in for Google Play Billing's product details params of a billing flow.
package m;

import P2.ProductParamsBuilder;

import holders.ValueHolder;

public class ProductParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductParams(ProductParamsBuilder builder) {
        productDetails = (ProductDetails) builder.productDetails;
        offerToken = builder.offerToken;
    }

    public ProductParams(ValueHolder builder) {
        productDetails = (ProductDetails) builder.first;
        offerToken = (String) builder.second;
    }
}
