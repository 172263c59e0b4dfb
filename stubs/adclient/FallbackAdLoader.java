// Stand-in for Google Mobile Ads' fallback ad loader: it loads nothing.
package adclient;

public class FallbackAdLoader implements AdLoaderService {
    public final FallbackAdLoaderStub stub;

    public FallbackAdLoader(FallbackAdLoaderStub stub) {
        this.stub = stub;
    }

    @Override
    public void loadAd(AdRequestData request) {
    }
}
