// Stand-in for the element checks that Google Play Billing bundles.
package checks;

public class ElementChecks {
    public static Object[] checkElementsNotNull(int count, Object[] items) {
        for (int i = 0; i < count; i++) {
            if (items[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return items;
    }
}
