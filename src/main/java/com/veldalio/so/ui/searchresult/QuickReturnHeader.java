/*
 * Builds a page from a fixed layout resource, adds a caller-supplied header view pinned to the top
 * and a bottom view pinned to the bottom, and shows or hides both with a slide-and-fade animation
 * as the user drags inside a NotifyingWebView found in that layout. The web view's touch listener
 * compares each move's y with the y of the down event; a downward drag longer than DISTANCE shows
 * both views and an upward one hides them. Each header animation also animates the top margin of a
 * progress bar so it follows the header. createView must run before any touch arrives, because it
 * inflates the views and registers the listeners on the web view.
 */
package com.veldalio.so.ui.searchresult;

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
import com.veldalio.utility.DisplayUtil;

/**
 * sample:
 * <pre class="prettyprint">
 *		QuickReturnHeader quickReturnHeader = new QuickReturnHeader(this, R.layout.top, R.layout.title);
 *		View view = quickReturnHeader.createView();
 * 		ViewTreeObserver vto = view.getViewTreeObserver();
 * 		vto.addOnGlobalLayoutListener(quickReturnHeader);
 *		setContentView(view);
 * </pre>
 *
 */
public class QuickReturnHeader implements ViewTreeObserver.OnGlobalLayoutListener {
	private static final int ANIM_DURATION = 200;					
	/**
	 * Set once in the constructor from 68dp via DisplayUtil.Dp2Px, and used for three things: the
	 * drag threshold, the slide distance of both views, and the progress bar's top margin while
	 * the header is shown.
	 */
	private int DISTANCE;						//判断是否滚动的临界值
	private ViewGroup root;						//主页
	private View bottomView;					//浮在底部的view
	private View headerView;					//放在header位置上的view	
	private View myProgressBar;					//进度条

	private int bottomResId;					
	private int headerResId;	
	private LayoutInflater inflater;			
	private enum MoveStatus
	{
		Default,
		MoveUp,
		MoveDown
	}
	/**
	 * Recorded only on ACTION_DOWN and never updated during moves, so every move is measured
	 * against the start of the gesture, not the previous move.
	 */
	private int lastY;
	private int headerHeight;					//头部view的高度
	private int bottomHeight;					//底部view的高度
	private RelativeLayout.LayoutParams actionBarTopLayoutParams_r;
	private RelativeLayout.LayoutParams actionBarBotLayoutParams_r;
	private Context context;
	private NotifyingWebView.OnScrollChangedListener mChangedListener = new NotifyingWebView.OnScrollChangedListener(){
		@Override
		public void onScrollChanged(WebView who, int l, int t, int oldl, int oldt) {

			Log.i("ly", "oldt,t= "+oldt+" , "+t+"ms= "+String.valueOf(ms));
			if(ms==MoveStatus.Default)
				return;

			if(ms == MoveStatus.MoveUp && t>oldt)
			{

			}
			else if(ms == MoveStatus.MoveDown && t<=oldt)
			{

			}
		}

		@Override
		public void onScrollIdle() {

		}
	};
	/**
	 * Set when an animator set starts and cleared when it ends; the touch listener checks them so
	 * that move events arriving during an animation do not start another one.
	 */
	private boolean isShowAnimatorRunning;
	private boolean isHideAnimatorRunning;

	/**
	 * Written by the touch listener on each move and reset to Default on ACTION_UP; the scroll
	 * listener returns early while it is Default.
	 */
	private MoveStatus ms = MoveStatus.Default;
	private NotifyingWebView.OnTouchEventListener mTouchEventListener = new NotifyingWebView.OnTouchEventListener() {

		@SuppressLint("NewApi")
		@Override
		public void onTouchEvent(MotionEvent event) {

			// getAction() is not masked, so multi-touch pointer actions match no case and are
			// ignored.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				ms = MoveStatus.Default;
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				// Example: with lastY 100 and DISTANCE 136, a move to y 300 gives 200 > 136 and
				// shows the views, while a move to y 50 gives 50, under the threshold, so ms
				// becomes Default.
				if (y - lastY > DISTANCE) {
					//向下滑动
					ms = MoveStatus.MoveDown;
					if(!isShowAnimatorRunning){
						// The header gets type -1, so it slides in from above; the bottom view
						// gets type 1, so it slides in from below.
						showViewAnimator(headerView,-1,DISTANCE);
						showViewAnimator(bottomView,1,DISTANCE);
					}
				} else if (lastY - y > DISTANCE) {
					//向上滑动
					ms = MoveStatus.MoveUp;
					if(!isHideAnimatorRunning)
					{
						hideViewAnimator(headerView,-1,DISTANCE);
						hideViewAnimator(bottomView,1,DISTANCE);
					}
				} else {
					//没有超过临界值
					ms = MoveStatus.Default;
				}
			// ACTION_MOVE falls through to here, which only breaks.
			default:
				break;
			}
		}
	};
	public View getBottom()
	{
		return bottomView;
	}
	public View getHeader()
	{
		return headerView;
	}
	/**
	 * Only stores the resource ids; nothing is inflated until createView is called.
	 */
	public QuickReturnHeader(Context context,int bottomResId,int headerResId)
	{
		this.context = context; 
		this.bottomResId = bottomResId;
		this.headerResId = headerResId;
		DISTANCE = DisplayUtil.Dp2Px(context, 68.0F);
	}

	/**
	 * 创建布局
	 * @return 页面根视图
	 */
	public View createView() {
		inflater = LayoutInflater.from(context);
		root = (RelativeLayout) inflater.inflate(R.layout.activity_navdetail, null);

		bottomView = inflater.inflate(bottomResId, root, false);// //准备底部和头部view
		headerView = inflater.inflate(headerResId, root, false);

		// Header params: full width, 48dp tall, 10dp margin on every side, aligned to the top of
		// the root.
		actionBarTopLayoutParams_r = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtil.Dp2Px(context,48.0F));
		actionBarTopLayoutParams_r.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		int margin = DisplayUtil.Dp2Px(context, 10.0F);
		actionBarTopLayoutParams_r.setMargins(margin, margin, margin, margin);
		actionBarBotLayoutParams_r = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		actionBarBotLayoutParams_r.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 预先测量

		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(RelativeLayout.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(RelativeLayout.LayoutParams.WRAP_CONTENT, View.MeasureSpec.EXACTLY);
		headerView.measure(widthMeasureSpec, heightMeasureSpec);
		// This pre-measured height is replaced by the laid-out height in onGlobalLayout once the
		// view has been laid out.
		headerHeight = headerView.getMeasuredHeight();
		createScrollView();
		return root;
	}


	/**
	 * 创建滚动视图
	 */
	private void createScrollView() {
		// The layout must contain a NotifyingWebView with id myWeb and a myProgressBar whose
		// layout params are RelativeLayout params, since the animators cast them.
		NotifyingWebView myWeb = (NotifyingWebView)root.findViewById(R.id.myWeb);

		myWeb.setOnScrollChangedListener(mChangedListener);
		myWeb.setOnTouchEventListener(mTouchEventListener);

		myProgressBar = root.findViewById(R.id.myProgressBar);

		headerView.setBackgroundResource(R.drawable.bg_search_box);
		// Added after the layout's own children, so the header and bottom view are drawn on top of
		// the web view.
		root.addView(headerView, actionBarTopLayoutParams_r);
		root.addView(bottomView, actionBarBotLayoutParams_r);
	}





	/**
	 * 显示view声明
	 * @param view 要显示的view
	 * @param type 方向, 1是下往上，-1为上往下
	 * @param height 移动的距离
	 */
	private void showViewAnimator(final View view,final int type,int height){
			// Runs only for a view that is not VISIBLE, so repeated moves past the threshold do
			// not restart a show already done.
			if(view.getVisibility() != View.VISIBLE)
			{
				
				ObjectAnimator animTrans = ObjectAnimator.ofFloat(view, "translationY", new float[] { height * type, 0 });
				ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[] {  0f ,1f });

				AnimatorSet animSet = new AnimatorSet();
				animSet.playTogether(animTrans, animAlpha);
				animSet.setDuration(ANIM_DURATION);
				animSet.addListener(new Animator.AnimatorListener(){
					@Override
					public void onAnimationStart(Animator animation) {
						isShowAnimatorRunning = true;
						// Made visible at the start so the fade-in from alpha 0 can be seen.
						view.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						view.clearAnimation();
						view.setVisibility(View.VISIBLE);
						isShowAnimatorRunning = false;
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
					}
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
				});
				animSet.start();

				// Only the header (type -1) moves the progress bar: the value runs from -DISTANCE
				// to 0, so topMargin goes from 0 to DISTANCE and the bar ends below the header.
				if (type != 1)// 如果是底部view的显示,则不需要执行进度条的移动动画
				{
					ValueAnimator animator = ValueAnimator.ofFloat(height *type , 0);
					animator.setDuration(ANIM_DURATION);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// ValueAnimator.ofFloat yields Float values, so the cast holds.
							Float mValue = (Float) animation.getAnimatedValue();
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myProgressBar.getLayoutParams();
							lp.topMargin = DISTANCE + mValue.intValue();
							myProgressBar.setLayoutParams(lp);
						}
					});
					animator.start();
				}
			}
	
	}
	/**
	 * 隐藏view声明
	 * @param view 要隐藏的view
	 * @param type 方向, 1是上往下，-1为下往上
	 * @param height 移动的距离
	 */
	private void hideViewAnimator(final View view,final int type,int height) {
			// Runs only for a VISIBLE view; the view is set GONE at the end, which lets the next
			// show pass its visibility check.
			if(view.getVisibility() == View.VISIBLE) {
				//隐藏布局
				
				ObjectAnimator animTrans = ObjectAnimator.ofFloat(view, "translationY", new float[] {0, height * type });
				ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[] {  1f ,0f});

				AnimatorSet animSet = new AnimatorSet();
				animSet.playTogether(animTrans, animAlpha);
				animSet.setDuration(ANIM_DURATION);
				animSet.addListener(new Animator.AnimatorListener(){
					@Override
					public void onAnimationStart(Animator animation) {
						isHideAnimatorRunning = true;
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						view.clearAnimation();
						view.setVisibility(View.GONE);
						isHideAnimatorRunning = false;
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
					}
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
				});
				animSet.start();

				if (type != 1)// 如果是底部view的隐藏,则不需要执行进度条的移动动画
				{
					// For the header the value runs from 0 to -DISTANCE, so the progress bar's
					// topMargin goes from DISTANCE to 0 and the bar moves up into the space the
					// header leaves.
					ValueAnimator animator = ValueAnimator.ofFloat( 0,height *type);
					animator.setDuration(ANIM_DURATION);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							Float mValue = (Float) animation.getAnimatedValue();
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myProgressBar.getLayoutParams();
							lp.topMargin = DISTANCE + mValue.intValue();
							myProgressBar.setLayoutParams(lp);
						}
					});
					animator.start();
				}
			}
	}

	@Override
	public void onGlobalLayout() {
		// Called after each layout pass once registered with the ViewTreeObserver, so these fields
		// hold the real on-screen heights.
		headerHeight = headerView.getHeight();
		bottomHeight = bottomView.getHeight();
	}
}
