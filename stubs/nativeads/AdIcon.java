// Stand-in for Google Mobile Ads' native ad image: its drawable.
package nativeads;

public class AdIcon {
    public final Object drawable;

    public AdIcon(Object drawable) {
        this.drawable = drawable;
    }
}
