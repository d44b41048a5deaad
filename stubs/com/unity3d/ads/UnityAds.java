// Stand-in for the Unity Ads SDK (not served here), no network: a video is ready some time after
// initialize, and show logs instead of playing it.
package com.unity3d.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

public class UnityAds {
    private static final long VIDEO_LOAD_MILLIS = 3000;
    private static long readyAt = -1;

    /**
     * Never calls the listener, unlike Unity Ads.
     */
    public static void initialize(Activity activity, String gameId, Object listener) {
        readyAt = SystemClock.uptimeMillis() + VIDEO_LOAD_MILLIS;
    }

    public static boolean isInitialized() {
        return readyAt >= 0;
    }

    public static boolean isReady() {
        return isInitialized() && SystemClock.uptimeMillis() >= readyAt;
    }

    public static void show(Activity activity) {
        Log.i("UnityAds", "video shown");
    }
}
