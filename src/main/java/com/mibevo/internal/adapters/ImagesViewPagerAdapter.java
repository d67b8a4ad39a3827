/*
 * Pages through image URLs in a ViewPager, building an ImageViewerFragment for each string on
 * demand. FragmentStatePagerAdapter saves state for pages it drops and rebuilds them through
 * getItem, so getItem and getCount both read the same images list. addImage appends to that list
 * and tells the pager to refresh.
 */
package com.mibevo.internal.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mibevo.internal.fragments.ImageViewerFragment;

import java.util.ArrayList;
import java.util.List;

public class ImagesViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> images = new ArrayList<>();


    public ImagesViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ImagesViewPagerAdapter(FragmentManager fm, List<String> images) {
        super(fm);

        // The caller's list becomes the backing list, so later addImage calls also append to it.
        this.images = images;
    }

    public void addImage(String image) {
        images.add(image);
        notifyDataSetChanged();

    }

    @Override
    public Fragment getItem(int position) {
        return ImageViewerFragment.newInstance(images.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
