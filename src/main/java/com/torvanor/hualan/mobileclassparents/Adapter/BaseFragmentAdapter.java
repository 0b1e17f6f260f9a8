/*
 * Gives a ViewPager its pages from a fragment list supplied by the caller. Page i is
 * fragments.get(i) and the page count is the list's size, so the list must not be null.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of a ViewPager from a list of fragments, in list order. */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public BaseFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
