/*
 * Form for entering a name and a phone number next to a picture. Two text watchers keep the
 * current length of each field and switch the OK image between btn_yes_off and btn_yes_on,
 * depending on whether both fields are non-empty. Clicks reach the host activity through
 * onSelectedYourNumbersFragment as a code with optional strings: 1 with the name and phone, 2 for
 * the picture, 3 for back. The activity can push a new picture Uri through setImage, and onResume
 * applies it again.
 */
package com.solritia.incomingcallprank;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectedYourNumbersFragment extends Fragment implements View.OnClickListener {

    /**
     * The picture shown until setImage replaces it. onResume applies whatever this holds each time
     * the fragment resumes.
     */
    Uri pic = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837591");
    ImageView imageViewPic;
    ImageView imageViewOK;

    EditText editTextName;
    EditText editTextPhone;

    /**
     * The last known lengths of the two fields. Each watcher updates its own count and reads the
     * other, so the OK image reflects both fields. Until the first text change, the OK image stays
     * as the layout defines it.
     */
    int nameLength = 0;
    int phoneLength = 0;


    /**
     * Dereferences imageViewPic, so it must be called after onCreateView. Before that the field is
     * null and this throws NullPointerException.
     */
    public void setImage(Uri res) {
        pic = res;
        imageViewPic.setImageURI(pic);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected_your_numbers, container, false);

        imageViewPic = (ImageView) rootView.findViewById(R.id.imageViewPic);
        imageViewOK = (ImageView) rootView.findViewById(R.id.imageViewOK);
        editTextName = (EditText) rootView.findViewById(R.id.editTextName);
        editTextPhone = (EditText) rootView.findViewById(R.id.editTextPhone);

        TextView textView = (TextView) rootView.findViewById(R.id.textView);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        TextView textView2 = (TextView) rootView.findViewById(R.id.textView2);
        textView2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        TextView textView3 = (TextView) rootView.findViewById(R.id.textView3);
        textView3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        editTextName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        editTextPhone.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        ImageView imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);


        imageViewPic.setOnClickListener(this);
        imageViewOK.setOnClickListener(this);
        // The two text fields have no case in onClick's switch, so tapping them sends nothing to
        // the activity.
        editTextName.setOnClickListener(this);
        editTextPhone.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);


        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // For example, a name "Al" with an empty phone gives lengths 2 and 0 and shows
                // btn_yes_off. Typing one digit makes phoneLength 1 and switches to btn_yes_on.
                nameLength = s.length();
                if (nameLength == 0 || phoneLength == 0)
                    imageViewOK.setImageResource(R.drawable.btn_yes_off);
                else
                    imageViewOK.setImageResource(R.drawable.btn_yes_on);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                phoneLength = s.length();
                if (nameLength == 0 || phoneLength == 0)
                    imageViewOK.setImageResource(R.drawable.btn_yes_off);
                else
                    imageViewOK.setImageResource(R.drawable.btn_yes_on);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Applying pic again restores the chosen picture when the view has been recreated, because
        // setImage only updated the view that existed at that time.
        imageViewPic.setImageURI(pic);
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the host activity does not implement
        // OnSelectedButtonListener.
        OnSelectedButtonListener mCallback = (OnSelectedButtonListener) getActivity();

        switch (v.getId()) {
            case R.id.imageViewBack:
                mCallback.onSelectedYourNumbersFragment(3, null, null);
                break;
            case R.id.imageViewOK:
                // Reads the fields directly rather than the length counters. TextUtils.isEmpty is
                // true only for null or zero length, so whitespace counts as text. If either field
                // is empty, tapping OK sends nothing.
                if (!TextUtils.isEmpty(editTextName.getText().toString()) && !TextUtils.isEmpty(editTextPhone.getText().toString())) {
                    mCallback.onSelectedYourNumbersFragment(1, editTextName.getText().toString(), editTextPhone.getText().toString());
                }
                break;
            case R.id.imageViewPic:
                mCallback.onSelectedYourNumbersFragment(2, null, null);
                break;
        }
    }

}
