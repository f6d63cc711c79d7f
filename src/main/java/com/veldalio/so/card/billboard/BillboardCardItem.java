/*
 * Shows a ranking card of up to six titles that open search results when tapped. When the card's
 * UI is set up, it loads the list from the network service if the network is available, and
 * otherwise reads the local cache. A successful non-empty response fills the rows and overwrites
 * the cache; an empty response or a failure falls back to the cache. Row taps and the refresh
 * button share one click listener. A tap opens the result page and records the title in the search
 * history kept in shared preferences. initUIControl must run first, because it creates the views,
 * the cache and the layout reference that the other methods use.
 */
package com.veldalio.so.card.billboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.veldalio.so.BillBoardCache;
import com.veldalio.so.R;
import com.veldalio.so.card.AbsCardItem;
import com.veldalio.so.card.SettingsProvider;
import com.veldalio.so.common.entity.appInit.AppAllData;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.utility.NetworkService;
import com.veldalio.so.utility.SharedPreferencesUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 排行榜
 */
public class BillboardCardItem extends AbsCardItem {
	/**
	 * The six row views; index i shows entry i of the current list.
	 */
	private TextView []mTextViewArray;
	private TextView mRefreshButton;
	private TextView billoard_title;
	private Context mContext;
	private View mLayoutView;
	private BillBoardCache billBoardCache = null;
	/**
	 * The list currently on screen, from the network or the cache; taps index into it, and it
	 * stays null until one of them yields data.
	 */
	private List<BillboardData> mBillboardList;
	/**
	 * Start time of the latest load, used only to log how long the request took; it is static, so
	 * every instance shares and overwrites it.
	 */
	private static long time;

	public BillboardCardItem(long id, int priority, String title, String subTitle, SettingsProvider settingsProvider) {
		super(id, priority, title, subTitle, settingsProvider);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_billboard;
	}

	@Override
	protected void initUIControl(View v) {
		mLayoutView = v;
		mContext = v.getContext();
		// The cache has to exist before loading starts, because both the offline path and the
		// network fallbacks read it.
		billBoardCache = new BillBoardCache(mContext);

		billoard_title = (TextView) v.findViewById(R.id.billoard_title);
		
		mTextViewArray = new TextView[6];
		mTextViewArray[0] = (TextView) v.findViewById(R.id.billboard_text_1);
		mTextViewArray[1] = (TextView) v.findViewById(R.id.billboard_text_2);
		mTextViewArray[2] = (TextView) v.findViewById(R.id.billboard_text_3);
		mTextViewArray[3] = (TextView) v.findViewById(R.id.billboard_text_4);
		mTextViewArray[4] = (TextView) v.findViewById(R.id.billboard_text_5);
		mTextViewArray[5] = (TextView) v.findViewById(R.id.billboard_text_6);
		
		mTextViewArray[0].setOnClickListener(mOnClickListener);
		mTextViewArray[1].setOnClickListener(mOnClickListener);
		mTextViewArray[2].setOnClickListener(mOnClickListener);
		mTextViewArray[3].setOnClickListener(mOnClickListener);
		mTextViewArray[4].setOnClickListener(mOnClickListener);
		mTextViewArray[5].setOnClickListener(mOnClickListener);
		
		mRefreshButton = (TextView) v.findViewById(R.id.billboard_refresh);
		mRefreshButton.setOnClickListener(mOnClickListener);

		// Offline goes straight to the cache; online, the cache is read only later, from the
		// callback, when the request fails or returns nothing.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			showViewFromCache();
		} else {
			loadData();
		}
		showBillboardTitle();
	}

	private void showViewFromCache() {
		List<BillboardData> datas = billBoardCache.getBillBoard();
		if (datas != null) {
			// Fills up to six rows from the first six cached entries, by position.
			for (int i = 0; i < Math.min(6, datas.size()); i++) {
				BillboardData data = datas.get(i);
				mTextViewArray[i].setText(data.title);
			}
			mBillboardList = datas;
		}
	}

	private void showBillboardTitle() {
		// The title is replaced only once app init data has been stored; until then the layout's
		// own text stays.
		if (SharedPreferencesUtil.getInitAppFlag()) {
			AppAllData data = new AppAllData(SharedPreferencesUtil.getInitAppData());
			billoard_title.setText(data.getHotWordName());
		}
	}

	private void loadData() {
		time = System.currentTimeMillis();
		LogUtils.i(LogUtils.timeWatchTag, "billborad load data start at " + (time));
		NetworkService.getInstance().getBillboardList(new Callback<List<BillboardData>>() {
			@Override
			public void success(List<BillboardData> list, Response response) {
				// A null or empty response is treated like a failure, so rows already on screen
				// are never cleared by an empty server reply.
				if (list != null && list.size() >= 1) {
					LogUtils.i(LogUtils.timeWatchTag, "billborad load data end at " + (System.currentTimeMillis()) + " cost= " + (System.currentTimeMillis() - time));

					// Fills up to six rows from the first six entries. The list is then kept for clicks
					// and written to the cache for offline use.
					for (int i = 0; i < Math.min(6, list.size()); i++) {
						BillboardData data = list.get(i);
						mTextViewArray[i].setText(data.title);
					}
					mBillboardList = list;
					billBoardCache.saveBillBoard(list);
				}else{
					LogUtils.i(LogUtils.netWatchTag, "BillboardData-success 获取异常");
					showViewFromCache();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				LogUtils.i(LogUtils.netWatchTag, "BillboardData-err 获取异常");
				showViewFromCache();
			}
		});
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.billboard_refresh:
				loadData();
				break;
			case R.id.billboard_text_1:
			case R.id.billboard_text_2:
			case R.id.billboard_text_3:
			case R.id.billboard_text_4:
			case R.id.billboard_text_5:
			case R.id.billboard_text_6:
				// The view's tag, parsed as an integer, is the row's index into the list. A tap is
				// ignored if there is no list yet or the index is past its end; for example, with
				// 4 entries, the row tagged 5 does nothing.
				int index = Integer.parseInt(v.getTag().toString());
				if (mBillboardList == null || index >= mBillboardList.size()) {
					break;
				}
				BillboardData tempData = mBillboardList.get(index);
				Intent intent = new Intent(v.getContext(), CommonSearchResultActivity.class);
				// NEW_TASK lets startActivity work even when the view's context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", tempData.url);
				intent.putExtra("keyword", tempData.title);
				v.getContext().startActivity(intent);
				addHistory(tempData.title);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Left empty because the rows are filled by loadData and showViewFromCache rather than through
	 * this hook.
	 */
	@Override
	protected void updateView(View v, Object data) {
	}
	
	/**
	 * Keeps history as one comma-terminated string, newest first. Any existing "keyword," is
	 * removed and the keyword is prepended. For example, "b,a," with keyword "a" becomes "b," and
	 * then "a,b,"; an empty history becomes "a,".
	 */
	private void addHistory(String keyword) {
		SharedPreferences sp = mLayoutView.getContext().getSharedPreferences("suggest_history_list", Context.MODE_PRIVATE);
		String save_history = sp.getString("history", "");

		if (save_history.isEmpty()) {
			save_history = keyword + ",";
		} else {
			save_history = save_history.replace(keyword + ",", "");
			save_history = keyword + "," + save_history;
		}
		// commit writes synchronously on the calling thread before returning.
		sp.edit().putString("history", save_history).commit();
	}

}
