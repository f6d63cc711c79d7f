/*
 * Runs the home screen: a pull-to-refresh layout holding a header (logo, background, navigation
 * grid), a search bar and a list of web-view cards. In onActivityCreated it hooks activity touches
 * into a gesture detector, registers a broadcast receiver, binds views, sets up the card proxy,
 * and then fills the screen from cached data. Header data and cards can come from sticky EventBus
 * events, from a card request to the server, or from the broadcast that follows a refresh which
 * started MainService. The isInitDataLoaded and isGeneratedCard flags make header loading and card
 * generation happen at most once per fragment instance, whichever path delivers first.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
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
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.common.constant.Constants;
import com.veldalio.so.common.entity.Event.AppAllDataCallbackEvent;
import com.veldalio.so.common.entity.Event.CardsCallbackEvent;
import com.veldalio.so.common.entity.appInit.AppAllData;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.module.card.carditem.AbsCardItem;
import com.veldalio.so.module.card.carditem.CardItemParam;
import com.veldalio.so.module.card.carditem.WebViewCardItem;
import com.veldalio.so.module.card.ui.CardListView;
import com.veldalio.so.module.card.ui.CardViewProxy;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.net.request.NetworkService;
import com.veldalio.so.ui.view.MyGridView;
import com.veldalio.so.ui.view.NavWrapperView;
import com.veldalio.so.ui.view.homepulltorefresh.PullRefreshLayout;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.SharedPreferencesUtil;
import com.veldalio.so.utility.StringUtil;
import com.google.zxing.client.android.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class FragmentHome extends Fragment {

	/**
	 * Set only when a refresh had to start MainService because no init data was stored. The
	 * broadcast handler acts only while it is true and clears it, so any other broadcast leaves
	 * the header untouched.
	 */
	private boolean isGetDataFromPullToRefresh = false;// 是否通过下拉刷新获取的data
	/**
	 * Guards loadInitData so the sticky event and initPreLoadData cannot both rebuild the header.
	 */
	private boolean isInitDataLoaded = false;
	/**
	 * Guards GenerateCardItems against appending the same cards twice; it becomes true only after
	 * a non-empty list was turned into cards.
	 */
	private boolean isGeneratedCard = false;
	private CardListView lstCards;
	/**
	 * Resting top margin of the search bar, read in initView before any scrolling. The scroll
	 * listener subtracts the scroll offset from it; being static, each initView overwrites it.
	 */
	private static int SEARCHBAR_ROW_Y;
	private View mSearchbarLayout;
	public static final String LOG_TAG = FragmentHome.class.getSimpleName();
	public static long time;
	private ImageView logo;
	private NavWrapperView navWrapperView;
	private MyGridView navView;
	private ImageView btnAudio;
	private TextView editSearch;
	private View header;
	private PullRefreshLayout swipeView;// 下拉刷新控件
	private View view;
	private CardViewProxy mCardViewProxy;
	/**
	 * Cards currently in the list, in the order they were added; cardItemRemoved drops entries as
	 * their views are removed.
	 */
	private ArrayList<AbsCardItem> mCardItems;

	private MainActivity activity;
	private LinearLayout backgroundLayout;

	private MyGestureDetector mMyGestureDetector;
	/**
	 * Kept in a field so the activity can keep forwarding raw touch events to the gesture
	 * detector.
	 */
	private MainActivity.TouchEventListener myTouchListener;

	/**
	 * Registered on the activity in onActivityCreated and unregistered in onDestroyView.
	 */
	private MyBroadcastReceiver mbr;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be MainActivity; any other activity makes this cast throw
		// ClassCastException.
		activity = (MainActivity) getActivity();
		mMyGestureDetector = new MyGestureDetector();
		myTouchListener = new MainActivity.TouchEventListener() {
			@Override
			public void onTouchEvent(MotionEvent ev) {
				mMyGestureDetector.onTouchEvent(ev);
			}
		};
		// From here on, touches the activity receives also reach mMyGestureDetector.
		activity.registerMyTouchListener(myTouchListener);
		// 注册广播
		mbr = new MyBroadcastReceiver();
		IntentFilter homeIntentFilter = new IntentFilter("com.veldalio.initData");
		activity.registerReceiver(mbr, homeIntentFilter);
		// Order matters: initView binds lstCards, which initCardFacilities needs, and
		// initPreLoadData needs both, because the sticky registration can build cards and header
		// at once.
		initView();
		initCardFacilities();
		initPreLoadData();
	}

	/**
	 * 处理appInit数据
	 * @param event
	 */
	public void onEventMainThread(AppAllDataCallbackEvent event) {
		// The flag is only logged; the decision depends on the stored init flag, not on the event.
		boolean flag = event.getFlag();
		LogUtils.i(LogUtils.eventWatchTag, "AppAllDataCallbackEvent response flag-->" + flag);
		// Acts only if init data was stored, rebuilding the shared AppAllData from storage when no
		// one has built it yet.
		if(SharedPreferencesUtil.getInitAppFlag()){
			if (SoAPP.mAppAllData == null) {
				SoAPP.mAppAllData = new AppAllData(SharedPreferencesUtil.getInitAppData());
			}
			loadInitData("onEventMainThread");
		}
	}

	/**
	 * 处理卡片数据
	 * @param event
	 */
	public void onEventMainThread(CardsCallbackEvent event) {
		boolean flag = event.getFlag();
		LogUtils.i(LogUtils.eventWatchTag, "CardsCallbackEvent response flag-->" + flag);
		// Reads the app-wide card cache, not the event, so the event serves only as a signal that
		// the cache changed.
		if (SoAPP.mCardItemParamCache.getCardItemParam() != null) {
			GenerateCardItems(SoAPP.mCardItemParamCache.getCardItemParam(), "onEventMainThread");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_fragment, container, false);
		return view;
	}


	/**
	 * Finds the shared card's view through the proxy and asks the list to reset its position.
	 */
	public void cardItemShared(AbsCardItem cardItem){
		lstCards.resetCardPosition(mCardViewProxy.getCardView(cardItem));
	}

	// 生成卡片
	public void GenerateCardItems(List<CardItemParam> cardItemParams, String source) {
		// Once cards exist, later calls from events, server callbacks or initPreLoadData return
		// here, so fresh server data won't replace cards already shown.
		if (isGeneratedCard) {
			LogUtils.i(LogUtils.eventWatchTag, "already GenerateCardItems,return");
		} else {
			LogUtils.i(LogUtils.eventWatchTag, "gerateCardItems source->" + source);
			if (!StringUtil.isEmptyList(cardItemParams)) {
				// The proxy is finished before new card views are requested from it, the same call
				// onDestroyView makes.
				mCardViewProxy.finish();
				for(int i =0;i<cardItemParams.size();i++){
					// Every parameter becomes a WebViewCardItem whose reset callback restores the
					// pull layout's margin and scroll position.
					AbsCardItem cardItem = new WebViewCardItem(cardItemParams.get(i));
					WebViewCardItem webViewCardItem = (WebViewCardItem)cardItem;
					webViewCardItem.setResetListener(new WebViewCardItem.ResetListener() {
						@Override
						public void resetLayout() {
							swipeView.resetMarginAndScrollY();
						}
					});
					mCardItems.add(cardItem);
					// Appended in parameter order, so the list shows cards in the order the server
					// or cache gave them.
					lstCards.addCardAtEnd(mCardViewProxy.getCardView(cardItem));
				}
			}
			// The flag is set only when the list was non-empty, so a non-empty list that
			// arrives after a null or empty one still generates the cards.
			isGeneratedCard = !StringUtil.isEmptyList(cardItemParams);
		}
	}

	// 卡片删除
	public void cardItemRemoved(final AbsCardItem cardItem) {
		// Posted to the UI thread because removal touches views; the view is removed with
		// animation before the item leaves mCardItems.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				lstCards.removeCardWithAnimation(mCardViewProxy.getCardView(cardItem));
				mCardItems.remove(cardItem);
			}
		});
	}

	// 卡片上移
	public void cardItemLifted(final AbsCardItem cardItem) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Index 0 moves the card to the top of the list.
				lstCards.moveCard(mCardViewProxy.getCardView(cardItem), 0);
			}
		});
	}

	// 回到homefragment界面 计算刷新时间
	@Override
	public void onResume() {
		// This local shadows the static field time; it is the stored time of the last successful
		// refresh.
		long time = SharedPreferencesUtil.getHomeRefreshTime();
		String text = computeRefreshTime(time);
		lstCards.setRefreshHint(text);
		super.onResume();
	}

	/**
	 * Turns a stored refresh time into a hint, truncating with integer division. Zero means never
	 * refreshed. Example: 150 s ago gives dela 150, so 150/60 = 2 minutes; 90000 s gives 1 day; 10
	 * days or more asks for a pull again. A time in the future gives a negative dela and so "just
	 * updated".
	 */
	private String computeRefreshTime(long time) {
		String text;
		if (time == 0) {
			text = "请下拉刷新";
		} else {
			long timeNow = System.currentTimeMillis();
			long dela = (timeNow - time) / 1000;// 秒为单位
			if (dela < 60)// 0~1分钟
				text = "刚刚更新";
			else if (dela < 3600)// 1~60分钟
				text = dela / 60 + "分钟前更新";
			else if (dela < 86400)// 1~24小时
				text = dela / 3600 + "小时前更新";
			else if (dela < 86400 * 10)// 1~10天
				text = dela / 86400 + "天前更新";
			else
				text = "请下拉更新";
		}
		return text;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the receiver registration from onActivityCreated and the EventBus registration
		// from initPreLoadData, and finishes the shared proxy.
		activity.unregisterReceiver(mbr);
		if(mCardViewProxy != null) {
		   mCardViewProxy.finish();
		}
		EventBus.getDefault().unregister(this);
	}

	private void initCardFacilities() {
		// The proxy is one shared instance; it gets the activity as context and this fragment as
		// its holder before the list uses it.
		mCardViewProxy = CardViewProxy.getInstance();
		mCardViewProxy.setContext(activity);
		mCardViewProxy.registerHolder(this);
		lstCards.setCardViewProxy(mCardViewProxy);
		// Created here, so GenerateCardItems must not run before initCardFacilities;
		// onActivityCreated calls initPreLoadData afterwards for this reason.
		mCardItems = new ArrayList<AbsCardItem>();
	}

	// 从服务器获取卡片数据
	private void getCardsFromServer() {
		LogUtils.i(LogUtils.cardWatchTag, "getCardsFromServer()---");
		lstCards.setRefreshHint("正在更新...");
		// A failure or an empty answer falls back to the cached parameters. A non-empty answer is
		// cached, stamps the refresh time and builds the cards.
		NetworkService.getInstance().getCardList(new Callback<List<CardItemParam>>() {
			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(activity, activity.getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
				LogUtils.i(LogUtils.cardWatchTag, "getCardsFromServer-->error");
				lstCards.setRefreshHint("请重新刷新");
				GenerateCardItems(SoAPP.mCardItemParamCache.getCardItemParam(), "getCardsFromServer()");
			}

			@Override
			public void success(List<CardItemParam> cardItemParams, Response response) {
				if (StringUtil.isEmptyList(cardItemParams)) {
					LogUtils.i(LogUtils.netWatchTag, "暂无卡片信息");
					LogUtils.i(LogUtils.cardWatchTag, "getCardsFromServer-->list null");
					lstCards.setRefreshHint("请重新刷新");
					GenerateCardItems(SoAPP.mCardItemParamCache.getCardItemParam(), "getCardsFromServer()");
				} else {
					lstCards.setRefreshHint("刚刚更新");
					long time = System.currentTimeMillis();
					// This timestamp is what onResume later turns into a hint through
					// computeRefreshTime.
					SharedPreferencesUtil.setHomeRefreshTime(time);
					SoAPP.mCardItemParamCache.saveCardItemParam(cardItemParams);
					GenerateCardItems(cardItemParams, "getCardsFromServer()");
					LogUtils.i(LogUtils.cardWatchTag, cardItemParams.toString());
				}
			}
		});
	}

	// 从广播中跟新界面
	private void updateViewFromPullToRefresh() {
		// Runs only for the broadcast following a refresh that started MainService, and only if
		// init data has been stored by then; the flag is cleared so it runs once.
		if (isGetDataFromPullToRefresh && SharedPreferencesUtil.getInitAppFlag()) {
			isGetDataFromPullToRefresh = false;
			if (SoAPP.mAppAllData == null) {
				SoAPP.mAppAllData = new AppAllData(SharedPreferencesUtil.getInitAppData());
			}
			// Card management shows only when both the global SoAPP switch and the init data allow
			// it.
			if (SoAPP.isShowCard) {
				lstCards.setCardManageVisibility(SoAPP.mAppAllData.isShowCard());
			} else {
				lstCards.setCardManageVisibility(false);
			}
			// Looks the views up again by the IDs initView used, instead of reusing the fields.
			TextView editSearch = (TextView) view.findViewById(R.id.edtSearch);
			editSearch.setHint(SoAPP.mAppAllData.getSearchWord());
			final ViewGroup headerContainer = (ViewGroup) header.findViewById(R.id.homeHeader);
			ImageView logo = (ImageView) header.findViewById(R.id.home_logo);
			String logo_url = SoAPP.mAppAllData.getLogoPictureVo().getPictureUrl();
			String bgHeader_url = SoAPP.mAppAllData.getBackgroundPicture();
			final String link_url = SoAPP.mAppAllData.getLogoPictureVo().getLinkUrl();
			final String logoName = SoAPP.mAppAllData.getLogoPictureVo().getName();
			activity.getImageCacheManager().loadImage(logo_url, logo, 0, 0);
			// Here the header container gets the background image, while loadInitData paints
			// backgroundLayout.
			activity.getImageCacheManager().loadImage(bgHeader_url, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				    headerContainer.setBackground(new BitmapDrawable(response.getBitmap()));
				}
			});
			logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					decideActivity(link_url, logoName);
				}
			});
			List<NewColumnItem> colums = SoAPP.mAppAllData.getNewColums();
			String menuBackgroundPicture = SoAPP.mAppAllData.getMenuBackgroundPicture();
			// Rebuilds the navigation grid the same way loadInitData does.
			navWrapperView.init(colums, 6);
			activity.getImageCacheManager().loadImage(menuBackgroundPicture, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					Bitmap bitmap = response.getBitmap();
					if (bitmap != null) {
						Drawable drawable = new BitmapDrawable(activity.getResources(), response.getBitmap());
						navWrapperView.setBackgroundDrawable(drawable);
					}
				}
			});
		}
	}

	// 初始化控件
	private void initView() {
		// view is the layout inflated in onCreateView, which runs before onActivityCreated.
		swipeView = (PullRefreshLayout)view.findViewById(R.id.swipe);
		header = view.findViewById(R.id.pull_top);
		mSearchbarLayout = view.findViewById(R.id.control_search_bar_layout);
		lstCards = (CardListView)view.findViewById(R.id.lstCards);
		backgroundLayout = (LinearLayout)view.findViewById(R.id.bgContainer);
		logo = (ImageView) view.findViewById(R.id.home_logo);

		// The scroll listener keeps the search bar following the scroll, down to a floor.
		swipeView.setOnScrollListener(mScrollListener);//设置滚动监听
		swipeView.setSearchBar(mSearchbarLayout);
		swipeView.setBgContainer(backgroundLayout);

		swipeView.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Without a network only a toast appears, and the refresh hint stays as it was.
				if(!NetworkUtils.isNetworkAvailable(activity)){
					Toast.makeText(activity, getResources().getString(R.string.load_data_failure),Toast.LENGTH_SHORT).show();
				}else{
				lstCards.setRefreshHint("正在刷新...");
				// Cards already cached are refreshed through the proxy; only an empty cache
				// triggers a server request.
				if (!StringUtil.isEmptyList(SoAPP.mCardItemParamCache.getCardItemParam())) {
					mCardViewProxy.refresh();
				} else {
					getCardsFromServer();
				}
				// With no stored init data, MainService is started and the flag is set, so its
				// broadcast can fill the header.
				if (!SharedPreferencesUtil.getInitAppFlag()) {
					activity.startService(new Intent(activity, MainService.class));
					isGetDataFromPullToRefresh = true;
				}

				// After one second the hint and stored refresh time are set, whether or not the
				// card request has finished.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						long time = System.currentTimeMillis();
						SharedPreferencesUtil.setHomeRefreshTime(time);
						lstCards.setRefreshHint("刚刚更新");
					}
				}, 1000);
				Log.i("ly", "logo w h::"+logo.getWidth()+";"+ logo.getHeight());
				Log.i("ly", "mSearchbarLayout w h::"+mSearchbarLayout.getWidth()+ ";" + mSearchbarLayout.getHeight());
				DisplayMetrics dms = getResources().getDisplayMetrics();
				Log.i("ly", dms.density+" "+dms.scaledDensity+" "+dms.densityDpi+" "+dms.heightPixels+" "+dms.widthPixels);
			}}
		});

		//获取搜索栏行位置
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchbarLayout.getLayoutParams();
		// Read once here, before any scroll has changed the margin.
		SEARCHBAR_ROW_Y = lp.topMargin;

		// 绑定控件视图
		navView = (MyGridView) header.findViewById(R.id.navView);
		navWrapperView = (NavWrapperView) header.findViewById(R.id.navWrapperView);
		btnAudio = (ImageView) mSearchbarLayout.findViewById(R.id.btnAudio);
		btnAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				Intent intent = new Intent(getActivity(), VoiceActivity.class);
				context.startActivity(intent);
			}
		});

		editSearch = (TextView) view.findViewById(R.id.edtSearch);
		editSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				uploadUserAction("func_searchbar_enter");
				Intent it = new Intent(activity, SearchInputActivity.class);
				// The search word is passed only when init data exists, since SoAPP.mAppAllData
				// may not be built otherwise.
				if (SharedPreferencesUtil.getInitAppFlag()) {
					it.putExtra("searchWord", SoAPP.mAppAllData.getSearchWord());
				}
				startActivity(it);
			}
		});

		ImageView btnCodebar = (ImageView) mSearchbarLayout.findViewById(R.id.btnCodebar);
		btnCodebar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Started from the activity, so the request code is returned to the activity's
				// onActivityResult rather than to this fragment.
				getActivity().startActivityForResult(intent, Constants.SCANNING_REQUEST_CODE);
			}
		});
	}

	/**
	 * Same steps as the pull-to-refresh listener without its size logging; the activity reaches it
	 * through refreshHome.
	 */
	private void refreshData(){
		if(!NetworkUtils.isNetworkAvailable(activity)){
			Toast.makeText(activity, getResources().getString(R.string.load_data_failure),Toast.LENGTH_SHORT).show();
		}else{
			Log.i("ly", "logo w h::"+logo.getWidth()+";"+ logo.getHeight());
			lstCards.setRefreshHint("正在刷新...");
			if (!StringUtil.isEmptyList(SoAPP.mCardItemParamCache.getCardItemParam())) {
				mCardViewProxy.refresh();
			} else {
				getCardsFromServer();
			}
			if (!SharedPreferencesUtil.getInitAppFlag()) {
				activity.startService(new Intent(activity, MainService.class));
				isGetDataFromPullToRefresh = true;
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					long time = System.currentTimeMillis();
					SharedPreferencesUtil.setHomeRefreshTime(time);
					lstCards.setRefreshHint("刚刚更新");
				}
			}, 1000);
		}
	}


	/**
	 * sp中取出缓存，初始化，更新界面数据
	 */
	private void initPreLoadData() {
		// A sticky registration delivers the last posted sticky events right away, so
		// onEventMainThread may run inside this call; the flags then keep the lines below from
		// redoing that work.
		EventBus.getDefault().registerSticky(this);
		if (SharedPreferencesUtil.getInitAppFlag()) {
			if (SoAPP.mAppAllData == null) {
				SoAPP.mAppAllData = new AppAllData(SharedPreferencesUtil.getInitAppData());
			}
			loadInitData("initView()");
		}
		// A non-null but empty cache still reaches GenerateCardItems, which then adds nothing and
		// leaves isGeneratedCard false.
		if (SoAPP.mCardItemParamCache.getCardItemParam() != null) {
			GenerateCardItems(SoAPP.mCardItemParamCache.getCardItemParam(), "service data");
		}
	}

	/**
	 * 更新界面数据
	 *
	 * @param source
	 */
	private void loadInitData(String source) {
		// The header is filled at most once, whichever of initPreLoadData and the sticky event
		// comes first.
		if (isInitDataLoaded) {
			LogUtils.i(LogUtils.eventWatchTag, "already load initPreLoadData,return");
		} else {
			LogUtils.i(LogUtils.eventWatchTag, "load initdata source-->" + source);

			String logo_url = SoAPP.mAppAllData.getLogoPictureVo().getPictureUrl();
			String bgHeader_url = SoAPP.mAppAllData.getBackgroundPicture();
			final String link_url = SoAPP.mAppAllData.getLogoPictureVo().getLinkUrl();
			final String logoName = SoAPP.mAppAllData.getLogoPictureVo().getName();
			activity.getImageCacheManager().loadImage(bgHeader_url, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					// Background and swipeView.show() happen only once a bitmap has loaded; with
					// SoAPP.isTestIn the bundled test image replaces it.
					if (response.getBitmap() != null) {
						backgroundLayout.setBackground(new BitmapDrawable(response.getBitmap()));
						if (SoAPP.isTestIn) {
							backgroundLayout.setBackgroundResource(R.mipmap.test_bg);
						}
						swipeView.show();
					}
				}
			});
			activity.getImageCacheManager().loadImage(logo_url, logo, R.id.home_logo, R.id.home_logo);
			Log.i("ly", "logo w h::"+logo.getWidth()+";"+ logo.getHeight());
			logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					decideActivity(link_url, logoName);
				}
			});
			editSearch.setHint(SoAPP.mAppAllData.getSearchWord());
			List<NewColumnItem> colums = SoAPP.mAppAllData.getNewColums();
			String menuBackgroundPicture = SoAPP.mAppAllData.getMenuBackgroundPicture();
			navWrapperView.init(colums, 6);
			activity.getImageCacheManager().loadImage(menuBackgroundPicture, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					Bitmap bitmap = response.getBitmap();
					if (bitmap != null) {
						Drawable drawable = new BitmapDrawable(activity.getResources(), response.getBitmap());
						navWrapperView.setBackgroundDrawable(drawable);
					}
				}
			});
			// Set once every load has been requested, even though image callbacks may arrive
			// later.
			isInitDataLoaded = true;
		}
	}

	private void uploadUserAction(String column) {
		this.activity.uploadUserAction(column);
	}


	/**
	 * 广播接收器-监听初始化页面接受到的广播
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Delegates all work; updateViewFromPullToRefresh ignores the broadcast unless a
			// refresh asked for it.
			updateViewFromPullToRefresh();
		}
	}

	/**
	 * Reads the "url" query parameter of the logo link and opens it: the ShowWeb action goes to
	 * CommonSearchResultActivity with url and keyword, ShowNavWeb to AboutUsActivity with the url
	 * in a Bundle. Any other link does nothing.
	 */
	protected void decideActivity(String link_url, String keyword) {
		Uri uri = Uri.parse(link_url);
		String contentUrl = uri.getQueryParameter("url");

		if (link_url.contains("veldalio.app://?action=ShowWeb")) {
			Intent intent = new Intent(activity, CommonSearchResultActivity.class);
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

	/**
	 * 滚动时调整搜索栏的上边距，最小为10
	 */
	private PullRefreshLayout.OnScrollChangedListener mScrollListener = new PullRefreshLayout.OnScrollChangedListener() {
		@Override
		public void onScrollChanged(int x, int scrollY, int oldxX, int oldY) {

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchbarLayout.getLayoutParams();
			LogUtils.i(LogUtils.pullRefreshWatchTag, "SEARCHBAR_ROW_Y=" + SEARCHBAR_ROW_Y + " scrollY= " + scrollY
					+ " y=" + (SEARCHBAR_ROW_Y - scrollY));
			// Example: resting margin 200 and scrollY 150 give 50; scrollY 250 gives -50, raised
			// to 10. The bottom margin is always set to 0.
			int y = SEARCHBAR_ROW_Y - scrollY;
			if (y < 10) y = 10;
			lp.setMargins(lp.leftMargin, y, lp.rightMargin, 0);
			mSearchbarLayout.setLayoutParams(lp);
		}
	};

	/**
	 * Public entry so the activity can start the same refresh as a pull gesture.
	 */
	public void refreshHome() {
		refreshData();
	}

}
