/*
 * Feeds a ViewPager from a caller-supplied fragment list. The page count is the list's size, and
 * the list is held by reference, so changes the caller makes to it show through here.
 */
package com.norsalor.adapt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments: page i is fragments.get(i).
 */
public class FragmentAdapt extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public FragmentAdapt(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
