package com.garlerio.ghostsofdeadphotosimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The game screen: a tap on the photo puts the ghost there, and the photo button draws the photo
 * with its ghost into BASE_PATH and tells the hosting activity, which shows the end screen.
 */
public class GameFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * The current result picture, which the end screen shows, saves and shares.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GhostOfDead/result.jpg";

    //View
    private View mLayoutPhoto;
    private ImageView mImageViewGhost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_game, container, false);
        mLayoutPhoto = rootView.findViewById(R.id.layoutPhoto);
        mImageViewGhost = (ImageView) rootView.findViewById(R.id.imageViewGhost);
        rootView.findViewById(R.id.imageViewPhoto).setOnTouchListener(this);
        rootView.findViewById(R.id.buttonPhoto).setOnClickListener(this);
        return rootView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The photo fills its frame, so the touch point is also the ghost's place in the frame.
        mImageViewGhost.setX(event.getX() - mImageViewGhost.getWidth() / 2f);
        mImageViewGhost.setY(event.getY() - mImageViewGhost.getHeight() / 2f);
        // Returning true claims the touch, so later moves of the same gesture also reach this
        // listener and drag the ghost.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The frame must be laid out first, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(mLayoutPhoto.getWidth(), mLayoutPhoto.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the frame, not the photo alone, puts the ghost into the picture at its tapped
        // place.
        mLayoutPhoto.draw(new Canvas(bitmap));
        File file = new File(BASE_PATH);
        // Creates the GhostOfDead folder if it is missing; a folder that already exists is left as
        // it is.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        // This runs whether or not the write succeeded, because an IOException is only logged.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onGameFragment();
    }
}
