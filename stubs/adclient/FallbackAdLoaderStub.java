// Stand-in for Google Mobile Ads' empty loader used when a real one can't be built.
package adclient;

public class FallbackAdLoaderStub {
}
