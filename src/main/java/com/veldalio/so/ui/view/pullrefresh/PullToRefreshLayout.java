/*
 * Stacks a header tip, the content and a footer tip in a column, shifted by pullDownY (never
 * negative) plus pullUpY (never positive). dispatchTouchEvent sees every touch before the children
 * and, when the Pullable content allows it, turns vertical moves into pull distance. changeState
 * updates the tip texts as the state moves from INIT to a release state, then to REFRESHING or
 * LOADING, DONE and back to INIT. hide animates the offset to wherever the state keeps it. Only
 * onFinishInflate picks the content and adds the header and footer, so the layout relies on
 * inflation from XML.
 */
package com.veldalio.so.ui.view.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局。内容是布局里实现了 Pullable 的子控件；头部和尾部提示由本控件自己添加。
 * Pulling past the header (or footer) height and letting go starts a refresh (or load); the
 * listener must end it with refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** Result codes for refreshFinish and loadmoreFinish. */
    public static final int SUCCEED = 0;
    /**
     * Any code other than SUCCEED, not only FAIL, shows the failure text.
     */
    public static final int FAIL = 1;

    /**
     * state always holds one of these values; changeState changes their texts, and finish sets
     * DONE directly.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** The finger moves this many times farther than the content. */
    private static final float RADIO = 2f;
    /**
     * Milliseconds the result text stays before the tip slides back.
     */
    private static final int RESULT_SHOW_TIME = 1000;

    private int state = INIT;
    private OnRefreshListener mListener;
    private TextView headerView;
    private TextView footerView;
    private View pullableView;
    /**
     * 60 dp in px. It is the trigger distance, the height of the header and footer, and the offset
     * held while refreshing or loading.
     */
    private int refreshDist;
    /**
     * The move conditions in dispatchTouchEvent keep at most one of pullDownY and pullUpY
     * non-zero.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * The previous event's Y. Pull distance is accumulated per event, not measured from the down
     * point.
     */
    private float lastY;
    /**
     * Set once the current gesture is being used for pulling, so the closing UP is consumed.
     */
    private boolean pulling;
    /**
     * Kept so that a new touch or a new hide can cancel an unfinished slide.
     */
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshDist = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = createTipView(context);
        footerView = createTipView(context);
    }

    private TextView createTipView(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setTextSize(14);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first Pullable child becomes the content. If none is Pullable, the first child is
        // used, but dispatchTouchEvent never pulls it because it is not Pullable.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
                break;
            }
        }
        if (pullableView == null && getChildCount() > 0) {
            pullableView = getChildAt(0);
        }
        // The header and footer are added after the XML children, each refreshDist tall. Their
        // position comes only from onLayout.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
        // Sets the initial tip texts.
        changeState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh: shows the result briefly, then the header slides back.
     */
    public void refreshFinish(int refreshResult) {
        // The result text is written before finish, and changeState is not called again until the
        // delay has passed, so the text stays for RESULT_SHOW_TIME.
        headerView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /**
     * Ends a load: shows the result briefly, then the footer slides back.
     */
    public void loadmoreFinish(int refreshResult) {
        footerView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        // In DONE, moves still change the offset but no state change follows, and a release starts
        // nothing. After the delay the state is INIT, so hide slides back to 0.
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState(INIT);
                hide();
            }
        }, RESULT_SHOW_TIME);
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headerView.setText("下拉刷新");
                footerView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headerView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headerView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footerView.setText("释放立即加载");
                break;
            case LOADING:
                footerView.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    /**
     * Slides the content to where the current state keeps it: the header or footer height while
     * refreshing or loading, otherwise back to 0.
     */
    private void hide() {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // The direction comes from pullDownY. When both offsets are 0, pullUpY is animated: from 0
        // to 0, or while LOADING to -refreshDist.
        final boolean down = pullDownY > 0;
        float from = down ? pullDownY : pullUpY;
        float to = 0;
        // Example: LOADING with pullUpY at -80 and refreshDist 60 animates from -80 to -60 and
        // holds the footer open.
        if (state == REFRESHING && down) {
            to = refreshDist;
        } else if (state == LOADING && !down) {
            to = -refreshDist;
        }
        backAnimator = ValueAnimator.ofFloat(from, to);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (down) {
                    pullDownY = (Float) animation.getAnimatedValue();
                } else {
                    pullUpY = (Float) animation.getAnimatedValue();
                }
                // Each frame requests layout, because onLayout reads the offsets.
                requestLayout();
            }
        });
        backAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the content is not Pullable, every move passes to the children unchanged.
        Pullable pullable = pullableView instanceof Pullable ? (Pullable) pullableView : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                // A finger down stops the slide where it is, so the new gesture continues from
                // that offset.
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (pullable == null) {
                    break;
                }
                // A pull continues once pullDownY is above 0, and moving up can then shrink it. It
                // starts only on a downward move with no upward pull, not while loading, and only
                // when the content allows pulling down. Example: dy of 30 adds 15.
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && pullable.canPullDown())) {
                    // Clamped at 0, so moving back up past the start ends at 0. A later move may
                    // then begin an upward pull.
                    pullDownY = Math.max(0, pullDownY + dy / RADIO);
                    // Only INIT and RELEASE_TO_REFRESH switch with distance. While REFRESHING or
                    // DONE, the content can still be dragged, but the state and text stay.
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    }
                    startPulling(ev);
                    return true;
                } else if (pullUpY < 0 || (dy < 0 && pullDownY == 0 && state != REFRESHING && pullable.canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy / RADIO);
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(-pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
                    }
                    startPulling(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The state becomes REFRESHING before hide runs, so hide holds the header open at
                // refreshDist rather than closing it.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                // The slide-back runs only when the content is displaced.
                if (pullDownY != 0 || pullUpY != 0) {
                    hide();
                }
                // The children already received CANCEL in startPulling, so the UP ending a pull is
                // kept from them.
                if (pulling) {
                    pulling = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The first pulling move cancels the content's own gesture, so it does not scroll or click too.
     */
    private void startPulling(MotionEvent ev) {
        if (!pulling) {
            pulling = true;
            // A copy of the event with its action set to CANCEL goes to the children so they drop
            // their touch state. The copy is recycled afterwards.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Before inflation finishes, or without children, the normal FrameLayout layout applies.
        if (pullableView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = right - left;
        // One of the two offsets is 0, so the sum is the signed shift. The header sits directly
        // above the content and the footer directly below it. Example: an offset of 60 with a
        // 60-tall header puts the header at 0 to 60, and an offset of 0 keeps both tips outside
        // the content's area.
        int offset = (int) (pullDownY + pullUpY);
        int contentHeight = pullableView.getMeasuredHeight();
        headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
        pullableView.layout(0, offset, width, offset + contentHeight);
        footerView.layout(0, offset + contentHeight, width, offset + contentHeight + footerView.getMeasuredHeight());
    }
}
