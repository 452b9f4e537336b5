/*
 * Shows five buttons in a custom font and a back image. onClick maps each view id to a number with
 * translateIdToIndex and passes it to the host activity's onSelectedTimerFragment. The fragment
 * keeps no state of its own, and the activity must implement OnSelectedButtonListener.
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

public class TimerFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timer, container, false);

        Button imageView1 = (Button) rootView.findViewById(R.id.imageView1);
        // Each button loads "font.otf" from the activity's assets separately. This needs the
        // fragment to be attached, which holds during onCreateView.
        imageView1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView2 = (Button) rootView.findViewById(R.id.imageView2);
        imageView2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView3 = (Button) rootView.findViewById(R.id.imageView3);
        imageView3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView4 = (Button) rootView.findViewById(R.id.imageView4);
        imageView4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        Button imageView5 = (Button) rootView.findViewById(R.id.imageView5);
        imageView5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        ImageView imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);

        // All six views share this fragment as their listener, so onClick tells them apart only by
        // view id.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);

        return rootView;
    }



    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        // The cast throws ClassCastException if the host activity does not implement
        // OnSelectedButtonListener.
        OnSelectedButtonListener mCallback = (OnSelectedButtonListener) getActivity();
        mCallback.onSelectedTimerFragment(index);
    }

    int translateIdToIndex(int id) {
        // Buttons map to their position, so imageView3 gives 3, and back gives 6. An id with no
        // case keeps -1. The six views registered in onCreateView each have a case.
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
            case R.id.imageViewBack:
                index = 6;
                break;
        }
        return index;
    }

}
