// Stand-in for the immutable list iterator that Google Play Billing bundles.
package immutable;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ItemIterator implements Iterator {
    final Object[] items;
    int next;

    public ItemIterator(Object[] items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return next < items.length;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return items[next++];
    }
}
