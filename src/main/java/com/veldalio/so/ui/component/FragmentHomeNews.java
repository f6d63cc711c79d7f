/*
 * Drives the home screen's news tab: a pull-to-refresh scroll view with a header (logo, weather
 * card, search bar) above a ViewPager of news channels, whose tab strip is a MagicIndicator.
 * Scroll events flow through handleScrollOffset, which shrinks and fades the search bar. Once the
 * scroll reaches the header height, it pins the scroll, locks pull-to-refresh, posts a
 * ScrollUpdateState and moves addFrameLayout into fullScreenLayout. The current parent of
 * addFrameLayout is the full-screen flag: touch handling slides the hidden search bar only while
 * it holds, and restoreHomeLayout reverses the whole switch. The presenter fills the header
 * through the HomeView callbacks, and EventBus is registered in onAttach and unregistered in
 * onDestroy.
 */
package com.veldalio.so.ui.component;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.WeatherCard;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.constant.Constants;
import com.veldalio.so.mvp.HomePresenter;
import com.veldalio.so.mvp.HomePresenterImpl;
import com.veldalio.so.mvp.HomeView;
import com.veldalio.so.common.entity.AppServerEntity;
import com.veldalio.so.common.entity.Event.NetChangeEvent;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.module.channel.data.ChannelItem;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.news.NewsFragmentPagerAdapter;
import com.veldalio.so.news.ToutiaoChannelManageActivity;
import com.veldalio.so.state.ScrollUpdateState;
import com.veldalio.so.state.UpdateState;
import com.veldalio.so.ui.view.HomeLinePagerIndicator;
import com.veldalio.so.ui.view.HomePagerTitleView;
import com.veldalio.so.ui.view.TextSizeColorTransitionPagerTitleView;
import com.veldalio.so.ui.view.homenew.MyPullToRefreshScrollView;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.LocationHelper;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.PermissionUtils;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.DisplayUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ScrollListener;
import com.handmark.pulltorefresh.library.PullListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页 - 前 tab
 */
@SuppressLint("NewApi")
public class FragmentHomeNews extends HomeBaseFragment implements
        View.OnClickListener, HomeView, PullToRefreshBase.OnRefreshListener<ScrollView>,
        ScrollListener, PullListener {

    /**
     * Header height in dp. loadData converts it to headerHeight, the scroll offset at which the
     * news list switches to full screen.
     */
    private static final int HEADER_HEIGHT_DP = 178;
    /**
     * Passed unchanged to the tab indicator's setYOffset.
     */
    private static final int DEFAULT_OFFSET = 10;
    /**
     * Pixel value of HEADER_HEIGHT_DP, set at the start of loadData.
     */
    private int headerHeight;
    private ScrollView scrollView;
    private View divider;//搜索框和顶部之间的水平分割线
    private View hiddenSearchBarLayout;//顶部滑动隐藏搜索栏
    /**
     * The two possible parents of addFrameLayout; which one holds it decides
     * isAddFrameInFullScreen.
     */
    private LinearLayout fullScreenLayout, noFullScreenLayout;//addframeview 要加入的layout
    private LinearLayout addFrameLayout;

    private ViewPager newsViewPager;

    public WeatherCard weatherCard;
    private MagicIndicator magicIndicator;
    private ImageView homeLogo;
    private View searchBarLayout;
    private CommonNavigator commonNavigator;
    CommonNavigatorAdapter navigatorAdapter;
    NewsFragmentPagerAdapter pagerAdapter;
    private MyPullToRefreshScrollView pullRefreshScrollView;//下拉刷新控件


    /**
     * Created and attached in loadData, detached in onDestroyView.
     */
    private HomePresenter homePresenter;
    /**
     * Read from SoAPP in loadData; onClick takes the about-page URL from it.
     */
    AppServerEntity serverEntity;
    /**
     * Refresh timer from onRefresh, disposed in onDestroyView if still running.
     */
    private Disposable disposable;
    /**
     * Starts empty and is replaced by setHomeMenuData; onClick hands it to AppColumnsActivity.
     */
    private List<NewColumnItem> columns = new ArrayList<>();

    /**
     * Measured search bar height minus 12dp, set by measureSearchBar; it is the full-size value
     * that updateSearchBarAlpha scales down and updateSearchBarLayout restores.
     */
    private int searchBarHeight;
    private int screenWidth;

    /**
     * Both slide animations drive this view property, so "collapsing" means vertical translation,
     * not a size change.
     */
    private String propertyName = "translationY";
    /**
     * Last touch position, overwritten on every ACTION_MOVE, so the deltas in handleTouchEvent are
     * per event, not per gesture.
     */
    private float downX = 0.F;
    private float downY = 0.F;
    /**
     * Flipped each time handleTouchEvent starts a slide animation; it decides which direction the
     * next swipe may trigger.
     */
    private boolean searchBarCollapsed = false;
    /**
     * 47dp in pixels, set in loadData; the translationY distance used by the slide animations.
     */
    private int collapseOffset = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }


    /**
     * Only acts in full-screen mode. A slide fires when a single move event is nearly vertical
     * (under 8px horizontally) and longer than 18px. For example, a step from y=500 to y=480 with
     * 3px of sideways drift gives deltaY=20, deltaX=3, downBottom=false.
     */
    @Override
    protected void handleTouchEvent(MotionEvent ev) {
        //FIXME:顶部的divider线也要考虑
        if (!isAddFrameInFullScreen()) return;

        // Reset on each event; only ACTION_MOVE fills them.
        float deltaX = 0;
        float deltaY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = Math.abs(ev.getY() - downY);
                deltaX = Math.abs(ev.getX() - downX);
                // True when the finger moved down the screen since the previous event.
                boolean downBottom = ev.getY() > downY;
                downY = ev.getY();
                downX = ev.getX();
                boolean showIt = deltaX < 8 && deltaY > 18 && !searchBarCollapsed && !downBottom;
                boolean hideIt = deltaX < 8 && deltaY > 18 && searchBarCollapsed && downBottom;
                //显示搜索栏
                if (showIt) {
                    // An upward step while the flag is false animates both views from
                    // collapseOffset to 0; the start value makes them jump to collapseOffset
                    // first.
                    float[] values = {collapseOffset, 0F};
                    ObjectAnimator animator = ObjectAnimator.ofFloat(fullScreenLayout, propertyName, values);
                    animator.setDuration(200).start();

                    animator = ObjectAnimator.ofFloat(hiddenSearchBarLayout, propertyName, values);
                    animator.setDuration(200).start();
                }
                //隐藏搜索栏
                else if (hideIt) {
                    // A downward step while the flag is true animates both views from 0 back to
                    // collapseOffset.
                    float[] values = {0F, collapseOffset};
                    ObjectAnimator animator = ObjectAnimator.ofFloat(fullScreenLayout, propertyName, values);
                    animator.setDuration(200).start();

                    animator = ObjectAnimator.ofFloat(hiddenSearchBarLayout, propertyName, values);
                    animator.setDuration(200).start();
                }

                // Flipping after either animation means further steps in the same direction are
                // ignored until the swipe direction reverses.
                if (showIt || hideIt)
                    searchBarCollapsed = !searchBarCollapsed;

                break;
            case MotionEvent.ACTION_UP:
                // Re-checked because the layout may have left full-screen mode during the gesture.
                if (isAddFrameInFullScreen()) {
                    hiddenSearchBarLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Puts the hidden search bar back at translationY 0 with a 2 ms animation, which is
     * effectively instant. It acts only while still in full-screen mode, so restoreHomeLayout
     * calls it before moving addFrameLayout out.
     */
    private void resetHiddenSearchBar() {
        if (isAddFrameInFullScreen()) {
            float[] values = {collapseOffset, 0F};
            ObjectAnimator animator = ObjectAnimator.ofFloat(hiddenSearchBarLayout, propertyName, values);
            animator.setDuration(2).start();
        }
    }

    /**
     * False before initView has found addFrameLayout, so touch handling is a no-op until then.
     */
    private boolean isAddFrameInFullScreen() {
        return addFrameLayout != null && addFrameLayout.getParent() == fullScreenLayout;
    }

    /**
     * Delivered on the main thread, and rebuilds the channel tabs only when the event asks for an
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateNewsChannelEvent(UpdateState pos) {
        if (pos.isToUpdate()) {
            setupNewsChannels();
        }
    }

    /**
     * Repeats the first steps of initView: re-finds the pull-to-refresh view and re-attaches this
     * fragment as its refresh and pull listener.
     */
    @Override
    protected void refreshViews() {
        pullRefreshScrollView = (MyPullToRefreshScrollView) this.rootView.findViewById(R.id.pull_refresh_scrollview);
        pullRefreshScrollView.setDisableInternalScrollView(true);//设置内部滑动
        pullRefreshScrollView.setOnRefreshListener(this);
        pullRefreshScrollView.setPullListener(this);
    }


    /**
     * The order matters. Pixel sizes come first, then initView, because every later step reads the
     * views it finds. The presenter is attached before onCreate so its view callbacks have a
     * target. commonNavigator must exist before setupNewsChannels uses it, and measureSearchBar
     * needs searchBarLayout.
     */
    @Override
    protected void loadData() {
        headerHeight = DisplayUtils.Dp2Px(mainActivity, HEADER_HEIGHT_DP);
        collapseOffset = DisplayUtils.Dp2Px(mainActivity, 47F);
        initView();

        setupViewPagerHeight();

        homePresenter = new HomePresenterImpl(mainActivity);
        homePresenter.attachView(this);
        serverEntity = SoAPP.getServerData();
        homePresenter.onCreate();

        commonNavigator = new CommonNavigator(mainActivity);
        commonNavigator.setSkimOver(false);
        commonNavigator.setFollowTouch(false);
        setupNewsChannels();

        measureSearchBar();

        // One second after loading, the layout is forced back to its initial, non-full-screen
        // state, and only then is fullScreenLayout shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentHomeNews.this.restoreHomeLayout();
                fullScreenLayout.setVisibility(View.VISIBLE);
            }
        },1000);
    }

    /**
     * Posted so it runs after a layout pass. The pager height is the screen height minus 100dp;
     * for example, 1920px at density 3 gives 1920 - 300 = 1620px.
     */
    private void setupViewPagerHeight() {
        pullRefreshScrollView.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int mHeight = dm.heightPixels - DisplayUtils.Dp2Px(mainActivity, 100);
                newsViewPager.getLayoutParams().height = mHeight;
                newsViewPager.requestLayout();
            }
        });
    }

    /**
     * Measures the search bar with no size limits to capture its natural height before any scroll
     * shrinks it. For example, a measured 150px at density 3 stores 150 - 36 = 114px.
     */
    private void measureSearchBar() {
        int parentViewHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int parentViewWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        searchBarLayout.measure(parentViewWidthMeasureSpec, parentViewHeightMeasureSpec);
        searchBarHeight = searchBarLayout.getMeasuredHeight() - DisplayUtils.Dp2Px(getActivity(),12);
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }


    /**
     * Finds and wires every view the other methods touch, so it must run before them.
     */
    private void initView() {
        pullRefreshScrollView = (MyPullToRefreshScrollView) this.rootView.findViewById(R.id.pull_refresh_scrollview);
        pullRefreshScrollView.setDisableInternalScrollView(true);//设置内部滑动
        pullRefreshScrollView.setOnRefreshListener(this);
        pullRefreshScrollView.setPullListener(this);
        scrollView = pullRefreshScrollView.getRefreshableView();
        scrollView.setVerticalScrollBarEnabled(false);
        ((PullToRefreshScrollView.InternalScrollViewSDK9) scrollView).setScrollListener(this);
        newsViewPager = (ViewPager) rootView.findViewById(R.id.mNewsVP);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.newsMagicIndicator);

        homeLogo = (ImageView) rootView.findViewById(R.id.home_logo);
        //监听头条logo点击，进入关于界面
        homeLogo.setOnClickListener(this);
        // Despite its name, this holds the weather include, which contains the channel settings
        // button.
        View divider003 = rootView.findViewById(R.id.include_weather);
        View ivChannels = divider003.findViewById(R.id.setChannelsImg);
        ivChannels.setOnClickListener(this);
        divider = rootView.findViewById(R.id.divider003);

        hiddenSearchBarLayout = rootView.findViewById(R.id.searchBoxHideLayout);
        // The hidden bar reuses the search button slot to show a notification icon.
        ImageView btnNotification = (ImageView) hiddenSearchBarLayout.findViewById(R.id.btnSearch);
        btnNotification.setImageResource(R.mipmap.notification_logo);
        btnNotification.setVisibility(View.VISIBLE);
        searchBarLayout = rootView.findViewById(R.id.control_search_bar_layout);
        // Both search bars share the same child ids, so one onClick case handles each pair.
        searchBarLayout.findViewById(R.id.btnAudio).setOnClickListener(this);
        hiddenSearchBarLayout.findViewById(R.id.btnAudio).setOnClickListener(this);

        searchBarLayout.findViewById(R.id.edtSearch).setOnClickListener(this);
        hiddenSearchBarLayout.findViewById(R.id.edtSearch).setOnClickListener(this);

        searchBarLayout.findViewById(R.id.btnCodebar).setOnClickListener(this);
        hiddenSearchBarLayout.findViewById(R.id.btnCodebar).setOnClickListener(this);

        this.rootView.findViewById(R.id.moreChannelImg).setOnClickListener(this);

        fullScreenLayout = (LinearLayout) rootView.findViewById(R.id.newsListFullScreenLayout);
        noFullScreenLayout = (LinearLayout) rootView.findViewById(R.id.newsListNoFullScreenLayout);
        addFrameLayout = (LinearLayout) rootView.findViewById(R.id.addFrameLayout);
    }

    /**
     * The pager adapter is built once from the selected channels and only notified on later calls.
     * The navigator adapter is rebuilt every time and reads the count and titles live from
     * SoAPP.getSelectedChannels().
     */
    private void setupNewsChannels() {
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter
                    (getChildFragmentManager(), SoAPP.getSelectedChannels());
            newsViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return SoAPP.getSelectedChannels().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                HomePagerTitleView pagerTitleView = new TextSizeColorTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(Color.GRAY);
                pagerTitleView.setNormalTextSize(15);
                pagerTitleView.setSelectedTextSize(17);
                pagerTitleView.setSelectedColor(Color.parseColor("#B22222"));
                String title = SoAPP.getSelectedChannels().get(index).getName();
                // Names longer than 6 characters are cut to their first 5; a name of exactly 6
                // stays whole.
                title = title.length() > 6 ? title.substring(0, 5) : title;
                pagerTitleView.setText(title);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newsViewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HomeLinePagerIndicator indicator = new HomeLinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#B22222"));
                indicator.setYOffset(DEFAULT_OFFSET);
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        // Every rebuild returns the pager and tab strip to the first channel before binding them
        // together.
        newsViewPager.setCurrentItem(0);
        commonNavigator.onPageSelected(0);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, newsViewPager);
    }

    //qrcode
    public void startCapture() {
        Intent intent = new Intent();
        intent.setClass(mainActivity, CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Started from the activity, so the request code comes back to mainActivity's
        // onActivityResult, not to this fragment.
        mainActivity.startActivityForResult(intent, Constants.SCANNING_REQUEST_CODE);
    }

    /**
     * Builds a new WeatherCard over the weather include on each call; onRefresh later reloads data
     * through this instance.
     */
    @Override
    public void showWeather() {
        weatherCard = new WeatherCard(mainActivity, rootView.findViewById(R.id.include_weather));
        weatherCard.locationWeather();
    }

    /**
     * Loads the background with the application context, so the request is not tied to this
     * fragment's lifecycle.
     */
    @Override
    public void showBg(String imgUrl) {
        Glide.with(mainActivity.getApplicationContext())
                .load(imgUrl)
                .into((ImageView) rootView.findViewById(R.id.rootBgImg));

    }

    /**
     * Falls back to the bundled logo both while loading and when loading fails.
     */
    @Override
    public void showLogo(String imgUrl) {
        ImageLoader.with(mainActivity.getApplicationContext())
                .load(imgUrl)
                .placeholder(R.mipmap.home_logoo)
                .error(R.mipmap.home_logoo)
                .into(homeLogo);

    }

    /**
     * Stores the reference only; the list is read when the channel settings button is clicked.
     */
    @Override
    public void setHomeMenuData(List<NewColumnItem> columns) {
        this.columns = columns;
    }

    // Restore the home layout to the initial status
    private void restoreHomeLayout() {
        EventBus.getDefault().post(new ScrollUpdateState(false, false));
        divider.setVisibility(View.INVISIBLE);
        pullRefreshScrollView.setDisable(false);
        pullRefreshScrollView.setDisableInternalScrollView(false);
        scrollView.scrollTo(0, 0);
        pullRefreshScrollView.scrollTo(0, 0);

        // Must run before addFrameLayout is moved back, because the reset only acts while it is
        // still in fullScreenLayout.
        resetHiddenSearchBar();

        if (addFrameLayout.getParent() != noFullScreenLayout) {
            fullScreenLayout.removeView(addFrameLayout);
            noFullScreenLayout.addView(addFrameLayout);
        }
    }

    /**
     * Without a network it only shows a toast. A non-null divider shows that initView has run, so
     * the layout can be reset; otherwise it falls back to loadServerData.
     */
    public void refreshHome() {
        // throw a toast if the network is not available
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请连接网络,并点击主页按钮刷新", Toast.LENGTH_LONG).show();
            return;
        }
        if (divider != null) {
            //退出全屏新闻列表。
            restoreHomeLayout();
            //重置搜索框view的属性值。
            updateSearchBarLayout();
        } else {
            loadServerData();
        }
    }

    /**
     * Restores the search bar to the full size that updateSearchBarAlpha starts from when the
     * ratio is 1; alpha is left as it was.
     */
    private void updateSearchBarLayout() {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        layoutParams.height = searchBarHeight;
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.CENTER;
        searchBarLayout.setLayoutParams(layoutParams);
    }


    /**
     * The voice and scanner entries start only if the permission is already held; otherwise the
     * click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == null) return;
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btnAudio:
                if (PermissionUtils.hasRecordAudioPermission(mainActivity)) {
                    mainActivity.startActivity(new Intent(mainActivity, VoiceActivity.class));
                }
                break;
            case R.id.btnCodebar:
                if (PermissionUtils.hasCameraPermission(mainActivity)) {
                    startCapture();
                }
                break;
            case R.id.edtSearch:
                mainActivity.startActivity(InputSearchActivity.class, null);

                break;
            case R.id.setChannelsImg:
                intent = new Intent();
                bundle = new Bundle();
                // Hands the presenter's column list to AppColumnsActivity under the key "columns".
                bundle.putParcelableArrayList("columns", (ArrayList<? extends Parcelable>) columns);
                intent.setClass(mainActivity, AppColumnsActivity.class);
                intent.putExtras(bundle);
                mainActivity.startActivity(intent);
                break;
            case R.id.home_logo:
                intent = new Intent(mainActivity, AboutUsActivity.class);
                bundle = new Bundle();
                bundle.putString("title", mainActivity.getResources().getString(R.string.txt_about_us));
                // The about page URL comes from the server data read in loadData.
                bundle.putString("url", serverEntity.getAbouturl());
                intent.putExtras(bundle);
                mainActivity.startActivity(intent);

                break;
            case R.id.moreChannelImg:
                intent = new Intent();
                intent.setClass(mainActivity, ToutiaoChannelManageActivity.class);
                mainActivity.startActivity(intent);
                // Slides the channel manager in from below.
                mainActivity.overridePendingTransition(R.anim.activity_up, 0);
                break;
        }
    }

    /**
     * Releases what the view created: the weather card, the location listener, the presenter's
     * view link and the refresh timer. EventBus stays registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (weatherCard != null) {
            weatherCard.onDestory();
        }
        LocationHelper.unRegisterListener();
        if (homePresenter != null) homePresenter.detachView(true);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /**
     * Only the vertical offset matters to the layout logic.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        handleScrollOffset(scrollY);
    }

    @Override
    public void onPulledChanged(int status) {

    }

    /**
     * With a 178dp header at density 3 (534px), a scrollY of 540 is clamped to 534, pull and inner
     * scrolling are locked, and the divider appears. The parent check keeps addFrameLayout from
     * being moved again on later scroll events.
     */
    private void handleScrollOffset(int scrollY) {
        if (scrollY >= headerHeight) {
            scrollView.scrollTo(0, headerHeight);
            pullRefreshScrollView.setDisable(true);
            divider.setVisibility(View.VISIBLE);
            pullRefreshScrollView.setDisableInternalScrollView(true);
            EventBus.getDefault().post(new ScrollUpdateState(true, false));
            //将addFrameLayout放入fullScreenLayout中。
            if (addFrameLayout.getParent() != fullScreenLayout) {
                noFullScreenLayout.removeView(addFrameLayout);
                fullScreenLayout.addView(addFrameLayout);
            }
        }
        // Negative offsets come from the pull-down area and leave the search bar alone.
        if (scrollY >= 0)
            //不含刷新加载框
            updateSearchBarAlpha(scrollY);
    }

    /**
     * The ratio falls from 1 at scrollY 0 and is applied only while above 0.7, which means scrollY
     * below 390. For example, scrollY 130 gives a ratio of 0.9, a size of 90%, and alpha (0.9 -
     * 0.7) / 0.3 ≈ 0.67. Past 390 the last applied size and alpha stay.
     */
    private void updateSearchBarAlpha(int scrollY) {
        //随滚动缩小搜索栏并降低其透明度
        float ratio = 1 - scrollY * 1.0f / 1300;
        if (ratio > 0.7) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            layoutParams.height = (int) (searchBarHeight * ratio);
            layoutParams.width = (int) (screenWidth * ratio);
            layoutParams.gravity = Gravity.CENTER;
            searchBarLayout.setLayoutParams(layoutParams);
            searchBarLayout.setAlpha((ratio - 0.7f) / 0.3f);
        }
    }

    /**
     * Without a network, the refresh is completed at once, so the spinner does not hang.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // throw a toast if the network is not available
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_LONG).show();
            pullRefreshScrollView.onRefreshComplete();
            return;
        }
        //刷新天气预报card，延时onRefreshComplete
        if (divider != null) {
            //读取上次搜索的城市
            String cityNameSelected = PrefUtil.getCityNameSelected();
            // Reloads the weather for the last selected city.
            weatherCard.loadWeatherData(cityNameSelected, null);

            // Emits 0 to 4, one per second starting immediately. The check (4 - aLong) < 3 holds
            // for 2, 3 and 4, so the refresh is completed at about 2s, again at 3s and 4s, and
            // once more on completion.
            disposable = io.reactivex.Flowable
                    .intervalRange(0L, 5, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if ((4 - aLong) < 3) {//倒数3秒的时候
                                pullRefreshScrollView.onRefreshComplete();
                            }
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            //刷新结束
                            pullRefreshScrollView.onRefreshComplete();
                        }
                    }).subscribe();
        } else {
            loadServerData();
        }
    }


    /**
     * Pairs with the registration in onAttach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //写一个接受EventBus总线的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNet(NetChangeEvent event){
        if (event.getNetType()==0) {
            ToastUtils.showToast(mainActivity, "网络连接断开！", 0);
        }else{
            ToastUtils.showToast(mainActivity, "连接网络，请刷新加载数据", 0);
        }
    }
}
