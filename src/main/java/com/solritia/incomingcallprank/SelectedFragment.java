/*
 * Shows two buttons in a custom font and a back image, and hides one lock icon when the activity
 * has unlocked it through setLock before onResume. Each click is turned into a number by
 * translateIdToIndex and passed to the host activity's onSelectedFragment. The activity must
 * implement OnSelectedButtonListener.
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

public class SelectedFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts true, meaning locked. When it is false, onResume makes imageViewLock1 invisible, and
     * nothing here makes the icon visible again.
     */
    public boolean mLock1 = true;
    ImageView imageViewLock1;

    /**
     * Only stores the flag, so it can be called before the view exists. The icon changes at the
     * next onResume.
     */
    public void setLock(boolean mLock1) {
        this.mLock1 = mLock1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);

        imageViewLock1 = (ImageView) rootView.findViewById(R.id.imageViewLock1);

        Button imageView1 = (Button) rootView.findViewById(R.id.imageView1);
        imageView1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView2 = (Button) rootView.findViewById(R.id.imageView2);
        imageView2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        ImageView imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        // The three views share one listener, so onClick tells them apart by id.
        imageViewBack.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (!mLock1)
            imageViewLock1.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        // Throws ClassCastException if the host activity does not implement
        // OnSelectedButtonListener.
        OnSelectedButtonListener mCallback = (OnSelectedButtonListener) getActivity();
        mCallback.onSelectedFragment(index);
    }

    int translateIdToIndex(int id) {
        // imageView1 gives 1, imageView2 gives 2 and back gives 3. Any other id keeps -1.
        int index = -1;
        switch (id) {
            case R.id.imageView1:
                index = 1;
                break;
            case R.id.imageView2:
                index = 2;
                break;
            case R.id.imageViewBack:
                index = 3;
                break;
        }
        return index;
    }

}
