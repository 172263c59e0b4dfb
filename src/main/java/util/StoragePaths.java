/*
 * Static helpers: drawable lookup by name, sampled decoding of a picture from a content Uri,
 * recursive deletion, the editor's private preferences and a network check. filterDir is a shared
 * static path.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

// The editor's file places and small helpers.
public class StoragePaths {
  // Where downloaded or unpacked pack items live (ends with "/").
  public static String filterDir;

  public static int getResourceId(Context context, String name) {
    // Returns 0 when no drawable with that name exists in this package.
    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
  }

  // Decodes the picture at uri, sampled down so that its shorter side is about maxSize.
  public static Bitmap loadBitmap(Uri uri, int maxSize, Context context) throws Exception {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first pass reads only the size. The stream is opened again for the real decode, because
    // the first one has already been consumed.
    options.inJustDecodeBounds = true;
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      BitmapFactory.decodeStream(in, null, options);
    }
    int sample = 1;
    while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) sample *= 2;
    // New Options, so inJustDecodeBounds is off for the real decode.
    options = new BitmapFactory.Options();
    options.inSampleSize = sample;
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      return BitmapFactory.decodeStream(in, null, options);
    }
  }

  /**
   * Children are deleted first because File.delete fails on a non-empty directory; a failed delete
   * is ignored.
   */
  public static void deleteRecursive(File file) {
    File[] children = file.listFiles();
    if (children != null) for (File child : children) deleteRecursive(child);
    file.delete();
  }

  public static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences("editor", Context.MODE_PRIVATE);
  }

  public static boolean isOnline(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // getActiveNetworkInfo returns null when there is no network at all.
    return info != null && info.isConnected();
  }
}
