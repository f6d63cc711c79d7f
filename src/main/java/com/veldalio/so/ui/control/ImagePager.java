/*
 * Pages through a list of ready-made views, adding one to the container when it is shown and
 * removing it when the pager lets it go.
 */
package com.veldalio.so.ui.control;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of ready-made page views (e.g. the cover pages).
 */
public class ImagePager extends PagerAdapter {
    /**
     * Stored as given, so the count follows later changes to the list; the pager must be notified
     * of such changes.
     */
    private final List<ViewGroup> pages;

    public ImagePager(List<ViewGroup> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so the match is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup page = pages.get(position);
        // A page view can sit in only one parent, so it must already be detached from any other.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
