// Stand-in for the immutable list that Google Play Billing bundles: a fixed list over an array.
package k2;

import java.util.AbstractList;

public class ImmutableList extends AbstractList {
    final Object[] items;
    final int size;

    protected ImmutableList(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    @Override
    public int size() {
        return size;
    }
}
