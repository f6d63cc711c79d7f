/*
 * Drives the newsflash card. initUIControl wires the views, then reads the cache when offline or
 * requests the list over the network. A non-empty network result replaces the grid adapter,
 * becomes the list used for click lookups and is saved to the cache. A failure or an empty result
 * falls back to the cache. The refresh control reruns the network load.
 */
package com.veldalio.so.card.newsflash;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.veldalio.so.NewsflashCache;
import com.veldalio.so.R;
import com.veldalio.so.card.AbsCardItem;
import com.veldalio.so.card.SettingsProvider;
import com.veldalio.so.common.entity.appInit.AppAllData;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.utility.NetworkService;
import com.veldalio.so.utility.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Card showing newsflash headlines in a grid. Tapping one opens its url in CommonSearchResultActivity.
 */
public class NewsflashCardItem extends AbsCardItem implements AdapterView.OnItemClickListener {

	private Context mContext;
	private TextView mRefreshButton;
	private TextView newsflash_title;
	private GridView mNewsflashGrid;
	/**
	 * Kept in step with the grid's adapter so that onItemClick's position indexes the entry being
	 * shown; it stays empty until data arrives.
	 */
	private List<NewsflashData> mNewsflashList;
	private NewsflashCache newsflashCache=null;
	/**
	 * Static, so all instances share it; each load overwrites it. For example, a load starting at
	 * 1000 ms that succeeds at 1350 ms logs cost=350.
	 */
	public static long time;

	public NewsflashCardItem(long id, int priority, String title, String subTitle,
			SettingsProvider settingsProvider) {
		super(id, priority, title, subTitle, settingsProvider);
	}

	@Override
	public void initUIControl(View v) {
		mContext = v.getContext();
		newsflashCache = new NewsflashCache(mContext);
		newsflash_title = (TextView) v.findViewById(R.id.newsflash_title);
		mNewsflashGrid = (GridView) v.findViewById(R.id.newsflash_borad);
		mNewsflashGrid.setOnItemClickListener(this);
		mNewsflashList = new ArrayList<NewsflashData>();
		mRefreshButton = (TextView) v.findViewById(R.id.newsflash_refresh);
		mRefreshButton.setOnClickListener(mOnClickListener);
		// Offline startup shows only the cache and sends no request.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			showViewFromCache();
		}else {
			loadData();
		}
		// Runs after either branch; the title is set only when the init flag is set, parsing the
		// stored init data each time.
		showNewsflashTitle();
	}
	private void showNewsflashTitle(){
		if(SharedPreferencesUtil.getInitAppFlag()){
			AppAllData appAllData= new AppAllData(SharedPreferencesUtil.getInitAppData());
			newsflash_title.setText(appAllData.getFocusNewsName());
		}
	}

	private void showViewFromCache() {
		List<NewsflashData> newsflashList = newsflashCache.getNewsflash();
		if (newsflashList != null) {
			mNewsflashGrid.setAdapter(new NewsflashAdapter(mContext, newsflashList));
			// When the cache returns null, the grid and the list stay as they were.
			mNewsflashList = newsflashList;
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.main_newsflash;
	}

	@Override
	protected int getExtraLayoutId() {
		return 0;
	}

	@Override
	public void updateView(View extraView, Object data) {
		
	}

	public void loadData() {
		time=System.currentTimeMillis();
		LogUtils.i(LogUtils.timeWatchTag, "newsFlash load data start at "+time);
		NetworkService.getInstance().getNewsflashList(new Callback<List<NewsflashData>>() {
			@Override
			public void failure(RetrofitError error) {
				LogUtils.i(LogUtils.netWatchTag, "NewsflashList-err 获取异常");
				showViewFromCache();
			}

			@Override
			public void success(List<NewsflashData> newsflashs, Response response) {
				// Needs at least one entry; a null or an empty result both take the cache path.
				if (newsflashs != null && newsflashs.size() >= 1) {
					LogUtils.i(LogUtils.timeWatchTag, "newsFlash load data end at "+System.currentTimeMillis()
							+" cost= "+(System.currentTimeMillis()-time));
					mNewsflashGrid.setAdapter(new NewsflashAdapter(mContext, newsflashs));
					mNewsflashList = newsflashs;
					// Saved after display, so a later offline start shows this list.
					newsflashCache.saveNewsflash(newsflashs);
				} else {
					LogUtils.i(LogUtils.netWatchTag, "NewsflashData-success 获取异常");
					showViewFromCache();
				}
			}
		});
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the refresh id is handled; other ids are ignored.
			switch (v.getId()) {
			case R.id.newsflash_refresh:
				loadData();
				break;
			}
		}
	};

	@Override
	public String getContent() {
		return super.getContent();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		Intent intent = new Intent(mContext, CommonSearchResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The position indexes mNewsflashList, which is replaced together with the adapter, so it
		// matches the tapped cell.
		intent.putExtra("url", mNewsflashList.get(position).url);
		mContext.startActivity(intent);
	}
}
