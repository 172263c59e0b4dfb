// Stand-in for Google Play Billing's product details params builder.
package P2;

public class ProductParamsBuilder {
    public final int mode;
    public Object productDetails;
    public String offerToken;

    public ProductParamsBuilder(int mode, boolean unused) {
        this.mode = mode;
    }
}
