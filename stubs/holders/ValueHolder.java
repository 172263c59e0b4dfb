// Stand-in for Google Play Billing's product details params builder in its pair form:
// first the product details, second the offer token.
package holders;

public class ValueHolder {
    public final int mode;
    public Object first;
    public Object second;

    public ValueHolder(int mode, boolean unused) {
        this.mode = mode;
    }
}
