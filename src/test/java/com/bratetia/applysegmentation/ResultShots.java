/*
 * Gives the tests two helpers: one draws a view into a PNG on disk and returns the bitmap, and one
 * fills HomeActivity.skuList before a paywall starts. shoot() for an activity draws its window's
 * decor view. loadProducts() chains the connection callback into the product query and then idles
 * the main looper.
 */
package com.bratetia.applysegmentation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import m.BillingClient;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: screenshots under target/screens, and products loaded as Home loads them. */
public final class ResultShots {
    /**
     * Only static helpers, so no instances.
     */
    private ResultShots() {
    }

    public static Bitmap shoot(Activity activity, String name) throws IOException {
        return shoot(activity.getWindow().getDecorView(), name);
    }

    public static Bitmap shoot(View view, String name) throws IOException {
        // Uses the laid-out size, so the view must have been measured and laid out; a zero width
        // or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory the test run starts in.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /** HomeActivity.skuList filled through the billing stand-in, the way Home's callbacks fill it. */
    static void loadProducts(java.util.List ids) {
        BillingClient client = new BillingClient(null, org.robolectric.RuntimeEnvironment.getApplication());
        // Products are queried only once the connection callback fires, and the query's callback
        // writes the list into the static field the paywall reads.
        client.startConnection(code -> client.queryProductDetailsAsync(ids, (c, list) -> HomeActivity.skuList = list));
        // Idles the main looper so that callbacks queued on it run before the caller builds an
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
