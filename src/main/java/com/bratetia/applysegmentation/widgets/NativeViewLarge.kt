/*
 * Custom FrameLayout that inflates a large native-ad layout, optionally recolors it for a dark
 * style set in XML, and fills it from a NativeAd. setNativeAd casts the ad to S9 and reads text
 * and rating values through its field. Each read is guarded so that a RemoteException is logged
 * and becomes null. It then registers the child views with adView and hands the ad over last. One
 * text view is shared: it shows the rating number when there is a positive rating, and otherwise a
 * store or advertiser string.
 */
package com.bratetia.applysegmentation.widgets

import databinding.NativeViewLargeBinding
import ads.NativeAd
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bratetia.applysegmentation.R
import com.google.android.gms.internal.ads.S9
import com.google.android.gms.internal.ads.ic

class NativeViewLarge(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs, 0) {

    @JvmField
    val binding: NativeViewLargeBinding

    @JvmField
    var nativeAd: NativeAd? = null

    init {
        // The dark flag defaults to false and is read before inflation; recycle releases the
        // TypedArray once the flag is copied out.
        val styles = context.obtainStyledAttributes(attrs, R.styleable.NativeViewLarge, 0, 0)
        val showDark = styles.getBoolean(R.styleable.NativeViewLarge_dark, false)
        styles.recycle()
        // The two-argument inflate attaches the layout to this view, so bind(this) can find the
        // children.
        LayoutInflater.from(context).inflate(R.layout.native_view_large, this)

        binding = NativeViewLargeBinding.bind(this)

        // Only the dark style overrides colors; otherwise the layout's own colors remain.
        if (showDark){
            binding.adContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            binding.callToAction.background = ContextCompat.getDrawable(context, R.drawable.dark_button_background)
            binding.headline.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.advertiser.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.callToAction.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

    }

    /**
     * The ad is kept in the public field before the cast below, so callers can read it back.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd

        // The cast throws ClassCastException for any NativeAd that is not an S9.
        val nativeAd = nativeAd as S9
        val adEngine = nativeAd.a

        // Asset getters are remote calls; a failed call counts as a missing asset
        var storeOrAdvertiser: String? = try {
            adEngine.B()
        } catch (e: RemoteException) {
            ic.e("", e)
            null
        }

        val advertiser: String? = try {
            adEngine.l()
        } catch (e: RemoteException) {
            ic.e("", e)
            null
        }
        val headline: String? = try {
            adEngine.u()
        } catch (e: RemoteException) {
            ic.e("", e)
            null
        }
        try {
            adEngine.n()
        } catch (e: RemoteException) {
            ic.e("", e)
        }
        val cta: String? = try {
            adEngine.o()
        } catch (e: RemoteException) {
            ic.e("", e)
            null
        }
        val rating: Double? = try {
            // takeIf turns a -1.0 result into null, so that value counts the same as a failed
            // read.
            adEngine.b().takeIf { it != -1.0 }
        } catch (e: RemoteException) {
            ic.e("", e)
            null
        }

        val adView = binding.adView
        val callToAction = binding.callToAction

        adView.callToActionView = callToAction
        val headlineView = binding.headline
        adView.headlineView = headlineView
        adView.mediaView = binding.media

        val advertiserView = binding.advertiser
        advertiserView.visibility = VISIBLE

        // The store is shown only when there is a store but no advertiser
        val showStore = storeOrAdvertiser != null && run {
            val storeVal = try {
                adEngine.B()
            } catch (e: RemoteException) {
                ic.e("", e)
                null
            }
            val advertiserVal = try {
                adEngine.l()
            } catch (e: RemoteException) {
                ic.e("", e)
                null
            }
            !TextUtils.isEmpty(storeVal) && TextUtils.isEmpty(advertiserVal)
        }

        // There are three outcomes. When showStore is true, the shared view is registered as
        // storeView and keeps the first value. A non-empty advertiser registers it as
        // advertiserView and replaces the text. Otherwise the text becomes empty.
        if (showStore) {
            adView.storeView = advertiserView
        } else if (!advertiser.isNullOrEmpty()) {
            adView.advertiserView = advertiserView
            storeOrAdvertiser = advertiser
        } else {
            storeOrAdvertiser = ""
        }
        headlineView.text = headline ?: ""
        callToAction.text = cta ?: ""

        val ratingBar = binding.ratingBar

        // A rating of 4.25 formats as " 4.3" (default locale) and replaces the store or advertiser
        // text; the bar is capped at 5.
        if (rating != null && rating > 0) {
            val starRating = rating.toFloat()
            advertiserView.text = String.format(" %.1f", starRating)
            ratingBar.visibility = VISIBLE
            ratingBar.max = 5
            ratingBar.rating = starRating
            adView.starRatingView = ratingBar
        } else {
            advertiserView.text = storeOrAdvertiser
            advertiserView.visibility = VISIBLE
            ratingBar.visibility = GONE
        }

        val iconView = binding.icon

        // A null icon hides the icon view and leaves it unregistered.
        adEngine.c?.let {
            iconView.visibility = VISIBLE
            iconView.setImageDrawable(it.drawable as Drawable)
            adView.iconView = iconView
        } ?: run {
            iconView.visibility = GONE
        }

        // This is called after every asset view is assigned, so the ad view receives the final
        // registrations.
        adView.setNativeAd(nativeAd)
    }
}
