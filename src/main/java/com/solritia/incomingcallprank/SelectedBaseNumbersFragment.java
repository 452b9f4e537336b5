/*
 * Shows a screen of six buttons in a custom font and a back image, and hides up to three lock
 * icons according to flags. The hosting activity sets the flags through setLock, and onResume
 * applies them to the icons found in onCreateView. Every click goes to onClick, which turns the
 * view id into a number with translateIdToIndex and passes it to the activity through
 * onSelectedBaseNumbersFragment. The activity must implement OnSelectedButtonListener.
 */
package com.solritia.incomingcallprank;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class SelectedBaseNumbersFragment extends Fragment implements View.OnClickListener {

    /**
     * Each flag starts true, meaning locked. setLock replaces the flags, and onResume hides the
     * matching icon for each flag that is false.
     */
    public boolean mLock1 = true;
    public boolean mLock2 = true;
    public boolean mLock3 = true;
    /**
     * Kept as fields because onResume needs these views after onCreateView has returned.
     */
    ImageView imageViewLock1;
    ImageView imageViewLock2;
    ImageView imageViewLock3;

    /**
     * Only stores the flags, so it works before the view exists. The new values take effect at the
     * next onResume, not at once.
     */
    public void setLock(boolean mLock1, boolean mLock2, boolean mLock3) {
        this.mLock1 = mLock1;
        this.mLock2 = mLock2;
        this.mLock3 = mLock3;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected_base_numbers, container, false);

        imageViewLock1 = (ImageView) rootView.findViewById(R.id.imageViewLock1);
        imageViewLock2 = (ImageView) rootView.findViewById(R.id.imageViewLock2);
        imageViewLock3 = (ImageView) rootView.findViewById(R.id.imageViewLock3);

        Button imageView1 = (Button) rootView.findViewById(R.id.imageView1);
        // Each button loads "font.otf" from the activity's assets separately. This needs the
        // fragment to be attached, which holds while onCreateView runs.
        imageView1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView2 = (Button) rootView.findViewById(R.id.imageView2);
        imageView2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView3 = (Button) rootView.findViewById(R.id.imageView3);
        imageView3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        Button imageView4 = (Button) rootView.findViewById(R.id.imageView4);
        imageView4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView5 = (Button) rootView.findViewById(R.id.imageView5);
        imageView5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView6 = (Button) rootView.findViewById(R.id.imageView6);
        imageView6.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        ImageView imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);

        // All seven views share this fragment as their listener, so onClick tells them apart only
        // by view id.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Icons are only ever made invisible here. Setting a flag back to true does not show an
        // icon again in the same view; only a newly inflated view starts from the layout's
        // visibility.
        if (!mLock1)
            imageViewLock1.setVisibility(View.INVISIBLE);
        if (!mLock2)
            imageViewLock2.setVisibility(View.INVISIBLE);
        if (!mLock3)
            imageViewLock3.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        // The cast throws ClassCastException if the host activity does not implement
        // OnSelectedButtonListener.
        OnSelectedButtonListener mCallback = (OnSelectedButtonListener) getActivity();
        mCallback.onSelectedBaseNumbersFragment(index);
    }

    int translateIdToIndex(int id) {
        // Buttons map to their position, so imageView4 gives 4, and back gives 7. An id with no
        // case keeps -1. Clicks come only from the seven views registered in onCreateView, and
        // each of those has a case.
        int index = -1;
        switch (id) {
            case R.id.imageView1:
                index = 1;
                break;
            case R.id.imageView2:
                index = 2;
                break;
            case R.id.imageView3:
                index = 3;
                break;
            case R.id.imageView4:
                index = 4;
                break;
            case R.id.imageView5:
                index = 5;
                break;
            case R.id.imageView6:
                index = 6;
                break;
            case R.id.imageViewBack:
                index = 7;
                break;
        }

        return index;
    }

}
