// Stand-in for the Facebook SDK's CallbackManager: activity result callbacks by request code.
package results;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {
    public static final Map staticCallbacks = new HashMap();

    public Map<Integer, Object> callbacks;
}
