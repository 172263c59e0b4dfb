// Stand-in for the immutable list that Google Play Billing bundles: the list of given elements.
package immutable;

import java.util.AbstractList;

public class RegularItems extends AbstractList {
    final Object[] items;
    final int size;

    RegularItems(Object[] items, int size) {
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
