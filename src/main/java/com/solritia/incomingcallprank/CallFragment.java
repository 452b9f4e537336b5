/*
 * Displays a caller's name, phone number and picture with OK and Back buttons, and tells the host
 * activity which button was tapped. newInstance packs the three values into the arguments bundle,
 * and onCreateView reads them back to fill the layout. onClick maps the tapped view's id through
 * translateIdToIndex, then calls onCallFragment on the host activity, which must implement
 * OnSelectedButtonListener.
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

public class CallFragment extends Fragment implements View.OnClickListener {
    public static CallFragment newInstance(String name, String phone, Uri picture){
        CallFragment callFragment = new CallFragment();

        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        bundle.putString("phone",phone);
        // picture must not be null, because toString() is called on it; it is stored as text and
        // turned back into a Uri by Uri.parse in onCreateView.
        bundle.putString("picture",picture.toString());
        callFragment.setArguments(bundle);

        return callFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call, container,false);

        //UI
        TextView textViewWho = (TextView) view.findViewById(R.id.textViewWho);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"font.otf");
        textViewWho.setTypeface(font);
        ImageView imageViewPic = (ImageView) view.findViewById(R.id.imageViewPicture);
        ImageView imageViewOK = (ImageView) view.findViewById(R.id.imageViewOK);
        ImageView imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);

        // Name and phone go on two lines, and each falls back to "unknown" when its key is missing
        // or holds null.
        textViewWho.setText(getArguments().getString("name","unknown")+"\n"+getArguments().getString("phone","unknown"));

        imageViewPic.setImageURI(Uri.parse(getArguments().getString("picture")));

        imageViewOK.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int selectedIndex = translateIdToIndex(v.getId());
        // The cast throws ClassCastException if the host activity does not implement
        // OnSelectedButtonListener.
        OnSelectedButtonListener mListener = (OnSelectedButtonListener) getActivity();
        mListener.onCallFragment(selectedIndex);

    }
    /**
     * Returns 1 for OK, 2 for Back and -1 for any other id.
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
