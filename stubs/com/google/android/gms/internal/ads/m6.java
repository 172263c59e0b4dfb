// Stand-in for Google Mobile Ads' internal feature switches: each switch answers its value by s().
package com.google.android.gms.internal.ads;

public final class m6 {
    /** Initialization may move to a background thread. */
    public static final m6 a = new m6(Boolean.FALSE);
    /** Initialization may move to the SDK's own executor. */
    public static final m6 b = new m6(Boolean.FALSE);
    /** Ad loads may move to a background executor. */
    public static final m6 c = new m6(Boolean.FALSE);

    private final Object value;

    private m6(Object value) {
        this.value = value;
    }

    public Object s() {
        return value;
    }
}
