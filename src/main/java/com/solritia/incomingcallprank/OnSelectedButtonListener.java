package com.solritia.incomingcallprank;

/**
 * Fragments report taps by 1-based button index; MainActivity decides all navigation.
 */
public interface OnSelectedButtonListener {
    void onStartFragmentSelected(int buttonIndex);
    void onSelectedFragment(int buttonIndex);
    void onDialogSelected(int buttonIndex);
    void onSelectedBaseNumbersFragment(int i);
    void onSelectedYourNumbersFragment(int i, String name, String phone);

    void onCallFragment(int i);

    void onSelectedTimerFragment(int i);

    void onConfirmFragment(int i);
}
