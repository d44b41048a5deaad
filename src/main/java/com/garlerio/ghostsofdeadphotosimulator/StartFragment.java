package com.garlerio.ghostsofdeadphotosimulator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The start screen: its start button (index 1) and the maker's page button (index 2) go to the
 * hosting activity, which must implement OnSelectedButtonListener.
 */
public class StartFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_start, container, false);
        rootView.findViewById(R.id.buttonStart).setOnClickListener(this);
        rootView.findViewById(R.id.buttonGarlerio).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The hosting activity must implement OnSelectedButtonListener, or this cast throws
        // ClassCastException.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        // Any view other than buttonStart, here buttonGarlerio, gives 2.
        listener.onStartFragment(view.getId() == R.id.buttonStart ? 1 : 2);
    }
}
