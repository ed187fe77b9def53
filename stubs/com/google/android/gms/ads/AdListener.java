// Stand-in for the ads SDK's AdListener (the ads service is not served here): the callback an
// ad makes once its load completes.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * An empty no-op, like the ads SDK's, which also has failure, open and close callbacks.
     */
    public void onAdLoaded() {
    }
}
