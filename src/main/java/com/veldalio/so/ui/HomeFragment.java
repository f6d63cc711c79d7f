/*
 * Builds the home screen: a card list whose header holds a search bar, voice and barcode buttons,
 * channel buttons and a rotating ad banner. onActivityCreated builds the header, registers with
 * the shared CardViewProxy and starts it; cards then arrive through cardItemGenerated and
 * cardItemRemoved and are placed on the UI thread in priority order. Banners come from the
 * network, or from AdBannerCache when offline or when the fetch fails. Each banner load rebuilds
 * the dot indicators and the adapter, then restarts a Timer that advances currentItem every two
 * seconds through the Handler. onResume starts the timer, onPause stops it, and a user drag pauses
 * it until the pager settles.
 */
package com.veldalio.so.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.veldalio.so.AdBannerCache;
import com.veldalio.so.R;
import com.veldalio.so.SoAPP;
import com.veldalio.so.ad.AdBannerData;
import com.veldalio.so.card.AbsCardItem;
import com.veldalio.so.card.ICardItemHolder;
import com.veldalio.so.card.ui.CardListView;
import com.veldalio.so.card.ui.CardViewProxy;
import com.veldalio.so.model.ColumItem;
import com.veldalio.so.voice.VoiceActivity;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.NetWorkStatusUtil;
import com.veldalio.utility.NetworkService;
import com.veldalio.utility.SharedPreferencesUtil;
import com.jalnovik.utils.EventAggregator;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 程序主页
 * 
 */
@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements ICardItemHolder {

	public static final String LOG_TAG = HomeFragment.class.getSimpleName();
	/**
	 * Start time of the latest banner fetch in milliseconds; the success callback logs the time
	 * elapsed since it.
	 */
	public static long time;
	private MainActivity activity;

	private View view;
	/**
	 * 二维码扫码结果
	 */
	private static final int SCANNIN_REQUEST_CODE = 1037;

	private CardListView lstCards;

	private CardViewProxy mCardViewFactory;
	private ArrayList<AbsCardItem> mCardItems;

	private TimerTask mTask; // 广告轮播任务
	private Timer mTimer; // 定时器
	private ViewPager mAdViewPager; // 显示广告的ViewPager
	private List<View> dotViewsList; // 末位指示点（就是几个点）
	private LinearLayout linearLayout; // 末位指示点布局
	private List<AdBannerData> mAdBannerList;// ad list

	/**
	 * Shared by the TimerTask thread, the handler and the page listener; it always indexes
	 * mAdBannerList and is reset to 0 whenever that list is replaced.
	 */
	private int currentItem = 0; // 当前广告位置
	/**
	 * Guards startTask and stopTask so that at most one Timer is live, even though both are called
	 * from lifecycle methods, banner loads and drag handling.
	 */
	private boolean isTaskRun = false;
	private MyGestureDetector mMyGestureDetector;

	private MainActivity.MyTouchListener myTouchListener;
	private AdBannerCache adBannerCache;

	/**
	 * 手动控制广告滑动步骤为1 .重绘 2.启动定时器
	 */
	private Handler handler = new Handler() {
		// The TimerTask runs on the Timer's own thread, so it only posts an empty message. The
		// pager is moved here, on the handler's looper thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdViewPager.setCurrentItem(currentItem); // 1.重绘
		};
	};

	/**
	 * 启动定时器
	 */
	private void startTask() {
		// Does nothing while no banners are loaded or a timer is already running. The first
		// advance comes after 2000 ms, then one every 2000 ms.
		if (mAdBannerList.size() != 0 && !isTaskRun) {

			isTaskRun = true;
			mTimer = new Timer();
			mTask = new TimerTask() {
				@Override
				public void run() {

					// Wraps around: with 3 banners the position goes 0, 1, 2, 0. The size is read
					// on each tick, so a replaced list is picked up at once.
					currentItem = (currentItem + 1) % mAdBannerList.size();
					handler.sendEmptyMessage(0);
				}
			};
			mTimer.schedule(mTask, 2000, 2000);
		}
	}

	/**
	 * 取消定时器
	 */
	private void stopTask() {
		if (isTaskRun) {
			isTaskRun = false;
			// A cancelled Timer cannot be scheduled again, which is why startTask always creates a
			// new Timer and TimerTask.
			mTimer.cancel();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be MainActivity; the cast fails for any other activity.
		activity = (MainActivity) this.getActivity();
		adBannerCache = new AdBannerCache(activity);
		mMyGestureDetector = new MyGestureDetector();
		// Forwards every touch event that MainActivity dispatches to this fragment's
		// MyGestureDetector.
		myTouchListener = new MainActivity.MyTouchListener() {

			@Override
			public void onTouchEvent(MotionEvent event) {
				mMyGestureDetector.onTouchEvent(event);
			}
		};
		// 将myTouchListener注册到分发列表
		activity.registerMyTouchListener(myTouchListener);
		// Needs the view inflated in onCreateView, which runs before onActivityCreated.
		initUiEffects();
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

	@Override
	public void cardItemGenerated(final AbsCardItem cardItem) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A card already in the list only gets its view refreshed; a new card is inserted.
				if (!mCardItems.contains(cardItem)) {
					int insertPos = 0;
					Log.v("card.p",
							"inserting card of type: "
									+ cardItem.getClass().getName());
					// Scans from the end for the last card with a strictly lower priority and
					// inserts right after it, so the list stays in ascending priority. Example:
					// priorities [1,3,5] and a new 3 give insertPos 1, i.e. [1,3new,3,5]; a card
					// lower than all others goes to 0.
					for (int i = mCardItems.size() - 1; i >= 0; i--) {
						Log.v("card.p", "    " + cardItem.getPriority()
								+ " vs " + mCardItems.get(i).getPriority());
						if (mCardItems.get(i).getPriority() < cardItem
								.getPriority()) { // 从当前的card列表最后开始遍历，当前循环的cardItem的优先级高于循环到的card的优先级，就把这个card放在小优先级的card列表末尾
							insertPos = i + 1;
							break;
						}
					}
					Log.v("card.p", "    insertPos=" + insertPos);
					mCardItems.add(insertPos, cardItem); // 把这个card放在小优先级的card列表末尾
					// The view is inserted at the same index as the item, keeping lstCards and
					// mCardItems in step.
					lstCards.insertCard(
							mCardViewFactory.getCardView(cardItem), insertPos); // 把card加入card列表中
				} else {
					mCardViewFactory.updateCardViewByItem(cardItem);
				}
			}
		});
	}

	@Override
	public void cardItemRemoved(final AbsCardItem cardItem) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Item and view are removed together so the indexes used by cardItemGenerated stay
				// aligned.
				mCardItems.remove(cardItem);
				lstCards.removeCard(mCardViewFactory.getCardView(cardItem));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		startTask();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTask();
	}

	@Override
	public void onDestroy() {
		// Registered once when the view is made, so the holder stays registered across pauses.
		mCardViewFactory.unregisterHolder(this);
		super.onDestroy();
	}

	/** 初始化数据 */
	private void initCardFacilities() {
		// A shared singleton; this fragment registers itself as its holder.
		mCardViewFactory = CardViewProxy.getInstance();
		// Register Card View Factory
		lstCards.setCardViewChangeObserver(mCardViewFactory);
		mCardViewFactory.setContext(activity);
		// Register Card Item Stream

		mCardViewFactory.registerHolder(this);
		// Started only after this fragment is registered as holder; the pull-to-refresh calls
		// start again.
		mCardViewFactory.start();
		// Other Initializations
		mCardItems = new ArrayList<AbsCardItem>();
	}

	/** 初始化控件 */
	private void initUiEffects() {
		lstCards = (CardListView) view.findViewById(R.id.lstCards);
		lstCards.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the list is locked, touches are not broadcast. Returning false in every
				// case leaves normal scrolling to the list.
				if (!lstCards.isLocked()) {
					// 通知卡片列表滚动事件
					EventAggregator.notify(770, event);
				}

				return false;
			}
		});
		lstCards.setAutoGroupingEnabled(true);

		View ctrl = LayoutInflater.from(activity).inflate(
				R.layout.control_search_header, null);
		// 初始化背景和logo
		if (SharedPreferencesUtil.getInitAppFlag()) {

			// With the init flag set, the header uses server-provided background, logo, link and
			// channels; otherwise it keeps the layout defaults and six built-in channels.
			final ViewGroup logoBackground = (ViewGroup) ctrl
					.findViewById(R.id.logoBackground);

			String background_url = activity.getAppAllData()
					.getBackgroundPicture();
			final ImageView logo = (ImageView) ctrl.findViewById(R.id.home_logo);
			activity.getImageCacheManager().loadImage(background_url,
					new ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean arg1) {
							// The background changes only on a successful load; on error the
							// layout background stays.
							logoBackground.setBackground(new BitmapDrawable(
									response.getBitmap()));

						}
					});

			// Enlarges the logo by 10% in both directions.
			logo.setScaleX(1.1f);
			logo.setScaleY(1.1f);

			final String logo_url = activity.getAppAllData().getLogoPictureVo()
					.getPictureUrl();
			final String link_url = activity.getAppAllData().getLogoPictureVo()
					.getLinkUrl();
			activity.getImageCacheManager().loadImage(logo_url, logo,0,0);
			// An empty link leaves the logo without a click action.
			if (!link_url.equals("")) {
				logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								NavDetailActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", link_url);
						activity.startActivity(intent);
					}
				});

			}
		}
		// 点击搜索框，跳转到搜索Activity
		((TextView) ctrl.findViewById(R.id.edtSearch))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(activity,
								SearchActivity.class));
					}
				});
		// 语音搜索
		((ImageView) ctrl.findViewById(R.id.btnAudio))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.getContext().startActivity(
								new Intent(getActivity(), VoiceActivity.class));
					}

				});
		// 点击扫码搜索，跳转到到二维码页面
		((ImageView) ctrl.findViewById(R.id.btnCodebar))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, CaptureActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 1);
					}
				});

		// 频道按钮，点击跳转到对应页面
		LinearLayout channels = (LinearLayout) ctrl
				.findViewById(R.id.control_channels);
		if (SharedPreferencesUtil.getInitAppFlag()) {
			List<ColumItem> colums = activity.getAppAllData().getColums();
			// One button per column, each with weight 1, so all buttons share the row width
			// equally.
			Button btn[] = new Button[colums.size()];
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lParams.weight = 1;

			for (int i = 0; i < colums.size(); i++) {
				final ColumItem item = colums.get(i);

				btn[i] = new Button(activity);
				btn[i].setBackgroundColor(Color.TRANSPARENT);
				btn[i].setText(item.getName());
				btn[i].setTextSize(16);
				btn[i].setTextColor(getResources().getColor(
						R.color.default_text_color));

				btn[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startURL(item.getUrl());

					}
				});
				// Button ids are their index, 0 to n-1.
				btn[i].setId(i);
				channels.addView(btn[i], lParams);
			}

		} else {
			// Fallback channels: btnData[j] and btnURL[j] are paired by index, and the final copy
			// j is what each click listener captures.
			Button btn[] = new Button[6];
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lParams.weight = 1;
			String btnData[] = { "新闻", "图片", "导航", "周边", "地图", "报刊" };
			final String btnURL[] = {
					"http://m.portal.example/newsindex.html", 
					"http://m.portal.example/news.html?cid=1002",
					"http://nav.portal.example/",
					"http://m.amap.com/nearby/index/",
					"http://m.amap.com/index/index/",
					"http://m.portal.example/paper.jsp", };

			for (int i = 0; i < btn.length; i++) {
				final int j = i;
				btn[i] = new Button(activity);
				btn[i].setBackgroundColor(Color.TRANSPARENT);
				btn[i].setText(btnData[j]);
				btn[i].setTextSize(16);
				btn[i].setTextColor(getResources().getColor(
						R.color.default_text_color));

				btn[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						startURL(btnURL[j]);

					}
				});
				btn[i].setId(i);
				channels.addView(btn[i], lParams);
			}

		}

		// The header goes on first so the cards appear below it; initCardFacilities must follow
		// because it needs lstCards.
		lstCards.addHeader(ctrl); // 往ListView上面加上一个控件
		initCardFacilities(); // 开始card业务
		mAdViewPager = (ViewPager) ctrl.findViewById(R.id.control_viewpager_ad)
				.findViewById(R.id.ad_pager);
		// 用作圆点导航的布局
		linearLayout = (LinearLayout) ctrl
				.findViewById(R.id.control_viewpager_ad).findViewById(
						R.id.dot_list);
		dotViewsList = new ArrayList<View>();
		mAdBannerList = new ArrayList<AdBannerData>();

		mAdViewPager.setOnPageChangeListener(new AdPageChangeListener());
		// Tells a tap from a swipe. A release within 5 px horizontally of the press opens the
		// current banner and consumes the event. Example: down at x=100 and up at 103 is a tap; up
		// at 140 resets and lets the pager swipe.
		mAdViewPager.setOnTouchListener(new View.OnTouchListener() {
			float oldX = 0, newX = 0;
			float sens = 5; // 移动距离

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					newX = event.getX();
					if (Math.abs(oldX - newX) < sens) {
						int pos = mAdViewPager.getCurrentItem();
						// A page index beyond the current banner list is ignored instead of
						// opening a link.
						if (pos < mAdBannerList.size()) {
							startURL(mAdBannerList.get(pos).url);
						}
						return true;
					} else {
						oldX = 0;
						newX = 0;
					}
					break;
				}
				return false;
			}

		});

		// check network status
		if (NetWorkStatusUtil.isNetworkAvailable(activity)) {
			loadAdData();
		} else {
			showViewFromCache();
		}

		final SwipeRefreshLayout swipeView = (SwipeRefreshLayout) this.view
				.findViewById(R.id.swipe);
		swipeView.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.darker_gray);// 内容隐藏的颜色进行变化
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 这里请求数据
				// check network status
				if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, "网络未连接", Toast.LENGTH_SHORT).show();
					swipeView.setRefreshing(false);
				} else {
					// The spinner is cleared after a fixed 1 s, whether or not the banner and card
					// loads have finished.
					swipeView.setRefreshing(true);
					loadAdData();
					mCardViewFactory.start();
					new Handler().postDelayed(new Runnable() {
						public void run() {

							swipeView.setRefreshing(false);
						}
					}, 1000);
				}

			}
		});

	}

	// 展示缓存
	private void showViewFromCache() {
		// The cache is read only once the init flag is set; otherwise no banners are shown.
		if (SharedPreferencesUtil.getInitAppFlag()) {
			// 停止播放

			stopTask();

			// 当前广告的位置
			currentItem = 0;

			// 清空末位导航点视图
			linearLayout.removeAllViews();
			dotViewsList.clear();

			// 获取缓存数据
			mAdBannerList = adBannerCache.getAdBannerData();

			int count = mAdBannerList.size();
			ImageView[] localDotImageViews = new ImageView[count];

			// 初始化末位导航广告点
			for (int i = 0; i < count; i++) {
				localDotImageViews[i] = new ImageView(getActivity());
				localDotImageViews[i].setBackground(getResources().getDrawable(
						R.drawable.ad_white_dot));// 设置未选中点为灰色点

				// Each dot is 10x10 px with an 8 px left gap.
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(10, 10);
				lParams.leftMargin = 8;

				linearLayout.addView(localDotImageViews[i], lParams);
				dotViewsList.add(localDotImageViews[i]);
			}

			// 设置第一个广告位为黑点
			if (count > 0) {
				// Skipped for an empty cache, where there are no dots to mark.
				localDotImageViews[0].setBackgroundResource(R.drawable.ad_dark_dot);
			}

			// A new adapter on each load makes the pager re-read getCount from the replaced list.
			mAdViewPager.setAdapter(new AdPagerAdapter());
			// 尝试开始广告切换
			startTask();

		}
	}

	// 加载网络数据
	private void loadAdData() {
		time = System.currentTimeMillis();
		DebugUtil.i(DebugUtil.TAG_TIME, "ad start fetching data at " + time);
		NetworkService.getInstance().getBannerAd(
				new retrofit.Callback<List<AdBannerData>>() {
					@Override
					public void success(final List<AdBannerData> list,
							Response response) {
						// 获取存储数据个数，不为0证明fetch广告成功
						// 缓存广告信息
						// 刷新数据
						if (list != null && list.size() >= 1) {

							DebugUtil.i(DebugUtil.TAG_TIME,
									"ad fetch data end at "
											+ (System.currentTimeMillis() - time));
							// Saved before the isAdded check, so the cache is refreshed even when
							// the fragment is no longer shown.
							adBannerCache.saveAdBannerData(list);
							// A fragment that is gone shows nothing; the banners wait in the cache.
							if (!isAdded()) {
								return;
							}

							// 停止播放

							stopTask();

							// 当前广告的位置
							currentItem = 0;

							// 清空末位导航点视图
							linearLayout.removeAllViews();
							dotViewsList.clear();

							mAdBannerList = list;
							int count = list.size();
							ImageView[] localDotImageViews = new ImageView[count];

							// 初始化末位导航广告点
							for (int i = 0; i < count; i++) {
								localDotImageViews[i] = new ImageView(
										getActivity());
								localDotImageViews[i]
										.setBackground(getResources()
												.getDrawable(
														R.drawable.ad_white_dot));// 设置未选中点为灰色点

								LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(10, 10);
								lParams.leftMargin = 8;

								linearLayout.addView(localDotImageViews[i],
										lParams);
								dotViewsList.add(localDotImageViews[i]);
							}

							// 设置第一个广告位为黑点
							localDotImageViews[0]
									.setBackgroundResource(R.drawable.ad_dark_dot);

							// Index 0 was already marked dark; the size check above guarantees
							// that entry exists.
							mAdViewPager.setAdapter(new AdPagerAdapter());
							// 尝试开始广告切换
							startTask();

						} else {
							DebugUtil.i(
									DebugUtil.TAG_NET_ERR,
									"ad Data-success 获取异常");
						}
					}

					@Override
					public void failure(RetrofitError error) {
						DebugUtil.i(DebugUtil.TAG_NET_ERR,
								"ad Data-err 获取异常");
						// A detached fragment has no views to fill, so the cache is shown only
						// while attached.
						if (isAdded()) {
							showViewFromCache();
						}
					}
				});
	}

	/**
	 * 内部类：广告页面变化监听器接口 .
	 */
	private class AdPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Flags for a drag past the first page (isLeftMin) or the last page (isRightMax). When the
		 * drag settles, the pager jumps to the other end, so manual swiping wraps around. Example:
		 * with 4 banners, dragging beyond page 0 lands on page 3.
		 */
		boolean isRightMax = false;
		boolean isLeftMin = false;
		int mSrollState = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
			mSrollState = state;
			// State 1 is ViewPager dragging and 0 is idle: the timer pauses while the user drags.
			if (state == 1 && isTaskRun) {
				stopTask(); // 广告位没有停止滚动，并且定时器本次没有被stop掉
			} else if (state == 0 && (!isTaskRun)) { // 广告不是正在滚动并且定时器本次已经被stop掉
				if (isLeftMin) { // 左边最大
					currentItem = mAdViewPager.getAdapter().getCount() - 1;
					mAdViewPager.setCurrentItem(currentItem);
				}
				if (isRightMax) { // 右边最大
					currentItem = 0;
					mAdViewPager.setCurrentItem(0);
				}
				isRightMax = false;
				isLeftMin = false;
				// Restarts the timer from whatever page the drag left, or the end it wrapped to.
				startTask();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 在第一张或最后一张继续拖动时，记录越界方向
			if (mAdViewPager.getCurrentItem() == 0) {
				// A pixel offset of 0 while dragging on an edge page means the pager could not
				// move, i.e. an overdrag past that edge.
				if (arg2 == 0 && mSrollState == 1) {
					isLeftMin = true;
				}
			} else if (mAdViewPager.getCurrentItem() == (mAdViewPager
					.getAdapter().getCount() - 1)) {
				if (arg2 == 0 && mSrollState == 1) {
					isRightMax = true;
				}
			}
		}

		@Override
		public void onPageSelected(int pos) {
			// Keeps currentItem equal to the shown page, so the timer continues from where the
			// user left off.
			currentItem = pos;

			// Marks the selected page's dot dark and all others white.
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					((ImageView) dotViewsList.get(pos))
							.setBackgroundResource(R.drawable.ad_dark_dot);
				} else {
					((ImageView) dotViewsList.get(i))
							.setBackgroundResource(R.drawable.ad_white_dot);
				}

			}
		}
	}

	/**
	 * 内部类：广告页面视图适配器 .
	 */
	private class AdPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Reads the field at each call, so it follows whichever list was loaded last.
			return mAdBannerList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// Creates a fresh ImageView per page and passes adview1 for both drawable arguments of
			// loadImage.
			ImageView imageView = new ImageView(container.getContext());

			activity.getImageCacheManager().loadImage(
					mAdBannerList.get(position).ad_pic, imageView,
					R.drawable.adview1, R.drawable.adview1);
			((ViewPager) container).addView(imageView);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Opens NavDetailActivity with the url extra; used by channel buttons and banner taps.
	 */
	private void startURL(String url) {
		Intent intent = new Intent(activity, NavDetailActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
