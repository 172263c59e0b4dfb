// Stand-in for the image cropper's permission requests (reached under this obfuscated name):
// g asks for the camera (request code 2011), i for storage (request code 201).
package com.google.android.gms.internal.ads;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class OD {
    private OD() {
    }

    public static void g(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 2011);
    }

    public static void i(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 201);
    }
}
