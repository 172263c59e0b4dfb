// Stand-in for Google Play Billing's acknowledge-purchase params.
package billingparams;

public class AcknowledgeParams {
    public final int mode;
    public String purchaseToken;

    public AcknowledgeParams(int mode) {
        this.mode = mode;
    }
}
