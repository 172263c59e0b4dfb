// Stand-in for the Facebook SDK's initializer: the sign-in service can't be set up here, so it only
// records the application context.
package sdk;

import android.content.Context;

public class SdkInitializer {
    public static Context applicationContext;

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
