// Stand-in for Google Mobile Ads' flag values: what each flag (P5) is set to in this process.
package adsinit;

import com.google.android.gms.internal.ads.P5;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();

    public final Map<P5, Object> flags = new ConcurrentHashMap<>();
}
