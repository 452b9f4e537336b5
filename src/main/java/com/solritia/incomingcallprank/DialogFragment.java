/*
 * Shows a yes/no prompt, switches its text to an alternate message when the isAdv2 flag is set,
 * and reports the answer to the host activity. setAdv2 must be called before the view is created,
 * because onCreateView reads the flag from the arguments that setAdv2 writes. onClick translates
 * the tapped id, with the flag turning YES into 3, and passes the result to onDialogSelected on
 * the host activity.
 */
package com.solritia.incomingcallprank;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {

    boolean isAdv2;

    public void setAdv2(boolean isAdv2){
        this.isAdv2 = isAdv2;
        // Kept in the arguments, which a fragment recreated by the system gets back.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isAdv2", isAdv2);
        // This replaces any earlier arguments bundle, so only isAdv2 is kept.
        setArguments(arguments);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog, container,false);
        // The flag is read back so that a recreated fragment, whose field starts as false, gets it
        // again. setAdv2 must have run before this, or there is no bundle to read.
        isAdv2 = getArguments().getBoolean("isAdv2");

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialogLayout);
        // The background layout's id is not handled in translateIdToIndex, so tapping it reports
        // -1.
        linearLayout.setOnClickListener(this);
        ImageView imageViewNO = (ImageView) view.findViewById(R.id.imageViewNO);
        ImageView imageViewYES = (ImageView) view.findViewById(R.id.imageViewYES);
        TextView textViewDialog = (TextView) view.findViewById(R.id.textViewDialog);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"font.otf");
        textViewDialog.setTypeface(font);

        if (isAdv2){
            textViewDialog.setText(R.string.AD_video2);
        }

        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int selectedIndex = translateIdToIndex(v.getId());
        OnSelectedButtonListener mListener = (OnSelectedButtonListener) getActivity();
        mListener.onDialogSelected(selectedIndex);
    }
    int translateIdToIndex(int id){
        int index = -1;

        switch (id){
            case R.id.imageViewNO:
                index = 1;
                break;
            case R.id.imageViewYES:
                index = 2;
                break;
        }
        // When the flag is set, YES reports 3 instead of 2, while NO reports 1 either way.
        if (index == 2&&isAdv2){
            index = 3;
        }
        return index;
    }
}
