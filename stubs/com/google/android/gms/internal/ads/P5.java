// Stand-in for Google Mobile Ads' internal flag key: a named flag with its default value.
package com.google.android.gms.internal.ads;

public final class P5 {
    public final String name;
    public final Object defaultValue;

    public P5(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
