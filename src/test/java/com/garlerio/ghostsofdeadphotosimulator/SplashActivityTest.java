/*
 * Runs SplashActivity as a launcher would and checks that it opens MainActivity exactly once,
 * whether the interstitial loads, never answers, or the user backs out first. Timing comes from
 * idling the main looper for set durations, since both the ad's load callback and the five-second
 * fallback arrive there.
 */
package com.garlerio.ghostsofdeadphotosimulator;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Also the README's start command: launches the app as Android does and prints where it got. */
    @Test
    public void launcherShowsAdThenOpensStartScreenOnce() throws Exception {
        // Resolves the launcher activity from the manifest instead of naming a class, so the test
        // starts whatever Android would start.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        // Runs the posted ad load; the test expects the loaded ad to be shown, closed at once by
        // InterstitialAd.show, and MainActivity opened while the splash finishes.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Waiting past five seconds checks that the timer does not open a second MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.layout);
        System.out.println("Launched " + launcher + ", then " + next.getComponent().getClassName()
                + "; screen reached: " + screen.getClass().getSimpleName() + " (" + screen.getTag() + ")");
        assertTrue(screen instanceof StartFragment);
    }

    @Test
    public void withoutAdOpensMainActivityAfterFiveSecondsOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The ad network answers nothing.
        splash.mInterstitialAd.setAdListener(new AdListener() {
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Ten more seconds without a start show there is no second launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backBeforeAnyAdLoadsOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // Back comes before the looper runs the posted load, and after destroy neither the load
        // nor the timer may start an activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
