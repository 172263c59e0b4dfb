/*
 * Shows a finished image read from the launching Intent's data Uri and offers several ways to
 * share it: send intents restricted to one package, a generic chooser, and a Facebook share dialog
 * whose result returns through onActivityResult. onCreate must run before anything else. It reads
 * the Uri and the fromMyWork extra, decodes the bitmap, sets this activity as the click listener
 * for the buttons, and registers the share dialog's request code in callbackManager. For connected
 * users who are not premium and do not have the no-ads flag, it also starts a native ad load.
 * exitDialog builds a prompt both on entry and before going home, and onDestroy recycles the
 * bitmaps.
 */
package com.bratetia.applysegmentation

import imaging.BitmapLoader

import adloader.NativeLoader

import adclient.AdLoaderBuilderDelegate
import adclient.FallbackAdLoader
import adclient.FallbackAdLoaderStub
import adclient.AdListenerWrapper
import adclient.AdRequestParcels
import adclient.ClientSingleton
import adsinit.FlagRegistry
import adclient.AdRequestData
import adclient.AdLoaderBuilderCall

import storage.StoragePaths

import sharecontent.PhotoListBuilder

import actions.IntentSwitchingCallback

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.Intent.EXTRA_STREAM
import android.content.Intent.EXTRA_TEXT
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider

import com.bratetia.applysegmentation.widgets.NativeViewLarge
import com.facebook.share.widget.ShareButton
import com.google.android.gms.internal.ads.A7
import com.google.android.gms.internal.ads.M6
import com.google.android.gms.internal.ads.S5
import com.google.android.gms.internal.ads.S9
import com.google.android.gms.internal.ads.W8
import com.google.android.gms.internal.ads.cc
import com.google.android.gms.internal.ads.ic
import com.google.android.gms.internal.ads.m6

import sdk.SdkException
import sdk.SdkInitializer

import handlers.SwitchingHandler

import java.io.File
import java.util.HashMap
import java.util.HashSet

import callbacks.SwitchingCallback

import listeners.SwitchingListener

import nativeads.NativeAdCallback

import prompt.PromptBuilder

import results.ActivityResultCallback
import results.CallbackRegistry

import sharing.ShareResultCallback

import tasks.SwitchingRunnable

import views.AdEventListener
import views.ImageClickListener

import content.PhotoBuilder
import content.Photo
import content.PhotoContent

import dialogs.PhotoShareDialog

class FinishedWork : AppCompatActivity(), View.OnClickListener, Animation.AnimationListener {
    /**
     * Read from intent.data in onCreate. On the FileProvider path only its path component is used,
     * to build a File.
     */
    var imageUri: Uri? = null
    /**
     * Decoded from imageUri in onCreate and left null if decoding throws; in that case mainImage
     * shows nothing and the Facebook photo carries a null bitmap. Recycled in onDestroy.
     */
    var bitmap: Bitmap? = null
    lateinit var mainImage: ImageView
    lateinit var facebookIcon: ImageView
    lateinit var whatsappIcon: ImageView
    lateinit var instagramIcon: ImageView
    lateinit var shareIcon: ImageView
    lateinit var backButton: ImageButton
    var cardView: CardView? = null
    lateinit var rootLayout: RelativeLayout
    /**
     * Lets onResume skip the slide transition on the first resume only, so the bottom-to-top enter
     * animation set in onCreate is kept.
     */
    var firstResume = true
    /**
     * Set from the "fromMyWork" extra. When true, the entry prompt is skipped and every share goes
     * through FileProvider whatever the SDK level.
     */
    var fromMyWork = false
    /**
     * Receives the share dialog's result: onCreate wraps it in a ShareResultCallback stored under
     * the dialog's request code.
     */
    val shareResultCallback = SwitchingCallback(5)
    lateinit var progressDialog: ProgressDialog
    lateinit var activity: FinishedWork
    var nativeAdView: NativeViewLarge? = null
    /**
     * Maps request codes to result callbacks; it is filled in onCreate and read by
     * onActivityResult.
     */
    lateinit var callbackManager: CallbackRegistry
    lateinit var shareDialog: PhotoShareDialog
    lateinit var adLoader: NativeLoader
    lateinit var homeButton: ImageButton
    /**
     * Loaded in onCreate with this activity as its listener. The three listener methods below are
     * empty, so finishing the animation triggers nothing.
     */
    lateinit var animation: Animation
    /**
     * The Facebook icon's branch clicks this button programmatically, and that click comes back to
     * onClick under the button's own id.
     */
    lateinit var facebookShareButton: ShareButton

    /**
     * Dispatches on the clicked view's id. Each branch handles one control wired up in onCreate,
     * and ids with no branch are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_home -> {
                // The home intent is not started here. exitDialog hands it to the prompt's
                // listeners, and CLEAR_TOP removes the activities above HomeActivity when it is
                // used.
                var intent = Intent(this, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                exitDialog(intent)
            }
            R.id.btn_back -> {
                super.onBackPressed()
            }
            // subscription button
            R.id.editor_premium -> {
                if (BitmapLoader.isNetworkAvailable(this)) {
                    startActivity(Intent(this, SubscriptionActivity::class.java))
                } else {
                    Toast.makeText(this, R.string.result_no_internet, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.facebookIcon -> {
                try {
                    // getPackageInfo throws when the package is absent, so the catch acts as the
                    // install check and return leaves onClick before the share button is clicked.
                    packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES)
                } catch (e: Exception) {
                    Toast.makeText(this, "Facebook App is not installed", Toast.LENGTH_LONG).show()
                    return

                }
                facebookShareButton.performClick()

            }

            R.id.whatsappIcon -> {
                try {
                    val waIntent = Intent()
                    waIntent.type = "image/*"
                    waIntent.action = Intent.ACTION_SEND
                    waIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // Uri choice: when the image came from My Work, or the SDK is below Q,
                    // imageUri's path is turned into a content Uri with authority packageName +
                    // ".provider" so the receiver can be granted read access. Otherwise imageUri
                    // is passed as is. Example: on API 28 with fromMyWork false, the FileProvider
                    // branch is still taken.
                    if (fromMyWork || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        val photoURI = FileProvider.getUriForFile(
                                this.applicationContext,
                                applicationContext.packageName + ".provider",
                                File(imageUri!!.path)
                        )
                        waIntent.putExtra(EXTRA_STREAM, photoURI)
                    } else {
                        waIntent.putExtra(EXTRA_STREAM, imageUri)
                    }
                    // Restricting the package makes startActivity throw when that app is missing.
                    // The catch reports any exception, including a FileProvider failure, with the
                    // "not installed" toast.
                    waIntent.setPackage("com.whatsapp")
                    startActivity(waIntent)
                } catch (e: Exception) {
                    Toast.makeText(this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.instagramIcon -> {
                try {
                    val shareIntent = Intent()
                    shareIntent.type = ("image/*")
                    shareIntent.action = (Intent.ACTION_SEND)
                    shareIntent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Same Uri rule and the same catch-all behaviour as the previous branch, only
                    // with a different target package.
                    if (fromMyWork || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        val photoURI = FileProvider.getUriForFile(
                                this.applicationContext,
                                applicationContext.packageName + ".provider",
                                File(imageUri!!.path)
                        )
                        shareIntent.putExtra(EXTRA_STREAM, photoURI)
                    } else {
                        shareIntent.putExtra(EXTRA_STREAM, imageUri)
                    }
                    shareIntent.setPackage("com.instagram.android")
                    startActivity(shareIntent)
                } catch (e: Exception) {
                    Toast.makeText(this, "Instagram is not installed!", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.iconsShare -> {
                try {
                    val shareIntent = Intent(android.content.Intent.ACTION_SEND)
                    shareIntent.type = "image/jpeg"
                    shareIntent.putExtra(
                            EXTRA_TEXT,
                            "Using Photo Background Changer App.\n Android App Link: https://applink.example/photo \n #BackgroudChanger #CutPastePhoto"
                    )


                    if (fromMyWork || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        val photoURI = FileProvider.getUriForFile(
                                this.applicationContext,
                                applicationContext.packageName + ".provider",
                                File(imageUri!!.path)
                        )
                        shareIntent.putExtra(EXTRA_STREAM, photoURI)
                    } else {
                        shareIntent.putExtra(EXTRA_STREAM, imageUri)
                    }
                    // addFlags keeps any existing flags and grants read access, so the app picked
                    // in the chooser can open a content Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The chooser is launched only if some activity can handle the send; otherwise
                    // the click does nothing visible.
                    if (shareIntent.resolveActivity(this.applicationContext.packageManager) != null) {
                        startActivity(Intent.createChooser(shareIntent, "Share Image"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Each stack frame is logged on its own line under the "share" tag.
                    e.stackTrace.forEach {
                        Log.wtf("share", it.toString())
                    }
                }
            }
            R.id.facebookShareButton -> {

                // Builds one-photo content: an empty bundle is copied into the photo's parameters,
                // the decoded bitmap is attached with no image URL, and the photo is added to the
                // list builder before PhotoContent is built from it.
                val imageBundle = Bundle()
                val photoBitmap = bitmap
                val bundleCopy = Bundle(imageBundle)
                val contentBuilder = PhotoListBuilder(3)
                val photos = contentBuilder.items
                val photoBuilder = PhotoBuilder(4)
                val parameters = Bundle(bundleCopy)
                (photoBuilder.parameters as Bundle).putAll(parameters)
                photoBuilder.bitmap = photoBitmap
                photoBuilder.imageUrl = null
                photoBuilder.userGenerated = false
                photoBuilder.caption = "Cut Out"
                photos.add(Photo(photoBuilder))
                val imagePostContent = PhotoContent(contentBuilder)
                try {
                    shareDialog.show(imagePostContent)
                    // The progress dialog is shown after the share dialog opens and is hidden
                    // again in onActivityResult when the share returns.
                    progressDialog.show()
                } catch (e: Exception) {
                    e.stackTrace.forEach {
                        Log.wtf("share", it.toString())
                    }
                }
            }


        }
    }


    override fun onDestroy() {
        // The isInitialized checks are needed because onCreate may have stopped before these
        // fields were assigned.
        if (this::progressDialog.isInitialized) progressDialog.dismiss()
        if (bitmap != null) {
            // Frees the decoded pixels. After this, neither bitmap nor the image view showing it
            // can be drawn.
            bitmap!!.recycle()
        }
        if (this::mainImage.isInitialized && mainImage.drawable != null) {
            // onCreate sets the image with setImageBitmap, which is why the drawable is cast to
            // BitmapDrawable here.
            val mainImageDrawable = mainImage.drawable as BitmapDrawable
            if (mainImageDrawable != null && mainImageDrawable.bitmap != null) {
                mainImageDrawable.bitmap.recycle()
            }
        }
        val large = nativeAdView
        if (large != null) {
            val nativeAd = large.nativeAd as S9
            // A RemoteException from the call on the held ad is logged so it does not stop
            // super.onDestroy from running.
            try {
                nativeAd.a.y()
            } catch (e: RemoteException) {
                ic.e("", e)
            }
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locking the class object keeps this call from overlapping any other initialize call made
        // under the same monitor.
        synchronized(SdkInitializer::class.java) {
            SdkInitializer.initialize(applicationContext)
        }
        // Enter transition for the first display; onResume applies a different transition on later
        // resumes.
        overridePendingTransition(R.anim.t_in_from_bottom, R.anim.t_out_to_top)
        setContentView(R.layout.activity_finished_work)
        activity = this
        rootLayout = findViewById(R.id.root_layout)
        val bundle = intent.extras
        imageUri = intent.data

        if (bundle != null) {
            fromMyWork = bundle.getBoolean("fromMyWork", false)
        }

        try {
            // getBitmap throws for a null or unreadable Uri. The exception is swallowed and bitmap
            // stays null.
            bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)
        } catch (e: Exception) {

        }
        mainImage = findViewById(R.id.mainImage)
        facebookIcon = findViewById(R.id.facebookIcon)
        facebookShareButton = findViewById(R.id.facebookShareButton)
        whatsappIcon = findViewById(R.id.whatsappIcon)
        instagramIcon = findViewById(R.id.instagramIcon)
        shareIcon = findViewById(R.id.iconsShare)
        backButton = findViewById(R.id.btn_back)
        homeButton = findViewById(R.id.btn_home)
        animation = AnimationUtils.loadAnimation(applicationContext, R.anim.bounce)
        animation.setAnimationListener(this)
        progressDialog = ProgressDialog(this)
        progressDialog.isIndeterminate = true
        progressDialog.setMessage(getString(R.string.portal_loading_loading))
        val registry = CallbackRegistry()
        registry.callbacks = HashMap()
        callbackManager = registry
        val requestCode = PhotoShareDialog.defaultRequestCode
        val dialog = PhotoShareDialog(this, requestCode)
        dialog.enabled = true
        // The dialog's request code is passed to StoragePaths.checkRequestCode before the dialog
        // is stored and used.
        StoragePaths.checkRequestCode(requestCode)
        shareDialog = dialog
        val manager = callbackManager
        if (manager !is CallbackRegistry) {
            throw SdkException("Unexpected CallbackManager, please use the provided Factory.")
        }
        if (manager !is CallbackRegistry) {
            throw SdkException("Unexpected CallbackManager, please use the provided Factory.")
        }
        // route the share dialog's activity result to the share callback
        val shareRequestCode = dialog.requestCode
        val shareCallback = ShareResultCallback(shareRequestCode, shareResultCallback)
        // This must happen before shareDialog.show, so that onActivityResult can find the callback
        // by this code.
        manager.callbacks.put(shareRequestCode, shareCallback)
        mainImage.setImageBitmap(bitmap)

        mainImage.setOnClickListener(ImageClickListener(this))
        facebookIcon.setOnClickListener(this)
        facebookShareButton.setOnClickListener(this)
        whatsappIcon.setOnClickListener(this)
        instagramIcon.setOnClickListener(this)
        shareIcon.setOnClickListener(this)
        backButton.setOnClickListener(this)
        homeButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        // With a null intent, the prompt's three listeners are the handlers without an intent, so
        // closing it leaves the user on this screen.
        if (!fromMyWork) {
            exitDialog(null)
        }

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no network, which counts as not connected.
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        // Ads load only when all three hold: the device is connected, HomeActivity.isPremium is
        // false and HomeActivity.hasNoAds is false.
        if (isConnected && !HomeActivity.isPremium && !HomeActivity.hasNoAds) {
            val adUnitId = getString(R.string.native_advanced_unit)
            val clientFactory = ClientSingleton.instance.clientFactory
            // The builder is created for the native_advanced_unit id and cast to
            // AdLoaderBuilderDelegate so the setters below can be called on it.
            val builder = AdLoaderBuilderCall(clientFactory, this, adUnitId, W8()).create(this, false) as AdLoaderBuilderDelegate
            val nativeAdCallback = NativeAdCallback(this, 6)
            try {
                // Each builder setter is wrapped on its own, so a RemoteException from one is
                // logged and the remaining setters still run.
                builder.setNativeAdListener(A7(nativeAdCallback, 1))
            } catch (e: RemoteException) {
                ic.h("Failed to add google native ad listener", e)
            }
            val adListener = AdEventListener()
            try {
                builder.setAdListener(AdListenerWrapper(adListener))
            } catch (e: RemoteException) {
                ic.h("Failed to set AdListener.", e)
            }
            try {
                builder.setNativeAdOptions(M6(4, false, -1, false, 1, null, false, 0, 0, false))
            } catch (e: RemoteException) {
                ic.h("Failed to specify native ad options", e)
            }
            // If build throws, a loader over FallbackAdLoaderStub is used instead, so adLoader is
            // always assigned inside this branch.
            adLoader = try {
                NativeLoader(this, builder.build())
            } catch (e: RemoteException) {
                ic.e("Failed to build AdLoader.", e)
                val fallbackStub = FallbackAdLoaderStub()
                NativeLoader(this, FallbackAdLoader(fallbackStub))
            }
            val newAdRequest = AdRequestData()
            (newAdRequest.testDevices as HashSet<String>).add("B3EEABB8EE11C2BE770B684D95219ECB")
            val nativeRequest = AdRequestData(newAdRequest)
            val loader = adLoader
            val loaderContext = loader.context
            S5.b(loaderContext)
            // If m6.c.s() and the registry flag for S5.G8 are both true, the load is handed to a
            // SwitchingRunnable and onCreate returns. Otherwise loadAd is called below on this
            // thread.
            if (m6.c.s() as Boolean) {
                val flag = S5.G8
                if (FlagRegistry.instance.flags.get(flag) as Boolean) {
                    // load on a background executor
                    cc.b.execute(SwitchingRunnable(19, loader, nativeRequest))
                    return
                }
            }
            try {
                // A RemoteException from loadAd is logged and the screen carries on without an ad.
                loader.service.loadAd(AdRequestParcels.create(loaderContext, nativeRequest))
            } catch (e: RemoteException) {
                ic.e("Failed to load ad.", e)
            }
        }
    }

    override fun onResume() {

        // Transitions from later resumes use the platform slide animations. The first resume only
        // clears the flag.
        if (!firstResume) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        } else {
            firstResume = false
        }
        super.onResume()

        // This is checked on every resume, so a premium state set while this screen was in the
        // background hides rootLayout when the user returns.
        if (HomeActivity.isPremium) {
            rootLayout.visibility = RelativeLayout.GONE
        }

    }


    override fun onAnimationEnd(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The progress dialog shown for the Facebook share is hidden for every result, whichever
        // request code it carries.
        progressDialog.hide()
        // The instance registry is checked first. Only if it has no entry is the static registry
        // read, under a lock on the class, and a code found in neither is ignored.
        val callback = callbackManager.callbacks.get(requestCode) as ActivityResultCallback?
        if (callback != null) {
            callback.onResult(resultCode, data)
        } else {
            val staticCallback = synchronized(CallbackRegistry::class.java) {
                CallbackRegistry.staticCallbacks.get(requestCode) as ActivityResultCallback?
            }
            if (staticCallback != null) {
                staticCallback.onResult(resultCode, data)
            }
        }

    }

    private fun exitDialog(intent: Intent?) {
        // The prompt uses white for the background, title and both buttons, black for the text,
        // and a threshold of 4f.
        val prompt = PromptBuilder(this)
        prompt.session = 1
        prompt.backgroundColor = R.color.md_white_1000
        prompt.titleColor = R.color.md_white_1000
        prompt.positiveButtonColor = R.color.md_white_1000
        prompt.textColor = R.color.md_black_1000
        prompt.threshold = 4f
        prompt.negativeButtonColor = R.color.md_white_1000
        if (intent != null) {
            // With an intent, submit, threshold-cleared and threshold-failed each get an
            // IntentSwitchingCallback carrying the same home intent, with ids 22, 23 and 24.
            prompt.submitListener = IntentSwitchingCallback(22, this, intent, false)
            prompt.thresholdClearedListener = IntentSwitchingCallback(23, this, intent, false)
            prompt.thresholdFailedListener = IntentSwitchingCallback(24, this, intent, false)
        } else {
            prompt.submitListener = SwitchingHandler(5)
            prompt.thresholdClearedListener = SwitchingListener(4)
            prompt.thresholdFailedListener = SwitchingCallback(4)
        }
        prompt.build().show()
    }

}
