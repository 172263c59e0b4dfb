/*
 * Runs the home screen, which sends the user to the editing flows, the subscription screen, a
 * pager of other apps and the drawer actions. onCreate connects the billing client, requests
 * consent when neither purchase flag is set, builds the pager and drawer, and finally creates
 * mainIntent toward MainActivity. Image work is a chain: pickImage gets permissions and launches a
 * picker, onActivityResult sends the chosen path to the crop screen, and the cropped Uri goes to
 * the background editor or to mainIntent depending on pickingBackground. Purchase state lives in
 * static fields that handlePurchase sets before it refreshes the badge.
 */
package com.bratetia.applysegmentation;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.Purchase;
import com.bratetia.simpleeditor.EditorActivity;
import com.google.android.gms.internal.ads.S9;
import com.google.android.gms.internal.ads.ic;
import com.google.android.gms.internal.play_billing.C_2;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apps.AppItem;
import apps.AppsAdapter;
import billingparams.AcknowledgeParams;
import blur.BlurModeListener;
import collections.ArrayAsCollection;
import common.ConsentOptions;
import common.DialogClickHandler;
import consent.ConsentHelper;
import consentparams.ConsentRequestParams;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import callback.EditorListener;
import emitters.ResultEmitter;
import errors.ErrorUtils;
import feedback.FeedbackListener;
import handlers.ActionHandler;
import home.AnalyticsConfig;
import home.ConsentListener;
import home.HomeCallbacks;
import home.HomeListener;
import listeners.SimpleListener;
import m.BillingClient;
import network.NetworkUtils;
import observers.CallbackObserver;
import permissioncheck.PermissionUtils;
import permissions.PermissionCallback;
import permissions.PermissionRequest;
import picker.ImagePicker;
import picker.PickerFailureAction;
import pickerflow.ActionConsumer;
import pickerflow.PermissionGrantedAction;
import rating.RatingDialogBuilder;
import reactive.ResultObserver;
import selection.PickMode;

/**
 * Serves as the blur-mode callback through openBlurEditor and as the single click handler for
 * every wired button, which onClick dispatches by view id.
 */
public class HomeActivity extends AppCompatActivity implements BlurModeListener, View.OnClickListener {

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Assigned first thing in onCreate, so it holds the most recently created home activity;
     * onActivityResult and the privacy-link toast use it as their Context.
     */
    public static HomeActivity instance;
    /**
     * Static, so the value outlives the activity; in this class only handlePurchase sets isPremium
     * and hasNoAds, and it always sets them to true together.
     */
    public static boolean isPremium = false;
    public static boolean hasNoAds = false;
    /**
     * Built at the end of onCreate and reused for every non-background pick: the blur_mode extra
     * and the data Uri accumulate on this one Intent between picks.
     */
    public Intent mainIntent;
    public BillingClient billingClient;
    /**
     * Chooses where the cropped image goes: true sends it to EditorActivity, false to mainIntent;
     * extrasButton sets it, the blur paths clear it, and the crop branch resets it after use.
     */
    public boolean pickingBackground = false;
    /**
     * Stays null until handlePurchase matches a product; the subscription drawer item uses it to
     * build a link to that specific subscription.
     */
    public static String purchasedSku;
    /**
     * Order matters: handlePurchase tests index 0, then 1, then 2 with contains, and the first
     * match decides purchasedSku.
     */
    public final List premiumSkus = Collections.unmodifiableList(
            new ArrayList() {
                {
                    add("com.bratetia.cutpaste.1month");
                    add("com.bratetia.cutpaste.6month");
                    add("com.bratetia.cutpaste.12month");
                }
            });
    public static List skuList;
    public ConsentHelper consentHelper;
    public ImageView premiumBadge;
    /**
     * Passed to BillingClient in onCreate as the purchase listener; onCreate throws if it is null,
     * so it must stay initialised at construction.
     */
    public final HomeCallbacks purchaseListener = new HomeCallbacks(this);
    /**
     * iconResIds, appNames and appPackages are parallel arrays read by the same index in onCreate;
     * the loop runs to iconResIds.length, so the other two need at least as many entries.
     */
    public final int[] iconResIds = new int[]{
            R.drawable.ic_scanner,
            R.drawable.ic_blur_icon,
            R.drawable.ic_gym,
            R.drawable.ic_splash_icon,
            R.drawable.ic_bf_mp3_cutter,
            R.drawable.ic_video_mp3
    };
    public final String[] appNames = new String[]{
            "Scanner",
            "Auto Blur",
            "Gym",
            "Color Splash",
            "MP3 Cutter",
            "VideoToMP3"
    };
    public final String[] appPackages = new String[]{
            "com.solutioncat.docscanner",
            "com.deepsome.autoblur",
            "com.bratetia.bodybuilding",
            "com.bratetia.colorsplash",
            "com.bratetia.mp3cutter",
            "com.bratetia.videotoaudio"
    };

    /**
     * onDestroy casts every element to S9, so only S9 objects can be stored here.
     */
    public final ArrayList nativeAds = new ArrayList();

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    /**
     * Clears pickingBackground so the cropped image goes to mainIntent, which carries the chosen
     * mode, then starts the pick.
     */
    @Override
    public final void openBlurEditor(int mode) {
        pickingBackground = false;
        mainIntent.putExtra("blur_mode", mode);
        pickImage();
    }

    /**
     * Acts only when purchase.b() returns 1; then the first entry of purchase.a() is checked
     * against premiumSkus in order, so an entry containing the 6-month id fails index 0 and sets
     * purchasedSku to index 1. An entry matching none leaves the flags unchanged but is still
     * acknowledged.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.b() == 1) {
            if (((String)purchase.a().get(0)).toString().contains((String)premiumSkus.get(0))) {
                hasNoAds = true;
                isPremium = true;
                purchasedSku = (String)premiumSkus.get(0);
            } else if (((String)purchase.a().get(0)).toString().contains((String)premiumSkus.get(1))) {
                hasNoAds = true;
                isPremium = true;
                purchasedSku = (String)premiumSkus.get(1);
            } else if (((String)purchase.a().get(0)).toString().contains((String)premiumSkus.get(2))) {
                hasNoAds = true;
                isPremium = true;
                purchasedSku = (String)premiumSkus.get(2);
            }

            // Acknowledge the purchase if it has not been acknowledged yet
            if (!purchase.c.optBoolean("acknowledged", true)) {
                // optBoolean defaults to true, so a record without the key is treated as
                // acknowledged and no call is made; a null token throws before any billing call.
                String purchaseToken = purchase.c();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgeParams acknowledgePurchaseParams = new AcknowledgeParams(2);
                acknowledgePurchaseParams.purchaseToken = purchaseToken;
                final SimpleListener acknowledgePurchaseResponseListener = new SimpleListener(7);
                // billingClient is assigned in onCreate, so this call depends on onCreate having
                // already run.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
        // Runs whatever b() returned; it has no effect while premiumBadge has not been looked up
        // yet.
        updatePremiumBadge();
    }


    /**
     * The picker keeps only a WeakReference to the activity; if get() returns null, nothing
     * happens. Results of the pick go to the HomeListener set as its callback.
     */
    public final void pickImage() {
        ImagePicker imagePicker = new ImagePicker(new WeakReference<>(this));
        imagePicker.callback = new HomeListener(this);
        imagePicker.mode = PickMode.SINGLE;
        Context context = (Context) imagePicker.contextRef.get();
        if (context != null) {
            String[] basePermissions = imagePicker.config.getPermissions();
            // Copied into an ArrayList so the extra permission can be appended to the picker's
            // base set.
            ArrayList permissionList = new ArrayList<>(new ArrayAsCollection(basePermissions, false));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // On Android 14 and later the partial-selection permission is checked and
                // requested with the base ones.
                permissionList.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
            }
            String[] permissions = (String[]) permissionList.toArray(new String[0]);
            // The request path runs only when some permission is missing and C_2.e() is false;
            // otherwise the picker launches straight away.
            if (!PermissionUtils.areGranted(Arrays.copyOf(permissions, permissions.length)) && !C_2.e()) {
                // Ask for the missing permissions first; the picker opens once they are granted
                PermissionRequest request = new PermissionRequest();
                request.permissions = Arrays.copyOf(permissions, permissions.length);
                PermissionGrantedAction grantedAction = new PermissionGrantedAction(1, imagePicker, context);
                ActionConsumer onGranted = new ActionConsumer(grantedAction, 4);
                PickerFailureAction failureAction = new PickerFailureAction(imagePicker, 2);
                ActionConsumer onFailed = new ActionConsumer(failureAction, 5);
                // After a grant, PermissionGrantedAction receives the picker and context; after a
                // failure, PickerFailureAction receives the picker.
                ResultObserver observer = new CallbackObserver(onGranted, onFailed);
                try {
                    ResultEmitter emitter = new ResultEmitter(observer);
                    // onSubscribe runs before the request executes, so the observer holds the
                    // emitter before any result can arrive.
                    observer.onSubscribe(emitter);
                    try {
                        PermissionCallback permissionCallback = new PermissionCallback(emitter);
                        try {
                            request.callback = permissionCallback;
                            // An exception thrown synchronously by execute goes to emitter.onError
                            // and so reaches the failure action instead of the caller.
                            PermissionRequest.execute(request);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    } catch (Throwable e) {
                        ErrorUtils.throwIfFatal(e);
                        // Any throwable that throwIfFatal does not rethrow is delivered to the
                        // observer as an error.
                        emitter.onError(e);
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException passes through unchanged; any other throwable is
                    // wrapped in one whose cause keeps the original.
                    throw e;
                } catch (Throwable e) {
                    ErrorUtils.throwIfFatal(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
            } else {
                // Reached when everything is granted or C_2.e() is true.
                imagePicker.launch(context);
            }
        }
    }

    /**
     * Called only from onCreate when neither isPremium nor hasNoAds is set; the test-device id
     * comes from string resources and the outcome goes to ConsentListener.
     */
    public final void requestConsent() {
        ConsentOptions params = new ConsentOptions(17);
        ConsentRequestParams paramsBuilder = new ConsentRequestParams(params);
        ConsentHelper.requestConsent(this, getResources().getString(R.string.consent_test_device), paramsBuilder, new ConsentListener(this));
    }

    /**
     * Handles two steps of one chain: the picker result under 21793 and the crop result under 203.
     * A cancelled result or missing data ends either step silently.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (data == null) {
            return;
        }


        // Only the first path of the returned list is used; it becomes a file Uri and goes to
        // MyCropImageActivity with default options under request code 203, so the crop comes back
        // to the branch below.
        if (requestCode == 21793) {
            ArrayList<String> returnValues = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            String path = returnValues.get(0);
            if (path != null) {
                Uri uri = Uri.fromFile(new File(returnValues.get(0)));

                Intent intent = new Intent(this, MyCropImageActivity.class);
                intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);
                intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", new CropImageOptions());

                startActivityForResult(intent, 203);
            } else {
                Toast.makeText(getApplicationContext(), "Invalid Image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 203) {
            // Read before resultCode is checked so the same object serves both the success and the
            // 204 branch.
            CropImage.ActivityResult result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            if (resultCode == AppCompatActivity.RESULT_OK) {

                // A missing result gives a null Uri, which is still set as the data of the next
                // intent.
                Uri mCropImageUri = result == null ? null : result.getUri();

                if (pickingBackground) {
                    // Cleared before launching so the next pick goes to mainIntent unless
                    // extrasButton sets the flag again.
                    pickingBackground = false;
                    // Output folder named under the external storage root and passed to the editor
                    // as save_dir.
                    String saveDir = Environment.getExternalStorageDirectory().getPath() + "/Background Changer";
                    Context ctx = HomeActivity.instance;
                    EditorListener listener = new EditorListener();
                    String banner_ad = getString(R.string.banner_id);
                    // The static purchase flags and banner id travel as extras, so the editor
                    // receives premium state through the Intent.
                    boolean isPremium = HomeActivity.isPremium;
                    boolean hasNoAds = HomeActivity.hasNoAds;
                    Log.wtf("hi", "hiii");
                    // Started from the static instance, the latest created home activity, not
                    // necessarily this object.
                    Intent intent2 = new Intent(ctx, EditorActivity.class);
                    intent2.putExtra("listener", listener);
                    intent2.setData(mCropImageUri);
                    intent2.putExtra("banner_ad", banner_ad);
                    intent2.putExtra("is_premium", isPremium);
                    intent2.putExtra("no_ad", hasNoAds);
                    intent2.putExtra("save_dir", saveDir);
                    intent2.putExtra("bypass", true);
                    ctx.startActivity(intent2);
                } else {
                    // setData replaces the previous Uri, while the blur_mode extra set by
                    // openBlurEditor or btn_auto_blur stays on the reused Intent.
                    mainIntent.setData(mCropImageUri);
                    startActivity(mainIntent);
                }
            } else if (resultCode == 204) {
                // Prints the error carried by the crop result for result code 204.
                result.getError().printStackTrace();
                Log.wtf("Error", "debug it!");
            }
        }
    }

    /**
     * super.onBackPressed is never called, so back shows the rating dialog instead of finishing;
     * it matches the rate_us dialog except that forceShow is not set.
     */
    @Override
    public final void onBackPressed() {

        RatingDialogBuilder ratingDialog = new RatingDialogBuilder(HomeActivity.this);

        ratingDialog.threshold = 4.0f;

        ratingDialog.titleTextColor = R.color.black;
        ratingDialog.positiveButtonTextColor = R.color.green_color;
        ratingDialog.negativeButtonTextColor = R.color.black;
        ratingDialog.neutralButtonTextColor = R.color.black;
        ratingDialog.feedbackTextColor = R.color.black;

        ratingDialog.session = 1;

        ratingDialog.ratingListener = new HomeCallbacks(this);
        ratingDialog.thresholdFailedListener = new FeedbackListener(7);
        ratingDialog.neverListener = new SimpleListener(6);
        ratingDialog.build().show();
    }

    /**
     * Every button in the layout and drawer routes here; cases sharing a body are stacked.
     */
    @Override
    public void onClick(View view) {
        String link;
        Intent intent;
        switch (view.getId()) {
            // Users without premium go to SubscriptionActivity when online, or see a dialog that
            // cannot be cancelled when offline; premium users only get a toast.
            case R.id.blurButton1:
            case R.id.edit_button:
                if (!isPremium) {
                    if (NetworkUtils.isConnected(this)) {
                        intent = new Intent(HomeActivity.this, SubscriptionActivity.class);
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder internalErrorBuilder = new AlertDialog.Builder(this, R.style.BlurAlertDialogTheme)
                                .setCancelable(false)
                                .setTitle(R.string.internet_error_title)
                                .setMessage(R.string.internet_error_message)
                                .setPositiveButton(R.string.internet_error_button_text, new DialogClickHandler(1));
                        internalErrorBuilder.create().show();
                    }
                } else
                    Toast.makeText(this, R.string.alert_already_premium_message, Toast.LENGTH_SHORT).show();
                break;
            // Marks the pick as a background edit, so the crop result is sent to EditorActivity.
            case R.id.extrasButton:
                pickingBackground = true;
                pickImage();
                break;
            // Like the case above, but offline users get a toast, and premium users get no
            // response.
            case R.id.blurButton:
                if (!isPremium) {
                    if (NetworkUtils.isConnected(this)) {
                        intent = new Intent(HomeActivity.this, SubscriptionActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, R.string.internet_error_message, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // Same path as openBlurEditor with mode 0.
            case R.id.btn_auto_blur:
                pickingBackground = false;
                mainIntent.putExtra("blur_mode", 0);
                pickImage();
                break;
            // Needs media read access, READ_MEDIA_IMAGES on API 33+ or READ_EXTERNAL_STORAGE
            // below, plus CAMERA. Denied names are joined with ':' and split back; with both
            // denied on API 33 the string holds two names and both are requested under 2222.
            case R.id.faceBlurButton:
                String[] permissionArray = new String[]{
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StringBuilder permissionStr = null;
                    for (String permission : permissionArray) {
                        boolean deny = ContextCompat.checkSelfPermission(HomeActivity.this, permission) != PackageManager.PERMISSION_GRANTED;
                        //Build.VERSION_CODES.UPSIDE_DOWN_CAKE UPSIDE_DOWN_CAKE 버전 34
                        // Partial media access on Android 14 counts as granted
                        boolean allowVisual = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && permission == Manifest.permission.READ_MEDIA_IMAGES && ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
                        if (deny && !allowVisual) {
                            if (permissionStr == null)
                                permissionStr = new StringBuilder(permission);
                            else {
                                permissionStr.append(":").append(permission);
                            }
                        }
                    }
                    if (permissionStr != null) {
                        // The 2222 result opens MyWorkActivity whatever the user chose.
                        ActivityCompat.requestPermissions(HomeActivity.this, permissionStr.toString().split(":"), 2222);
                        Log.wtf("33 permission : ", "not granted");
                    } else {
                            intent = new Intent(HomeActivity.this, MyWorkActivity.class);
                            startActivity(intent);
                        }
                        // Returning here ends onClick just as break would, since nothing follows
                        // the switch.
                        return;
                    }
                        // Reached only below API 23, where no runtime permission check is made.
                        intent = new Intent(HomeActivity.this, MyWorkActivity.class);
                        startActivity(intent);
                        break;
            case R.id.nav_icon:
                this.drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.privacy_policy:
                // With no app to handle the view intent, ActivityNotFoundException is caught and
                // shown as a toast using the static instance.
                try {
                    Intent policyIntent = new Intent(Intent.ACTION_VIEW);
                    policyIntent.setData( Uri.parse("https://policy.example/home"));
                    startActivity(policyIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText( HomeActivity.instance, R.string.link_open_error, Toast.LENGTH_LONG).show();
                }
                break;
            // forceShow is set only here, unlike the back-press dialog, with different listener
            // instances.
            case R.id.rate_us:
                RatingDialogBuilder rate = new RatingDialogBuilder(HomeActivity.this);
                rate.threshold = 4.0f;
                rate.titleTextColor = R.color.black;
                rate.positiveButtonTextColor = R.color.green_color;
                rate.negativeButtonTextColor = R.color.black;
                rate.neutralButtonTextColor = R.color.black;
                rate.feedbackTextColor = R.color.black;
                rate.session = 1;
                rate.forceShow = true;
                rate.ratingListener = new ActionHandler(6);
                rate.thresholdFailedListener = new FeedbackListener(6);
                rate.neverListener = new SimpleListener(5);
                rate.build().show();
                break;
            // Shares plain text whose store link is built from this app's package name.
            case R.id.share:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                this.startActivity(intent);
                break;
            case R.id.subscription:
                // With a known product, the link targets that subscription and this package;
                // otherwise it opens the general subscriptions page.
                if (purchasedSku != null) {
                    link = "https://play.google.com/store/account/subscriptions?sku=" + purchasedSku + "&package=" + getPackageName();
                } else {
                    link = "https://play.google.com/store/account/subscriptions";
                }
                Log.wtf("sub", link);
                Log.wtf("subscription", "" + purchasedSku + " : " + getPackageName() + " : " + link);
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(link));
                startActivity(intent2);
                break;
        }
    }

    /**
     * Order matters: billing connects before views exist, and mainIntent is created last, so the
     * blur paths that fill it depend on onCreate having finished.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so the static reference is ready for any callback fired during
        // creation.
        instance = this;
        Log.wtf("debug", "release");
        setContentView(R.layout.activity_main);

        SimpleListener pul = new SimpleListener(1);
        HomeCallbacks listener = this.purchaseListener;
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (listener != null) {
            // pul and the purchase listener are handed to the client; startConnection then
            // receives a separate HomeCallbacks for its connection callback.
            this.billingClient = new BillingClient(pul, this, listener);
        } else {
            this.billingClient = new BillingClient(pul, this);
        }
        this.billingClient.startConnection(new HomeCallbacks(this));
        // premiumBadge is assigned only further down, so these calls leave the badge untouched
        // here; onResume or a later handlePurchase shows it.
        updatePremiumBadge();

        this.updatePremiumBadge();
        // The static flags start false, so consent is requested unless a purchase was already
        // handled earlier in this process.
        if (!isPremium && !hasNoAds) {
            this.requestConsent();
        }

        this.premiumBadge = this.findViewById(R.id.premium_badge);

        this.toolbar = this.findViewById(R.id.toolbar1);

        LinearLayout auto = this.findViewById(R.id.autoButton);

        //new UI
        this.viewPager = this.findViewById(R.id.viewPager);
        this.tabLayout = this.findViewById(R.id.tabLayout);

        List<AppItem> items = new ArrayList<>();
        // One AppItem per index; with six entries in each array the pager shows six apps.
        for (int i = 0; i < this.iconResIds.length; i++) {
            AppItem item = new AppItem();
            item.iconResId = this.iconResIds[i];
            item.name = this.appNames[i];
            item.packageName = this.appPackages[i];
            items.add(item);
        }
        AppsAdapter adapter = new AppsAdapter();

        adapter.inflater = LayoutInflater.from(this);
        adapter.items = items; // Set the items list
        // The same HomeListener type used as the picker callback receives the adapter's events.
        adapter.listener = new HomeListener(this);
        viewPager.setAdapter(adapter);

        // Link the tabs with the pager
        new TabLayoutMediator(tabLayout, viewPager, new ActionHandler(7)).attach();



        this.setSupportActionBar(this.toolbar);
        DrawerLayout drawer = this.drawerLayout = this.findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar, but its indicator is disabled below, so the
        // drawer opens through nav_icon's click in onClick.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = this.findViewById(R.id.navigation_view);
        ViewGroup.MarginLayoutParams layoutParams = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        // Integer math multiplies first: 1080 px wide gives 1080 * 2 / 3 = 720 px for the drawer.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        navigationView.setLayoutParams(layoutParams);
        toggle.setDrawerIndicatorEnabled(false);
        ImageButton nav_icon = this.findViewById(R.id.nav_icon);
        nav_icon.setOnClickListener(HomeActivity.this);
        this.mainIntent = new Intent(HomeActivity.this, MainActivity.class);
        int level = AnalyticsConfig.level;
        Log.wtf("analytics", "null");
        }

    @Override
    public final void onDestroy() {
        // Each entry has a.y() called; a RemoteException is logged through ic.e and the loop
        // continues, so one failure does not skip the rest before super.onDestroy.
        for (Object object : this.nativeAds) {
            S9 nativeAd = (S9) object;
            nativeAd.getClass();
            try {
                nativeAd.a.y();
            } catch (RemoteException remoteException) {
                ic.e("", remoteException);
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 1111 reopens the picker only if the results are non-empty and every permission
        // was granted; an empty array or any denial does nothing.
        if (requestCode == 1111) {
            if (grantResults.length == 0) return;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // user has not allowed the permission.
                    return;
                }
            }
            pickImage();
        } else if (requestCode == 2222) {
            Intent intent = new Intent(HomeActivity.this, MyWorkActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only isPremium is checked here, while updatePremiumBadge also accepts hasNoAds; neither
        // method ever hides the badge.
        if (isPremium && premiumBadge != null) {
            premiumBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever makes the badge visible, and does nothing while premiumBadge is still null.
     */
    public final void updatePremiumBadge() {
        if (isPremium || hasNoAds) {
            if (premiumBadge != null) premiumBadge.setVisibility(View.VISIBLE);
        }
    }
}
