/*
 * Supplies a ViewPager with fragment pages and their tab titles. addFragment appends a fragment
 * and its title in matching order, so index i of both lists refers to the same page, and getItem
 * and getPageTitle read them by position.
 */
package com.mibevo.internal.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mibevo.internal.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LibraryDetailsAdapter extends FragmentStatePagerAdapter {


    private final List<BaseFragment> FRAGMENTS = new ArrayList<>();

    private final List<String> TITLES = new ArrayList<>();


    public LibraryDetailsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return FRAGMENTS.size();
    }

    @Override
    public Fragment getItem(int position) {
        return FRAGMENTS.get(position);
    }


    /**
     * Both lists grow together; adding pages after the pager is attached needs a
     * notifyDataSetChanged call, which this method does not make.
     */
    public void addFragment(BaseFragment fragment, String title) {
        FRAGMENTS.add(fragment);
        TITLES.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // position none: pages are always recreated
        return POSITION_NONE;
    }

}
