package com.bratetia.applysegmentation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Photos, waiting for the background tasks, and screenshots for the blur-flow tests. */
final class BlurFlowSupport {
    private BlurFlowSupport() {
    }

    /** A PNG of the given size: a plain ground, with a dark square in the middle when subject is set. */
    static File photo(File dir, String name, int w, int h, boolean subject) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 230, 230));
        if (subject) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(40, 60, 160));
            canvas.drawRect(w / 3f, h / 4f, 2 * w / 3f, 3 * h / 4f, paint);
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper (and the delayed posts) until the condition holds; background tasks run on their threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static int opaqueCount(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.copy(Bitmap.Config.ARGB_8888, false).getPixels(pixels, 0, w, 0, 0, w, h);
        int n = 0;
        for (int p : pixels) if ((p >>> 24) != 0) n++;
        return n;
    }

    static void screenshot(Activity activity, String name) throws Exception {
        ResultShots.shoot(activity, name);
    }
}
