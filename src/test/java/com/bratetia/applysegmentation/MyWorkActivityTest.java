/*
 * Checks the saved-work gallery on a 360 x 720 dp screen. save() writes a solid-colour 90 x 90 PNG
 * with a chosen modification time into a folder. One test fills both folders the activity reads
 * and checks the merged order, the list view and the intent a tap sends. The other runs with no
 * files and checks the empty message.
 */
package com.bratetia.applysegmentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class MyWorkActivityTest {

    static File save(File dir, String name, int color, long modified) throws Exception {
        // Creates the folder first, since neither storage folder exists in a fresh sandbox.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modification time is what the list is sorted by, so each file is given a distinct
        // value.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void listsBothFoldersNewestFirstAndATapOpensTheResult() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), "Background Changer");
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Background Changer");
        File a = save(old, "a.png", 0xFFE53935, 1_000_000L);
        File b = save(gallery, "b.png", 0xFF43A047, 3_000_000L);
        // By time b (3,000,000) is newest, then c (2,000,000), then a (1,000,000), which gives the
        // expected order b, c, a across both folders.
        File c = save(old, "c.png", 0xFF1E88E5, 2_000_000L);

        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        ResultShots.shoot(activity, "my_work");
        assertArrayEquals(new File[]{b, c, a}, activity.workFiles);
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        assertEquals(3, activity.recyclerView.getChildCount());

        // Child 1 of that order is c, so the started intent must carry c's file uri.
        activity.recyclerView.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishedWork.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(c), open.getData());
        // The opened screen is told it was reached from this list through this boolean extra.
        assertTrue(open.getBooleanExtra("fromMyWork", false));
    }

    @Test
    public void withoutFilesItSaysSo() throws Exception {
        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        ResultShots.shoot(activity, "my_work_empty");
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        // The list is hidden, not merely left empty, when no file is found.
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }
}
