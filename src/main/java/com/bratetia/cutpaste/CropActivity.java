/*
 * Cuts a region out of a photo through three stages: trace an outline, refine it with draw and
 * wipe strokes, then soften its edge with a feather blur. The image arrives as the "imageUri"
 * extra, or later from the gallery or camera, and Glide delivers it to gTarget, which resets the
 * CropImageView. Source pixels are copied into the view's transparent cropped bitmap by filling
 * paths with a paint whose shader is the source image. The outline fill happens in the crop click
 * and each blur pass in BlurUpdater, both drawing through the shared myCanvas. Button and bar
 * visibility marks the current stage, and onClick and onBackPressed move between stages by
 * switching it. Done copies the result into the static finalCropped and matrix and opens
 * MainActivity, while billing ownership of "remove_ad" decides whether the ad containers show.
 */
package com.bratetia.cutpaste;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.bratetia.applysegmentation.LandingActivity;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bratetia.cutpaste.util.UserPermission;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

/**
 * Serves as its own listener for billing events, both seek bars and every button, so each callback
 * checks an id to decide what to do.
 */
public class CropActivity extends Activity implements BillingProcessor.IBillingHandler, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Static, so the copy of the image view's matrix taken in the done case stays reachable after
     * MainActivity starts; nothing else here assigns it.
     */
    static Matrix matrix;
    LinearLayout afterEdit;
    BillingProcessor bp;
    BlurUpdater blurUpdater;
    BrushImageView brushImageView;
    SeekBar brushSeekBar;
    ImageButton btnCrop;
    ImageButton btnDone;
    ImageButton btnDoneFinal;
    ImageButton btnDraw;
    ImageButton btnReload;
    ImageButton btnReset;
    ImageButton btnReset2;
    ImageButton btnUndo;
    ImageButton btnWipe;
    LinearLayout buttons;
    LinearLayout buttons2;
    LinearLayout buttons3;
    File cameraImage;
    Uri cameraImageUri;
    Context context;
    ImageView fakePointer;
    SeekBar featherSeekBar;
    LinearLayout featherTray;
    /**
     * Centre of the traced outline's bounding box, set when the crop is applied and sent to
     * MainActivity as "fx"/"fy"; for example xMin 100 and xMax 300 give fx 200.
     */
    float fx;
    float fy;
    Uri imageUri;
    Handler handler;
    CropImageView imageView;
    RelativeLayout lv_adview;
    RelativeLayout lv_xads;
    private AdView mAdView;
    ImageButton mButtonXads;
    Animation mShakeAnimationXads;
    Canvas myCanvas;
    Paint paint;
    ProgressDialog pd;
    ImageView prView;
    RelativeLayout previewTray;
    List<String> productList;
    Runnable runnableCodeXads;
    BitmapShader shader;
    TextView topText;
    /**
     * Holds the label of the source last picked in the add-photo dialog, set whether or not
     * permission was granted.
     */
    String userChoosenTask;
    final Activity activity = this;
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera shot.
     */
    private int SELECT_FILE = 1;
    private int REQUEST_CAMERA = 2;
    /**
     * One Glide target sized 512 by 512 serves the first load and every gallery or camera reload,
     * so each new image resets the view the same way.
     */
    private SimpleTarget gTarget = new SimpleTarget<Bitmap>(512, 512) {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
            // The progress dialog is shown before reloads in onActivityResult; it is closed here
            // before the null check so a failed decode still clears it.
            pd.dismiss();
            if (bitmap == null) {
                return;
            }
            // A mutable ARGB_8888 copy becomes the source, so later drawing never works on the
            // bitmap Glide handed over.
            CropActivity.this.imageView.source = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The cut-out starts fully transparent and the same size as the source; only pixels
            // inside filled paths become visible.
            CropActivity.this.imageView.cropped = Bitmap.createBitmap
                    (bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            CropActivity.this.imageView.setImageBitmap(CropActivity.this.imageView.source);
            // A fresh path drops any outline traced on the previous image.
            CropActivity.this.imageView.path = new Path();
            CropActivity.this.imageView.init(context);
            // myCanvas draws into cropped; reset and BlurUpdater later point it at a replacement
            // bitmap with setBitmap instead of creating a new canvas.
            CropActivity.this.myCanvas = new Canvas(CropActivity.this.imageView.cropped);
            // Puts the view in outline-tracing mode, the first stage.
            CropActivity.this.imageView.crop = true;
            // With CLAMP tiling the shader maps source pixels to the same coordinates, so filling
            // any path with this paint copies exactly that region of the photo.
            CropActivity.this.shader = new BitmapShader(CropActivity.this.imageView.source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            CropActivity.this.paint.setShader(CropActivity.this.shader);
            CustomDialog dialog = new CustomDialog(context);
            // The tip dialog appears unless its checkbox earlier stored "no" under "show"; a
            // missing value counts as "yes".
            if (PreferenceManager.getDefaultSharedPreferences(context).
                    getString("show", "yes").equals("yes"))
                dialog.show();
        }
    };

    /**
     * Wires views, billing, progress dialog and listeners, then starts the first image load and ad
     * request and draws the initial pointer circle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        context = this;
        mButtonXads = findViewById(R.id.btn_remove_banner);
        mButtonXads.setOnClickListener(this);
        mShakeAnimationXads = AnimationUtils.loadAnimation(this, R.anim.shake_xads);
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        bp.initialize();

        lv_adview = findViewById(R.id.lv_adview);
        lv_xads = findViewById(R.id.xads);
        topText = findViewById(R.id.top_text);
        previewTray = findViewById(R.id.preview_tray);
        imageView = findViewById(R.id.image_view_bg);
        prView = findViewById(R.id.preview);
        fakePointer = findViewById(R.id.fake_pointer);
        // The preview and pointer views are stored on the image view, and this class reaches them
        // later through imageView.prView and imageView.fakePointer.
        imageView.prView = this.prView;
        imageView.previewTray = this.previewTray;
        imageView.fakePointer = this.fakePointer;
        brushImageView = findViewById(R.id.brush_image_view);
        btnUndo = findViewById(R.id.btn_undo);
        btnCrop = findViewById(R.id.btn_crop);
        btnReload = findViewById(R.id.btn_reload);
        btnReset = findViewById(R.id.btn_reset);
        btnDone = findViewById(R.id.btn_done);
        btnDoneFinal = findViewById(R.id.btn_done_final);
        btnReset2 = findViewById(R.id.btn_reset_2);
        buttons = findViewById(R.id.buttons);
        buttons2 = findViewById(R.id.buttons_2);
        buttons3 = findViewById(R.id.buttons_3);
        featherTray = findViewById(R.id.feather_tray);
        featherSeekBar = findViewById(R.id.feather_seek_bar);
        featherSeekBar.setOnSeekBarChangeListener(this);
        btnDraw = findViewById(R.id.img_btn_draw);
        btnWipe = findViewById(R.id.img_btn_wipe);
        afterEdit = findViewById(R.id.after_edit);
        brushSeekBar = findViewById(R.id.brush_seek_bar);
        brushSeekBar.setOnSeekBarChangeListener(this);
        this.pd = new ProgressDialog(this.context);
        this.pd.setTitle("Loading...");
        this.pd.setMessage("Please Wait");
        // Anti-aliasing is on, so the cut edge is smoothed.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        // The launching intent has to carry the image URI under "imageUri"; the load is
        // asynchronous and its result lands in gTarget.
        this.imageUri = (Uri) getIntent().getExtras().get("imageUri");
        Glide.with(this.context).load(this.imageUri).asBitmap().into(this.gTarget);
        // Reads owned products right after initialize, so an owned "remove_ad" sets noAd before
        // the ad check below.
        update();

        // The banner is requested only when a network is connected and the static no-ad flag is
        // unset; its containers are shown on load and hidden on failure.
        if (isNetworkAvailable()) {
            if (!LandingActivity.noAd) {
                mAdView = findViewById(R.id.ad_view);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        lv_adview.setVisibility(View.VISIBLE);
                        lv_xads.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        lv_adview.setVisibility(View.GONE);
                        lv_xads.setVisibility(View.GONE);
                    }


                });
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
        // Shake the remove-ads button every two seconds
        handler = new Handler();
        // The runnable posts itself again, so the shake repeats every two seconds until
        // onDestroy removes it.
        runnableCodeXads = new Runnable() {
            @Override
            public void run() {
                mButtonXads.startAnimation(mShakeAnimationXads);
                handler.postDelayed(runnableCodeXads, 2000);
            }
        };
        handler.post(runnableCodeXads);

        btnReload.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnReset2.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnDoneFinal.setOnClickListener(this);
        btnDraw.setOnClickListener(this);
        btnWipe.setOnClickListener(this);

        LandingActivity.showAdmobInterstitial();

        // The pointer bitmap is a square of 100 dp; at density 2 it is 200 px, and a brush
        // progress of 40 draws a circle of radius 20 centred at (100, 100).
        int pointerSize = (int) (imageView.metrics.density * 100);
        imageView.fakeCircle = Bitmap.createBitmap(pointerSize, pointerSize, Bitmap.Config.ARGB_8888);
        Canvas fakeCanvas = new Canvas(imageView.fakeCircle);
        float center = ((float) pointerSize) / 2;
        fakeCanvas.drawCircle(center, center,
                ((float) brushSeekBar.getProgress()) / 2, imageView.circlePaint);
        imageView.fakePointer.setImageBitmap(imageView.fakeCircle);
    }

    /**
     * A purchase reloads the owned-product list so the ads hide at once.
     */
    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        update();
    }

    /**
     * Restored purchases get the same refresh as a new purchase.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        update();
    }

    /**
     * Only error code 0 leads to a new purchase attempt for "remove_ad"; other codes are ignored.
     */
    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {
        if (i == 0) {
            bp.purchase(activity, "remove_ad");
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Releases the billing connection and removes the pending shake runnable before the activity
     * is torn down.
     */
    @Override
    public void onDestroy() {
        if (bp != null)
            bp.release();
        handler.removeCallbacks(runnableCodeXads);
        super.onDestroy();
    }

    /**
     * Rebuilds the cut-out with a feathered edge off the UI thread: a blank bitmap, then the
     * outline fill, each stored stroke and the current stroke, all drawn with a blur.
     */
    private class BlurUpdater extends AsyncTask<CropImageView, Void, Void> {
        @Override
        protected Void doInBackground(CropImageView... cropImageViews) {
            // The blur goes on a copy, so the shared crop paint used by the crop button stays
            // unblurred.
            Paint tempPaint = new Paint(CropActivity.this.paint);
            // Blur radius grows with the feather value, at least 1
            float tempSize = cropImageViews[0].featherValue < 4 ? 1 :
                    cropImageViews[0].featherValue / 4f;
            tempPaint.setMaskFilter(new BlurMaskFilter(tempSize, BlurMaskFilter.Blur.NORMAL));
            // A new transparent bitmap replaces cropped, so each pass starts clean instead of
            // blurring over the last result.
            cropImageViews[0].cropped = Bitmap.createBitmap
                    (cropImageViews[0].source.getWidth(), cropImageViews[0].source.getHeight(),
                            Bitmap.Config.ARGB_8888);
            // myCanvas now draws into the new bitmap, which every following drawPath fills.
            myCanvas.setBitmap(cropImageViews[0].cropped);
            myCanvas.drawPath(cropImageViews[0].realPath, tempPaint);
            for (MyPath myPath : cropImageViews[0].allPath) {
                // Each stored stroke's own paint gets the mask filter, so the blur stays on that
                // paint after the pass.
                Paint paint = myPath.paint;
                float radius = cropImageViews[0].featherValue < 4 ? 1 :
                        cropImageViews[0].featherValue / 4f;
                paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
                CropActivity.this.myCanvas.drawPath(myPath.path, myPath.paint);
            }
            // The stroke in progress is drawn with a blurred copy of its paint, leaving its own
            // paint unchanged.
            Paint newPaint = new Paint(cropImageViews[0].myPath.paint);
            float radius = cropImageViews[0].featherValue < 4 ? 1 :
                    cropImageViews[0].featherValue / 4f;
            newPaint.setMaskFilter(new BlurMaskFilter(
                    radius, BlurMaskFilter.Blur.NORMAL));
            myCanvas.drawPath(cropImageViews[0].myPath.path, newPaint);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread to show the rebuilt bitmap; a task cancelled before it
            // finishes calls onCancelled instead and shows nothing.
            imageView.setImageBitmap(imageView.cropped);
        }
    }

    /**
     * Asks for any image type through a chooser; the result returns with SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Select File"), this.SELECT_FILE);
    }

    private void cameraIntent() {
        // The photo file is named from the current time in milliseconds at the root of external
        // storage.
        this.cameraImage = new File(Environment.getExternalStorageDirectory().getPath(),
                System.currentTimeMillis() + ".jpg");
        this.cameraImageUri = Uri.fromFile(this.cameraImage);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", FileProvider.getUriForFile
                (getApplicationContext(), getApplicationContext().getPackageName()
                        + ".provider", this.cameraImage));
        // The read grant lets the camera app read the URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The camera intent starts only if some app can handle it; otherwise the click does
        // nothing.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, this.REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor consumes its own results first; only other results reach the image
        // handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick leaves the current image as it is.
            if (resultCode == Activity.RESULT_OK) {
                this.pd.show();
                // A gallery result carries its URI in data, stored in cameraImageUri and loaded; a
                // camera result loads the file URI saved before launch.
                if (requestCode == this.SELECT_FILE) {
                    this.cameraImageUri = data.getData();
                    Glide.with(this)
                            .load(this.cameraImageUri)
                            .asBitmap()
                            .into(this.gTarget);
                } else if (requestCode == this.REQUEST_CAMERA) {
                    Glide.with(this)
                            .load(this.cameraImageUri)
                            .asBitmap()
                            .into(this.gTarget);
                }
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Tip popup shown over a freshly loaded image; its dismiss button stores the checkbox state
     * under "show", which gTarget reads.
     */
    class CustomDialog extends Dialog {
        Context ctx;

        public CustomDialog(Context context) {
            super(context);
            ctx = context;
        }

        public CustomDialog(Context context, int themeResId) {
            super(context, themeResId);
            ctx = context;
        }

        @Override
        public void show() {
            // The no-title feature has to be requested before content is set, so this comes before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View myView = inflater.inflate(R.layout.popup_tip, null);
            setCanceledOnTouchOutside(false);
            // Back can close the tip but an outside touch cannot; closing by back leaves the
            // stored preference unchanged.
            setCancelable(true);
            super.setContentView(myView);
            Button dismiss = myView.findViewById(R.id.dismiss);
            final CheckBox checkBox = myView.findViewById(R.id.dont_show);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A checked box stores "no", which hides the tip on later loads; unchecked
                    // stores "yes", and commit writes it synchronously.
                    if (checkBox.isChecked()) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("show", "no").commit();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("show", "yes").commit();
                    }
                    CustomDialog.super.dismiss();
                }
            });
            super.show();
        }

        protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            ctx = context;
        }
    }

    /**
     * Source picker that cannot be cancelled by back or outside touch, so the user leaves through
     * gallery, camera or cancel.
     */
    class AddPhotoDialog extends Dialog {
        Context ctx;

        public AddPhotoDialog(@NonNull Context context) {
            super(context);
            ctx = context;
        }

        @Override
        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(this.ctx);
            View myView = inflater.inflate(R.layout.add_photo, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(myView);
            TextView banner = findViewById(R.id.banner_add_photo);
            // The regular font styles the banner and cancel button, and the light font styles the
            // two option labels.
            Typeface font = Typeface.createFromAsset(this.getContext().getAssets(),
                    "fonts/OpenSans-Regular.ttf");
            banner.setTypeface(font);
            Button cancel = myView.findViewById(R.id.cancel);
            cancel.setTypeface(font);
            TextView gallery_text = findViewById(R.id.gallery_text);
            TextView camera_text = findViewById(R.id.camera_text);
            Typeface thinFont = Typeface.createFromAsset(this.getContext().getAssets(),
                    "fonts/OpenSans-Light.ttf");
            gallery_text.setTypeface(thinFont);
            camera_text.setTypeface(thinFont);
            LinearLayout gallery = findViewById(R.id.gallery_item);
            LinearLayout camera = findViewById(R.id.camera_item);
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The permission check runs first; the intent starts only if it passes, and
                    // the dialog closes either way.
                    boolean result = UserPermission.checkPermission(CropActivity.this.context);
                    CropActivity.this.userChoosenTask = "Choose from Gallery";
                    if (result) {
                        CropActivity.this.galleryIntent();
                    }
                    AddPhotoDialog.super.dismiss();
                }
            });
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean result = UserPermission.checkPermission(CropActivity.this.context);
                    CropActivity.this.userChoosenTask = "Take Photo";
                    if (result) {
                        CropActivity.this.cameraIntent();
                    }
                    AddPhotoDialog.super.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddPhotoDialog.super.dismiss();
                }
            });
            super.show();
        }
    }

    /**
     * The three stages show as the buttons row for the outline, buttons3 with afterEdit for
     * refining, and featherTray with buttons2 for feathering.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_undo:
                imageView.undo();
                return;
            // Draw and wipe switch the view's draw flag and swap icons, then changeShader applies
            // the mode.
            case R.id.img_btn_draw:
                imageView.draw = true;
                btnDraw.setImageResource(R.drawable.btn_draw_on);
                btnWipe.setImageResource(R.drawable.btn_erase_off);
                imageView.changeShader();
                return;
            case R.id.img_btn_wipe:
                imageView.draw = false;
                btnDraw.setImageResource(R.drawable.btn_draw_off);
                btnWipe.setImageResource(R.drawable.btn_erase_on);
                imageView.changeShader();
                return;
            case R.id.btn_crop:
                // Applying the crop needs a loaded image (cropped non-null) and a non-empty traced
                // outline.
                if (imageView.cropped == null) {
                    Toast.makeText(context, "Please choose a photo", Toast.LENGTH_LONG).show();
                    return;
                } else if (imageView.path.isEmpty()) {
                    Toast.makeText(context, "Please select an area", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    topText.setText("Make Crop Area More Accurate");
                    buttons.setVisibility(View.INVISIBLE);
                    buttons3.setVisibility(View.VISIBLE);
                    imageView.crop = false;
                    // Joins the last point back to the start so the outline closes.
                    imageView.path.lineTo(imageView.startCrop.x, imageView.startCrop.y);
                    imageView.path.close();
                    // Fills realPath, not path, with the source shader, copying the enclosed
                    // region into cropped.
                    myCanvas.drawPath(imageView.realPath, paint);
                    imageView.setImageBitmap(imageView.cropped);
                    fx = (imageView.xMax + imageView.xMin) / 2;
                    fy = (imageView.yMax + imageView.yMin) / 2;
                    // path is cleared so strokes in the refine stage start from nothing.
                    imageView.path.reset();
                    afterEdit.setVisibility(View.VISIBLE);
                    // The undo state is set up from the freshly filled cut-out before editing
                    // begins.
                    imageView.initUndo();
                    imageView.prView.setImageBitmap(imageView.cropped);
                    imageView.realCanvas = new Canvas(imageView.cropped);
                    imageView.edit = true;
                    imageView.path.reset();
                    // Clicking wipe programmatically makes erase the default mode when refining
                    // starts.
                    btnWipe.performClick();
                    imageView.enableZoom = true;
                    return;
                }
            case R.id.btn_done:
                // Matrix and a mutable copy of cropped go into static fields before MainActivity
                // starts; this activity stays in the back stack.
                matrix = new Matrix(imageView.getImageMatrix());
                Intent intent = new Intent(context, MainActivity.class);
                finalCropped = imageView.cropped.copy(Bitmap.Config.ARGB_8888, true);
                intent.putExtra("fx", fx);
                intent.putExtra("fy", fy);
                startActivity(intent);
                return;
            case R.id.btn_done_final:
                // Enters the feather stage with editing and zoom off and the image fitted to the
                // screen.
                topText.setText("Adjust Border Smoothness");
                afterEdit.setVisibility(View.INVISIBLE);
                buttons3.setVisibility(View.INVISIBLE);
                featherTray.setVisibility(View.VISIBLE);
                buttons2.setVisibility(View.VISIBLE);
                buttons.setVisibility(View.INVISIBLE);
                imageView.realCanvas = new Canvas(imageView.cropped);
                imageView.edit = false;
                imageView.enableZoom = false;
                imageView.fitScreen();
                // If the bar held another value, resetting it to 0 fires onProgressChanged and
                // runs a blur pass with radius 1.
                featherSeekBar.setProgress(0);
                return;
            case R.id.btn_reset:
                // Reset returns to the outline stage, clears every path, shows the source again
                // and points myCanvas at a new transparent cut-out.
                if (imageView.cropped == null) {
                    Toast.makeText(context, "Please choose a photo", Toast.LENGTH_LONG).show();
                    return;
                }
                topText.setText("Draw the Outline of Crop Area");
                featherTray.setVisibility(View.INVISIBLE);
                afterEdit.setVisibility(View.INVISIBLE);
                buttons.setVisibility(View.VISIBLE);
                buttons2.setVisibility(View.INVISIBLE);
                buttons3.setVisibility(View.INVISIBLE);
                imageView.crop = true;
                imageView.path.reset();
                imageView.realPath.reset();
                imageView.allPath.clear();
                imageView.startCrop = null;
                imageView.setImageBitmap(imageView.source);
                imageView.cropped = Bitmap.createBitmap
                        (imageView.source.getWidth(), imageView.source.getHeight(), Bitmap.Config.ARGB_8888);
                myCanvas.setBitmap(imageView.cropped);
                imageView.enableZoom = false;
                imageView.edit = false;
                return;
            case R.id.btn_reset_2:
                // The second reset button reuses the first one's handler.
                btnReset.performClick();
                return;
            case R.id.btn_reload:
                new AddPhotoDialog(context).show();
                return;
            case R.id.btn_remove_banner:
                // productList holds ownership as of the last update call.
                if (productList.contains("remove_ad"))
                    Toast.makeText(this, "You already have this", Toast.LENGTH_LONG).show();
                else
                    bp.purchase(activity, "remove_ad");
                return;
            default:
                return;
        }
    }

    /**
     * Back steps one stage back: refining restarts the outline, feathering returns to refining,
     * and the outline stage leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (afterEdit.getVisibility() == View.VISIBLE) {
            imageView.fitScreen();
            btnReset.performClick();
        } else if (featherTray.getVisibility() == View.VISIBLE) {
            topText.setText("Make Crop Area More Accurate");
            afterEdit.setVisibility(View.VISIBLE);
            buttons3.setVisibility(View.VISIBLE);
            featherTray.setVisibility(View.INVISIBLE);
            buttons2.setVisibility(View.INVISIBLE);
            // A blur still running is cancelled, so its onPostExecute can't show it afterwards.
            if (blurUpdater != null)
                blurUpdater.cancel(true);
            // Returning from feathering rebuilds the unblurred cut-out from undoBitmap with the
            // undo strokes redrawn on it.
            imageView.cropped = imageView.undoBitmap.copy(Bitmap.Config.ARGB_8888, true);
            imageView.prView.setImageBitmap(imageView.cropped);
            imageView.realCanvas.setBitmap(imageView.cropped);
            for (final MyPath myPath: imageView.undoPaths) {
                imageView.realCanvas.drawPath(myPath.path, myPath.paint);
            }
            // The stroke in progress is kept apart from undoPaths, so it is drawn by itself.
            imageView.realCanvas.drawPath(imageView.myPath.path, imageView.myPath.paint);
            imageView.setImageBitmap(imageView.cropped);
            imageView.edit = true;
            imageView.enableZoom = true;
        } else if (imageView.crop) {
            // When the flag is set, the shared images are cleared and the landing screen opens in
            // a new, cleared task before this activity finishes.
            if (LandingActivity.cropBackGoesHome) {
                imageView.cropped = null;
                MainActivity.background = null;
                Intent intent = new Intent(this, LandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            LandingActivity.showAdmobInterstitial();
            finish();
        }
    }

    /**
     * Feather changes cancel any running blur and start a new pass, so only the latest value
     * shows; brush changes resize the brush and both preview circles.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        switch (seekBar.getId()) {
            case R.id.feather_seek_bar:
                imageView.featherValue = progress;
                if(blurUpdater != null)
                    blurUpdater.cancel(true);
                blurUpdater = new BlurUpdater();
                blurUpdater.execute(imageView);
                return;
            case R.id.brush_seek_bar:
                imageView.brushSize = progress;
                imageView.updateBrush();
                // The circle radius is half the progress, the same rule onCreate uses for the
                // first pointer.
                float radius = (float) progress / 2;
                brushImageView.circleRad = radius;
                brushImageView.paint = new Paint(imageView.circlePaint);
                brushImageView.invalidate();
                // The pointer bitmap is recreated at 100 dp square, so the circle stays centred
                // whatever the brush size.
                int pointerSize = (int) (imageView.metrics.density * 100);
                imageView.fakeCircle = Bitmap.createBitmap(pointerSize, pointerSize, Bitmap.Config.ARGB_8888);
                Canvas fakeCanvas = new Canvas(imageView.fakeCircle);
                float center = ((float) pointerSize) / 2;
                fakeCanvas.drawCircle(center, center, radius, imageView.circlePaint);
                imageView.fakePointer.setImageBitmap(imageView.fakeCircle);
                return;
            default:
        }
    }

    /**
     * The brush preview is visible only while the brush bar is being dragged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.brush_seek_bar)
            brushImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.brush_seek_bar)
            brushImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Refreshes owned products; owning "remove_ad" sets the static no-ad flag and hides both ad
     * containers.
     */
    void update() {
        productList = bp.listOwnedProducts();
        if (productList.contains("remove_ad")) {
            LandingActivity.noAd = true;
            lv_adview.setVisibility(View.GONE);
            lv_xads.setVisibility(View.GONE);
        }
    }

    /**
     * Static hand-off of the final cut-out, set in the done case just before MainActivity starts.
     */
    static Bitmap finalCropped;

    @Override
    protected void onResume() {
        super.onResume();
        // When the no-ad flag is set while the ad container is still visible, the purchase flow
        // for "remove_ad" opens.
        if (LandingActivity.noAd && lv_adview.getVisibility() == View.VISIBLE)
            bp.purchase(activity, "remove_ad");
    }
}
