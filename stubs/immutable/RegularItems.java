// Stand-in for the immutable list that Google Play Billing bundles: the list of given elements,
// the same list as k2.ImmutableList under the name SubscriptionActivityForResult uses.
package immutable;

import k2.ImmutableList;

public class RegularItems extends ImmutableList {
    RegularItems(Object[] items, int size) {
        super(items, size);
    }
}
