// Stand-in for the Google Mobile Ads SDK (not served here): the ad callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Has only two callbacks; the Google class also has onAdFailedToLoad and others.
     */
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
