/*
 * Pages through a list of ContentBean and builds one NewsImgFragment per position from the
 * matching entry; the page count is the list size.
 */
package com.veldalio.so.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

class NewsImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<ContentBean> contentList = new ArrayList<ContentBean>();

    public NewsImagePagerAdapter(FragmentManager fm, List<ContentBean> list) {
        super(fm);
        // The caller's list replaces the empty default and is kept by reference, so edits to it
        // appear after notifyDataSetChanged, and the POSITION_NONE return then rebuilds every
        // page.
        contentList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsImgFragment.newInstance(contentList.get(position));
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 返回POSITION_NONE，调用notifyDataSetChanged()时页面会重新创建
        return POSITION_NONE;
    }
}
