// Stand-in for the Appache ads SDK (not served here), no network: a load completes on the main
// looper after LoadAd returns, and show, which logs instead of showing, ends with onAdClosed.
package com.appache.appacheads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class AdsDialog {
    private AppAcheAdsListener listener;
    private boolean loaded;

    public void setListener(AppAcheAdsListener adsListener) {
        listener = adsListener;
    }

    public void LoadAd(String adId, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(FragmentManager manager, String tag) {
        Log.i("AdsDialog", "shown");
        loaded = false;
        listener.onAdClosed();
    }
}
