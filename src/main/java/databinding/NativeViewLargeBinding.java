/*
 * Finds the large native ad layout's views once and keeps them as typed fields, so ad-filling code
 * needs no repeated lookups.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bratetia.applysegmentation.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/** The views of the native_view_large layout. */
public class NativeViewLargeBinding {
    public final NativeAdView adView;
    public final LinearLayout adContainer;
    public final ImageView icon;
    public final TextView headline;
    public final TextView advertiser;
    public final RatingBar ratingBar;
    public final MediaView media;
    public final Button callToAction;

    /**
     * This constructor is package-private, so code outside the package gets an instance through
     * bind.
     */
    NativeViewLargeBinding(View root) {
        // findViewById searches root and its descendants and gives null for an id it does not
        // find, so any field can be null when root is not this layout.
        adView = root.findViewById(R.id.adView);
        adContainer = root.findViewById(R.id.adContainer);
        icon = root.findViewById(R.id.icon);
        headline = root.findViewById(R.id.headline);
        advertiser = root.findViewById(R.id.advertiser);
        ratingBar = root.findViewById(R.id.ratingBar);
        media = root.findViewById(R.id.media);
        callToAction = root.findViewById(R.id.callToAction);
    }

    public static NativeViewLargeBinding bind(View root) {
        return new NativeViewLargeBinding(root);
    }
}
