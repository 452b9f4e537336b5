/*
 * Shows a confirmation screen with the caller's name, phone number and picture, a label for the
 * chosen delay, and OK and Back buttons. newInstance stores these values in the arguments bundle,
 * with the delay kept as an int under "time". onCreateView reads them back and chooses the delay
 * label from a fixed set of values. onClick maps the tapped id to 1 or 2 and hands it to
 * onConfirmFragment on the host activity, which must implement OnSelectedButtonListener.
 */
package com.solritia.incomingcallprank;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmFragment extends Fragment implements View.OnClickListener{
    public static ConfirmFragment newInstance(String name, String phone, Uri picture, int time){
        ConfirmFragment confirmFragment = new ConfirmFragment();

        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        bundle.putString("phone",phone);
        // Calling toString() here means picture must not be null.
        bundle.putString("picture",picture.toString());
        bundle.putInt("time",time);
        confirmFragment.setArguments(bundle);

        return confirmFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm, container,false);

        //UI
        TextView textView = (TextView) view.findViewById(R.id.textView);
        // The font is loaded from the app's assets each time the view is created, and it is
        // applied to all three text views.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"font.otf");
        textView.setTypeface(font);
        TextView textViewWho = (TextView) view.findViewById(R.id.textViewWho);
        textViewWho.setTypeface(font);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        textViewTime.setTypeface(font);
        ImageView imageViewPic = (ImageView) view.findViewById(R.id.imageViewPicture);
        ImageView imageViewOK = (ImageView) view.findViewById(R.id.imageViewOK);
        ImageView imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);

        textViewWho.setText(getArguments().getString("name","unknown")+"\n"+getArguments().getString("phone","unknown"));

        imageViewPic.setImageURI(Uri.parse(getArguments().getString("picture")));

        // Each case is a product worked out at compile time, for example 5*1000*60 = 300000 and
        // 60*60*1000 = 3600000. A time that matches none of the five cases leaves textViewTime
        // with the text the layout sets. A missing key reads as 0, which also matches none.
        switch (getArguments().getInt("time")){
            case 2*1000:
                textViewTime.setText(R.string.now);
                break;

            case 5*1000*60:
                textViewTime.setText(R.string.min5);
                break;

            case 10*1000*60:
                textViewTime.setText(R.string.min10);
                break;

            case 30*1000*60:
                textViewTime.setText(R.string.min30);
                break;

            case 60*60*1000:
                textViewTime.setText(R.string.hour);
                break;

        }

        imageViewOK.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);

        return view;
    }

    /**
     * This adds nothing to the base class behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        int selectedIndex = translateIdToIndex(v.getId());
        OnSelectedButtonListener mListener = (OnSelectedButtonListener) getActivity();
        mListener.onConfirmFragment(selectedIndex);
    }
    /**
     * Uses the same mapping as CallFragment: OK gives 1, Back gives 2 and any other id gives -1.
     */
    int translateIdToIndex(int id){
        int index = -1;

        switch (id){
            case R.id.imageViewOK:
                index = 1;
                break;
            case R.id.imageViewBack:
                index = 2;
                break;
        }
        return index;
    }
}
