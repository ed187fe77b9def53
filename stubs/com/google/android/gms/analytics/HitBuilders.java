// Stand-in for the analytics SDK's HitBuilders (the analytics service is not served here): a
// screen view hit is a map that names its type.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            // The SDK stores the hit type under "&t".
            hit.put("type", "screenview");
            return hit;
        }
    }
}
