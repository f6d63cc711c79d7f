/*
 * Builds a page layout around a web view and overlays a header and footer that hide when the
 * finger drags up and return when it drags down. createView must be called before any touch
 * arrives. It inflates the root, header and footer, then setupViews attaches touch and scroll
 * listeners to the web view and adds the two bars. The touch listener compares each move with the
 * touch-down position against a 68 dp threshold and starts paired slide-and-fade animations. The
 * header animations also move the progress bar's top margin so it follows the header.
 */
package com.veldalio.so.ui.view.searchresult;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.utility.DisplayUtils;

public class QuickReturnHeader implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Milliseconds for every show and hide animation, for header, footer and progress bar alike.
     */
    private static final int ANIMATION_DURATION = 200;
    private Context context;
    private RelativeLayout rootLayout;

    private View headerView;
    private View footerView;
    private LayoutInflater inflater;

    private RelativeLayout.LayoutParams headerParams;
    private RelativeLayout.LayoutParams footerParams;

    private int headerLayoutId;
    private int footerLayoutId;

    private int headerHeight;

    /**
     * Pixel value of 68 dp, used both as the drag distance that triggers a show or hide and as the
     * slide distance of the animations.
     */
    private int dragThreshold;
    private int bottomHeight;
    private View progressBar;

    private void setupViews() {
        // The inflated layout must contain a NotifyingWebView with this ID, or the cast fails.
        NotifyingWebView webView = (NotifyingWebView) rootLayout.findViewById(R.id.myWeb);
        webView.setOnScrollChangedListener(scrollListener);
        webView.setOnTouchEventListener(touchListener);
        progressBar = rootLayout.findViewById(R.id.myProgressBar);
        headerView.setBackgroundResource(R.drawable.bg_search_box);

        // Added after the layout's own children, so the bars are drawn over the web view.
        rootLayout.addView(headerView, headerParams);
        rootLayout.addView(footerView, footerParams);
    }

    private NotifyingWebView.OnScrollChangedListener scrollListener = new NotifyingWebView.OnScrollChangedListener() {
        @Override
        public void onWebScrolled(WebView view, int l, int t, int oldl, int oldt) {
            Log.i("ly", "oldt,t= " + oldt + " , " + t + "ms= " + moveStatus);

            if (moveStatus == MoveStatus.Default) {
            } else if (moveStatus == MoveStatus.MoveUp && t > oldt) {
            } else if (moveStatus == MoveStatus.MoveDown && t <= oldt) {
            }
        }

        @Override
        public void onScrollStopped() {
        }
    };
    /**
     * Y of the last ACTION_DOWN; moves are measured from it, not from the previous move.
     */
    private int lastTouchY;
    private MoveStatus moveStatus = MoveStatus.Default;
    /**
     * Set while the show or hide set runs, so repeated move events during the 200 ms do not
     * restart it; one flag covers both header and footer.
     */
    private boolean isShowAnimating;
    private boolean isHideAnimating;
    public View getFooterView() {
       return footerView;
    }
    public View getHeaderView() {
        return headerView;
    }
    private NotifyingWebView.OnTouchEventListener touchListener = new NotifyingWebView.OnTouchEventListener() {
        @SuppressLint("NewApi")
        @Override
        public void onTouchEvent(MotionEvent ev) {
            // The action is compared unmasked, so multi-pointer action codes match none of these
            // cases.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    moveStatus = MoveStatus.Default;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int ey = (int) ev.getY();
                    // Example: with a threshold of 136 px and touch-down at y 400, a move to 540
                    // shows the bars and a move to 260 hides them; anything in between resets the
                    // status to Default.
                    if (ey - lastTouchY > dragThreshold) {
                        moveStatus = MoveStatus.MoveDown;

                        if (!isShowAnimating) {
                            // The header slides from above (direction -1) and the footer from
                            // below (direction 1).
                            animateShow(headerView,-1,dragThreshold);
                            animateShow(footerView,1,dragThreshold);
                        }
                    } else if (lastTouchY - ey > dragThreshold) {
                        moveStatus = MoveStatus.MoveUp;
                        if (!isHideAnimating){
                            animateHide(headerView,-1,dragThreshold);
                            animateHide(footerView,1,dragThreshold);
                        }
                    } else {
                        moveStatus = MoveStatus.Default;
                    }
                    break;

            }
        }
    };

    public QuickReturnHeader(Context context, int footerLayoutId, int headerLayoutId) {
        this.context = context;
        this.footerLayoutId = footerLayoutId;
        this.headerLayoutId = headerLayoutId;
        this.dragThreshold = DisplayUtils.Dp2Px(context, 68.0F);
    }

    public View createView() {
        inflater = LayoutInflater.from(context);

        // Inflated without a parent, so the root's own layout parameters come from whoever adds
        // the returned view.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.activity_navdetail, null);
        footerView = inflater.inflate(footerLayoutId, rootLayout, false);
        headerView = inflater.inflate(headerLayoutId, rootLayout, false);
        // The header is full width and 48 dp tall, pinned to the top with 10 dp margins on every
        // side; the footer wraps its content at the bottom.
        headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.Dp2Px(context, 48.0F));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int leftOffset = DisplayUtils.Dp2Px(context, 10.0F);
        headerParams.setMargins(leftOffset, leftOffset, leftOffset, leftOffset);
        footerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.EXACTLY);
        // Measured up front so headerHeight has a value before the first layout pass.
        headerView.measure(widthSpec, heightSpec);
        headerHeight = headerView.getMeasuredHeight();
        setupViews();



        return rootLayout;
    }
    private void animateShow(final View view,final int direction,int distance) {
        // Only a view that is not visible is shown, so a second call on a shown bar does nothing.
        if (view.getVisibility() != View.VISIBLE) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationY", distance*direction, 0);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(anim1, anim2);
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isShowAnimating = true;
                    // Made visible at the start so it is drawn while sliding and fading in.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    view.clearAnimation();
                    view.setVisibility(View.VISIBLE);
                    isShowAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();

            // Only the header call (direction -1) moves the progress bar. Its top margin runs from
            // dragThreshold - distance to dragThreshold, which for a distance equal to a 136 px
            // threshold is 0 to 136.
            if (direction != 1) {
                ValueAnimator animator = ValueAnimator.ofFloat(distance * direction, 0);
                animator.setDuration(ANIMATION_DURATION);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Float vf = (Float) valueAnimator.getAnimatedValue();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                        lp.topMargin = vf.intValue() + dragThreshold;
                        progressBar.setLayoutParams(lp);
                    }
                });
                animator.start();
            }
        }
    }

    private void animateHide(final View view,final int direction,int distance) {

        // The view stays VISIBLE until the end, so isHideAnimating is what blocks a restart while
        // the animation runs.
        if (view.getVisibility() == View.VISIBLE) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationY", 0, direction*distance);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(anim1, anim2);
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator anim) {
                    isHideAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator anim) {
                    view.clearAnimation();
                    // Set to GONE only after the fade, so the bar is seen sliding out.
                    view.setVisibility(View.GONE);
                    isHideAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator anim) {

                }

                @Override
                public void onAnimationRepeat(Animator anim) {

                }
            });
            animatorSet.start();
            if (direction!=1) {
                // Reverse of the show case: the margin goes from dragThreshold down to
                // dragThreshold - distance, 136 to 0 in the example.
                ValueAnimator animator = ValueAnimator.ofFloat(0, distance * direction);
                animator.setDuration(ANIMATION_DURATION);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Float vf = (Float) valueAnimator.getAnimatedValue();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                        lp.topMargin = vf.intValue() + dragThreshold;
                        progressBar.setLayoutParams(lp);
                    }
                });

                animator.start();
            }
        }
    }



    @Override
    public void onGlobalLayout() {
        // Records the laid-out heights when this object is used as a global layout listener.
        headerHeight = headerView.getHeight();
        bottomHeight = footerView.getHeight();
    }

    /**
     * Last drag direction decided by the touch listener; ACTION_UP returns it to Default.
     */
    private static enum MoveStatus {
        Default, MoveUp, MoveDown
    }
}
