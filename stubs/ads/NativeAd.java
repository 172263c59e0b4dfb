// Stand-in for Google Mobile Ads' NativeAd: the type of a loaded native ad.
package ads;

public abstract class NativeAd {
}
