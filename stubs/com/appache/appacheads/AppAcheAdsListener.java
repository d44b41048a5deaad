// Stand-in for the Appache ads SDK (not served here): the callbacks of an AdsDialog.
package com.appache.appacheads;

public interface AppAcheAdsListener {
    void onFailed();

    void onAdLoaded();

    void onAdClosed();
}
