/*
 * Shows the cover entries from WebURLContentProvider.COVER_CONTENT_URI as swipeable pages in a
 * BaseViewPager, with left and right arrow buttons for paging. The loader callback passes the
 * cursor to loadCovers. loadCovers reads each row into a StartUpPageInfo and builds one inflated
 * page per entry, with an image, an optional title and an optional tap target, then hands the
 * pages to an ImagePager. currentPage, scrollState and len are shared by the page listener and the
 * button listener to detect the first and last page. A null or empty result shows a toast and
 * closes the screen.
 */
package com.veldalio.so.ui.component;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BaseViewPager;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.entity.StartUpPageInfo;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.control.ImagePager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CoverActivity
 * @Description: 封面界面
 */
public class CoverActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	private CursorLoader cursorLoader;
	private Cursor cursor;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private BaseViewPager viewPager;

	private Context context;

	private TextView titleView;

	/**
	 * Points at the image and title views of the page that createCoverView built most recently;
	 * loadCovers fills them right after each call, before the next page replaces them.
	 */
	private ImageView adImage;

	/**
	 * Index of the selected page, set by onPageSelected and moved by the arrow buttons.
	 */
	private int currentPage = 0;

	private int scrollState;

	/**
	 * Number of cover rows read; len - 1 is treated as the last page index.
	 */
	private int len;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover);
		context = this;
		// 设置封面数据的loader
		getSupportLoaderManager().initLoader(0, null, this);
		// 初始化控件
		initView();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1) {
		// 查询URI
		Uri uri = WebURLContentProvider.COVER_CONTENT_URI;
		// 定义最终返回的列
		String[] projection = new String[] {};
		// 查询条件
		String selection = null;
		// 查询参数
		String[] selectionArgs = null;
		// 排序的列
		String sortOrder = "_id";
		// loadCovers reads the columns by index (1 title, 2 image url, 3 link url, 4 type), and
		// the rows come back in ascending _id order.
		cursorLoader = new CursorLoader(this, uri, projection, selection, selectionArgs, sortOrder);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		this.cursor = cursor;
		if (this.cursor == null) {
			showNoCoverTip();
		} else {
			loadCovers();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		cursor = null;
	}

	private void loadCovers() {
		List<StartUpPageInfo> infoList = new ArrayList<StartUpPageInfo>();
		// Rewinds before the loop so every row is read, even if the cursor was moved earlier, for
		// example when it is delivered again.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			StartUpPageInfo info = new StartUpPageInfo();
			info.setImgUrl(cursor.getString(2));
			info.setLinkUrl(cursor.getString(3));
			info.setTitle(cursor.getString(1));
			info.setType(cursor.getInt(4));
			infoList.add(info);
		}
		len = infoList.size();
		if (len == 0) {
			showNoCoverTip();
		} else {
			List<ViewGroup> viewGroups = new ArrayList<ViewGroup>();
			int size = infoList.size();
			int i = 0;
			// Pages are built from the last row to the first, so the highest _id becomes page 0:
			// rows with ids 1, 2, 3 give pages for 3, 2, 1. Rows with an empty image url add no
			// page.
			for (int j = size; j > 0; j--) {
				i++;
				StartUpPageInfo info = infoList.get(j - 1);
				ViewGroup viewGroup = createCoverView();
				if (!TextUtils.isEmpty(info.getImgUrl())) {
					int type = 0;
					if (info != null) {
						type = info.getType();
						String title = info.getTitle();
						if (!TextUtils.isEmpty(title)) {
							titleView.setText(title);
						} else {
							titleView.setVisibility(View.GONE);
						}
					}
					ImageLoader.with(this).load(info.getImgUrl()).centerCrop().into(adImage);
					final String linkUrl = info.getLinkUrl();
					if (!TextUtils.isEmpty(linkUrl)) {
						final int linkType = type;
						adImage.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Both activities start as one stack with the target on top, so
								// pressing back from the target lands on MainActivity.
								Intent[] intents = new Intent[2];
								intents[0] = new Intent(context, MainActivity.class);
								// Link type 1 opens the news detail screen; any other type opens
								// the search result screen.
								if (1 == linkType) {
									// 跳到新闻详情
									intents[1] = new Intent(context, VerticalDetailActivity.class);
									intents[1].putExtra("newsShowUrl", linkUrl);
								} else {
									// 跳转到search
									intents[1] = new Intent(context, CommonSearchResultActivity.class);
									intents[1].putExtra("url", linkUrl);
								}
								context.startActivities(intents);
							}
						});
					}
					viewGroups.add(viewGroup);
				}
			}
			ImagePager imagePager = new ImagePager(viewGroups);
			viewPager.setAdapter(imagePager);
		}
	}

	private void showNoCoverTip() {
		Toast.makeText(this, "还没有封面信息哦!", Toast.LENGTH_SHORT).show();
		finish();
	}

	private ViewGroup createCoverView() {

		ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_splash, null);
		adImage = (ImageView) group.findViewById(R.id.splash_ad);
		titleView = (TextView) group.findViewById(R.id.txt_title);
		return group;
	}

	private void initView() {
		leftButton = (ImageButton) findViewById(R.id.point_left);
		rightButton = (ImageButton) findViewById(R.id.point_right);
		viewPager = (BaseViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float arg1, int offset) {
				// 滑动到第一页时
				if (currentPage == 0) {
					// An offset of 0 while dragging on page 0 means the user is pulling past the
					// first page, which closes the cover screen.
					if (offset == 0 && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
						// 第一页用户继续左滑时关闭封面页
						finish();
					}
					// 滑动到最后一页时
				} else if (currentPage == len - 1) {
					// On the last page, a settle that ends at offset 0 means the pager bounced
					// back, so the no-more toast is shown.
					if (offset == 0 && scrollState == ViewPager.SCROLL_STATE_SETTLING) {
						Toast.makeText(context, "没有下一张啦", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
			}
		});
		leftButton.setOnClickListener(new PageButtonClickListener());
		rightButton.setOnClickListener(new PageButtonClickListener());
	}

	/**
	 * One listener class serves both arrow buttons and tells them apart by view id; it moves
	 * currentPage and the pager together.
	 */
	private class PageButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v != null) {
				int id = v.getId();
				// 单击左箭头按钮
				if (id == R.id.point_left) {
					// 当前在第一页
					if (currentPage <= 0) {
						// 在第一页时单击左面按钮关闭封面页
						CoverActivity.this.finish();
					}
					viewPager.setCurrentItem(--currentPage);
				} else if (id == R.id.point_right) {
					// 单击右箭头按钮
					// 当前在最后一页
					if (currentPage >= len - 1) {
						Toast.makeText(context, "没有下一张啦", Toast.LENGTH_SHORT).show();
					} else {
						viewPager.setCurrentItem(++currentPage);
					}
				}
			}
		}
	}
}
