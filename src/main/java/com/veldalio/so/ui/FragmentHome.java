/*
 * Drives the home screen: once the activity exists it wires up the search bar, the pull-to-refresh
 * layout, the header logo and background, and the nav view. It then fills a card list from the
 * server, or from a local cache when the server returns nothing or fails. Cards live in
 * mCardItems, which is kept in step with lstCards through CardViewProxy; this fragment registers
 * itself with the proxy so the proxy can call back cardItemGenerated, cardItemRemoved and
 * cardItemLifted. Header data comes from SoAPP.mAppAllData, which is built lazily from stored
 * preferences. A broadcast with the init-data action re-applies that data after a pull-to-refresh
 * has started MainService. onCreateView must run before onActivityCreated, because initView reads
 * the inflated view.
 */
package com.veldalio.so.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.veldalio.app.SoAPP;
import com.veldalio.so.R;
import com.veldalio.so.cache.CardItemParamCache;
import com.veldalio.so.card.carditem.AbsCardItem;
import com.veldalio.so.card.carditem.CardItemParam;
import com.veldalio.so.card.carditem.WebViewCardItem;
import com.veldalio.so.card.ui.CardListView;
import com.veldalio.so.card.ui.CardViewProxy;
import com.veldalio.so.model.AppAllData;
import com.veldalio.so.model.NewColumItem;
import com.veldalio.so.net.NetworkService;
import com.veldalio.so.pullrefresh.PullRefreshLayout;
import com.veldalio.so.view.NavView;
import com.veldalio.so.voice.VoiceActivity;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.NetWorkStatusUtil;
import com.veldalio.utility.SharedPreferencesUtil;
import com.veldalio.utility.ValidityCheckUtil;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("NewApi")
public class FragmentHome extends Fragment {
    /**
     * Shared proxy obtained in initCardFacilities; it maps each card item to its view, and every
     * change to lstCards goes through the view it returns.
     */
    private CardViewProxy mCardViewProxy;
    /**
     * Ordered mirror of the cards shown in lstCards. Its indices are used as insert positions in
     * lstCards, so the two must always change together.
     */
    private ArrayList<AbsCardItem> mCardItems;
    /**
     * Resting top margin of the search bar, read once in initView before any scrolling. The scroll
     * listener subtracts scrollY from it. It is static, so every instance of this fragment shares
     * the value.
     */
    private static int SEARCHBAR_ROW_Y;

    private CardListView lstCards;
    private PullRefreshLayout swipeView;

    private LinearLayout backgroundLayout;
    private View view, header, mSearchbarLayout;

    private CardItemParamCache mCardItemParamCache;
    public static long time;
    public static final String LOG_TAG = FragmentHome.class.getSimpleName();

    private ImageView logo;

    private MyBroadcastReceiver mbr;

    /**
     * Forwards each touch that MainActivity reports to mMyGestureDetector, so gestures are seen
     * even when a child view consumes the event.
     */
    private MainActivity.MyTouchListener myTouchListener;
    private MyGestureDetector mMyGestureDetector;
    private MainActivity activity;

    private NavView navView;

    /**
     * Set only when a refresh had to start MainService because no init data was stored. The
     * broadcast handler clears it after applying the new data once, so later broadcasts do
     * nothing.
     */
    private boolean isGetDataFromPullToRefresh = false;

    /**
     * Loading indicator handed to the card proxy in initCardFacilities, for web cards to show
     * while they load.
     */
    private View webview_loading;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a MainActivity; every later step calls
        // MainActivity-only methods through this field.
        this.activity = (MainActivity) this.getActivity();
        mMyGestureDetector = new MyGestureDetector();
        myTouchListener = new MainActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                mMyGestureDetector.onTouchEvent(event);
            }
        };
        activity.registerMyTouchListener(myTouchListener);
        mCardItemParamCache = new CardItemParamCache(activity);
        mbr = new MyBroadcastReceiver();
        //动态注册广播
        IntentFilter filter = new IntentFilter("com.veldalio.initData");
        activity.registerReceiver(mbr, filter);
        // Must come last: initView relies on the view inflated in onCreateView and on
        // mCardItemParamCache created just above.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_fragment, container, false);
        return view;
    }

    public SoAPP getSoApp() {
        return (SoAPP) activity.getApplication();
    }

    public void cardItemShared(final AbsCardItem cardItem) {
        // The proxy turns the item into its view, and the list view does the sharing.
        lstCards.shareCard(mCardViewProxy.getCardView(cardItem));
    }

    /**
     * A null or empty list returns without touching existing cards. Otherwise the proxy is
     * finished first, then one WebViewCardItem per parameter is appended to the end of both
     * mCardItems and lstCards, in list order.
     */
    public void GenerateCardItems(List<CardItemParam> cardItemParams) {
        if (!ValidityCheckUtil.isEmptyList(cardItemParams)) {
            mCardViewProxy.finish();
            for (int i = 0; i < cardItemParams.size(); i++) {
                AbsCardItem cardItem = null;
                cardItem = new WebViewCardItem(cardItemParams.get(i));
                ((WebViewCardItem) cardItem).setResetListener(new WebViewCardItem.ResetListener() {
                    //重新定位SearchLayout所在的位置，重新设置其相对应的margins值
                    @Override
                    public void resetLayout() {
                        // Lets a web card ask swipeView to recompute the search bar margins and
                        // scroll offset after its content changes size.
                        swipeView.resetMarginAndScrollY();
                    }
                });

                mCardItems.add(cardItem);
                lstCards.appendCard(mCardViewProxy.getCardView(cardItem));
            }
        }
    }

    public void cardItemGenerated(final AbsCardItem cardItem) {
        // Proxy callbacks may arrive off the UI thread, so the list and the views are only changed
        // inside runOnUiThread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // contains uses equals, so an item already present is redrawn in place through the
                // proxy instead of being inserted a second time.
                if (!mCardItems.contains(cardItem)) { //insert it;
                    int insertPos = mCardItems.size();
                    Log.v("card.p", "inserting card of type: " + cardItem.getClass().getName());
                    for (int i=0; i<mCardItems.size(); i++) {
                        Log.v("card.p", "    " + cardItem.getPriority()
                                + " vs " + mCardItems.get(i).getPriority());
                        // Scanning runs from the start, and the card goes in front of the first card
                        // whose priority is higher than its own. If no card has a higher priority,
                        // insertPos stays at size() and the card is appended. With priorities [1,
                        // 3] and a new card of 2, index 1 holds 3, so the card goes at 1, giving
                        // [1, 2, 3].
                        if (cardItem.getPriority() < mCardItems.get(i).getPriority()) { //found it
                            insertPos = i;
                            break;
                        }
                    }

                    Log.v("card.p", "    insertPos=" + insertPos);
                    // Inserting at the same index in the list and in lstCards keeps the two
                    // aligned for later priority scans.
                    mCardItems.add(insertPos, cardItem);
                    lstCards.insertCard(mCardViewProxy.getCardView(cardItem), insertPos);
                } else { //update it
                    mCardViewProxy.updateCardViewByItem(cardItem);
                }
            }
        });
    }

    public void cardItemRemoved(final AbsCardItem cardItem) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The view is looked up from the item before the item is dropped from mCardItems;
                // removing an item that is not in the list leaves mCardItems unchanged.
                lstCards.removeCard(mCardViewProxy.getCardView(cardItem));
                mCardItems.remove(cardItem);
            }

        });
    }

    public void cardItemLifted(final AbsCardItem cardItem) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                lstCards.liftCard(mCardViewProxy.getCardView(cardItem));
            }

        });
    }

    // get time interval, title of lstCard depends on it
    @Override
    public void onResume() {
        // Reads the saved refresh time on every resume, so the hint shows the time elapsed since
        // the last refresh rather than a value fixed when the view was built.
        long time = SharedPreferencesUtil.getHomeRefreshTime();
        String text = computeRefreshTime(time);
        lstCards.setRefreshHint(text);
        super.onResume();
    }

    //这个是用来判断具体的时间的，根据判断时间的长短来更改lstCard的title
    private String computeRefreshTime(long time) {
        // A time of 0 means no refresh has ever been stored, so the user is asked to pull down.
        String text;
        if (time == 0) {
            text = "请下拉刷新";
        } else {
            long timeNow = System.currentTimeMillis();

            // The gap is in whole seconds and each bucket uses integer division. For example, 150
            // s gives 2 minutes and 5400 s gives 1 hour. A gap of 10 days or more falls back to
            // the pull prompt, and a negative gap, from a clock set back, lands in the
            // just-updated branch.
            long dela = (timeNow - time) / 1000;
            if (dela < 60) {
                text = "刚刚更新";
            } else if (dela < 60 * 60) {
                text = dela / 60 + "分钟前更新";
            } else if (dela < 60 * 60 * 24) {
                text = dela / 3600 + "小时前更新";
            } else if (dela < 60 * 60 * 24 * 10) {
                text = dela / (3600 * 24) + "天前更新";
            } else {
                text = "请下拉更新";
            }
        }

        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onActivityCreated.
        activity.unregisterReceiver(mbr);
        // Lets the proxy release the cards it built for this view.
        mCardViewProxy.finish();
    }

    private void initCardFacilities() {
        // registerHolder(this) is what lets the proxy call the card callbacks above. mCardItems is
        // created here, so this must run before getCardsFromServer or GenerateCardItems.
        mCardViewProxy = CardViewProxy.getInstance();
        mCardViewProxy.setContext(activity);
        mCardViewProxy.setWebLoadingView(webview_loading);
        mCardViewProxy.registerHolder(this);
        lstCards.setCardViewProxy(mCardViewProxy);
        mCardItems = new ArrayList<AbsCardItem>();
    }

    private void getCardsFromServer() {
        //update refresh hint
        lstCards.setRefreshHint("正在更新...");

        // 获取服务器端的卡片数据
        NetworkService.getInstance().getCardList(new Callback<List<CardItemParam>>() {
            @Override
            public void success(List<CardItemParam> arg0, Response arg1) {
                // Only a non-empty response stamps the refresh time and overwrites the cache. An
                // empty response keeps the old cache and rebuilds the cards from it.
                if (!ValidityCheckUtil.isEmptyList(arg0)) {
                    lstCards.setRefreshHint("刚刚更新");
                    // 刷新时间
                    long time = System.currentTimeMillis();
                    SharedPreferencesUtil.setHomeRefreshTime(time);
                    mCardItemParamCache.saveCardItemParam(arg0);
                    GenerateCardItems(arg0);
                    DebugUtil.i(DebugUtil.TAG_CARD, arg0.toString());
                } else {
                    DebugUtil.i(DebugUtil.TAG_NET_ERR, "暂无卡片信息");
                    lstCards.setRefreshHint("请重新刷新");
                    GenerateCardItems(mCardItemParamCache.getCardItemParam());
                }
            }
            @Override
            public void failure(RetrofitError arg0) {
                // notify fail
                Toast.makeText(activity, activity.getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                lstCards.setRefreshHint("请重新刷新");
                // On a network failure the cached parameters are used; if the cache is empty too,
                // GenerateCardItems leaves the list as it is.
                GenerateCardItems(mCardItemParamCache.getCardItemParam());
            }
        });
    }

    private void updateViewFromPullToRefresh() {
        // Runs only when a refresh started the service and the init flag has since been stored, so
        // a broadcast with no pending refresh changes nothing.
        if (isGetDataFromPullToRefresh && SharedPreferencesUtil.getInitAppFlag()) {
            isGetDataFromPullToRefresh = false;
            if (SoAPP.mAppAllData == null) {
                SoAPP.mAppAllData = new AppAllData(SharedPreferencesUtil.getInitAppData());
            }
            // Card management is shown only when the global switch and the flag in the downloaded
            // data are both true.
            if (SoAPP.isShowCard) {
                lstCards.setCardManageVisibility(SoAPP.mAppAllData.isShowCard());
            } else {
                lstCards.setCardManageVisibility(false);
            }
            TextView editSearch = (TextView) view.findViewById(R.id.edtSearch);
            editSearch.setHint(SoAPP.mAppAllData.getSearchWord());
            final LinearLayout backgroundLayout = (LinearLayout) header
                    .findViewById(R.id.homeHeader);
            ImageView logo = (ImageView) header.findViewById(R.id.home_logo);
            String logo_url = SoAPP.mAppAllData.getLogoPictureVo()
                    .getPictureUrl();
            final String bgHeader_url = SoAPP.mAppAllData.getBackgroundPicture();
            final String link_url = SoAPP.mAppAllData.getLogoPictureVo()
                    .getLinkUrl();
            final String logoName = SoAPP.mAppAllData.getLogoPictureVo().getName();
            // Loads the logo with no default image and no error image.
            activity.getImageCacheManager().loadImage(logo_url, logo, 0, 0);
            final ImageView iv = new ImageView(activity);
            activity.getImageCacheManager().loadImage(bgHeader_url,
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
                            if (arg0.getBitmap() != null) {
                                backgroundLayout
                                        .setBackground(new BitmapDrawable(arg0
                                                .getBitmap()));
                            }
                        }
                    });
            backgroundLayout.setBackground(iv.getDrawable());

            // The logo opens whatever its link points to, using the logo name as the search
            // keyword.
            logo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    decideActivity(link_url, logoName);
                }
            });

            List<NewColumItem> colums = SoAPP.mAppAllData.getNewColums();
            String menuBackgroundPicture = SoAPP.mAppAllData
                    .getMenuBackgroundPicture();
            // Rebuilds the nav view with the new columns; 6 and the menu background are passed the
            // same way as in initView.
            navView.setData(colums, 6, lstCards.getContainer(),
                    menuBackgroundPicture);
        }

    }

    private void initView() {
        swipeView = (PullRefreshLayout) view.findViewById(R.id.swipe);

        header = (View) view.findViewById(R.id.pull_top);
        mSearchbarLayout = (View) view.findViewById(R.id.control_search_bar_layout);
        webview_loading = view.findViewById(R.id.webview_loading);

        lstCards = (CardListView) view.findViewById(R.id.lstCards);

        backgroundLayout = (LinearLayout) view.findViewById(R.id.bgContainer);
        logo = (ImageView) view.findViewById(R.id.home_logo);

        // The scroll listener moves the search bar as the layout scrolls, and the layout is also
        // given the search bar and background so it can reposition them itself.
        swipeView.setOnScrollListener(mScrollListener);
        swipeView.setSearchBar(mSearchbarLayout);
        swipeView.setBgContainer(backgroundLayout);

        // set swipeview here
        swipeView.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // When offline, the request is skipped and only a toast is shown; the refresh hint
                // is not changed.
                if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                } else {
                    //更改刷新的文案
                    lstCards.setRefreshHint("正在刷新...");
                    //下拉刷新时去刷新后台card卡片
                    if (!ValidityCheckUtil.isEmptyList(mCardItemParamCache.getCardItemParam())) {
                        // When cached parameters exist, the proxy refreshes the existing cards;
                        // otherwise a full server fetch builds them.
                        mCardViewProxy.refresh();
                    } else {
                        getCardsFromServer();
                    }

                    if (!SharedPreferencesUtil.getInitAppFlag()) { // 当从配置文件没有取到值的时候
                        // 开启服务
                        activity.startService(new Intent(activity,
                                MainService.class));
                        isGetDataFromPullToRefresh = true;
                    }
                    // One second later the refresh time is stamped and the hint set to
                    // just-updated, whether or not the request has finished by then.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // 刷新时间
                            long time = System.currentTimeMillis();
                            SharedPreferencesUtil.setHomeRefreshTime(time);
                            lstCards.setRefreshHint("刚刚更新");
                        }
                    }, 1000); // after 1 second
                }
            }

        });

        // The lazy build of mAppAllData is repeated in each init-flag branch, so whichever branch
        // or click handler runs first finds the data ready.
        if (SharedPreferencesUtil.getInitAppFlag()) { // 当从配置文件中取到值的时候
            DebugUtil.i(DebugUtil.TAG_VELDALIO, "init flag true");
            if (SoAPP.mAppAllData == null) {
                SoAPP.mAppAllData = new AppAllData(
                        SharedPreferencesUtil.getInitAppData());
            }
            String logo_url = SoAPP.mAppAllData.getLogoPictureVo()
                    .getPictureUrl();
            final String bgHeader_url = SoAPP.mAppAllData.getBackgroundPicture();
            final String link_url = SoAPP.mAppAllData.getLogoPictureVo()
                    .getLinkUrl();
            final String logoName = SoAPP.mAppAllData.getLogoPictureVo().getName();

            activity.getImageCacheManager().loadImage(bgHeader_url,
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer arg0,
                                               boolean arg1) {
                            if (arg0.getBitmap() != null) {
                                backgroundLayout.setBackground(new BitmapDrawable(
                                        arg0.getBitmap()));
                                // The swipe layout is shown only once a background bitmap has
                                // actually arrived; an error or a null bitmap leaves it as it was.
                                swipeView.show();
                            }
                        }
                    });

            activity.getImageCacheManager().loadImage(logo_url,
                    logo, R.id.home_logo,
                    R.id.home_logo);

            logo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    decideActivity(link_url, logoName);
                }
            });
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mSearchbarLayout.getLayoutParams();
        // Captured before any scroll event can change the margin, so it records the layout's own
        // resting value.
        SEARCHBAR_ROW_Y = lp.topMargin;

        TextView editSearch = (TextView) mSearchbarLayout.findViewById(R.id.edtSearch);
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity, SearchInputActivity.class);
                if (SharedPreferencesUtil.getInitAppFlag()) {// 当从配置文件中取到值的时候
                    if (SoAPP.mAppAllData == null) {
                        SoAPP.mAppAllData = new AppAllData(
                                SharedPreferencesUtil.getInitAppData());
                    }
                    // The search hint word is passed to the input screen only when init data
                    // exist.
                    it.putExtra("searchWord", SoAPP.mAppAllData.getSearchWord());
                }
                startActivity(it);
            }
        });

        ImageView btnAudio = (ImageView) mSearchbarLayout.findViewById(R.id.btnAudio);
        btnAudio.setOnClickListener(new View.OnClickListener() {
            /***
             * 语音搜索
             */
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(
                        new Intent(getActivity(), VoiceActivity.class));
            }
        });
        ImageView btnCodebar = (ImageView) mSearchbarLayout
                .findViewById(R.id.btnCodebar);
        btnCodebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果该Activity已存在于当前任务栈中，则清理到顶部
                // Started through the activity with request code 256, so the scan result comes
                // back to the activity rather than to this fragment.
                getActivity().startActivityForResult(intent, 256);
            }
        });

        if (SharedPreferencesUtil.getInitAppFlag()) {// 当从配置文件中取到值的时候
            if (SoAPP.mAppAllData == null) {
                SoAPP.mAppAllData = new AppAllData(
                        SharedPreferencesUtil.getInitAppData());
            }
            TextView editSearch1 = (TextView) view.findViewById(R.id.edtSearch);
            editSearch1.setHint(SoAPP.mAppAllData.getSearchWord());
        }

        navView = (NavView) header.findViewById(R.id.navView);

        if (SharedPreferencesUtil.getInitAppFlag()) {// 当从配置文件中取到值的时候
            if (SoAPP.mAppAllData == null) {
                SoAPP.mAppAllData = new AppAllData(
                        SharedPreferencesUtil.getInitAppData());
            }
            List<NewColumItem> colums = SoAPP.mAppAllData.getNewColums();
            String menuBackgroundPicture = SoAPP.mAppAllData
                    .getMenuBackgroundPicture();
            navView.setData(colums, 6, lstCards, menuBackgroundPicture);
        }

        // The card facilities must exist before the fetch, because both of its callbacks use
        // mCardItems and the proxy.
        initCardFacilities();
        getCardsFromServer();
    }

    //接收初始化数据的广播
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every receipt delegates to updateViewFromPullToRefresh, which returns early unless a
            // refresh is waiting for init data.
            updateViewFromPullToRefresh();
        }

    }

    protected void decideActivity(String link_url, String keyword) {

        // The target page is taken from the link's own url query parameter. The action is then
        // chosen by substring match, and a link that matches neither action starts nothing.
        String contentUrl = Uri.parse(link_url).getQueryParameter("url");

        if (link_url.contains("veldalio.app://?action=ShowWeb")) {

            Intent intent = new Intent(activity, CommonSearchResultActivity.class);
            // NEW_TASK is added to this intent only; the nav-web branch goes through a
            // MainActivity helper with a Bundle instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", contentUrl);
            intent.putExtra("keyword", keyword);
            activity.startActivity(intent);

        } else if (link_url.contains("veldalio.app://?action=ShowNavWeb")) {
            Bundle aBundle = new Bundle();
            aBundle.putString("url", contentUrl);
            activity.startActivity(AboutUsActivity.class, aBundle);
        }
    }
    private PullRefreshLayout.OnScrollChangedListener mScrollListener = new PullRefreshLayout.OnScrollChangedListener(){
        @Override
        public void onScrollChanged(int x, int scrollY, int oldxX, int oldY) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mSearchbarLayout.getLayoutParams();

            DebugUtil.i(DebugUtil.TAG_PULLREFRESH, "SEARCHBAR_ROW_Y="+SEARCHBAR_ROW_Y
                    +" scrollY= "+scrollY
                    +" y="+(SEARCHBAR_ROW_Y - scrollY));

            // The bar follows the scroll, but its top margin never goes below 10. For example,
            // with a resting margin of 300, scrollY 120 gives 180, scrollY 400 gives -100, which
            // is clamped to 10, and an overscroll of -50 gives 350.
            int y = SEARCHBAR_ROW_Y - scrollY;
            if (y < 10)
                y = 10;
            // The bottom margin is forced to 0 on every scroll step, while the left and right
            // margins are kept.
            lp.setMargins(lp.leftMargin, y, lp.rightMargin, 0);
            mSearchbarLayout.setLayoutParams(lp);
        }
    };
}
