/*
 * A pull-to-refresh header whose visible height is the height of an inner container, grown by drag
 * offsets in onMove and animated in releaseAction. The header's full height, measured once after
 * inflation, is the threshold: dragging past it moves the state from normal to release, and
 * releasing past it starts refreshing and settles the header at that height, while a shorter
 * release collapses it to 0. refreshComplate ends the cycle by collapsing the header and returning
 * to the normal state. The state also sets the hint text and starts or stops the frame animation.
 */
package com.veldalio.so.ui.view.freshrecyler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalio.so.R;

public class RecyRefreshHeader extends LinearLayout implements RefreshHeader{
    /**
     * Full height of the inflated layout, used both as the release threshold and as the height
     * held while refreshing.
     */
    private int mMeasuredHeight;
    private TextView hintView;
    private AnimationDrawable loadingAnimation;
    private Context mContext;

    /**
     * 当前状态
     */
    private int mState = STATE_NORMAL;

    private LinearLayout container;

    /**
     * The running height animation, kept so that a drag, a reset or a new animation can cancel it
     * before it overwrites the height.
     */
    private ValueAnimator mAnimator;

    public RecyRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public RecyRefreshHeader(Context context) {
        this(context,null);
    }

    public RecyRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * 初始化布局
     */
    private void initView() {
       LayoutInflater.from(mContext).inflate(R.layout.recy_refresh_header,this);
        ImageView imageView = (ImageView) findViewById(R.id.img);
        loadingAnimation = (AnimationDrawable) imageView.getDrawable();
        if(loadingAnimation.isRunning()){
            loadingAnimation.stop();
        }
        hintView = (TextView) findViewById(R.id.msg);

        measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mMeasuredHeight = getMeasuredHeight();
        setGravity(Gravity.CENTER_HORIZONTAL);
        container = (LinearLayout) findViewById(R.id.container);
        // The container starts at height 0, so the header stays hidden until a drag grows it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        container.setLayoutParams(params);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    @Override
    public void onMove(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Upward drags are ignored while the header is fully hidden; otherwise the offset, which
        // may be negative, is added to the current visible height.
        if(getVisiableHeight() > 0 || offset > 0) {
            setVisiableHeight((int) offset + getVisiableHeight());

            // Relies on the state order NORMAL 0 < RELEASE 1 < REFRESHING 2 < DONE 3, so only
            // normal and release switch here; with a 120 threshold, a visible height of 130
            // selects release and 110 selects normal.
            if (mState <= STATE_RELEASE) { // 未处于刷新状态，更新提示
                if (getVisiableHeight() > mMeasuredHeight) {
                    setState(STATE_RELEASE);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisiableHeight();
        // Only a release past the threshold from the normal or release state starts a refresh and
        // returns true; a release while already refreshing returns false but still settles at the
        // threshold height.
        if (getVisiableHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        if(mState == STATE_REFRESHING && height <= mMeasuredHeight) {
        }
        int destHeight = 0; // 默认隐藏headView
        if (mState == STATE_REFRESHING) {
            destHeight = mMeasuredHeight;
        }

        smoothScrollTo(destHeight);

        return isOnRefresh;
    }

    @Override
    public void refreshComplate() {
        // The header is then collapsed to height 0 and set back to the normal state, which stops
        // the frame animation.
        setState(STATE_DONE);
        reset();
        Log.i("newsFragment", " refreshComplete--reset");
    }

    /**
     * 重置
     */
    public void reset() {
        // Cancelling first keeps a running settle animation from restoring a height after it is
        // set to 0.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setVisiableHeight(0);
        setState(STATE_NORMAL);
    }

    /**
     * 平滑地移动至目标高度
     * @param destHeight
     */
    private void smoothScrollTo(int destHeight) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates over 300 ms from the current container height to the target, applying the
        // height on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(getVisiableHeight(), destHeight);
        mAnimator = animator;
       animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisiableHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
    private void setState(int state) {
        // A call with the current state does nothing, so onMove can call this on every move
        // without resetting the text or animation.
        if (state == mState) return ;

        switch(state){
            case STATE_REFRESHING:
                hintView.setText(R.string.refreshing);
                break;
            case STATE_DONE:
                hintView.setText(R.string.refresh_done);
                break;
            case STATE_RELEASE:
                if(mState != STATE_RELEASE){
                    if(!loadingAnimation.isRunning()){
                        loadingAnimation.start(); // 开始动画
                    }
                    hintView.setText(R.string.listview_header_hint_release);
                }
                break;
            case STATE_NORMAL:
                if(loadingAnimation.isRunning()){
                    loadingAnimation.stop();
                }
                hintView.setText(R.string.listview_header_hint_normal);
                break;
            default:
        }

        mState = state;
    }

    /**
     * 设置HeaderView可见高度
     * @param height
     */
    private void setVisiableHeight(int height) {
        // Negative heights, such as from an upward drag larger than the visible part, are clamped
        // to 0.
        if (height < 0) {
            height = 0;
        }

        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.height = height;
        container.setLayoutParams(lp);
    }
    @Override
    public int getVisiableHeight() {
        // Reads the container's laid-out height, which reflects the last layout pass rather than a
        // height just set.
        return container.getHeight();
    }

    public int getState(){
        return mState;
    }
}
