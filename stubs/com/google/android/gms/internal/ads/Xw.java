// Stand-in for Google Play Billing's BillingFlowParams builder under its obfuscated name:
// q the product params, r the subscription update params, h() builds.
package com.google.android.gms.internal.ads;

import T0.BillingFlowParams;

import java.util.ArrayList;

public class Xw {
    public ArrayList q;
    public t_2 r;

    public BillingFlowParams h() {
        if (q == null || q.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return new BillingFlowParams(q, r);
    }
}
