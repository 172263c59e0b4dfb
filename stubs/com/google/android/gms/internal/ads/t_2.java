// Stand-in for Google Play Billing's subscription update params builder under its obfuscated name
// (r: the caller allows a flow without an old purchase token).
package com.google.android.gms.internal.ads;

public class t_2 {
    public final int mode;
    public boolean r;

    public t_2(int mode) {
        this.mode = mode;
    }
}
