package home;

/** The analytics log level Home reads at start. */
public final class AnalyticsConfig {
    public static int level;
}
