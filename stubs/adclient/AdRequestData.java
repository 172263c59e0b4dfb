// Stand-in for Google Mobile Ads' ad request data (test devices).
package adclient;

import java.util.HashSet;

public class AdRequestData {
    public final HashSet testDevices;

    public AdRequestData() {
        testDevices = new HashSet();
    }

    public AdRequestData(AdRequestData other) {
        testDevices = new HashSet(other.testDevices);
    }
}
