/*
 * Lets the user cut a person out of a photo: it loads the image from the launching intent,
 * segments it with BlurTask, and turns the result into a red-on-transparent mask padded by 100 px
 * on every side. The preview is drawn by painting the mask's alpha with maskPaint, whose shader
 * samples the original photo, so only masked pixels show. The brush seek bar erodes or dilates the
 * mask one pass at a time, and the mask button hands both images to MaskActivity for manual
 * drawing. Saving loads a larger copy sized from free heap and gives it to SaveHdTask. The bitmap
 * fields originalBitmap, maskBitmap, alphaBitmap and maskPaint are shared by every step and must
 * stay in the same 100 px padded layout.
 */
package com.bratetia.applysegmentation;

import ui.LoadingDialog;
import ui.LayoutReadyListener;

import imaging.BitmapLoader;

import startup.InitTask;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bratetia.simpleeditor.EditorActivity;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import callbacks.DialogClickListener;
import callbacks.AnimationEndListener;
import callbacks.DelayedRunnable;

import export.SaveHdTask;

import segmentation.ResultListener;
import segmentation.BlurTask;
import segmentation.MaskTask;

import callback.EditorListener;

/**
 * Acts as the result listener for MaskTask and SaveHdTask and as the listener for its own seek
 * bars and buttons.
 */
public class MainActivity extends AppCompatActivity implements ResultListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public static final int initialValue = 0;
    public RelativeLayout bannerLayout;
    public TextView progressText;
    public LinearLayout maskButton;
    public LinearLayout brushButton;
    public LinearLayout edgeButton;
    public Button actionButton;
    public ImageButton backButton;
    public FrameLayout adContainer;
    public AdView adView;
    public LinearLayout bottomBar;
    /**
     * Set in setMaskBitmap and cleared when MaskActivity returns a mask; while true, leaving
     * MaskActivity without a result shows the no-body dialog again.
     */
    public boolean noBodyDetected = false;

    /**
     * True only for a non-premium user with a mode other than 0, 1 or 5; for example mode 2 gives
     * true and mode 5 gives false for the same user.
     */
    public static boolean requiresPremium(int i) {
        return (!HomeActivity.isPremium && i != 0 && i != 5 && i != 1);
    }

    @Override
    public final void onSaveResult(String error) {
        // The dialog is closed on both branches, so a failed write never leaves the spinner on
        // screen.
        loadingDialog.dismiss();
        if (error != null) {
            Toast.makeText(this, R.string.mask_files_error, Toast.LENGTH_SHORT).show();
        } else {
            // maskIntent is built in onClick for the mask button, so this callback must only
            // follow that click; the request code 1234 is matched in onActivityResult.
            startActivityForResult(maskIntent, 1234);
        }
    }

    @Override
    public final void openEditor(String path) {
        loadingDialog.dismiss();
        if (path == null) {
            Toast.makeText(getApplicationContext(), "Failed to save progress!", Toast.LENGTH_SHORT).show();
            return;
        }
        // "no selection" is a sentinel result compared by value, telling the user to draw a region
        // first instead of opening the editor.
        if (path.equals("no selection")) {
            Toast.makeText(getApplicationContext(), "Tap \"Edit\" and draw selection region!", Toast.LENGTH_SHORT).show();
            return;
        }

        Context context = activityContext;
        EditorListener editorListener = new EditorListener();

        Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("listener", editorListener);
        // saveFileName is filled in by saveHdImage, so the editor opens the file that the save
        // step just wrote.
        intent.setData(Uri.fromFile(new File(saveFileName)));
        intent.putExtra("banner_ad", getString(R.string.banner_ad));
        intent.putExtra("is_premium", HomeActivity.isPremium);
        intent.putExtra("no_ad", HomeActivity.hasNoAds);
        intent.putExtra("save_dir", saveDirectory);
        intent.putExtra("bypass", false);
        context.startActivity(intent);
    }

    // Grows (direction > 0) or shrinks (direction < 0) the mask by one blurred pixel and redraws the preview
    public final void adjustMaskEdge(int direction) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // The preview has the unpadded size of the photo, while the mask is 200 px wider and
        // taller; drawing at -100, -100 below crops that border away.
        Bitmap previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(previewBitmap);

        if (direction > 0) {
            int mWidth = maskBitmap.getWidth();
            int mHeight = maskBitmap.getHeight();
            Bitmap tmpBMP = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas lCanvas = new Canvas(tmpBMP);
            // extractAlpha keeps only coverage, so drawing it with a red paint and a 1 px normal
            // blur gives a red copy whose edge alpha fades across the boundary.
            Bitmap tmp = maskBitmap.extractAlpha();
            Paint lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            lPaint.setColor(Color.RED);
            Log.wtf("edge", "" + 1f);
            lPaint.setMaskFilter(new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
            lCanvas.drawBitmap(tmp, 0, 0, lPaint);
            if (tmp != null && !tmp.isRecycled())
                tmp.recycle();

            int mmWidth = tmpBMP.getWidth();
            int mmHeight = tmpBMP.getHeight();
            int[] pixels = new int[mmWidth * mmHeight];
            tmpBMP.getPixels(pixels, 0, mmWidth, 0, 0, mmWidth, mmHeight);
            // Only pixels the blur left fully opaque stay red, so the fading outer ring of the
            // shape becomes transparent and the red region loses about one pixel along its edge.
            for (int m = 0; m < pixels.length; ++m)
                pixels[m] = ((pixels[m] >>> 24) < 255) ? Color.TRANSPARENT : Color.RED;
            tmpBMP = Bitmap.createBitmap(mmWidth, mmHeight, tmpBMP.getConfig());
            tmpBMP.setPixels(pixels, 0, mmWidth, 0, 0, mmWidth, mmHeight);
            maskBitmap = tmpBMP;
        } else if (direction < 0) {
            int mWidth = maskBitmap.getWidth();
            int mHeight = maskBitmap.getHeight();
            Bitmap tmpBMP = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas lCanvas = new Canvas(tmpBMP);
            Bitmap tmp = maskBitmap.extractAlpha();
            Paint lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            lPaint.setColor(Color.RED);
            lPaint.setMaskFilter(new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
            lCanvas.drawBitmap(tmp, 0, 0, lPaint);
            if (tmp != null && !tmp.isRecycled())
                tmp.recycle();

            int mmWidth = tmpBMP.getWidth();
            int mmHeight = tmpBMP.getHeight();
            int[] pixels = new int[mmWidth * mmHeight];
            tmpBMP.getPixels(pixels, 0, mmWidth, 0, 0, mmWidth, mmHeight);
            // Any pixel with alpha above zero becomes red, so the faint ring the blur spread
            // outside the shape joins the mask and the region gains about one pixel along its
            // edge.
            for (int m = 0; m < pixels.length; ++m)
                pixels[m] = ((pixels[m] >>> 24) > 0) ? Color.RED : Color.TRANSPARENT;
            tmpBMP = Bitmap.createBitmap(mmWidth, mmHeight, tmpBMP.getConfig());
            tmpBMP.setPixels(pixels, 0, mmWidth, 0, 0, mmWidth, mmHeight);
            maskBitmap = tmpBMP;
        }
        // alphaBitmap is rebuilt from the new mask on every call, including direction 0, so the
        // edge seek bar and saveHdImage always read the current mask.
        alphaBitmap = maskBitmap.extractAlpha();
        // maskPaint fills the mask's coverage with the photo through its shader, which is
        // translated by the same 100 px padding.
        canvas.drawBitmap(alphaBitmap, -100, -100, maskPaint);

        previewView.setImageBitmap(previewBitmap);
    }

    public AlertDialog alertDialog;
    /**
     * The dialog is built once and reused; a second call only shows it again if it is hidden.
     * Because it cannot be cancelled, the user must press one of its two buttons.
     */
    public final void showNoBodyDialog() {
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
            return;
        }
        SpannableString span = new SpannableString("No Human Body Detected!");
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), 0);
        alertDialog = new AlertDialog
                .Builder(this, R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setTitle(span)
                .setMessage("Draw foreground area manually.")
                .setPositiveButton("Draw", new DialogClickListener(this, 1))
                .setNeutralButton("Leave", new DialogClickListener(this, 0))
                .create();
        alertDialog.show();
    }


    /**
     * The input is expected to be the photo's size (onCreate scales it first) and is recycled
     * here, so callers must not use it afterwards; for example a 512x384 result becomes a 712x584
     * mask. One adjustMaskEdge(1) pass runs before the first preview, and the loading dialog's
     * message is swapped back to the label for later uses.
     */
    public final void setMaskBitmap(Bitmap bitmap, boolean noBody) {
        // The mask keeps a 100 px border around the image
        maskBitmap = Bitmap.createBitmap(bitmap.getWidth() + 200, bitmap.getHeight() + 200, Bitmap.Config.ARGB_8888);
        new Canvas(maskBitmap).drawBitmap(bitmap, 100.0f, 100.0f, null);
        bitmap.recycle();
        adjustMaskEdge(1);
        loadingDialog.dismiss();
        loadingDialog.messageText.setText(R.string.label);

        noBodyDetected = noBody;
        if (noBody) {
            showNoBodyDialog();
        } else {
            startFadeAnimation();
        }
    }

    /**
     * Fades animatedView, which holds the original photo, from opaque to clear in 500 ms after a
     * 100 ms offset; AnimationEndListener is attached before the animation can finish, so its end
     * callback still fires.
     */
    public final void startFadeAnimation() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(fadeOut);
        set.addAnimation(fadeOut);
        fadeOut.setStartOffset(100);
        set.setDuration(500);
        animatedView.startAnimation(set);
        set.setAnimationListener(new AnimationEndListener(this, 0));
    }

    public Intent maskIntent;
    public boolean firstResume = true;
    public LinearLayout mainPanel;
    public LinearLayout brushPanel;
    public LinearLayout edgePanel;
    public SeekBar brushSeekBar;
    public SeekBar edgeSeekBar;
    /**
     * Photo loaded with a bound of 512 and used as the size reference for every preview and the
     * saved mask.
     */
    public Bitmap originalBitmap = null;
    /**
     * Red where the subject is and transparent elsewhere, always carrying the 100 px border on
     * every side.
     */
    public Bitmap maskBitmap = null;
    /**
     * Alpha-only copy of maskBitmap that previews and saving draw from.
     */
    public Bitmap alphaBitmap = null;
    /**
     * Anti-aliased paint with a 1 px blur on its edges; its shader, set in onCreate, supplies the
     * photo's colours.
     */
    public Paint maskPaint = null;
    public ImageView previewView;

    public final AtomicBoolean processing = new AtomicBoolean(false);
    public BlurTask blurTask;
    public LoadingDialog loadingDialog;
    public ImageView animatedView;

    public int screenWidth;

    /**
     * Used as the output folder only on devices below Android Q, where onClick creates it before
     * saving.
     */
    public final String saveDirectory = Environment.getExternalStorageDirectory().getPath() + "/Background Changer";
    public MainActivity activityContext;
    public Uri imageUri;

    /**
     * Fixed files in app storage that MaskTask writes and MaskActivity reads by the paths put in
     * maskIntent.
     */
    public File tempImageFile;
    public File tempMaskFile;
    /**
     * Seek bar value saved when its panel opens, so pressing back can restore it.
     */
    public int edgeProgress;
    public int blurMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        new InitTask(this, 1).execute((Void) null);
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
        setContentView(R.layout.activity_apply_segmentation);
        progressText = findViewById(R.id.progressText);
        RelativeLayout baseLayout = findViewById(R.id.base_layout);
        animatedView = findViewById(R.id.animation_view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        bannerLayout = findViewById(R.id.bannerLayout);

        tempImageFile = new File(getFilesDir() + "/tempp.png");
        tempMaskFile = new File(getFilesDir() + "/temppmask.png");

        Intent intent = getIntent();
        // Defaults to 0 when the intent carries no mode, and mode 0 never needs premium.
        blurMode = intent.getIntExtra("blur_mode", blurMode);

        imageUri = getIntent().getData();
        // Without an image there is nothing to segment, so the activity closes before any bitmap,
        // dialog or listener field is set.
        if (imageUri == null) {
            finish();
            return;
        }

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
        previewView = findViewById(R.id.imageView);
        Log.wtf("iv", "" + screenWidth);

        mainPanel = findViewById(R.id.main_panel);
        brushPanel = findViewById(R.id.brush_panel);
        edgePanel = findViewById(R.id.edge_panel);

        brushSeekBar = findViewById(R.id.brush_seekbar);
        edgeSeekBar = findViewById(R.id.edge_seekbar);
        brushSeekBar.setOnSeekBarChangeListener(this);
        edgeSeekBar.setOnSeekBarChangeListener(this);
        maskButton = findViewById(R.id.mask_btn);
        brushButton = findViewById(R.id.brush_btn);
        edgeButton = findViewById(R.id.edge_btn);
        actionButton = findViewById(R.id.action_btn);
        backButton = findViewById(R.id.back_btn);
        maskButton.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        edgeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bottomBar = findViewById(R.id.bottom_bar);
        loadingDialog = new LoadingDialog(activityContext, 1);
        blurTask = new BlurTask();
        loadingDialog.show();
        loadingDialog.messageText.setText(R.string.progress_text);
        try {
            originalBitmap = BitmapLoader.load(imageUri, 512, activityContext);
            animatedView.setImageBitmap(originalBitmap);
            // CLAMP repeats the photo's edge pixels over the padding, and the 100 px translate
            // lines the shader up with the padded mask.
            Shader shader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.postTranslate(100, 100);
            shader.setLocalMatrix(matrix);
            maskPaint.setShader(shader);

            Bitmap tmpBMP = Bitmap.createBitmap(originalBitmap);
            // get() waits on the calling thread until segmentation finishes; a failed task
            // surfaces as ExecutionException and is caught below.
            Bitmap tmpBMP2 = blurTask.execute(tmpBMP).get();

            // Turn the segmentation result into a red/transparent mask and count foreground pixels
            int mWidth = tmpBMP2.getWidth();
            int mHeight = tmpBMP2.getHeight();
            Bitmap binaryMaskIm = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[mWidth * mHeight];
            tmpBMP2.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
            int foregroundCount = 0;
            for (int y = 0; y < mHeight; ++y)
                for (int x = 0; x < mWidth; ++x) {
                    int pixel = pixels[y * mWidth + x];
                    // Any pixel other than fully transparent counts as foreground, even faint
                    // ones, so noBody is true only when every pixel of the result is 0.
                    if(pixel != Color.TRANSPARENT) foregroundCount++;
                    pixel = (pixel == Color.TRANSPARENT) ? Color.TRANSPARENT : Color.RED;
                    binaryMaskIm.setPixel(x, y, pixel);
                }
            tmpBMP2.recycle();
            // The segmentation result can differ in size from the photo, so it is scaled to the
            // photo's size, which setMaskBitmap expects.
            tmpBMP2 = Bitmap.createScaledBitmap(binaryMaskIm, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
            setMaskBitmap(tmpBMP2, foregroundCount<=0);
        } catch (IOException | InterruptedException | ExecutionException e) {
            // The photo can't be read or segmented: nothing to work on, so back to the caller
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Invalid Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (requiresPremium(blurMode)) {
            actionButton.setText(R.string.action_btn_unlocked);
            bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.action_btn_background1));
            throw new NullPointerException();
        } else {
            actionButton.setText(R.string.save_btn);
        }

        // Ads load only with an active connection and for users who are neither premium nor
        // ad-free; the layout listener is attached before the container is laid out.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() && !HomeActivity.isPremium && !HomeActivity.hasNoAds) {
            adContainer = findViewById(R.id.adView);
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, 1));
        }
    }

    public int brushProgress;

    /**
     * The edge and brush buttons save their seek bar value before opening a panel, so pressing
     * back can undo changes. The action button's label also serves as its mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edge_btn:
                edgeProgress = edgeSeekBar.getProgress();
                mainPanel.setVisibility(View.INVISIBLE);
                edgePanel.setVisibility(View.VISIBLE);
                if (!requiresPremium(blurMode)) {
                    actionButton.setText(R.string.done_result_btn);
                }
                break;
            case R.id.brush_btn:
                brushProgress = brushSeekBar.getProgress();
                mainPanel.setVisibility(View.INVISIBLE);
                brushPanel.setVisibility(View.VISIBLE);
                if (!requiresPremium(blurMode)) {
                    actionButton.setText(R.string.done_result_btn);
                }
                break;
            case R.id.mask_btn:
                loadingDialog.show();
                // The paths and brush size go into maskIntent now, but MaskActivity starts only
                // from onSaveResult, after MaskTask has written both files.
                maskIntent = new Intent(this, MaskActivity.class);
                maskIntent.putExtra("image", tempImageFile.getAbsolutePath());
                maskIntent.putExtra("mask", tempMaskFile.getAbsolutePath());
                maskIntent.putExtra("progress", brushSeekBar.getProgress());
                MaskTask maskTask = new MaskTask(originalBitmap, maskBitmap, tempImageFile, tempMaskFile);
                maskTask.listener = this;
                maskTask.execute();
                break;
            case R.id.editor_premium:
                throw new NullPointerException();
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.action_btn:
                // While a panel is open the button reads "done", and pressing it only closes the
                // panel, without saving.
                if (actionButton.getText().toString().equals(getString(R.string.done_result_btn))) {
                    brushPanel.setVisibility(View.GONE);
                    edgePanel.setVisibility(View.GONE);
                    mainPanel.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.save_btn);
                    return;
                }
                if (requiresPremium(blurMode)) {
                    startActivity(new Intent(activityContext, SubscriptionActivity.class));
                    return;
                }

                // From Android Q on the output folder is not created here; mkdir creates only the
                // last folder level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File outDir = new File(saveDirectory);
                    if (!outDir.exists()) {
                        outDir.mkdir();
                    }
                }

                saveHdImage();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        // The custom transition is skipped on the first resume, which follows onCreate.
        if (!firstResume) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            firstResume = false;
        }
        super.onResume();

        if (HomeActivity.isPremium) {
            bannerLayout.setVisibility(View.GONE);
        }
        if (adView != null) {
            adView.resume();
        }
        // After a purchase made elsewhere, the locked label is replaced by the label that fits the
        // panel on screen, and the bar's colour is reset.
        if (HomeActivity.isPremium && actionButton.getText().toString().equals(getString(R.string.action_btn_unlocked))) {
            if (mainPanel.getVisibility() == View.VISIBLE) {
                actionButton.setText(R.string.save_btn);
            } else {
                actionButton.setText(R.string.done_result_btn);
            }
            bottomBar.setBackgroundColor(Color.BLACK);
        }
    }

    public String saveFileName;

    public final void saveHdImage() {
        Log.wtf("SaveHD", "in");
        // A fixed file in app storage, so each save overwrites the last; openEditor passes this
        // path to the editor.
        saveFileName = "aiblur-hd-temp.png";
        saveFileName = getFilesDir() + "/" + saveFileName;

        try {
            loadingDialog.show();
            ActivityManager activityManager = (ActivityManager) activityContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Size limit derived from the heap that is still free
            long heapLimit = activityManager.getMemoryClass() * 1024 * 1024;
            double mem = (heapLimit - Debug.getNativeHeapAllocatedSize()) / 100.0;
            int bound = (int) Math.sqrt(mem) - 100;
            Bitmap hdBmap = BitmapLoader.load(imageUri, bound, activityContext);

            // The mask is cut back to the photo's size by drawing the padded alpha at -100, -100,
            // dropping the border.
            Bitmap scaledMask = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ALPHA_8);
            new Canvas(scaledMask).drawBitmap(alphaBitmap, -100, -100, null);

            alphaBitmap.getWidth();
            SaveHdTask saveTask = new SaveHdTask();
            saveTask.image = hdBmap;
            saveTask.outputPath = saveFileName;
            saveTask.mask = scaledMask;
            saveTask.listener = this;
            saveTask.execute();
        } catch (Exception e) {
            loadingDialog.dismiss();
            e.printStackTrace();
            Log.wtf("SaveHD", "failed");
        }
    }

    @Override
    public final void onDestroy() {
        // loadingDialog can still be null here because onCreate returns early when the intent has
        // no image.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Leaving MaskActivity without a result while no body was found brings the dialog back, so
        // the user must draw or leave.
        if (resultCode != RESULT_OK && requestCode == 1234 && noBodyDetected) {
            showNoBodyDialog();
        }
        if (resultCode == RESULT_OK && requestCode == 1234) {
            noBodyDetected = false;
            loadingDialog.show();
            // The edited mask comes back as a file path in the result data; if decoding fails the
            // dialog is closed and nothing more runs.
            maskBitmap = BitmapFactory.decodeFile(intent.getData().getPath());
            if (maskBitmap == null) {
                loadingDialog.dismiss();
                return;
            }

            // The follow-up work waits 100 ms on the main thread's queue rather than running
            // inside this callback.
            new Handler().postDelayed(new DelayedRunnable(this, 0), 100);
        } else if (resultCode == RESULT_OK && requestCode == 499) {
            // Results for request code 499 are handled by the other DelayedRunnable variant,
            // posted to run after this callback.
            new Handler().post(new DelayedRunnable(this, 1));
        }
    }

    @Override
    public final void onBackPressed() {
        // With a panel open, back restores that panel's seek bar and returns to the main panel
        // instead of closing the screen. Setting the brush bar fires onProgressChanged, which
        // changes the mask; for example, going from 5 back to 2 runs adjustMaskEdge(-3).
        if (mainPanel.getVisibility() != View.VISIBLE) {
            if (brushPanel.getVisibility() == View.VISIBLE) {
                brushSeekBar.setProgress(brushProgress);
                brushPanel.setVisibility(View.GONE);
                actionButton.setText(R.string.save_btn);
            } else if (edgePanel.getVisibility() == View.VISIBLE) {
                edgeSeekBar.setProgress(edgeProgress);
                edgePanel.setVisibility(View.GONE);
                actionButton.setText(R.string.save_btn);
            }
            mainPanel.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Last brush value applied to the mask; it starts at 2, matching the single pass setMaskBitmap
     * makes.
     */
    public int level = 2;
    /**
     * Created as an identity matrix on first use of the edge seek bar.
     */
    public Matrix edgeMatrix;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (maskBitmap == null) { return; }
        if (alphaBitmap == null) {
            // Covers the case where no preview has been built yet, taking alpha straight from the
            // padded mask.
            alphaBitmap = maskBitmap.copy(Bitmap.Config.ALPHA_8, true);
        }
        switch (seekBar.getId()) {
            case R.id.edge_seekbar:
                Bitmap lBmp = Bitmap.createBitmap(originalBitmap.getWidth(),
                        originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas lCanvas = new Canvas(lBmp);
                if (edgeMatrix == null) { edgeMatrix = new Matrix(); }

                Bitmap canvasBitmap = Bitmap.createBitmap(alphaBitmap.getWidth(),
                    alphaBitmap.getHeight(), Bitmap.Config.ALPHA_8);
                Canvas canvas = new Canvas(canvasBitmap);
                // The alpha goes through edgeMatrix onto a fresh ALPHA_8 canvas of the same padded
                // size, and the result is then drawn cropped with maskPaint.
                canvas.drawBitmap(alphaBitmap, edgeMatrix, null);
                lCanvas.drawBitmap(canvasBitmap, -100, -100, maskPaint);

                previewView.setImageBitmap(lBmp);
                break;
            case R.id.brush_seekbar:
                // The label counts from 1, so a seek bar value of 0 shows "1".
                progressText.setText((progress + 1)+"");
                if (maskBitmap == null) {
                    return;
                }
                int nextLevel = progress;
                // Only the sign of the difference is used: moving from 2 to 5 calls
                // adjustMaskEdge(3), which runs one pass, and level then becomes 5.
                adjustMaskEdge(nextLevel - level);
                level = nextLevel;
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is needed when a drag starts; all updates happen in onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Nothing is needed when a drag ends, because every step has already been applied as it
     * changed.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

}
