/*
 * Starts either the launcher activity or the class named by start.activity, building each activity
 * with Robolectric's setup and running its looper before taking a screenshot. It then polls for
 * the next activity the screen starts, follows it, and stops after four screens or when none is
 * started. The shots counter is the only shared state, and it numbers the PNGs in the order they
 * are taken. A photo is written to Pictures only when a class is named.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric from its launcher activity through the
 * screens it opens by itself (splash, Home), or with -Dstart.activity=<class> that activity with a
 * photo, and writes a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = com.bratetia.applysegmentation.DecodingMediaStore.class)
public class AppStart {
    private int shots;

    @Test
    public void start() throws Exception {
        // Creates the androidx-startup provider under its manifest authority, so the initializers
        // it runs are in place before any activity starts.
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        String name = System.getProperty("start.activity");
        Intent intent;
        // A missing or empty property takes the launcher path.
        if (name == null || name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            // The resolved package and class name make the intent explicit, so the loop below can
            // load the class.
            intent = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        } else {
            // The same photo goes out as data and under several extra keys, so an activity that
            // reads any one of them finds it; CropImageOptions is included for the cropper's
            // extras.
            Uri photo = Uri.fromFile(photo());
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name).setData(photo)
                    .putExtra("imageUri", photo).putExtra("image", photo.getPath())
                    .putExtra("CROP_IMAGE_EXTRA_SOURCE", photo).putExtra("CROP_IMAGE_EXTRA_OPTIONS", new CropImageOptions());
        }
        // Each screen runs until it opens the next one by itself (up to 5 s), as on a device.
        for (int screen = 0; intent != null && screen < 4; screen++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the posted main-thread work, so the first frame is laid out before the shot.
            shadowOf(Looper.getMainLooper()).idle();
            snap(activity);
            intent = null;
            // Polls every 100 ms, up to 50 times, sleeping in real time for background threads and
            // advancing the looper clock so delayed posts fire. It stops early once an activity is
            // started or this one is finishing.
            for (int waited = 0; intent == null && waited < 50 && !activity.isFinishing(); waited++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // One more second of looper time lets pending posts run before the status line is
            // printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("AppStart: " + type.getName() + (activity.isFinishing() ? " closed" : " stays")
                    + (intent == null ? "" : ", opened " + intent.getComponent().getClassName()));
        }
    }

    private void snap(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a width or height of 0 would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        // The file names take the form start-1-<SimpleName>.png, start-2-..., numbered in the
        // order the screens were reached.
        File out = new File(dir, "start-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("AppStart: wrote " + out);
    }

    // A photo for the screen to work on: a person-like figure on a plain background, in Pictures.
    private static File photo() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 480x640 light-blue picture with a circle for a head and a rectangle for a body below
        // it.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120, 170, 220));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(200, 120, 90));
        canvas.drawCircle(240, 200, 80, paint);
        canvas.drawRect(150, 290, 330, 640, paint);
        // Uses a fixed name, so each run overwrites the previous photo.
        File file = new File(dir, "start-photo.jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return file;
    }
}
