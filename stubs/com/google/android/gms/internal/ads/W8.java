// Stand-in for Google Mobile Ads' mediation adapter creator: there are no mediation adapters here.
package com.google.android.gms.internal.ads;

public final class W8 {
}
