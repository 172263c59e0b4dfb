// Stand-in for Google Mobile Ads' RequestConfiguration: the test devices ads are requested for.
package adsconfig;

import java.util.ArrayList;
import java.util.List;

public final class RequestConfig {
    public final List<String> testDeviceIds;

    public RequestConfig(List<String> testDeviceIds) {
        this.testDeviceIds = new ArrayList<>(testDeviceIds);
    }
}
