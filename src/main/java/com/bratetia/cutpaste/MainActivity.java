/*
 * Hosts the cut-and-paste editor: a blurrable background image under a foreground cut-out, with
 * layer tabs, opacity bars, saving, ads and a one-time purchase that removes the ads. New images
 * come back through onActivityResult. Background picks are decoded by Glide into bgTarget and
 * stored in the static background bitmap. Foreground picks go through gTarget to CropActivity,
 * whose static matrix and finalCropped bitmap onCreate reads. Whenever the background bar moves,
 * BlurUpdater runs blurBitmap off the UI thread. The billing state read in update decides, through
 * LandingActivity.noAd, whether ad containers are hidden and whether an ad is requested at all.
 */
package com.bratetia.cutpaste;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import callback.EditorListener;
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
 * Billing callbacks below all feed into update, so purchase state and ad visibility stay in step.
 */
public class MainActivity extends Activity implements BillingProcessor.IBillingHandler
{

    /**
     * Static, so blurBitmap and later instances can reach them; each onCreate rebinds the views to
     * its own layout.
     */
    static TouchImageView imageViewBg;
    static TopImageView imageViewFg;
    /**
     * Survives across instances, so onCreate can show a background picked by an earlier instance.
     */
    static Bitmap background;
    Button btnFg;
    Button btnBg;
    /**
     * What imageViewBg actually shows: a copy of background, replaced by a blurred version from
     * BlurUpdater as the background bar moves.
     */
    Bitmap bitmapBlur;
    ProgressDialog pd;
    Button btnSaveText;
    Context context;
    /**
     * cameraIntent sets these before the camera opens, and onActivityResult loads from
     * cameraImageUri afterwards. Gallery and sample results overwrite the uri with their own.
     */
    File cameraImage;
    Uri cameraImageUri;
    ImageButton btnBgNew, btnBgView, btnFgNew, btnFgView;
    String userChoosenTask;
    ImageButton btnSave;
    final Activity activity = this;
    static SeekBar seekBarBg;
    static SeekBar seekBarFg;
    /**
     * Last background bar progress; BlurUpdater turns it into a blur radius of blurProgress / 4.
     */
    int blurProgress = 0;
    /**
     * Request codes 1 to 3 load a background, while 4 and 5 load an image that goes on to
     * cropping.
     */
    final int SELECT_FILE = 1;
    final int REQUEST_CAMERA = 2;
    final int SELECT_SAMPLE = 3;
    final int SELECT_FILE_CROP = 4;
    final int REQUEST_CAMERA_CROP = 5;

    static float fx, fy;
    /**
     * True while the foreground layer is the active one; the tab buttons, the new-image buttons
     * and bgTarget all set it.
     */
    static boolean fg;

    LinearLayout opacityBg;
    LinearLayout opacityFg;
    BillingProcessor bp;
    /**
     * Owned product ids, filled by update; the remove-banner button reads this list, so update
     * must have run before that button is tapped.
     */
    List<String> productList;

    private AdView mAdView;
    RelativeLayout lv_adview;
    RelativeLayout lv_xads;


    ImageButton mButtonXads;
    Animation mShakeAnimationXads;
    Runnable runnableCodeXads;
    Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both values default to 0 when the activity is started without these extras.
        fx = getIntent().getFloatExtra("fx", 0);
        fy = getIntent().getFloatExtra("fy", 0);
        setContentView(R.layout.activity_composer);

        mButtonXads = findViewById(R.id.btn_remove_banner);
        mButtonXads.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // If remove_ad is already owned, only a toast is shown. Otherwise the purchase
                // starts, and its result returns through onActivityResult and onProductPurchased.
                if (productList.contains("remove_ad"))
                {
                    Toast.makeText(getApplicationContext(),"You already have this",Toast.LENGTH_LONG).show();
                }
                else
                {
                    bp.purchase(activity, "remove_ad");
                }
            }
        });

        mShakeAnimationXads = AnimationUtils.loadAnimation(this, R.anim.shake_xads);

        context = this;
        opacityBg = findViewById(R.id.opacity_tray_bg);
        opacityFg = findViewById(R.id.opacity_tray_fg);

        imageViewFg = findViewById(R.id.image_view_fg);

        // Must be initialized before update runs below, because update asks it for the owned
        // products.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);

        bp.initialize();


        lv_adview = findViewById(R.id.lv_adview);
        lv_xads = findViewById(R.id.xads);

        imageViewBg = findViewById(R.id.image_view_bg);


        btnBg = findViewById(R.id.btn_bg);
        btnFg = findViewById(R.id.btn_fg);

        btnSave = findViewById(R.id.btn_save);


        btnBgNew = findViewById(R.id.btn_bg_new);
        btnFgNew = findViewById(R.id.btn_fg_new);
        btnBgView = findViewById(R.id.btn_bg_view);
        btnFgView = findViewById(R.id.btn_fg_view);
        btnSaveText = findViewById(R.id.btn_save_text);


        seekBarBg = findViewById(R.id.opacity_seek_bar_bg);
        seekBarFg = findViewById(R.id.opacity_seek_bar_fg);

        // Starts on the foreground tab: the active layer's tab and preview get the first color,
        // and the other layer's get the second.
        fg = true;
        btnFgView.setBackgroundColor(Color.parseColor("#FF518B93"));
        btnFg.setBackgroundColor(Color.parseColor("#FF518B93"));
        btnBgView.setBackgroundColor(Color.parseColor("#1E465B60"));
        btnBg.setBackgroundColor(Color.parseColor("#1E465B60"));

        // bitmapBlur starts null in a new instance, so a kept background is copied and shown
        // unblurred.
        if (background != null)
        {
            if (bitmapBlur == null)
            {

                bitmapBlur = background.copy(Bitmap.Config.ARGB_8888, true);
            }
            imageViewBg.setImageBitmap(bitmapBlur);
            btnBgView.setImageBitmap(background);
        }

        // Copies CropActivity's matrix into the foreground view's value array and takes its scale
        // terms, so the cut-out keeps the scale set during cropping.
        CropActivity.matrix.getValues(imageViewFg.m);

        imageViewFg.scaleX = imageViewFg.m[Matrix.MSCALE_X];
        imageViewFg.scaleY = imageViewFg.m[Matrix.MSCALE_Y];

        if (CropActivity.finalCropped == null)
            Toast.makeText(context, "CropActivity.finalCropped is null", Toast.LENGTH_SHORT).show();
        else
        {
            btnFgView.setImageBitmap(CropActivity.finalCropped);
            imageViewFg.invalidate();
        }

        // One dialog shared by all image loads; it is shown before each Glide load and dismissed
        // in bgTarget or gTarget.
        pd = new ProgressDialog(context);
        pd.setTitle("Loading...");
        pd.setMessage("Please Wait");

        // Runs before the ad request, so noAd is already current when it is checked below.
        update();

        // Ads are requested only when online and while noAd is false; the ad containers are shown
        // on load and hidden on failure.
        if (isNetworkAvailable() && LandingActivity.noAd == false)
        {

            mAdView = findViewById(R.id.ad_view);
            mAdView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();


                    lv_adview.setVisibility(View.VISIBLE);
                    lv_xads.setVisibility(View.VISIBLE);


                }

                @Override
                public void onAdFailedToLoad(int i)
                {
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

        handler = new Handler();
        // Reposts itself every 2000 ms, so the remove-banner button keeps shaking until onDestroy
        // removes it.
        runnableCodeXads = new Runnable()
        {
            @Override
            public void run()
            {

                mButtonXads.startAnimation(mShakeAnimationXads);

                handler.postDelayed(runnableCodeXads, 2000);
            }
        };
        handler.post(runnableCodeXads);

        btnBg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnBgView.setBackgroundColor(Color.parseColor("#FF518B93"));
                btnBg.setBackgroundColor(Color.parseColor("#FF518B93"));
                btnFgView.setBackgroundColor(Color.parseColor("#1E465B60"));
                btnFg.setBackgroundColor(Color.parseColor("#1E465B60"));

                opacityFg.setVisibility(View.INVISIBLE);
                opacityBg.setVisibility(View.VISIBLE);

                // With no background yet, choosing this tab opens the add-background dialog
                // instead; otherwise it only makes the background the active layer.
                if (background == null)
                {
                    btnBgNew.performClick();

                }
                else
                {
                    if (fg)
                    {
                        fg = false;
                    }
                }
            }
        });

        btnFg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!fg)
                {
                    fg = true;
                }

                btnFgView.setBackgroundColor(Color.parseColor("#FF518B93"));
                btnFg.setBackgroundColor(Color.parseColor("#FF518B93"));
                btnBgView.setBackgroundColor(Color.parseColor("#1E465B60"));
                btnBg.setBackgroundColor(Color.parseColor("#1E465B60"));

                opacityBg.setVisibility(View.INVISIBLE);
                opacityFg.setVisibility(View.VISIBLE);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // currentPath is read only after saveImage returns, and FinishedWork receives that
                // path.
                imageViewFg.saveImage();
                new EditorListener().onSaved(MainActivity.this, new File(imageViewFg.currentPath));
            }
        });

        // Does the same as the save icon.
        btnSaveText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                imageViewFg.saveImage();
                new EditorListener().onSaved(MainActivity.this, new File(imageViewFg.currentPath));
            }
        });

        btnBgNew.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                btnBgView.setBackgroundColor(Color.parseColor("#FF518B93"));
                btnBg.setBackgroundColor(Color.parseColor("#FF518B93"));
                btnFgView.setBackgroundColor(Color.parseColor("#1E465B60"));
                btnFg.setBackgroundColor(Color.parseColor("#1E465B60"));

                // The background becomes the active layer before the dialog opens; the dialog's
                // cancel undoes this only if no background exists.
                fg = false;

                new AddBackgroundDialog(context).show();
            }
        });
        btnFgNew.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                btnFgView.setBackgroundColor(Color.parseColor("#FF518B93"));
                btnFg.setBackgroundColor(Color.parseColor("#FF518B93"));
                btnBgView.setBackgroundColor(Color.parseColor("#1E465B60"));
                btnBg.setBackgroundColor(Color.parseColor("#1E465B60"));

                fg = true;
                new AddPhotoDialog(context).show();
            }
        });

        // The preview images just forward to their tab buttons.
        btnBgView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnBg.performClick();
            }
        });

        btnFgView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnFg.performClick();
            }
        });

        seekBarBg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Without a background there is nothing to blur, so moving the bar leaves
                // blurProgress unchanged.
                if(background == null)
                    return;
                blurProgress = progress;

                // Each change starts a new BlurUpdater; for example, progress 40 gives radius 10,
                // applied to a fresh copy of background.
                new BlurUpdater().execute();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        seekBarFg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress is used directly as the paint alpha, from 0 (fully transparent) to 255
                // (opaque).
                imageViewFg.paint.setAlpha(progress);
                imageViewFg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // The interstitial is shown only when the activity was started with no extras at all.
        if (getIntent().getExtras() == null)
            LandingActivity.showAdmobInterstitial();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details)
    {
        // Both purchase callbacks refresh productList and hide the ads if remove_ad is now owned.
        update();

    }

    @Override
    public void onPurchaseHistoryRestored()
    {
        update();
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error)
    {
        // Only error code 0 is acted on, by starting the remove_ad purchase again; every other
        // code is ignored.
        if (errorCode == 0)
        {
            bp.purchase(activity, "remove_ad");
        }
    }

    @Override
    public void onBillingInitialized()
    {


    }

    @Override
    public void onDestroy()
    {
        // Releases the billing connection before the activity is destroyed.
        if (bp != null)
            bp.release();
        handler.removeCallbacks(runnableCodeXads);
        super.onDestroy();
    }

    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, "Select File"),
                SELECT_FILE
        );
    }

    private void cameraIntent()
    {
        // The file is named with the current time in milliseconds and sits in the external storage
        // root. Glide later loads it through the file uri, while the camera receives a content uri
        // from the FileProvider, whose authority is the package name plus .provider, along with
        // read permission.
        cameraImage = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");

        cameraImageUri = Uri.fromFile(cameraImage);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", cameraImage));

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The camera starts only if some activity handles image capture; otherwise the tap ends
        // with the dialog closed and nothing launched.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    private void galleryIntentCrop()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, "Select File"),
                SELECT_FILE_CROP
        );
    }

    /**
     * Same as cameraIntent, but the result returns as REQUEST_CAMERA_CROP so the image goes on to
     * cropping.
     */
    private void cameraIntentCrop()
    {
        cameraImage = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(cameraImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", cameraImage));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA_CROP);
        }
    }

    /**
     * SampleActivity's result is read as a string extra named uri.
     */
    private void sampleIntent()
    {
        Intent intent = new Intent(context, SampleActivity.class);
        startActivityForResult(intent, SELECT_SAMPLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Billing results are handled first; only when handleActivityResult returns false is the
        // code treated as one of this activity's requests.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);

            // Canceled results skip loading but still reach the tab fallback at the end.
            if (resultCode == Activity.RESULT_OK)
            {
                if (requestCode == SELECT_FILE)
                {
                    pd.show();
                    cameraImageUri = data.getData();
                    Glide.with(this)
                            .load(cameraImageUri)
                            .asBitmap()
                            .into(bgTarget);

                } else if (requestCode == REQUEST_CAMERA)
                {
                    // Camera results carry no data, so the image is read from the cameraImageUri
                    // set in cameraIntent.
                    pd.show();
                    Glide.with(this)
                            .load(cameraImageUri)
                            .asBitmap()
                            .into(bgTarget);
                }
                else if (requestCode == SELECT_SAMPLE)
                {
                    cameraImageUri = Uri.parse(data.getStringExtra("uri"));
                    pd.show();
                    Glide.with(this)
                            .load(cameraImageUri)
                            .asBitmap()
                            .into(bgTarget);
                }
                else if (requestCode == SELECT_FILE_CROP)
                {
                    // Foreground picks load through gTarget, which hands the uri on to
                    // CropActivity.
                    pd.show();
                    cameraImageUri = data.getData();
                    Glide.with(this)
                            .load(cameraImageUri)
                            .asBitmap()
                            .into(gTarget);
                }
                else if (requestCode == REQUEST_CAMERA_CROP)
                {
                    pd.show();
                    Glide.with(this)
                            .load(cameraImageUri)
                            .asBitmap()
                            .into(gTarget);
                }
            }

            // Glide delivers asynchronously, so even after a successful first background pick,
            // background is still null here. The foreground tab is selected now, and bgTarget
            // switches to the background tab once the bitmap arrives.
            if (background == null)
                btnFg.performClick();
        }
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Asks Glide for a bitmap sized for a 512 by 512 target.
     */
    private SimpleTarget bgTarget = new SimpleTarget<Bitmap>(512, 512) {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            pd.dismiss();
            // Copied into a mutable ARGB_8888 bitmap held in the static field, which blurBitmap
            // copies again for every blur; the null check below covers a copy that returns null.
            background = resource.copy(Bitmap.Config.ARGB_8888, true);
            imageViewBg.setImageBitmap(background);
            btnBgView.setImageBitmap(background);
            // Clears the old blur: if the bar was not already at 0, its listener fires and redraws
            // an unblurred copy of the new background.
            seekBarBg.setProgress(0);
            if(background != null)
                btnBg.performClick();
            else
                btnFg.performClick();
        }
    };

    private SimpleTarget gTarget = new SimpleTarget<Bitmap>(512, 512) {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

            // The decoded bitmap is not used; only the uri is passed to CropActivity.
            // LandingActivity.cropBackGoesHome is set to false first, and onBackPressed sets it back
            // to true.
            Intent i = new Intent(context, CropActivity.class);
            i.putExtra("imageUri", cameraImageUri);
            LandingActivity.cropBackGoesHome = false;
            startActivity(i);
            pd.dismiss();
        }
    };

    @Override
    public void onBackPressed()
    {
        // Sets LandingActivity.cropBackGoesHome back to true before finishing, the reverse of what
        // gTarget does.
        LandingActivity.cropBackGoesHome = true;
        finish();
    }

    /**
     * Lets the user choose gallery, camera or sample as the background source; each choice starts
     * a request whose result arrives in onActivityResult.
     */
    class AddBackgroundDialog extends Dialog
    {
        Context ctx;

        public AddBackgroundDialog(@NonNull Context context)
        {

            super(context);
            ctx = context;

        }

        @Override
        public void show()
        {
            // requestWindowFeature must run before the content view is set, which is why show
            // builds the layout itself each time.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(ctx).inflate(R.layout.add_background, null);
            // Neither an outside touch nor back closes the dialog; only a source item or cancel
            // does.
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            super.setContentView(view);

            TextView bannerText = findViewById(R.id.banner_add_photo);
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            bannerText.setTypeface(font);

            Button cancel = view.findViewById(R.id.cancel);
            cancel.setTypeface(font);

            TextView textViewGallery = findViewById(R.id.gallery_text);
            TextView textViewCamera = findViewById(R.id.camera_text);
            TextView textViewSample = findViewById(R.id.sample_text);
            Typeface thinFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");

            textViewGallery.setTypeface(thinFont);
            textViewCamera.setTypeface(thinFont);
            textViewSample.setTypeface(thinFont);

            LinearLayout itemGallery = findViewById(R.id.gallery_item);
            LinearLayout itemCamera = findViewById(R.id.camera_item);
            LinearLayout itemSample = findViewById(R.id.sample_item);

            itemGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker starts only if checkPermission returns true, but the dialog
                    // closes either way.
                    boolean result = UserPermission.checkPermission(context);
                    userChoosenTask = "Choose from Gallery";
                    if (result) {
                        galleryIntent();
                    }
                    dismiss();
                }
            });



            itemCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean result = UserPermission.checkPermission(context);
                    userChoosenTask = "Take Photo";
                    if (result) {
                        cameraIntent();
                    }
                    dismiss();
                }
            });



            itemSample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, the toast shows and the dialog stays open, because this return
                    // skips dismiss.
                    if(!isNetworkAvailable())
                    {
                        Toast.makeText(context, "INTERNET CONNECTION REQUIRED", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean result = UserPermission.checkPermission(context);
                    userChoosenTask = "Choose from Sample";
                    if (result) {
                        sampleIntent();
                    }
                    dismiss();
                }
            });





            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // btnBgNew already made the background tab active; with no background to show,
                    // cancel switches back to the foreground tab.
                    if(background == null)
                        btnFg.performClick();

                    dismiss();
                }
            });

            super.show();
        }

    }

    /**
     * Foreground source dialog: offers gallery and camera only, and routes both results to
     * cropping.
     */
    class AddPhotoDialog extends Dialog
    {
        Context ctx;

        public AddPhotoDialog(@NonNull Context context)
        {

            super(context);
            ctx = context;

        }

        @Override
        public void show()
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(ctx).inflate(R.layout.add_photo, null);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            super.setContentView(view);

            TextView bannerText = findViewById(R.id.banner_add_photo);
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            bannerText.setTypeface(font);

            Button cancel = view.findViewById(R.id.cancel);
            cancel.setTypeface(font);

            TextView textViewGallery = findViewById(R.id.gallery_text);
            TextView textViewCamera = findViewById(R.id.camera_text);
            Typeface thinFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");

            textViewGallery.setTypeface(thinFont);
            textViewCamera.setTypeface(thinFont);

            LinearLayout itemGallery = findViewById(R.id.gallery_item);
            LinearLayout itemCamera = findViewById(R.id.camera_item);

            itemGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean result = UserPermission.checkPermission(context);
                    userChoosenTask = "Choose from Gallery";
                    if (result) {
                        galleryIntentCrop();
                    }
                    dismiss();
                }
            });

            itemCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean result = UserPermission.checkPermission(context);
                    userChoosenTask = "Take Photo";
                    if (result) {
                        cameraIntentCrop();
                    }
                    dismiss();
                }
            });


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog, because btnFgNew already selected the foreground
                    // tab.
                    dismiss();
                }
            });

            super.show();
        }

    }

    /**
     * Reads owned products from the billing processor. Owning remove_ad sets LandingActivity.noAd
     * and hides both ad containers; otherwise nothing changes.
     */
    void update()
    {

        productList = bp.listOwnedProducts();

        if (productList.contains("remove_ad"))
        {

            LandingActivity.noAd = true;

            lv_adview.setVisibility(View.GONE);
            lv_xads.setVisibility(View.GONE);

        }

    }

    /**
     * Blurs a fresh copy of the static background, never the background itself, and a radius of 0
     * or less returns that unblurred copy. Callers must make sure background is not null.
     */
    public static Bitmap blurBitmap(float radius, Context context)
    {

        Bitmap bitmapOriginal = background.copy(Bitmap.Config.ARGB_8888, true);
        if (radius <= 0f )
            return bitmapOriginal;


        Bitmap outBitmap = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);

        // A new RenderScript context per call: the copy feeds the input allocation, and the output
        // allocation is copied into a new bitmap of the same size. The copy is then recycled and
        // the context destroyed.
        RenderScript renderScript = RenderScript.create(context);

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation blurInput = Allocation.createFromBitmap(renderScript, bitmapOriginal);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, outBitmap);

        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(blurInput);
        scriptIntrinsicBlur.forEach(blurOutput);

        blurOutput.copyTo(outBitmap);
        bitmapOriginal.recycle();
        renderScript.destroy();

        return outBitmap;
    }

    /**
     * Runs blurBitmap off the UI thread and shows its result on the UI thread, with bitmapBlur as
     * the hand-off between the two; the returned string is never read.
     */
    private class BlurUpdater extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Divides the stored progress by 4 to get the radius, so progress 100 gives 25.
         */
        @Override
        protected String doInBackground(String... strings) {

            // Do the long running operation here
            bitmapBlur = blurBitmap(blurProgress / 4f, context);


            return "this string is passed to onPostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //update the UI here with the result

            imageViewBg.setImageBitmap(bitmapBlur);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When noAd is set but the banner container is still visible, the remove_ad purchase flow
        // is started.
        if(LandingActivity.noAd && lv_adview.getVisibility()==View.VISIBLE)
        {
            bp.purchase(activity, "remove_ad");
        }
    }
}
