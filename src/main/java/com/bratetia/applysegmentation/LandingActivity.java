/*
 * Acts as the splash screen: it shows the splash image through Glide, starts a WaitThread, and, on
 * the first onCreate of each instance, starts Mobile Ads SDK initialization, sets the ad test
 * device list and attaches itself to the application's appState. It then builds a BillingClient
 * wired to purchaseListener and starts its connection. handlePurchase sets the static hasPremium
 * flag from owned purchases and acknowledges them, and launchHome moves on to HomeActivity. The
 * static noAd flag and shared interstitial let other screens show an ad unless noAd is set.
 */
package com.bratetia.applysegmentation;

import billingparams.AcknowledgeParams;

import adsinit.AdsInitializer;
import adsinit.AdsSettingsManager;
import adsinit.FlagRegistry;
import adsinit.InitCompleteCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.a_2;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.internal.ads.P5;
import com.google.android.gms.internal.ads.S5;
import com.google.android.gms.internal.ads.W8;
import com.google.android.gms.internal.ads.cc;
import com.google.android.gms.internal.ads.ic;
import com.google.android.gms.internal.ads.m6;
import com.google.android.gms.internal.ads.vv;

import callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import m.BillingClient;

import runnables.UpdateTask;

import helpers.PurchaseListener;
import helpers.SkuList;
import helpers.WaitThread;

import purchaseparams.PendingOptions;

import tasks.AdsInitTask;

public class LandingActivity extends AppCompatActivity {

    public ImageView splashImage;
    public BillingClient billingClient;
    /**
     * Static, so these are shared by every instance and by any class reading them; in this class
     * hasPremium only ever goes from false to true.
     */
    public static List purchaseList;
    public static boolean hasPremium;
    public final PurchaseListener purchaseListener = new PurchaseListener(this);

    /**
     * Read-only view of the subscription ids; handlePurchase only compares against the entry at
     * index 0.
     */
    public final List skus;

    /**
     * Guards the one-time setup block in onCreate for this instance only; a recreated activity
     * starts with a fresh false value.
     */
    public final AtomicBoolean initStarted;

    public LandingActivity() {
        SkuList skuList = new SkuList();
        skuList.add("com.bratetia.cutpaste.1month");
        skuList.add("com.bratetia.cutpaste.6month");
        skuList.add("com.bratetia.cutpaste.12month");
        this.skus = Collections.unmodifiableList(skuList);
        this.initStarted = new AtomicBoolean(false);
    }

    public final void handlePurchase(Purchase purchase) {
        // Only a purchase whose b() returns 1 is handled; any other value leaves both the premium
        // flag and acknowledgement untouched.
        if (purchase.b() == 1) {
            // A substring match of the purchase's first product against the first sku.
            if (purchase.a().get(0).toString().contains((CharSequence) this.skus.get(0))) {
                hasPremium = true;
            }

            // When the acknowledged key is absent the default of true applies, so no
            // acknowledgement is sent.
            if (purchase.c.optBoolean("acknowledged", true)) {
                return;
            }
            String purchaseToken = purchase.c();
            // Fails before any request is built, so acknowledgePurchase never receives a null
            // token.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            } else {
                final AcknowledgeParams acknowledgePurchaseParams = new AcknowledgeParams(2);
                acknowledgePurchaseParams.purchaseToken = purchaseToken;

                ResultCallback listener = new ResultCallback(8);
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        }
    }

    public final void launchHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.home_enter, R.anim.splash_exit);

        // The Handler binds to the calling thread's looper, so UpdateTask runs there 600 ms after
        // HomeActivity is started.
        new Handler().postDelayed(new UpdateTask(this, 2), 600);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing);

        splashImage = findViewById(R.id.splashImageContainer);

        a_2.c(this)
                .g(this)
                .n()
                .F(this.splashImage);

        WaitThread waitThread = new WaitThread(this);
        waitThread.start();

        // getAndSet makes the check and the mark one atomic step, so this block runs at most once
        // per instance.
        if (!this.initStarted.getAndSet(true)) {
            // Mobile Ads SDK initialization, run once
            AdsInitializer adsInitializer = AdsInitializer.getInstance();
            initialize:
            {
                // Checking both flags and setting isInitializing under initLock means a second
                // caller, from another instance or thread, leaves the labelled block and goes
                // straight to the test device setup.
                synchronized (adsInitializer.initLock) {
                    if (adsInitializer.isInitializing) {
                        break initialize;
                    }
                    if (adsInitializer.isInitialized) {
                        break initialize;
                    }
                    adsInitializer.isInitializing = true;
                }
                // A RemoteException while wiring the settings manager is only logged; S5.b and the
                // dispatch below still run.
                synchronized (adsInitializer.settingsLock) {
                    try {
                        adsInitializer.ensureSettingsManager(this);
                        ((AdsSettingsManager) adsInitializer.settingsManager).setInitListener(new InitCompleteCallback(adsInitializer, 0));
                        ((AdsSettingsManager) adsInitializer.settingsManager).setAdapterCreator(new W8());
                    } catch (RemoteException e) {
                        ic.h("MobileAdsSettingManager initialization failed", e);
                    }
                    S5.b(this);
                    dispatch:
                    {
                        // Three outcomes: m6.a.s() with flag S5.F8 set runs vv on cc.a; otherwise
                        // m6.b.s() with the same flag runs AdsInitTask on cc.b; every other case
                        // calls initializeNow on the current thread, so onCreate waits until it
                        // returns.
                        if ((Boolean) m6.a.s()) {
                            P5 flag = S5.F8;
                            if ((Boolean) FlagRegistry.instance.flags.get(flag)) {
                                ic.b("Initializing on bg thread");
                                cc.a.execute(new vv(17, adsInitializer, this));
                                break dispatch;
                            }
                        }
                        if ((Boolean) m6.b.s()) {
                            P5 flag = S5.F8;
                            if ((Boolean) FlagRegistry.instance.flags.get(flag)) {
                                cc.b.execute(new AdsInitTask(21, adsInitializer, this));
                            } else {
                                ic.b("Initializing on calling thread");
                                adsInitializer.initializeNow(this);
                            }
                        } else {
                            ic.b("Initializing on calling thread");
                            adsInitializer.initializeNow(this);
                        }
                    }
                }
            }

            String[] testDevices = {"789D45731357AFBD176ACEEDC48C3DFF", "2B5FAB43173EF2E1928196EB85B6C4A7"};

            // The ids are copied into a fresh list before being handed to RequestConfiguration.
            ArrayList testDeviceIds = new ArrayList();
            List list = Arrays.asList(testDevices);

            testDeviceIds.clear();
            if (list != null) {
                testDeviceIds.addAll(list);
            }

            RequestConfiguration requestConfiguration = new RequestConfiguration(testDeviceIds);
            // Applies to ad requests across the whole process, not just this activity.
            MobileAds.setRequestConfiguration(requestConfiguration);

            ((MyApplicationNew) getApplication()).appState.attach(this);
        }

        // Billing setup sits outside the guarded block, so every onCreate builds a new
        // BillingClient.
        PendingOptions updateListener = new PendingOptions(1);
        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (purchaseListener != null) {
            billingClient = new BillingClient(updateListener, this, purchaseListener);
        } else {
            billingClient = new BillingClient(updateListener, this);
        }

        // The connection callback is a second PurchaseListener, separate from the one given to the
        // client for purchase updates.
        billingClient.startConnection(new PurchaseListener(this));
    }

    // Set when cutpaste's remove_ad purchase is owned; then no interstitial is shown.
    public static boolean noAd;
    // False while cutpaste's crop screen runs from its composer, so back returns there.
    public static boolean cropBackGoesHome = true;
    /**
     * One ad object for the whole process, shared by every caller of showAdmobInterstitial.
     */
    public static final InterstitialAd interstitial = new InterstitialAd();

    public static void showAdmobInterstitial() {
        if (!noAd)
            interstitial.show();
    }
}
