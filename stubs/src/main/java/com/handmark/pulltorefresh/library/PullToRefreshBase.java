// Stand-in for the pull-to-refresh library's PullToRefreshBase: pulling the wrapped view down past its header starts a refresh.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Only pulling from the top is supported, whereas the library also offers a Mode for pulling from
 * the end or from both ends.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public static final int STATE_RESET = 0;
    public static final int STATE_PULL_TO_REFRESH = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    /** The finger moves this many times farther than the content. */
    private static final float FRICTION = 2.0f;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    protected T mRefreshableView;
    private OnRefreshListener<T> mOnRefreshListener;
    private PullListener mPullListener;
    private int mState = STATE_RESET;
    private boolean mBeingDragged;
    private float mInitialX, mInitialY;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull threshold is a fixed 60 dp text header, whereas in the library it is the
        // measured size of its loading layout with icon and progress bar.
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateHeader();
    }

    /** Makes the view that is pulled; children declared in XML go into it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a downward pull starts a refresh gesture. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setPullListener(PullListener listener) {
        mPullListener = listener;
    }

    /** Ends a refresh: the header slides back out of sight. */
    public void onRefreshComplete() {
        if (mState == STATE_REFRESHING) {
            setState(STATE_RESET);
            smoothScrollTo(0);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && child != mHeader && child != mRefreshableView) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the top edge and shows when this view is scrolled to a negative y.
        mHeader.layout(0, -mHeaderHeight, right - left, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != STATE_REFRESHING && isReadyForPull()) {
                    float dy = event.getY() - mInitialY;
                    float dx = event.getX() - mInitialX;
                    if (dy > mTouchSlop && dy > Math.abs(dx)) {
                        mBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                return mState != STATE_REFRESHING && isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && !onInterceptTouchEvent(event)) {
                    return false;
                }
                int pull = (int) (Math.max(0, event.getY() - mInitialY) / FRICTION);
                scrollTo(0, -pull);
                setState(pull >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                if (mState == STATE_RELEASE_TO_REFRESH) {
                    setState(STATE_REFRESHING);
                    smoothScrollTo(-mHeaderHeight);
                    // Called at once, while the header is still sliding into place, whereas the
                    // library calls its refresh listener only after that scroll has finished.
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    setState(STATE_RESET);
                    smoothScrollTo(0);
                }
                return true;
        }
        return false;
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            updateHeader();
            if (mPullListener != null) {
                mPullListener.onPulledChanged(state);
            }
        }
    }

    private void updateHeader() {
        switch (mState) {
            case STATE_RELEASE_TO_REFRESH:
                // Fixed Chinese labels, whereas the library reads these texts from its string
                // resources.
                mHeader.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeader.setText("正在刷新...");
                break;
            default:
                mHeader.setText("下拉刷新");
                break;
        }
    }

    private void smoothScrollTo(int y) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
