// Stand-in for the immutable list factory that Google Play Billing bundles.
package k2;

public class ImmutableLists {
    public static final ImmutableList EMPTY = new ListHolder(new Object[0], 0);

    public static ListHolder asImmutableList(int size, Object[] items) {
        return new ListHolder(items, size);
    }
}
