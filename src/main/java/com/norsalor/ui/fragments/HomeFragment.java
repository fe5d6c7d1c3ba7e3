/*
 * Home tab. It inflates its own layout and puts one ProductFragment into its child container.
 */
package com.norsalor.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsalor.R;

/**
 * Home tab: the whole product feed, newest first.
 */
public class HomeFragment extends Fragment {

    /**
     * Each call makes a new fragment with no arguments.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh start. After recreation the child fragment manager restores the
        // ProductFragment itself, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            // type -1 matches no product and classify 100 keeps them all.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.home_content, ProductFragment.newInstance(-1, 100))
                    .commit();
        }
    }
}
