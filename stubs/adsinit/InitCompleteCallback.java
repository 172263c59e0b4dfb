// Stand-in for Google Mobile Ads' start-up listener: mode 0 marks the SDK started.
package adsinit;

public final class InitCompleteCallback {
    private final AdsInitializer initializer;
    private final int mode;

    public InitCompleteCallback(AdsInitializer initializer, int mode) {
        this.initializer = initializer;
        this.mode = mode;
    }

    void onInitialized() {
        if (mode == 0) {
            synchronized (initializer.initLock) {
                initializer.isInitializing = false;
                initializer.isInitialized = true;
            }
        }
    }
}
