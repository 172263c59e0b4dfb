/*
 * Runs the crop screen on generated or corrupt photos and reads the result it hands back. start()
 * passes the source uri and the crop options as extras, and finish() waits for the activity to
 * finish, checks the result code and pulls out the parcelled CropImage.ActivityResult. The tests
 * cover a square crop, a rotation before the crop, the no-output option and an unreadable file.
 */
package com.bratetia.applysegmentation;

import static com.bratetia.applysegmentation.BlurFlowSupport.photo;
import static com.bratetia.applysegmentation.BlurFlowSupport.screenshot;
import static com.bratetia.applysegmentation.BlurFlowSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCropImageActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The two extra keys are the ones the crop activity reads; both must be set before setup()
     * runs onCreate.
     */
    private MyCropImageActivity start(Uri source, CropImageOptions options) throws Exception {
        Intent intent = new Intent(context, MyCropImageActivity.class);
        intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", source);
        intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
        return Robolectric.buildActivity(MyCropImageActivity.class, intent).setup().get();
    }

    /**
     * Returns null if the result intent carries no CROP_IMAGE_EXTRA_RESULT, and the caller's next
     * call would then throw.
     */
    private CropImage.ActivityResult finish(MyCropImageActivity activity, int resultCode) throws Exception {
        waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(resultCode, shadow.getResultCode());
        return shadow.getResultIntent().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
    }

    private static Bitmap decode(Uri uri) {
        // Only works for file uris, because it decodes uri.getPath() straight from disk.
        return BitmapFactory.decodeFile(uri.getPath());
    }

    @Test
    public void squareRatioCropsTheMiddleSquareIntoTheOutputFile() throws Exception {
        // A 200 x 100 photo, so a 1:1 crop that fills the height is 100 x 100.
        Uri source = Uri.fromFile(photo(context.getCacheDir(), "wide.png", 200, 100, true));
        MyCropImageActivity activity = start(source, new CropImageOptions());
        // The whole-image rect is null until the photo has loaded into the view; clicking earlier
        // would act on an empty view.
        waitFor(() -> activity.cropImageView.getWholeImageRect() != null);
        activity.findViewById(R.id.ratioOneToOne).performClick();
        screenshot(activity, "crop_square");
        activity.findViewById(R.id.cropButton).performClick();
        CropImage.ActivityResult result = finish(activity, Activity.RESULT_OK);
        assertEquals(source, result.getOriginalUri());
        Bitmap cropped = decode(result.getUri());
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // The middle square starts at (200 - 100) / 2 = 50, so it spans x 50 to 150 and the full
        // height.
        assertEquals(new android.graphics.Rect(50, 0, 150, 100), result.getCropRect());
    }

    @Test
    public void rotateTurnsThePhotoBeforeTheCrop() throws Exception {
        Uri source = Uri.fromFile(photo(context.getCacheDir(), "wide.png", 200, 100, true));
        MyCropImageActivity activity = start(source, new CropImageOptions());
        waitFor(() -> activity.cropImageView.getWholeImageRect() != null);
        activity.findViewById(R.id.rotateRightButton).performClick();
        activity.findViewById(R.id.flipHorizontalButton).performClick();
        activity.findViewById(R.id.cropButton).performClick();
        CropImage.ActivityResult result = finish(activity, Activity.RESULT_OK);
        // Only the quarter turn shows in the rotation; the horizontal flip leaves it at 90.
        assertEquals(90, result.getRotation());
        Bitmap cropped = decode(result.getUri());
        assertEquals(100, cropped.getWidth());
        // Turning 200 x 100 by 90 degrees gives 100 x 200; the flip keeps the size.
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void skipCropReturnsThePhotoItself() throws Exception {
        Uri source = Uri.fromFile(photo(context.getCacheDir(), "wide.png", 200, 100, true));
        CropImageOptions options = new CropImageOptions();
        // With noOutputImage set, no cropped file is written, so the result's uri is null and only
        // the original uri comes back.
        options.noOutputImage = true;
        MyCropImageActivity activity = start(source, options);
        waitFor(() -> activity.cropImageView.getWholeImageRect() != null);
        activity.findViewById(R.id.cropButton).performClick();
        CropImage.ActivityResult result = finish(activity, Activity.RESULT_OK);
        assertEquals(source, result.getOriginalUri());
        assertNull(result.getUri());
    }

    @Test
    public void aPhotoThatCannotBeReadReturns204WithTheError() throws Exception {
        File broken = new File(context.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Bytes that no image decoder accepts, so loading fails before any crop.
            out.write("not an image".getBytes());
        }
        MyCropImageActivity activity = start(Uri.fromFile(broken), new CropImageOptions());
        // No button is pressed; the load error alone finishes the activity with result code 204
        // and the error attached.
        CropImage.ActivityResult result = finish(activity, 204);
        assertNotNull(result.getError());
    }
}
