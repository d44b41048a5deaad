/*
 * Drives MainActivity through Robolectric from the start screen to the game, the end screen, the
 * unlock dialog and back navigation. The tests check which fragment sits in R.id.layout, which
 * intents and toasts come out, and which files the picture buttons write. Each test gets a fresh
 * activity from startMainActivity. Every helper idles the main looper after acting, so that posted
 * work, such as fragment transactions and the ad classes' load callbacks, has run before any
 * assertion. The ad classes log under their own tag when shown, and shown counts those lines.
 */
package com.garlerio.ghostsofdeadphotosimulator;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void startMainActivity() {
        // Plays the device: every sound the app opens lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // Robolectric's paused looper runs posted tasks only when asked; without this, a commit or
        // an onAdLoaded posted by a click would still be pending at the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    private Fragment dialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
    }

    private void tapPhoto(float x, float y) {
        // Sends a single ACTION_DOWN at view coordinates; GameFragment moves the ghost on any
        // touch action, so no ACTION_UP is needed.
        activity.findViewById(R.id.imageViewPhoto).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void toEndScreen() {
        click(R.id.buttonStart);
        click(R.id.buttonPhoto);
    }

    private int shown(String tag) {
        // Each show of an ad class logs one line under its tag, so this is how many times that ad
        // was shown.
        return ShadowLog.getLogsForTag(tag).size();
    }

    @Test
    public void startOpensGameOnBackStackAndMakersPage() {
        assertTrue(screen() instanceof StartFragment);
        click(R.id.buttonGarlerio);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.garlerio)), page.getData());
        click(R.id.buttonStart);
        assertEquals("game_fragment", screen().getTag());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void ghostStandsWhereTappedInTheTakenPicture() {
        float[][] taps = {{60, 80}, {200, 250}};
        for (int i = 0; i < taps.length; i++) {
            // A new activity per pass starts again from the start screen, so each pass takes its
            // own picture with one tap.
            if (i > 0) startMainActivity();
            click(R.id.buttonStart);
            tapPhoto(taps[i][0], taps[i][1]);
            click(R.id.buttonPhoto);
            Bitmap picture = BitmapFactory.decodeFile(GameFragment.BASE_PATH);
            float[] other = taps[1 - i];
            // onTouch centres the ghost on the tap. For example, the first pass taps (60, 80) and
            // must find strong red there, and red below 80 at (200, 250), where only the second
            // pass puts the ghost.
            assertTrue(Color.red(picture.getPixel((int) taps[i][0], (int) taps[i][1])) > 200);
            assertTrue(Color.red(picture.getPixel((int) other[0], (int) other[1])) < 80);
        }
        assertTrue(screen() instanceof EndFragment);
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewResult)).getDrawable());
        assertTrue(activity.findViewById(R.id.imageViewLock).isShown());
    }

    @Test
    public void saveWritesANewCopyOfThePictureEachClick() throws Exception {
        toEndScreen();
        click(R.id.imageViewSave);
        // Advances the clock a millisecond between saves, so the two copies, named only by digits,
        // can get different names.
        SystemClock.sleep(1);
        click(R.id.imageViewSave);
        assertEquals(activity.getString(R.string.save), ShadowToast.getTextOfLatestToast());
        File[] copies = new File(MainActivity.SAVE_PATH).listFiles();
        assertEquals(2, copies.length);
        byte[] picture = Files.readAllBytes(new File(GameFragment.BASE_PATH).toPath());
        for (File copy : copies) {
            assertTrue(copy.getName().matches("\\d+\\.jpg"));
            assertArrayEquals(picture, Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void shareSendsThePictureAndOnlyToInstalledApps() {
        toEndScreen();
        click(R.id.imageViewShare);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(GameFragment.BASE_PATH)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.share), share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.imageViewINST);
        // Null means no activity was started: this button's package is not installed in the shadow
        // package manager, so only the toast appears.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(activity.getString(R.string.pack), ShadowToast.getTextOfLatestToast());

        PackageInfo vk = new PackageInfo();
        vk.packageName = "com.vkontakte.android";
        // Once the package is installed, the next share button succeeds, and the started intent is
        // addressed to that package.
        shadowOf(app.getPackageManager()).installPackage(vk);
        click(R.id.imageViewVK);
        assertEquals("com.vkontakte.android", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void lockedVoiceOffersVideoUntilOneIsShown() {
        toEndScreen();
        click(R.id.textViewVoice);
        assertEquals(R.id.dialogLayout, dialog().getId());
        click(R.id.buttonClose);
        assertNull(dialog());

        click(R.id.imageViewLock);
        click(R.id.buttonVideo);
        // UnityAds reports ready only 3000 ms after initialize, so a click straight away gets the
        // wait toast and leaves the dialog open.
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog());

        // Moves the clock past the 3000 ms load time, so the next click finds the video ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(R.id.buttonVideo);
        assertEquals(1, shown("UnityAds"));
        // After one video the dialog closes, and later voice clicks open none, so the voice stays
        // unlocked.
        assertNull(dialog());
        click(R.id.textViewVoice);
        assertNull(dialog());
    }

    @Test
    public void unlockedVoicePlaysAGhostReleasingTheOneBefore() {
        toEndScreen();
        click(R.id.textViewVoice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(R.id.buttonVideo);

        click(R.id.textViewVoice);
        MediaPlayer first = activity.mediaPlayer;
        assertTrue(first.isPlaying());
        click(R.id.textViewVoice);
        // END is the shadow player's state after release, so a second voice click frees the first
        // player before starting a new one from a raw resource.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(shadowOf(activity.mediaPlayer).getSourceResId() != 0);
    }

    @Test
    public void backClosesDialogFirstThenEndScreenAndShowsBothInterstitialsInTurn() {
        click(R.id.buttonStart);
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof StartFragment);
        // The first back from the game shows the AdsDialog ad and the second shows the
        // interstitial, each logging once.
        assertEquals(1, shown("AdsDialog"));
        click(R.id.buttonStart);
        activity.onBackPressed();
        idle();
        assertEquals(1, shown("InterstitialAd"));

        toEndScreen();
        click(R.id.textViewVoice);
        activity.onBackPressed();
        idle();
        // While the dialog is open, back removes only the dialog and leaves the end screen in
        // place.
        assertNull(dialog());
        assertTrue(screen() instanceof EndFragment);
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof StartFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("end_fragment"));
    }
}
