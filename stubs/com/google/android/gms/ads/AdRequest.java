// Stand-in for the ads SDK's AdRequest (the ads service is not served here): keeps the test
// devices that its Builder was given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /**
     * The ads SDK's AdRequest has no public list of test devices; this field exists only here.
     */
    public final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<String>();

        /**
         * Only records the id; the SDK's Builder also offers many other request settings.
         */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
