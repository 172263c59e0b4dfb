package common;

import android.util.SparseArray;

// The data-binding BR ids by name; the app declares no variables of its own.
public class BindingIdNames {

    public static final SparseArray<String> names = new SparseArray<>(1);

    static {
        names.put(0, "_all");
    }
}
