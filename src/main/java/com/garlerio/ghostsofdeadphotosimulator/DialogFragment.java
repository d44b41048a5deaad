package com.garlerio.ghostsofdeadphotosimulator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Offers to unlock the ghost voice with a video: close (index 1) and watch video (index 2) go to
 * the hosting activity, which must implement OnSelectedButtonListener.
 */
public class DialogFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
        rootView.findViewById(R.id.buttonClose).setOnClickListener(this);
        rootView.findViewById(R.id.buttonVideo).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        // Any view other than buttonClose counts as the video button and gives 2.
        listener.onDialogSelected(view.getId() == R.id.buttonClose ? 1 : 2);
    }
}
