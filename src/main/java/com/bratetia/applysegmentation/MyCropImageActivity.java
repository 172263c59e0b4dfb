package com.bratetia.applysegmentation;

import ui.LayoutReadyListener;

import imaging.BitmapLoader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImageView.OnCropImageCompleteListener;
import com.theartofdev.edmodo.cropper.CropImageView.OnSetImageUriCompleteListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Screen that loads one image into a CropImageView, lets the user pick a ratio, rotate and flip,
 * then returns a CropImage.ActivityResult to the caller through setResult.
 */
public class MyCropImageActivity extends AppCompatActivity
        implements OnSetImageUriCompleteListener,  // Listener for loading image
        OnCropImageCompleteListener,              // Listener for cropping complete
        View.OnClickListener {                    // Listener for button clicks

    // --- Member Variables ---

    public String[] ratioLabels;                    // Text labels for ratio buttons
    public TextView[] ratioViews;                   // TextView widgets for ratio buttons
    public LinearLayout rotateLeftButton;           // Rotate left button
    public LinearLayout flipHorizontalButton;       // Flip horizontal button
    public LinearLayout flipVerticalButton;         // Flip vertical button
    public CropImageView cropImageView;             // Main crop UI component
    public Uri sourceUri;                           // URI to load image from
    public CropImageOptions cropOptions;            // Current crop options (settings)
    public ImageButton backButton;                  // Back navigation button
    public Button cropButton;                       // Confirm crop button
    public RelativeLayout rootLayout;               // Root layout (used for ad hiding)
    public FrameLayout adContainer;                 // Container for AdView
    public AdView adView;                           // Banner ad
    public boolean isFirstResume = true;            // Flag to handle screen transition animation

    /**
     * Starts false.
     */
    public final AtomicBoolean resultDelivered = new AtomicBoolean(false);

    // --- Lifecycle Overrides ---

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Set slide-in-left transition
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        setContentView(R.layout.activity_crop_image);

        // Initialize main layout references
        rootLayout = findViewById(R.id.rootLayout);
        cropImageView = this.findViewById(R.id.cropImageView);

        // Get data passed from intent
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getExtras();

        // getExtras() returns null when the intent carries no extras, and that would throw here;
        // callers must supply both keys.
        sourceUri = bundleExtra.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        cropOptions = bundleExtra.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");

        // Load strings for ratio names
        ratioLabels = getResources().getStringArray(R.array.ratios_str);

        // The array is sized from the string resource, but exactly six views are assigned below;
        // the array must hold at least six labels, and more than six would leave null entries that
        // the loop dereferences.
        ratioViews = new TextView[ratioLabels.length];

        int i = 0;
        ratioViews[i++] = findViewById(R.id.ratioOriginal);
        ratioViews[i++] = findViewById(R.id.ratio34);
        ratioViews[i++] = findViewById(R.id.ratioOneToOne);
        ratioViews[i++] = findViewById(R.id.ratio43);
        ratioViews[i++] = findViewById(R.id.ratio916);
        ratioViews[i] = findViewById(R.id.ratio169);

        // Assign labels + listeners
        i = 0;
        // Labels are matched to views by position, so the order of ratios_str must follow the
        // assignment order above: original, 3:4, 1:1, 4:3, 9:16, 16:9.
        for (TextView textView : ratioViews) {
            textView.setText(ratioLabels[i++]);
            textView.setOnClickListener(MyCropImageActivity.this);
        }

        // Setup rotate + flip controls
        rotateLeftButton = findViewById(R.id.rotateLeftButton);

        LinearLayout rotateRightButton = findViewById(R.id.rotateRightButton);
        rotateRightButton.setOnClickListener(MyCropImageActivity.this);

        rotateLeftButton.setOnClickListener(MyCropImageActivity.this);

        flipHorizontalButton = findViewById(R.id.flipHorizontalButton);
        flipVerticalButton = findViewById(R.id.flipVerticalButton);

        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);

        // Setup back & crop buttons
        backButton = findViewById(R.id.backButton);
        cropButton = findViewById(R.id.cropButton);

        backButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);

        // Load the initial image unless restoring state
        if (bundle == null) {
            // A null or empty source means no image was given, so the image has to be acquired
            // first; the result comes back in onActivityResult with request code 200.
            if (sourceUri == null || sourceUri.equals(Uri.EMPTY)) {
                if (CropImage.isExplicitCameraPermissionRequired(this)) {
                    // Request camera permission
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 2011);
                } else {
                    CropImage.startPickImageActivity(this);
                }
            } else {
                // Request storage permission if needed
                if (CropImage.isReadExternalStoragePermissionsRequired(this, sourceUri)) {
                    // Request storage read permission
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
                } else {
                    // Load the image asynchronously
                    cropImageView.setImageUriAsync(sourceUri);
                }
            }
        }

        // Hide default action bar
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.hide();

        // --- Ads Setup ---
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no network, and that counts as
        // offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        // Show ads only if online AND user is not premium
        if (isConnected && !HomeActivity.isPremium && !HomeActivity.hasNoAds) {
            adContainer = findViewById(R.id.adContainer1);

            // Ad setup waits for the first layout pass through this listener, because the
            // container has no width before it is laid out.
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(MyCropImageActivity.this, 2));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Listeners are attached in onStart and cleared in onStop, so crop callbacks only reach
        // the activity while it is visible.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    /** Applies the transition animation and resumes the banner ad */
    @Override
    public final void onResume() {
        // Add slide effect if not first launch
        if (!isFirstResume)
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        else
            isFirstResume = false;

        // The transition override runs before super.onResume(); the first resume is skipped
        // because onCreate already set the opening animation.
        super.onResume();

        // Hide ads for premium users
        if (HomeActivity.isPremium) rootLayout.setVisibility(View.GONE);

        // Resume banner
        if (adView != null) adView.resume();
    }

    @Override
    public final void onPause() {
        // Pause the banner ad
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Destroy the banner ad and clean up resources
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    // --- Result + Navigation ---

    /**
     * Build the result intent + return status code
     */
    public final void finishWithResult(Uri outputUri, Exception err, int sampleSize) {
        // 204 is the crop error result code
        int resultCode = err == null ? RESULT_OK : 204;
        Uri originalUri = cropImageView.getImageUri();
        float[] cropPoints = cropImageView.getCropPoints();
        Rect cropRect = cropImageView.getCropRect();
        int rotationDegrees = cropImageView.getRotatedDegrees();
        Rect wholeImageRect = cropImageView.getWholeImageRect();

        CropImage.ActivityResult result = new CropImage.ActivityResult(
                originalUri,
                outputUri,
                err,
                cropPoints,
                cropRect,
                rotationDegrees,
                wholeImageRect,
                sampleSize
        );

        Intent intent = new Intent();
        // Copies the caller's extras, including source and options, so the caller sees its own
        // request together with the result.
        intent.putExtras(getIntent()); // Keep original parameters

        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        setResult(resultCode, intent);

        finish();
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed() can already finish the activity; the setResult call after it still
        // marks the result as cancelled.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    // --- Button / Clicks ---

    @Override
    public void onClick(View clickedView) {
        int viewId = clickedView.getId();
        // Ratio selection buttons
        if (viewId == R.id.ratioOriginal) {
            for (TextView textView : ratioViews)
                textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded));

            // Indexes 0 to 5 follow the order in which ratioViews was filled in onCreate, so 1:1
            // is index 2, not its position in this if-chain.
            ratioViews[0].setBackground(ContextCompat.getDrawable(this, R.drawable.secondary_color_rounded));

            // Reset the overlay ratio and unlock it
            // A 1:1 ratio combined with an unfixed aspect lets the user drag the crop freely.
            cropImageView.clearAspectRatio();
        }
        else if (viewId == R.id.ratio34) {
            for (TextView textView : ratioViews)
                textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded));

            ratioViews[1].setBackground(ContextCompat.getDrawable(this, R.drawable.secondary_color_rounded));

            // Fix the crop ratio to 3:4
            cropImageView.setAspectRatio(3, 4);
        }
        else if (viewId == R.id.ratio43) {
            for (TextView textView : ratioViews)
                textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded));

            ratioViews[3].setBackground(ContextCompat.getDrawable(this, R.drawable.secondary_color_rounded));

            // Fix the crop ratio to 4:3
            cropImageView.setAspectRatio(4, 3);
        }
        else if (viewId == R.id.ratio916) {
            for (TextView textView : ratioViews)
                textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded));

            ratioViews[4].setBackground(ContextCompat.getDrawable(this, R.drawable.secondary_color_rounded));

            // Fix the crop ratio to 9:16
            cropImageView.setAspectRatio(9, 16);
        }
        else if (viewId == R.id.ratio169) {
            for (TextView textView : ratioViews)
                textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded));

            ratioViews[5].setBackground(ContextCompat.getDrawable(this, R.drawable.secondary_color_rounded));

            // Fix the crop ratio to 16:9
            cropImageView.setAspectRatio(16, 9);
        }
        else if (viewId == R.id.ratioOneToOne) {
            for (TextView textView : ratioViews)
                textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded));

            ratioViews[2].setBackground(ContextCompat.getDrawable(this, R.drawable.secondary_color_rounded));

            // Fix the crop ratio to 1:1
            cropImageView.setAspectRatio(1, 1);
        }
        // Back button
        else if (viewId == R.id.backButton)
            onBackPressed();

        // Crop button
        else if (viewId == R.id.cropButton) {
            // If "Skip Crop" mode, directly return original image
            if (cropOptions.noOutputImage)
                finishWithResult(null, null, 1);
            else {
                // Decide output file destination
                Uri oUri = cropOptions.outputUri;
                if (oUri == null || oUri.equals(Uri.EMPTY)) {
                    // WEBP is the default, and any format other than JPEG or PNG keeps ".webp".
                    // Every crop writes to the same fixed file, so each crop replaces the last
                    // one.
                    String extension = ".webp";

                    if (cropOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG) extension = ".jpg";
                    else if (cropOptions.outputCompressFormat == Bitmap.CompressFormat.PNG) extension = ".png";

                    oUri = Uri.fromFile(new File(getFilesDir() + "/cropped" + extension));
                }

                // The crop result reaches the activity only through the crop listener. It is null
                // between onStop and onStart, so saveCroppedImageAsync refuses the crop request
                // instead of losing its result.
                // Start async crop save
                cropImageView.saveCroppedImageAsync(oUri,
                        cropOptions.outputCompressFormat,
                        cropOptions.outputCompressQuality,
                        cropOptions.outputRequestWidth,
                        cropOptions.outputRequestHeight,
                        cropOptions.outputRequestSizeOptions);
            }
        }
        // Rotate left
        else if (viewId == R.id.rotateLeftButton) {
            // The rotation step comes from the options, so the left and right buttons turn by
            // equal and opposite amounts, for example -90 and +90.
            int degree = -cropOptions.rotationDegrees;;
            cropImageView.rotateImage(degree);
        }
        // Rotate right
        else if (viewId == R.id.rotateRightButton) {
            int degree = cropOptions.rotationDegrees;
            cropImageView.rotateImage(degree);
        }
        // Flip horizontal, then re-apply the image matrix
        else if (viewId == R.id.flipHorizontalButton) {
            // Each press toggles the flip, so a second press undoes the first.
            cropImageView.flipImageHorizontally();
        }
        // Flip vertical, then re-apply the image matrix
        else if (viewId == R.id.flipVerticalButton) {
            cropImageView.flipImageVertically();
        }
        // Unlock premium screen
        else if (viewId == R.id.unlockFreeTrialButton) {
            // if internet is available then only show the continue button
            if (BitmapLoader.isNetworkAvailable(this)) {
                Intent intent = new Intent(MyCropImageActivity.this, SubscriptionActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(MyCropImageActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error != null) finishWithResult(null, error, 1);
    }

    @Override
    public final void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        finishWithResult(result.getUri(), result.getError(), result.getSampleSize());
    }

    // --- Permission Handlers ---

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] requestPermissions,
                                                 int[] grantResults) {
        // Handle storage permission
        if (requestCode == 201) {
            // Request code 201 is the storage permission request. When it is denied, or there is
            // no source, the crop screen closes as cancelled.
            if (sourceUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                cropImageView.setImageUriAsync(sourceUri);
            else {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        // Handle camera permission
        if (requestCode == 2011)
            CropImage.startPickImageActivity(this);
    }

    // --- Image Picker Result ---

    /**
     * Image picker / camera activity result handling
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Image pick / camera capture
        if (requestCode == 200) {
            // Handle cancel
            if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
                finish();
            }

            // Handle pick success
            if (resultCode == RESULT_OK) {
                // Determine URI: camera capture or gallery
                Uri p_uri = null;
                if (data != null && data.getData() != null) {
                    // Camera captures, and results without data, are read from a fixed file in the
                    // external cache. If that cache is unavailable, p_uri stays null.
                    boolean isCamera = data.getAction() != null &&
                            data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (!isCamera && data.getData() != null)
                        p_uri = data.getData();
                    else {
                        File file = getExternalCacheDir();
                        if (file != null)
                            p_uri = Uri.fromFile(new File(file.getPath(), "pickImageResult.jpeg"));
                    }
                } else {
                    File file = getExternalCacheDir();
                    if (file != null)
                        p_uri = Uri.fromFile(new File(file.getPath(), "pickImageResult.jpeg"));
                }

                // Request storage read if needed
                sourceUri = p_uri;
                if (CropImage.isReadExternalStoragePermissionsRequired(this, p_uri)) {
                    // Request storage read permission
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
                } else {
                    // No permissions required, start cropping on the image
                    cropImageView.setImageUriAsync(sourceUri);
                }
            }
        }
    }

}
