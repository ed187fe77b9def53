// Stand-in for the analytics SDK's GoogleAnalytics (the analytics service is not served here):
// makes trackers and keeps them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    public final List<Tracker> trackers = new ArrayList<Tracker>();

    /**
     * A new instance each call, unlike the SDK's singleton.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }
}
