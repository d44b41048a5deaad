/*
 * Shows the end-of-game screen: a banner ad, the picture read from GameFragment.BASE_PATH, and the
 * share, save, voice and lock controls. Each click is turned into a button index by
 * translateIdToIndex and handed to the hosting activity's onEndClickButton, so the host must
 * implement OnSelectedButtonListener. setLock must be called before the fragment resumes, because
 * onResume reads the flag to decide whether the lock icon stays visible.
 */
package com.garlerio.ghostsofdeadphotosimulator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EndFragment extends Fragment implements View.OnClickListener {

    //View
    private ImageView mImageViewScreen;
    private ImageView mImageViewShare;
    private ImageView mImageViewVK;
    private ImageView mImageViewSave;
    private ImageView mImageViewInstagram;
    private ImageView mImageViewLock;
    private TextView mTextViewVoice;
    //Ads
    private AdView mAdView;
    private AdRequest adRequest;
    //Boolean
    private boolean isLock;

    /**
     * Stores the flag only; the view changes at the next onResume, not here.
     */
    public void setLock(boolean lock) {
        isLock = lock;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_end, container, false);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        // The same test-device request is kept in adRequest after the banner is loaded with it.
        adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mAdView.loadAd(adRequest);

        mImageViewScreen = (ImageView) rootView.findViewById(R.id.imageViewResult);
        // Decodes the saved result picture into the preview; if the file cannot be opened, the
        // exception is swallowed and the view keeps no bitmap.
        try {
            File file = new File(GameFragment.BASE_PATH);
            FileInputStream fis = new FileInputStream(file);
            Bitmap bit = BitmapFactory.decodeStream(fis);
            mImageViewScreen.setImageBitmap(bit);
            fis.close();
        } catch (IOException e) {
        }

        mImageViewVK = (ImageView) rootView.findViewById(R.id.imageViewVK);
        mImageViewSave = (ImageView) rootView.findViewById(R.id.imageViewSave);
        mImageViewInstagram = (ImageView) rootView.findViewById(R.id.imageViewINST);
        mImageViewShare = (ImageView) rootView.findViewById(R.id.imageViewShare);
        mTextViewVoice = (TextView) rootView.findViewById(R.id.textViewVoice);
        mImageViewLock = (ImageView) rootView.findViewById(R.id.imageViewLock);
        // All six controls share this fragment as their listener, and onClick tells them apart by
        // view id.
        mImageViewInstagram.setOnClickListener(this);
        mImageViewSave.setOnClickListener(this);
        mImageViewVK.setOnClickListener(this);
        mImageViewShare.setOnClickListener(this);
        mTextViewVoice.setOnClickListener(this);
        mImageViewLock.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the only place the lock icon's visibility is changed, so a true flag leaves it
        // as the layout defines it.
        if (!isLock)
            mImageViewLock.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps a view id to the index MainActivity.onEndClickButton switches on: Instagram 1, VK 2,
     * save 3, share 4. The voice text and the lock icon both give 5, so tapping either runs the
     * same voice or unlock path. An unknown id yields -1, which the activity's switch ignores.
     */
    int translateIdToIndex(int Id){
        int index=-1;
        switch (Id){
            case R.id.imageViewINST: index=1;
                break;
            case R.id.imageViewVK: index =2;
                break;
            case R.id.imageViewSave: index = 3;
                break;
            case R.id.imageViewShare: index =4;
                break;
            case R.id.textViewVoice: index = 5;
                break;
            case R.id.imageViewLock: index = 5;
                break;

        }
        return index;
    }

    @Override
    public void onClick(View view) {
        int ButtonIndex;
        ButtonIndex=translateIdToIndex(view.getId());
        // The cast needs the host activity to implement OnSelectedButtonListener; otherwise it
        // throws ClassCastException.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onEndClickButton(ButtonIndex);
    }
}
