/*
 * Feeds a ViewPager from the fragments and titles registered through addFragment. That method
 * appends to two lists kept in step, so index i gives both a page and its tab title.
 */
package com.mibevo.internal.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mibevo.internal.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailsPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> FRAGMENTS = new ArrayList<>();
    /**
     * getPageTitle indexes this list with the same position as FRAGMENTS, so the two sizes must
     * stay equal.
     */
    private final List<String> TITLES = new ArrayList<>();
    private final Bundle fragmentBundle;

    public DetailsPagerAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        this.fragmentBundle = bundle;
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
     * getCount follows the list size, so each call adds one page.
     */
    public void addFragment(BaseFragment fragment, String title) {
        FRAGMENTS.add(fragment);
        TITLES.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES.get(position);
    }
}
