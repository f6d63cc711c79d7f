// Stand-in for the MagicIndicator library's CommonNavigator: a horizontally scrolling row of tab titles with an indicator that follows a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<Rect> mPositions = new ArrayList<>();
    private int mSelectedIndex;
    /** When false, titles between the old and the new page stay untouched during a jump. */
    private boolean mSkimOver;
    /** When true, the title row scrolls along with the pager instead of only on selection. */
    private boolean mFollowTouch = true;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContent.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    /** Builds the titles and the indicator from the adapter; the selection goes back to the first title. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        mTitleContainer.removeAllViews();
        if (mIndicator != null) {
            mContent.removeView((View) mIndicator);
            mIndicator = null;
        }
        mPositions.clear();
        mSelectedIndex = 0;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            mTitleContainer.addView(title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(context);
        if (mIndicator != null) {
            mContent.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showSelection(0);
        requestLayout();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            int x = mTitleContainer.getLeft() + title.getLeft();
            int y = mTitleContainer.getTop() + title.getTop();
            mPositions.add(new Rect(x, y, x + title.getWidth(), y + title.getHeight()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            mIndicator.onPageScrolled(mSelectedIndex, 0f, 0);
        }
        scrollToTitle(mSelectedIndex, 0f, false);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitleContainer.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        if (positionOffset == 0f) {
            // The pager has come to rest on a page.
            showSelection(position);
            return;
        }
        if (mSkimOver || position == mSelectedIndex || position + 1 == mSelectedIndex) {
            // leftToRight is always true here, whichever way the pager moves, while the library's
            // navigator passes the actual scroll direction to onLeave and onEnter.
            title(position).onLeave(position, count, positionOffset, true);
            if (position + 1 < count) {
                title(position + 1).onEnter(position + 1, count, positionOffset, true);
            }
        }
        if (mFollowTouch) {
            scrollToTitle(position, positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= mTitleContainer.getChildCount()) {
            return;
        }
        showSelection(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToTitle(position, 0f, true);
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private IPagerTitleView title(int index) {
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    /** Marks one title as fully selected and all the others as fully left. */
    private void showSelection(int index) {
        mSelectedIndex = index;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = title(i);
            if (i == index) {
                title.onEnter(i, count, 1f, true);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, true);
                title.onDeselected(i, count);
            }
        }
    }

    /** Scrolls the title row so that the title at index (plus offset toward the next one) is centred. */
    private void scrollToTitle(int index, float offset, boolean smooth) {
        if (index < 0 || index >= mPositions.size()) {
            return;
        }
        Rect current = mPositions.get(index);
        float center = current.exactCenterX();
        if (offset > 0f && index + 1 < mPositions.size()) {
            center += (mPositions.get(index + 1).exactCenterX() - center) * offset;
        }
        int x = (int) (center - mScrollView.getWidth() / 2f);
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
