// Stand-in for the immutable list factory that Google Play Billing bundles.
package immutable;

public class ImmutableItems {
    public static final ItemIterator emptyIterator = new ItemIterator(new Object[0]);

    public static RegularItems asList(int size, Object[] items) {
        return new RegularItems(items, size);
    }
}
