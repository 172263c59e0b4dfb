/*
 * Builds the large native-ad view in light or dark style and checks how it fills its parts from an
 * ad. view() passes the dark attribute through an attribute set, as inflation from XML would.
 * setNativeAd() is given an S9 built over a PlaceholderNativeAd, whose arguments are the store,
 * the advertiser, the headline, the body, the call to action, the star rating and the icon. The
 * tests follow which text view shows the advertiser, the store or the rating, and which views are
 * registered on the ad view.
 */
package com.bratetia.applysegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bratetia.applysegmentation.widgets.NativeViewLarge;
import com.google.android.gms.internal.ads.S9;

import nativeads.AdIcon;
import nativeads.PlaceholderNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeViewLargeTest {

    static NativeViewLarge view(boolean dark) {
        return new NativeViewLarge(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.dark, String.valueOf(dark)).build());
    }

    @Test
    public void aRatedAdShowsItsStarsInsteadOfTheAdvertiser() {
        NativeViewLarge large = view(false);
        // A store of null, a rating of 4.25 and a red icon.
        S9 ad = new S9(new PlaceholderNativeAd(null, "Advertiser", "Headline", "Body", "Install", 4.25,
                new AdIcon(new ColorDrawable(Color.RED))));
        large.setNativeAd(ad);
        assertSame(ad, large.nativeAd);
        assertEquals("Headline", large.binding.headline.getText().toString());
        assertEquals("Install", large.binding.callToAction.getText().toString());
        // The expected text is formatted with the same pattern and default locale, so the decimal
        // separator matches whatever the sandbox uses.
        assertEquals(String.format(" %.1f", 4.25f), large.binding.advertiser.getText().toString());
        assertEquals(View.VISIBLE, large.binding.ratingBar.getVisibility());
        // A rating of 4.25 shows as 4 stars on the bar.
        assertEquals(4f, large.binding.ratingBar.getRating(), 0.01f); // max 5: whole stars
        assertEquals(View.VISIBLE, large.binding.icon.getVisibility());
        // The ad view is given the same ad instance as the outer view.
        assertSame(ad, large.binding.adView.nativeAd);
    }

    @Test
    public void anUnratedAdShowsTheAdvertiserOrTheStore() {
        NativeViewLarge large = view(false);
        // A rating of -1.0 counts as no rating, and a null icon hides the icon view.
        large.setNativeAd(new S9(new PlaceholderNativeAd(null, "Advertiser", "Headline", "Body", "Open", -1.0, null)));
        assertEquals("Advertiser", large.binding.advertiser.getText().toString());
        // With no rating, the advertiser text view is registered as the ad view's advertiser view.
        assertSame(large.binding.advertiser, large.binding.adView.advertiserView);
        assertEquals(View.GONE, large.binding.ratingBar.getVisibility());
        assertEquals(View.GONE, large.binding.icon.getVisibility());

        large = view(false);
        // With no advertiser, the same text view shows the store and is registered as the store
        // view instead.
        large.setNativeAd(new S9(new PlaceholderNativeAd("Store", null, "Headline", "Body", "Open", -1.0, null)));
        assertEquals("Store", large.binding.advertiser.getText().toString());
        assertSame(large.binding.advertiser, large.binding.adView.storeView);
    }

    @Test
    public void theDarkStyleColoursTheAd() {
        int primary = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorPrimary);
        // A fresh view for each check, since each call builds its own view from its own attribute
        // set.
        assertEquals(primary, ((ColorDrawable) view(true).binding.adContainer.getBackground()).getColor());
        assertEquals(Color.WHITE, view(true).binding.headline.getCurrentTextColor());
        assertEquals(Color.BLACK, view(false).binding.headline.getCurrentTextColor());
    }
}
