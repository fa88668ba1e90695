/*
 * Supplies eight pager pages, each a PageFragment made by PageFragment.newInstance for its
 * position from 0 to 7.
 */
package com.Mironix.UnicornPhotoFilters.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.Mironix.UnicornPhotoFilters.ui.PageFragment;

public class PageAdapter extends FragmentPagerAdapter {
    private Context context;
    final int pageCount = 8;
    private String titles[] = new String[] {"", "", "", "", "", "", "", ""};


    public PageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for that position, so a
        // created page is reused and not built again.
        return PageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Must not exceed the length of titles (8), or getPageTitle() would index past the array.
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
