package common;

import java.util.HashMap;

// The data-binding layout tags by layout id; the app has no binding layouts.
public class LayoutIdMap {

    public static final HashMap<String, Integer> ids = new HashMap<>(0);
}
