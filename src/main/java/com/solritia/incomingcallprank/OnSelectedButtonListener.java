/*
 * Callbacks through which each screen reports its pressed button index, plus the typed name and
 * phone for the custom-number screen; MainActivity implements them all.
 */
package com.solritia.incomingcallprank;

public interface OnSelectedButtonListener {
    void onStartFragmentSelected(int buttonIndex);
    void onSelectedFragment(int buttonIndex);
    void onDialogSelected(int buttonIndex);
    void onSelectedBaseNumbersFragment(int buttonIndex);
    void onSelectedYourNumbersFragment(int buttonIndex, String name, String phone);

    void onCallFragment(int buttonIndex);

    void onSelectedTimerFragment(int buttonIndex);

    void onConfirmFragment(int buttonIndex);
}
