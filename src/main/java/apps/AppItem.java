package apps;

/** One of the maker's other apps shown on Home: its icon, name and package. */
public final class AppItem {
    public int iconResId;
    public String name;
    public String packageName;
}
