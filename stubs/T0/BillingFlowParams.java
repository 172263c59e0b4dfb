// Stand-in for Google Play Billing's BillingFlowParams: the products of one purchase flow.
package T0;

import com.google.android.gms.internal.ads.t_2;

import java.util.List;

public class BillingFlowParams {
    public final List productParams;
    public final t_2 updateParams;

    public BillingFlowParams(List productParams, t_2 updateParams) {
        this.productParams = productParams;
        this.updateParams = updateParams;
    }
}
