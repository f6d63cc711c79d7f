/*
 * Shows one news channel as a pull-to-refresh list backed by a disk cache kept per channel. The
 * channel id comes from newInstance's arguments or from saved state. initData builds the list, the
 * header tip and the loading listener, then onActivityCreated runs the first load, which falls
 * back to the cache when the server returns nothing. Pull-down calls refreshNews, which puts new
 * items in front and shows a count tip for about two seconds. Pull-up calls loadMoreNews with the
 * next page and the time of the last item seen. The items list is shared with the adapter, so each
 * change is followed by notifyDataSetChanged. A ScrollUpdateState event can lock or unlock
 * scrolling, jump to the top and refresh.
 */
package com.veldalio.so.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseFragment;
import com.veldalio.so.app.base.BaseLinearLayoutManager;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.constant.AppConstants;
import com.veldalio.so.module.account.StatisticsRecorder;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.state.ScrollUpdateState;
import com.veldalio.so.ui.view.freshrecyler.FreshRecyclerView;
import com.veldalio.so.utility.AppCache;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.UserPrefs;
import com.mediaplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsChannelFragment extends BaseFragment {

    /**
     * Bundle key used both for the creation arguments and for saved state, so onCreate and
     * restoreState read the id the same way on either path.
     */
    private static final String CHANNEL_ID_KEY = "channelId";

    /**
     * Backing list handed to the adapter in initData; it is changed in place and never replaced,
     * so the adapter keeps seeing every change.
     */
    private List<ListItem> items = new ArrayList<>();
    private BaseLinearLayoutManager layoutManager;
    private NewsListAdapter adapter = null;
    private FreshRecyclerView recyclerView;
    private AppCache<ListItem> appCache;

    /**
     * Page index sent to the server: refreshNews resets it to 0 and onLoadMore increments it
     * before each load-more request, so the first load-more asks for page 1.
     */
    private int page = 0;
    /**
     * Set from the time of the last item in the initial or load-more response; a refresh sends an
     * empty string instead.
     */
    private String lastTime = "";//用于加载更多(获取历史数据时传递给服务器）

    private ImageView loadingImg;

    private String channelId;
    private String baseUrl = "http://m.news.example/appnews_list.html?channel=";

    private TextView updateNumTv;
    /**
     * Holds the timer of the latest tip so onDestroyView can stop it; each new tip replaces the
     * reference.
     */
    private Disposable disposable;

    /**
     * Puts the channel id into the arguments, which onCreate and restoreState fall back to when
     * there is no saved state.
     */
    public static NewsChannelFragment newInstance(String channelId) {
        NewsChannelFragment fragment = new NewsChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID_KEY, channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the main thread. It applies the scroll flag, jumps to the top and refreshes only
     * when asked. The flag is also stored in AppConstants.NEWS_SCROLL_ENABLED, which initData reads to
     * set scrolling for lists built later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecyViewScrollEvent(ScrollUpdateState state) {
        // Needs initData to have run, since initData sets recyclerView and the
        // BaseLinearLayoutManager this cast expects.
        BaseLinearLayoutManager layoutManager = (BaseLinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setScrollenable(state.isScrollEnable());
        recyclerView.scrollToPosition(0);
        if (state.isToUpdate()) {//需要更新时刷新
            refreshNews();
        }
        AppConstants.NEWS_SCROLL_ENABLED = state.isScrollEnable();//控制fragment是否可滑动
    }

    private void refreshNews() {
        // A refresh always asks for page 0 with an empty time, and it also restarts the page count
        // that load-more uses.
        page = 0;
        ApiFactory.getInstance().fetchList(
                channelId,
                page,
                "0",
                SoAPP.platformVersion,
                "",
                PrefUtil.getCitySelected(),
                PrefUtil.getCityLatSelected(),
                PrefUtil.getCityLonSelected(),
                StatisticsRecorder.getInstance(getContext()).getGuId(),
                UserPrefs.getUserId().toString()
        ).enqueue(new Callback<NewsAll>() {
            @Override
            public void onResponse(Call<NewsAll> call, Response<NewsAll> response) {
                // An answer that comes after the page is gone is dropped.
                if (!isAdded()) {
                    return;
                }
                // A null response, a null body and an empty list are treated the same: the tip
                // then reports no new data.
                boolean isBodyEmpty=(response==null || response.body()==null || response.body().getList().isEmpty())?true:false;
                if (isBodyEmpty){
                    showUpdateTip(0);
                }else {
                    List<ListItem> list =response.body().getList();
                    int size=items.size();
                    // Returned items that are already listed (equals) are moved to the front.
                    // Example: 20 items and a response of 10, of which 7 are present. Size drops
                    // to 13, then rises to 23 after the prepend, and the tip reports 3. An empty
                    // list gets all 10 and the tip reports 10.
                    items.removeAll(list);
                    items.addAll(0,list);
                    int num=items.size()-size;
                    adapter.notifyDataSetChanged();
                    showUpdateTip(num);
                }

            }

            @Override
            public void onFailure(Call<NewsAll> call, Throwable t) {
                recyclerView.refreshComplete();
            }
        });
    }

    private void showUpdateTip(int i) {
        // A positive count shows the count message; zero or less shows the no-new-data string.
        String tip=i>0?"为您推荐"+i+"条更新":getString(R.string.no_more_new_data);
        updateNumTv.setText(tip);
        // Emits 0 to 4 on the main thread, one per second, starting at once. The check below holds
        // for 2, 3 and 4, so at about two seconds the header leaves its refresh state and the tip
        // appears. Completion comes right after 4 and hides the tip, so it stays up for about two
        // seconds.
        disposable = io.reactivex.Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (4 - aLong.intValue()<3){
                            recyclerView.refreshComplete();
                            updateNumTv.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        updateNumTv.setVisibility(View.GONE);
                    }
                })
                .subscribe();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state the creation arguments are read instead; both carry the channel id
        // under CHANNEL_ID_KEY.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        // Registered here and unregistered in onDestroy, so a recreated view still gets the events.
        EventBus.getDefault().register(this);
        channelId = savedInstanceState.getString(CHANNEL_ID_KEY);
        // The cache name includes the channel id, so each channel keeps its own stored list.
        appCache = new AppCache<>(getActivity(), "newslistcache_" + channelId);
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated view keeps its list (see BaseFragment), so only an empty list is loaded.
        if (items.isEmpty()) {
            loadInitialNews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CHANNEL_ID_KEY, channelId);
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept root view from its old parent, because Android will not add a view
        // that still has a parent to a new container when the view is created again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
        // Stops a running tip timer so it does not touch the header after the view is gone.
        if (disposable!=null){
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadInitialNews() {
        ApiFactory.getInstance().fetchList(
                channelId,
                page,
                "0",
                SoAPP.platformVersion,
                "",
                PrefUtil.getCitySelected(),
                PrefUtil.getCityLatSelected(),
                PrefUtil.getCityLonSelected(),
                StatisticsRecorder.getInstance(getContext()).getGuId(),
                UserPrefs.getUserId().toString()
        ).enqueue(new Callback<NewsAll>() {
            @Override
            public void onResponse(Call<NewsAll> call, Response<NewsAll> response) {
                // A non-empty answer is appended and sets lastTime for load-more; otherwise the
                // cached list for this channel is added. Either way the list is then written back
                // to the cache, so an empty answer saves the cached items again.
                Boolean isBodyEmpty = (response == null || response.body() == null || response.body().getList().isEmpty()) ? true : false;
                if (!isBodyEmpty) {
                    items.addAll(response.body().getList());
                    List<ListItem> list = response.body().getList();
                    lastTime = list.isEmpty() ? "" : list.get(list.size() - 1).getTime();
                    // The loading animation is hidden only when data came from the server; the
                    // cache path and the failure path leave it as it is.
                    loadingImg.setVisibility(View.GONE);
                }else {
                    if (appCache.getAppCache()!=null){
                        items.addAll(appCache.getAppCache());
                    }
                }
                adapter.notifyDataSetChanged();
                appCache.saveAppCache(items);
            }

            @Override
            public void onFailure(Call<NewsAll> call, Throwable t) {
                // On a failed request the cached list is shown, but the cache is not rewritten and
                // lastTime stays empty.
                if (appCache.getAppCache()!=null){
                    items.addAll(appCache.getAppCache());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        loadingImg = (ImageView) rootView.findViewById(R.id.loadingImg);
        ImageLoader.with(getActivity())
                .asGif()
                .load(R.drawable.loading_news)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.news_placeholder)
                .into(loadingImg);
        recyclerView = (FreshRecyclerView) rootView.findViewById(R.id.newsList);
        layoutManager = new BaseLinearLayoutManager(getActivity());
        // Scrolling starts off here and is set from the global flags at the end of this method,
        // after the header is added.
        layoutManager.setScrollenable(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsListAdapter(getActivity(), items, baseUrl + channelId);
        recyclerView.setAdapter(adapter);
        //下拉刷新和加载更多
        recyclerView.setLoadingListener(new FreshRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without a network no request is made; the header tip timer calls
                // refreshComplete, so the pull-down still ends.
                if (!NetworkUtils.isAvailable(getActivity())) {
                    showHeaderTip(getString(R.string.without_net_data));
                } else {
                    refreshNews();
                }
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isAvailable(getActivity())) {
                    showTip("请检查网络是否可用");
                    recyclerView.noMoreLoading();
                } else {
                    // Pre-increment: page 0 becomes 1 before the request, and the new value stays
                    // stored for the next load-more.
                    loadMoreNews(++page);
                }
            }
        });

        // Inflated with no parent, so the layout params are set by hand to fill the width and wrap
        // the height.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.newslist_num, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setPadding(20,0,20,0);
        // The header holds the update tip. It stays hidden until showUpdateTip or showHeaderTip runs
        // its timer.
        updateNumTv = (TextView) headerView.findViewById(R.id.updateNewsNum);
        updateNumTv.setVisibility(View.GONE);
        recyclerView.addHeaderView(headerView);

        // This is the same manager as the field. Scrolling is on when either global flag is set,
        // so a list built after a ScrollUpdateState event follows the last flag that event
        // carried.
        BaseLinearLayoutManager layoutManager = (BaseLinearLayoutManager) recyclerView.getLayoutManager();
        //根据全局标志决定新闻列表是否可滑动
        layoutManager.setScrollenable(AppConstants.NEWS_LIST_SCREEN_SHOWN||AppConstants.NEWS_SCROLL_ENABLED);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_channel;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Same fallback as onCreate: saved state first, then the creation arguments.
        channelId = (savedInstanceState == null ? getArguments()
                : savedInstanceState).getString(CHANNEL_ID_KEY);
    }

    private void showHeaderTip(final String tip) {
        updateNumTv.setText(tip);
        // Same two-second timer as showUpdateTip, used for the no-network message so the pull-down
        // refresh still ends.
        disposable = io.reactivex.Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (4 - aLong.intValue()<3){
                            recyclerView.refreshComplete();
                            updateNumTv.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        updateNumTv.setVisibility(View.GONE);
                    }
                })
                .subscribe();
    }

    private void loadMoreNews(int page) {
        // Unlike a refresh, this sends the stored lastTime along with the page number.
        ApiFactory.getInstance().fetchList(
                channelId,
                page,
                "0",
                SoAPP.platformVersion,
                lastTime,
                PrefUtil.getCitySelected(),
                PrefUtil.getCityLatSelected(),
                PrefUtil.getCityLonSelected(),
                StatisticsRecorder.getInstance(getContext()).getGuId(),
                UserPrefs.getUserId().toString()
        ).enqueue(new Callback<NewsAll>() {
            @Override
            public void onResponse(Call<NewsAll> call, Response<NewsAll> response) {
                if (!isAdded()) {
                    return;
                }
                NewsAll newsAll=response.body();
                // A null body stops further loading; an empty list does the same after a short
                // toast.
                if (newsAll==null){
                    recyclerView.noMoreLoading();
                }else {
                    List<ListItem> list=newsAll.getList();
                    if (list.isEmpty()){
                        Toast.makeText(getActivity(),R.string.no_more_data,Toast.LENGTH_SHORT).show();
                        recyclerView.noMoreLoading();
                    }else {
                        // lastTime comes from the last item the server sent, taken before
                        // duplicates are dropped. Items already shown are then removed from the
                        // new page and the rest is appended. For example, 10 returned with 2
                        // already shown adds 8.
                        lastTime = list.isEmpty() ? "" : list.get(list.size() - 1).getTime();
                        list.removeAll(items);
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                        // The cache is cleared and rewritten with the whole list, so it holds
                        // every page loaded so far.
                        appCache.clearCache();
                        appCache.saveAppCache(items);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsAll> call, Throwable t) {
                // A failed request stops both the refresh state and any further load-more
                // attempts.
                recyclerView.refreshComplete();
                recyclerView.noMoreLoading();
            }
        });
    }


}
