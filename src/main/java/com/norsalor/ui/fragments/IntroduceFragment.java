/*
 * Guide page that fills a FIT_CENTER ImageView with the drawable resource passed to newInstance.
 */
package com.norsalor.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the app guide: a single image.
 */
public class IntroduceFragment extends Fragment {

    /**
     * The image id goes into the arguments Bundle because Android recreates fragments with the
     * empty constructor and restores only the arguments.
     */
    public static IntroduceFragment newInstance(int imageId) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle b = new Bundle();
        b.putInt("image", imageId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Reads the same "image" key; a fragment made without newInstance has no arguments here.
        imageView.setImageResource(getArguments().getInt("image"));
        return imageView;
    }
}
