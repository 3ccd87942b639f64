/*
 * Feeds a tabbed ViewPager from two parallel lists: page i is fragments[i], and its tab reads
 * titles[i].
 */
package com.by.yuquan.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.by.yuquan.app.base.BaseFragment;

import java.util.ArrayList;

/**
 * The pages of a tabbed ViewPager and the titles its tab row shows, in the same order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseFragment> fragments;
    /**
     * Must hold at least as many entries as fragments, because getPageTitle indexes it by page
     * position while getCount follows fragments alone.
     */
    private final ArrayList<String> titles;

    public ViewPagerAdapter(FragmentManager fm, Context context, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment; FragmentPagerAdapter asks only when it has no instance of
        // that page yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
