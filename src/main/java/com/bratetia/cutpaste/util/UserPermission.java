/*
 * Checks the photo-reading permission that fits the running Android version and, when it is
 * missing, starts the system request and answers false so the caller can try again later.
 */
package com.bratetia.cutpaste.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission for the photo pickers: true when granted, else asks for it and answers false.
 */
public class UserPermission {
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 123;

    public static boolean checkPermission(final Context context) {
        // From Android 13 (TIRAMISU) on, photos need READ_MEDIA_IMAGES, and older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        // The context must be an Activity for this cast, and the user's answer arrives later with
        // request code 123.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission},
                REQUEST_READ_EXTERNAL_STORAGE);
        return false;
    }
}
