// Stand-in for a library helper the picker reaches: e() tells whether permissions are granted at
// install time (before Android 6), so none has to be asked for while the app runs.
package com.google.android.gms.internal.play_billing;

import android.os.Build;

public final class C_2 {
    public static boolean e() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
