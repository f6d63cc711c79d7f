/*
 * Auto-advancing page carousel: a RelativeLayout holding a full-size ViewPager and a
 * bottom-aligned ShapeView dot indicator. A java.util.Timer runs LooperTask every delay ms on its
 * own thread. Each tick posts a message to PagerHandler, which moves to the next page, wrapping to
 * 0, on the thread that built the view. Touches recorded in dispatchTouchEvent hold back a tick
 * until delay ms have passed. Horizontal drags stop the timer and lifting the finger restarts it.
 * Adapter data changes rebuild the indicator and restart playback, and onStop/onResume map to
 * stopPlay/startPlay.
 */
package com.veldalio.so.ui.view.looperkeyword;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.utility.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class LooperViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener{
    private PagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ViewDelegate viewDelegate;
    private ShapeView shapeView;
    /**
     * Read from the LooperViewPager styleable at indexes 0 and 1, with hex defaults when the
     * attributes are absent.
     */
    private int selectedColor,normalColor;
    private int paddingLeft=0,paddingTop=0,paddingRight=0,paddingBottom=0;
    private Timer timer;
    /**
     * Milliseconds; it serves both as the timer period and as the idle time required after the
     * last touch. The default 0 disables auto-play.
     */
    private int delay;
    /**
     * Written on the UI thread in dispatchTouchEvent and read on the timer thread in LooperTask.
     */
    private long lastTouchTime;
    private PagerHandler handler;
    public LooperViewPager(Context context) {
        this(context,null);
    }

    public LooperViewPager(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LooperViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The default delegate simply forwards to the indicator, skipping a null indicator.
        viewDelegate = new ViewDelegate() {
            @Override
            public void setCurrentPosition(int position, PageIndicator pageIndicator) {
                if(pageIndicator!=null)
                    pageIndicator.setCurrent(position);
            }

            @Override
            public void initView(int length, PageIndicator pageIndicator) {
                if(pageIndicator!=null)
                    pageIndicator.initView(length);
            }
        };
        handler=new PagerHandler(this);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs){
        // During construction mViewPager is still null, so nothing is removed the first time.
        if(mViewPager!=null)removeView(mViewPager);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LooperViewPager);
        selectedColor = ta.getColor(0, Color.parseColor("#4aa2ce"));
        normalColor = ta.getColor(1,Color.parseColor("#dedede"));
        mViewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(layoutParams);
        addView(mViewPager);
        initIndicator();
    }


    private void initIndicator(){
        if(shapeView!=null)removeView(shapeView);
        shapeView = new ShapeView(getContext());
        shapeView.setColor(selectedColor, normalColor);
        shapeView.setPadding(paddingLeft,paddingRight,paddingTop, DisplayUtils.Dp2Px(getContext(),0));
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        shapeView.setLayoutParams(params);
        addView(shapeView);
        // With no adapter yet the count is 0, so the indicator starts with no dots.
        viewDelegate.initView(mAdapter==null?0:mAdapter.getCount(),shapeView);
    }


    public void startPlay(){
        // Plays only with a positive delay, an adapter and at least two pages; otherwise this call
        // does nothing.
        if(delay>0&&mAdapter!=null&&mAdapter.getCount()>1){
            // Cancelling first keeps repeated calls from setDelay, dataSetChanged, ACTION_UP or
            // onResume from stacking timers.
            if(timer!=null){
                timer.cancel();
            }
            timer = new Timer();
            // The first tick comes after delay, then one every delay ms; for example, 3000 gives
            // ticks at 3 s, 6 s, 9 s.
            timer.schedule(new LooperTask(this),delay,delay);
        }
    }



    public void setAdapter(PagerAdapter adapter){
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOnTouchListener(new TouchListener());
        // Must be assigned before dataSetChanged, which reads mAdapter.getCount().
        this.mAdapter=adapter;
        dataSetChanged();
        adapter.registerDataSetObserver(new DataObserver());
    }

    /**
     * Rebuilding the indicator resets it to dot 0, so the pager's real current item is applied
     * again right after.
     */
    private void dataSetChanged(){
        if(shapeView!=null){
            //重新初始化指示view
            viewDelegate.initView(mAdapter.getCount(),shapeView);
            //重置当前位置
            viewDelegate.setCurrentPosition(mViewPager.getCurrentItem(),shapeView);
        }
        startPlay();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with pages the user swipes to.
        viewDelegate.setCurrentPosition(position,shapeView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }







    public void setViewDelegate(ViewDelegate delegate){
        this.viewDelegate = delegate;
    }

    public ViewPager getViewPager(){
        return mViewPager;
    }

    public void stopPlay(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stamps every touch on this layout or any child before normal dispatch, so LooperTask
        // skips ticks while the user interacts.
        lastTouchTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Static, holding only a weak reference, so the timer thread does not keep the view alive;
     * once the view is collected the task cancels itself.
     */
    private static class LooperTask extends TimerTask{
        private WeakReference<LooperViewPager> pagerRef;
        public LooperTask(LooperViewPager pager){
            pagerRef = new WeakReference<>(pager);
        }
        @Override
        public void run() {
            LooperViewPager pager = pagerRef.get();
            if(pager!=null){
                // Example: with delay 3000 and a touch 2000 ms ago, 2000 > 3000 fails and the tick
                // is skipped. A hidden view also skips, but the timer keeps running.
                if(pager.isShown()&&System.currentTimeMillis()-pager.lastTouchTime>pager.delay){
                    Log.e("LooperViewPager","start looper");
                    // Page changes go through the handler because views may only be changed on the
                    // thread that owns them.
                    pager.handler.sendEmptyMessage(0);
                }
            }else{
                cancel();
            }
        }
    }


    public void onStop(){
        stopPlay();
    }

    public void onResume(){
        startPlay();
    }

    /**
     * Built in the constructor with no explicit Looper, so messages are handled on the
     * constructing thread's Looper.
     */
    private static class PagerHandler extends Handler{
        private WeakReference<LooperViewPager> pagerRef;
        public PagerHandler(LooperViewPager pager){
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            LooperViewPager pager = pagerRef.get();
            // Wraps to the first page; with 3 pages on item 2, 3 >= 3 gives 0.
            int current = pager.mViewPager.getCurrentItem()+1;
            if(current>=pager.mAdapter.getCount()){
                current = 0;
            }
            pager.mViewPager.setCurrentItem(current);
            pager.viewDelegate.setCurrentPosition(current,pager.shapeView);

            //页数少于两条时停止自动轮播
            if (pager.mAdapter.getCount() <=1) {
                // Stops the timer when the adapter has shrunk to one page or none.
                pager.stopPlay();
            }
        }
    }

    /**
     * Both a change and an invalidation rebuild the indicator and restart playback.
     */
    private class DataObserver extends DataSetObserver{

        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }



    /**
     * Starts playback right away if an adapter with two or more pages is already set.
     */
    public void setDelay(int delay){
        this.delay = delay;
        startPlay();
    }


    /**
     * Attached to the inner ViewPager; x and y hold the ACTION_DOWN point for measuring drags.
     */
    private class TouchListener implements OnTouchListener {
        float x=0,y=0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    y = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xOffset = event.getX()-x;
                    float yOffset = event.getY()-y;
                    // Any horizontal movement stops auto-play until ACTION_UP restarts it. A
                    // purely downward move with no x change returns true, so the ViewPager never
                    // sees it.
                    if(xOffset!=0)
                        stopPlay();
                    //竖直向下滑动
                    if(yOffset>0&&xOffset==0)
                        return true;
                    break;
                case MotionEvent.ACTION_UP:
                    startPlay();
                    break;
            }
            return false;
        }
    }
}
