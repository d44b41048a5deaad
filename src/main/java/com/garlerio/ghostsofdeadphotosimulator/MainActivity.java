/*
 * Hosts every screen as a fragment in one container and handles the button indexes those screens
 * report through OnSelectedButtonListener: start, then game, then end, with a dialog layered over
 * the end screen. It also drives three ad SDKs, pacing interstitials with the shared countADS and
 * ads counters, while a rewarded video clears mVideoAD to unlock the ghost voice. The result
 * picture at GameFragment.BASE_PATH is shared to other apps or copied under SAVE_PATH. Taps play
 * through a one-stream SoundPool, and ghost voices play through a MediaPlayer that is replaced on
 * each play.
 */
package com.garlerio.ghostsofdeadphotosimulator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.appache.appacheads.AdsDialog;
import com.appache.appacheads.AppAcheAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener{
    /**
     * Shared by every instance; only used to pick one of the five ghost voices.
     */
    private static final Random random=new Random();
    private static final String APP_VK ="com.vkontakte.android";
    private static final String APP_FB ="com.facebook.android";
    private static final String APP_Insta ="com.instagram.android";
    private InterstitialAd mInterstitialAd;
    //Sound
    MediaPlayer mediaPlayer;
    public SoundPool soundPool;
    public static final int HIT_SOUND_ID = 1;
    /**
     * Maps HIT_SOUND_ID to the sample id that SoundPool.load returned.
     */
    public Map<Integer,Integer> soundMap;
    /**
     * The music stream level, read once in initializeSoundEffects and not refreshed afterwards.
     */
    public int volume;
    //ADS
    private boolean mVideoAD;
    /**
     * Its parity picks the network in showADS: odd tries the Appache dialog, even tries the AdMob
     * interstitial.
     */
    int ads=1;
    /**
     * Paces interstitials: an ad is tried only when this exceeds 1, and showing one resets it so
     * at least one more event must pass first.
     */
    int countADS = 1;
    AdsDialog appacheADS;

    /**
     * Built once when the class loads, as a GhostOfDead folder inside the public Pictures
     * directory.
     */
    public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/GhostOfDead/";
    public String new_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the activity's views are
        // created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Unity
        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        // Starts locked; only onDialogSelected's video branch clears it.
        mVideoAD = true;

        //Admob
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // Requests a fresh interstitial whenever one is closed, so isLoaded can be true again the
        // next time showADS or showGoogleADS runs.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        //Appache
        appacheADS=new AdsDialog();
        // As with AdMob, a closed Appache ad triggers the next load; failures and load events are
        // ignored.
        appacheADS.setListener(new AppAcheAdsListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                requestNewAppacheADS();
            }
        });
        requestNewAppacheADS();

        initializeSoundEffects(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment startFragment=new StartFragment();
        // Added without addToBackStack, so the back stack is empty on the start screen and
        // onBackPressed skips the ad there.
        fragmentTransaction.add(R.id.layout, startFragment,"start_fragment");
        fragmentTransaction.commit();
    }

    private void requestNewAppacheADS() {
        appacheADS.LoadAd("APPACHE_AD_ID",getApplicationContext());
    }

    /**
     * Example from the initial counts (countADS 1, ads 1): the first call only raises countADS to
     * 2; the second tries the Appache dialog (ads odd), sets ads to 2 and leaves countADS at 1;
     * the third raises it to 2; the fourth tries the interstitial. Ads are tried on every second
     * call, alternating networks, and a count is used up even when nothing was loaded.
     */
    public void showADS(){

        if (countADS>1){
        if (ads%2==0){
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }else {
            if (appacheADS.isLoaded()){
                appacheADS.show(getSupportFragmentManager(), "tag");
            }
        }
        countADS = 0;
        ads++;
        }
        countADS++;
    }

    /**
     * Unlike showADS, the counter is reset only when an ad is actually shown, so an unloaded
     * interstitial lets countADS keep growing and the next loaded one shows at once.
     */
    public void showGoogleADS() {
        if (mInterstitialAd.isLoaded()&&countADS>1) {
            mInterstitialAd.show();
            countADS = 0;
        }countADS++;
    }


    private void requestNewInterstitial() {
        AdRequest adRequestI = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mInterstitialAd.loadAd(adRequestI);
    }

    private void initializeSoundEffects(Context context){
        // Limits playback to one stream, so a new tap sound cuts off one that is still playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,100);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        soundMap = new HashMap<>();
        soundMap.put(HIT_SOUND_ID,soundPool.load(context,R.raw.hit,1));//add more sounds in the same manner
    }

    private void playSound(){
        // Plays sample id HIT_SOUND_ID, once, with no loop, at normal rate, using the stored
        // stream volume for both channels.
        if(soundPool!=null)
            soundPool.play(HIT_SOUND_ID,volume, volume, 1, 0, 1f);
    }



    @Override
    public void onStartFragment(int ButtonIndex) {
        playSound();
        switch (ButtonIndex) {
            case 1:
                showGoogleADS();
                GameFragment gameFragment = new GameFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layout, gameFragment, "game_fragment");
                // The game goes on the back stack so back returns to the start screen;
                // onGameFragment pops this entry again.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;


            case 2:
                // Visiting the link counts as an event, moving the next interstitial closer
                // without showing one.
                countADS++;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.garlerio)));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGameFragment() {
        // The game's entry is popped first and the end screen takes its place on the back stack,
        // so back from the end screen returns to the start screen, not to the game.
        showGoogleADS();
        EndFragment endFragment = new EndFragment();
        // The end screen gets the current lock state; after the video has been watched it is
        // created unlocked.
        endFragment.setLock(mVideoAD);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layout, endFragment, "end_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDialogSelected(int ButtonIndex) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (ButtonIndex) {
            case 1:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
                break;

            case 2:
                if ((UnityAds.isInitialized())&(UnityAds.isReady())) {
                    UnityAds.show(this);
                    mVideoAD = false;
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                    EndFragment endFragment = (EndFragment) fragmentManager.findFragmentByTag("end_fragment");
                    // Looked up by the tag used in onGameFragment; the lock icon is hidden at the
                    // fragment's next onResume.
                    endFragment.setLock(mVideoAD);
                } else {
                    Toast.makeText(this, getString(R.string.wait),Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEndClickButton(int ButtonIndex) {
        // Every end-screen button counts toward the interstitial pacing in countADS, even though
        // none of them shows an ad.
        playSound();countADS++;
        switch (ButtonIndex){
            case 1: shareResult(APP_Insta);
                break;
            case 2: shareResult(APP_VK);
                break;
            case 3:
                // The name is the current time in milliseconds, so each save makes a new file
                // unless two saves fall in the same millisecond.
                new_path=SAVE_PATH + Long.toString(System.currentTimeMillis())+".jpg";
                copyFile(GameFragment.BASE_PATH,new_path);
                break;
            case 4: shareResult();
                break;
            case 5:
                // While locked, the dialog goes into its own container under the "dialog_fragment"
                // tag, which onDialogSelected and onBackPressed use to find it.
                if (mVideoAD) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    DialogFragment dialogFragment=new DialogFragment();
                    fragmentTransaction.add(R.id.dialogLayout, dialogFragment,"dialog_fragment");
                    fragmentTransaction.commit();
                }
                else playGhostVoice();
                break;
            default:
                break;
        }

    }

    /**
     * Stops and releases any earlier voice first, so only one MediaPlayer holds resources at a
     * time.
     */
    private void playGhostVoice() {
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        // nextInt(5) gives 0 to 4, so indexSound is 1 to 5 and the raw resource name is "ghost1"
        // to "ghost5", resolved by name at run time.
        int indexSound=random.nextInt(5)+1;
        String url="ghost"+indexSound;
        indexSound =getResources().getIdentifier(url,"raw",getPackageName());
        mediaPlayer=MediaPlayer.create(this, indexSound);
        if(!mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    /**
     * Sends the result picture with the share text to any app that accepts the send intent,
     * letting the system offer the choice.
     */
    private void shareResult() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GameFragment.BASE_PATH)));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        startActivity(share);
    }
    /**
     * Same intent, but limited to one package; if isAppInstall finds it absent, a toast is the
     * only result.
     */
    private void shareResult(String pack) {
        if (isAppInstall(pack)){
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/gif");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GameFragment.BASE_PATH)));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            share.setPackage(pack);
            startActivity(share);
        }
    }

    private boolean isAppInstall(String pack) {
        PackageManager packageManager = this.getPackageManager();
        boolean isInstall;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // both the null result and that exception show the same toast.
            PackageInfo info=packageManager.getPackageInfo(pack, 0);
            if (info!=null)
                isInstall=true;
            else {
                Toast.makeText(getApplicationContext(),getString(R.string.pack),  Toast.LENGTH_SHORT).show();

                isInstall = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(),getString(R.string.pack), Toast.LENGTH_SHORT).show();
            isInstall=false;
        }
        return isInstall;
    }

    private void copyFile(String pathFrom,String pathTo){

        try {
            FileInputStream fis;
            FileOutputStream fos;

            File out_path=new File(pathTo);
            // Creates the missing parent folders first, since opening the output stream would fail
            // without them.
            if (!out_path.getParentFile().exists())out_path.getParentFile().mkdirs();
            out_path.createNewFile();

            fis = new FileInputStream(pathFrom);
            fos = new FileOutputStream(pathTo);

            int bytesRead ;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of file, writing only the
            // bytes each read filled.
            while ((bytesRead = fis.read(buffer)) != -1)
            {
                fos.write(buffer, 0, bytesRead);
            }
            fis.close();
            fos.flush();
            fos.close();
            // The saved toast is reached only after both streams are closed; any exception skips
            // it and is logged instead.
            Toast.makeText(getApplicationContext(),getString(R.string.save),  Toast.LENGTH_SHORT).show();
        }
        catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("dialog_fragment");
        if (dialogFragment != null) {
            if (dialogFragment.isVisible()) {
                fragmentTransaction.remove(dialogFragment);
                fragmentTransaction.commit();
            }
        }else {
            if (fragmentManager.getBackStackEntryCount() != 0) {
                showADS();
            }
            super.onBackPressed();
        }
    }

}
