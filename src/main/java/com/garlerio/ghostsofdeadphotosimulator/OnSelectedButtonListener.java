/*
 * Callbacks through which the screens pass button presses to the hosting activity; MainActivity
 * implements all four.
 */
package com.garlerio.ghostsofdeadphotosimulator;

public interface OnSelectedButtonListener {
     void onStartFragment(int ButtonIndex);
     void onGameFragment();
     void onDialogSelected(int ButtonIndex);
     void onEndClickButton(int ButtonIndex);
}
