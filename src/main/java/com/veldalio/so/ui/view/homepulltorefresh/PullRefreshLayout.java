/*
 * onInterceptTouchEvent watches touches only while the scrolling view cannot scroll up, and takes
 * over the gesture once the finger has moved down more than the touch slop. onTouchEvent then
 * turns the finger distance into pullOffset, which setPullOffset applies as translationY.
 * getTarget finds the content and scrolling view on first use and caches them, so the first child
 * present at that call stays the target. Scroll reporting uses a ViewTreeObserver listener that is
 * registered only while attached and compares the scrolling view's position with the last one
 * seen.
 */
package com.veldalio.so.ui.view.homepulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 首页下拉刷新布局。Its first child is the content; the scrolling view is that child or the first
 * ScrollView inside it. Pulling down while the scrolling view is at its top slides the
 * content (and the search bar and background, when they are outside it) down with the finger;
 * letting go beyond the trigger distance calls OnRefreshListener.onRefresh, and everything slides
 * back. Scrolling of the scrolling view is passed on to OnScrollChangedListener.
 */
public class PullRefreshLayout extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int scrollY, int oldX, int oldY);
    }

    /** The finger moves this many times farther than the content. */
    private static final float DRAG_RATE = 2f;

    /**
     * The smallest downward move, in px, that counts as a pull.
     */
    private final int touchSlop;
    /**
     * 64 dp in px. The pull offset, not the finger distance, must reach it, so with DRAG_RATE 2
     * the finger has to travel 128 dp.
     */
    private final int triggerDistance;
    private View target;
    private View scrollTarget;
    private View searchBar;
    private View bgContainer;
    private OnRefreshListener refreshListener;
    private OnScrollChangedListener scrollListener;
    /**
     * The last position reported. The tree observer fires for scrolls anywhere in the window, so
     * only changes in the scrolling view's position are passed on.
     */
    private int lastScrollX, lastScrollY;
    /**
     * Y of the touch that pulls are measured from.
     */
    private float initialY;
    /**
     * True once the current gesture has been taken from the children as a pull.
     */
    private boolean beingDragged;
    /**
     * The current downward offset in px. Every change goes through setPullOffset.
     */
    private float pullOffset;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    public void setSearchBar(View searchBar) {
        this.searchBar = searchBar;
    }

    public void setBgContainer(View bgContainer) {
        this.bgContainer = bgContainer;
    }

    /**
     * Shows the layout (it may start hidden until its background is ready).
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Puts the pull offset back to 0 and the content back at its top; the scroll listener hears
     * the scroll back.
     */
    public void resetMarginAndScrollY() {
        setPullOffset(0);
        // getTarget ensures scrollTarget is resolved before use. With no child, nothing is
        // scrolled.
        if (getTarget() != null) {
            scrollTarget.scrollTo(0, 0);
        }
    }

    /**
     * Children do not exist yet in the constructor, so the lookup happens here. Only the first
     * call that finds a child does any work. Without a ScrollView inside, the content itself is
     * what gets checked and scrolled.
     */
    private View getTarget() {
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
            scrollTarget = findScrollable(target);
            if (scrollTarget == null) {
                scrollTarget = target;
            }
        }
        return target;
    }

    /**
     * Searches depth-first in child order and counts the view itself, so the first ScrollView
     * found wins. Only ScrollView and its subclasses match.
     */
    private static View findScrollable(View view) {
        if (view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A view inside the target already moves with the target's translation, so translating it as
     * well would double its offset.
     */
    private boolean isInsideTarget(View view) {
        // The walk up the parents ends at the root, whose parent is not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == target) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the observer never keeps a detached layout
        // registered.
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        if (getTarget() == null) {
            return;
        }
        int x = scrollTarget.getScrollX();
        int y = scrollTarget.getScrollY();
        // The listener gets the new and the previous position, then the new one is remembered for
        // the next comparison.
        if (x != lastScrollX || y != lastScrollY) {
            if (scrollListener != null) {
                scrollListener.onScrollChanged(x, y, lastScrollX, lastScrollY);
            }
            lastScrollX = x;
            lastScrollY = y;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getTarget() == null) {
            return false;
        }
        // While the content can still scroll up, the gesture belongs to it. The start point is
        // reset on every such event, so if the content reaches its top mid-gesture, the slop is
        // measured from there.
        if (scrollTarget.canScrollVertically(-1)) {
            initialY = ev.getY();
            beingDragged = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement past the slop counts. Example: with a slop of 8, a finger
                // going from 100 to 109 starts a pull, and an upward move never does.
                if (ev.getY() - initialY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the children receive
        // ACTION_CANCEL.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                // Taking the down event makes this layout receive the rest of a gesture that no
                // child took.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward finger movement clamps to 0, and the offset is half the finger distance:
                // 200 px down gives an offset of 100.
                setPullOffset(Math.max(0, ev.getY() - initialY) / DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // The decision is made on the offset at release. CANCEL is handled like UP, so a
                // cancelled gesture past the trigger distance also refreshes.
                if (pullOffset >= triggerDistance && refreshListener != null) {
                    refreshListener.onRefresh();
                }
                // The offset always returns to 0, refreshing or not, so this layout never holds a
                // refreshing position.
                animateBack();
                return true;
        }
        return false;
    }

    private void animateBack() {
        // Runs for 200 ms from the current offset to 0. Each frame goes through setPullOffset, so
        // the search bar and background slide back together with the content.
        ValueAnimator animator = ValueAnimator.ofFloat(pullOffset, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPullOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Translation moves the views without a new layout pass. The search bar and background are
     * moved separately only when they are outside the target.
     */
    private void setPullOffset(float offset) {
        pullOffset = offset;
        if (getTarget() != null) {
            target.setTranslationY(offset);
        }
        if (searchBar != null && !isInsideTarget(searchBar)) {
            searchBar.setTranslationY(offset);
        }
        if (bgContainer != null && !isInsideTarget(bgContainer)) {
            bgContainer.setTranslationY(offset);
        }
    }
}
