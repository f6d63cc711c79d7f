/*
 * Subclasses supply getRealCount and getView. The adapter adds each returned view to the container
 * and removes it again in destroyItem, using the view itself as the page key. getCount returns
 * getRealCount unchanged.
 */
package com.veldalio.so.ui.view.looperkeyword;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter for a LooperViewPager. Subclasses give the page count and the view of each page;
 * the pager itself wraps from the last page back to the first.
 */
public abstract class LooperAdapter extends PagerAdapter {
    protected final LooperViewPager viewPager;

    public LooperAdapter(LooperViewPager viewPager) {
        this.viewPager = viewPager;
    }

    protected abstract View getView(ViewGroup container, int realPosition);

    protected abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view that instantiateItem returned, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        // A view that is still in a parent is detached first, because addView throws
        // IllegalStateException for a child that already has one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
