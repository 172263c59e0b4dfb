// Stand-in for the immutable list that Google Play Billing bundles: the list of given elements.
package k2;

public class ListHolder extends ImmutableList {
    ListHolder(Object[] items, int size) {
        super(items, size);
    }
}
