// Stand-in for the ads SDK's AdView (the ads service is not served here): an empty view that
// keeps the request it was last asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Stores the request; the SDK loads an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
