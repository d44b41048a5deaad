/*
 * Shows a full-screen splash while an interstitial loads, then opens MainActivity and finishes. A
 * 5-second timer races the ad load, and the Started flag lets only the first to fire act. If the
 * ad wins, MainActivity opens when the ad is closed; if the timer wins, a later ad load is
 * ignored. onDestroy sets the flag and removes the pending timer, so neither path opens
 * MainActivity after the splash is gone.
 */
package com.garlerio.ghostsofdeadphotosimulator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    /**
     * Guards so only one path, ad or timeout, proceeds; set by the first to run, or when the
     * screen is destroyed before either did.
     */
    boolean Started;
    /**
     * Holds the delayed start runnable, so onDestroy can remove it.
     */
    Handler DelayedStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets the full-screen window flag before super.onCreate, so the splash is created with
        // the status bar hidden.
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        super.onCreate(savedInstanceState);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad only if the timer has not already moved on; otherwise the loaded ad
                // is dropped.
                if(!Started)
                {
                Started=true;
                mInterstitialAd.show();
                }
            }
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();

            }
        });

        DelayedStart = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run (){
                if(!Started)
                {
                    Started = true;
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        };

        // If no ad has loaded and been shown within 5000 ms, MainActivity opens without an ad.
        DelayedStart.postDelayed(r,5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A user who left before the ad or the timeout is not taken to MainActivity later.
        Started = true;
        // A null token removes every pending runnable and message on this handler, including the
        // delayed start.
        DelayedStart.removeCallbacksAndMessages(null);
    }
}
