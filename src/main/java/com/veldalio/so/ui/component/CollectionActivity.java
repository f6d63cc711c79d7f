/*
 * Shows the saved entries stored under WebURLContentProvider.CONTENT_URI in a swipe-menu list, and
 * lets the user open, rename, delete or clear them. A CursorLoader started in onCreate delivers
 * the rows with the newest first. onLoadFinished keeps the cursor in field c and swaps it into the
 * adapter. The click, long-click and swipe-menu handlers all read the url and title from that
 * shared cursor by list position. Renames and deletes go straight to the content resolver, and a
 * tap looks up the entry's activity_page and data columns to choose which screen to open.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import com.alibaba.fastjson.JSON;
import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.utility.LogUtils;
import com.google.zxing.client.android.veldalio.ShowFacesResultActivity;
import com.veldalio.swipemenulistview.SwipeMenu;
import com.veldalio.swipemenulistview.SwipeMenuCreator;
import com.veldalio.swipemenulistview.SwipeMenuItem;
import com.veldalio.swipemenulistview.SwipeMenuListView;

public class CollectionActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private LinearLayout contentLayout;

	// activity_page 的取值：决定点击收藏后打开的页面
	private static final int PAGE_TYPE_SEARCH = 1;
	private static final int PAGE_TYPE_NEWS = 2;
	private static final int PAGE_TYPE_FACES = 3;
	private static final int PAGE_TYPE_VIDEO = 4;

	/**
	 * Maps the url and title columns into collection_list_item views; it starts without a cursor
	 * and gets one each time onLoadFinished swaps it in.
	 */
	SimpleCursorAdapter c_adapter;
	/**
	 * Same cursor the adapter shows, kept so the handlers can read a row by list position; it is
	 * null after onLoaderReset, and its column order comes from the projection in onCreateLoader.
	 */
	Cursor c;

	private View view;

	private Uri CONTENT_URI = WebURLContentProvider.CONTENT_URI;

	/**
	 * Stays null until the first empty load inflates the stub; later loads only toggle its
	 * visibility, and after inflation setVisibility on the stub acts on the inflated view.
	 */
	private ViewStub noCollectionStub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_fragment);
		this.getSupportLoaderManager().initLoader(0, null, this);
		initActionBar();
		initView();
	}

	private void initActionBar() {
		CustomActionBar actionbar = (CustomActionBar) findViewById(R.id.actionbar);
		actionbar.setTitleView("我的收藏");
		actionbar.setLeftViewImg(R.mipmap.back);
		actionbar.setRightTV("清空");
		// The left icon closes the screen and the right text asks to clear every entry; the other
		// two callbacks do nothing here.
		actionbar.setOnClickListener(new CustomActionBar.ActionBarInterface() {

			@Override
			public void leftViewClick() {
				CollectionActivity.this.finish();
			}

			@Override
			public void rightTVClick() {
				showDelAllDialog(CollectionActivity.this);
			}

			@Override
			public void rightImgClick() {
			}

			@Override
			public void openNewsClick() {
			}
		});
	}

	private void initView() {

		SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.collection_listview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter observe its cursor for content changes;
		// the cursor argument is null because rows arrive later through the loader.
		c_adapter = new SimpleCursorAdapter(this, R.layout.collection_list_item, null, new String[] { "url","title" }, new int[] { R.id.collection_item_url, R.id.collection_item_title }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		listView.setAdapter(c_adapter);
		// Each row gets two swipe buttons, and the order they are added sets the index seen in
		// onMenuItemClick: 0 is edit and 1 is delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "edit" item
				SwipeMenuItem editItem = new SwipeMenuItem(CollectionActivity.this);
				// set item background
				editItem.setBackground(new ColorDrawable(Color.rgb(0xA0, 0xA0, 0xA0)));
				// set item width
				editItem.setWidth(dp2px(90));
				// set item title
				editItem.setTitle("编辑");
				// set item title fontsize
				editItem.setTitleSize(18);
				// set item title font color
				editItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(editItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(CollectionActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		// listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// moveToPosition fails for a position outside the cursor, and then nothing
				// happens; columns 1 and 2 are url and title, as set by the loader projection.
				if (c.moveToPosition(position)) {
					String url = c.getString(1);
					String title = c.getString(2);
					switch (index) {
					case 0:
						rename(title, url);
						break;
					case 1:
						// The selection matches on url only, so every saved row with the same url
						// is deleted, not just the swiped one.
						CollectionActivity.this.getContentResolver().delete(WebURLContentProvider.CONTENT_URI, "url = ?", new String[] { url });
						break;
					}
				}
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	/**
	 * Converts density-independent pixels to pixels for this screen; for example 90 dp at density
	 * 2.0 gives 180 px, and the int cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
	}

	/**
	 * Shows an edit dialog with the old title and url filled in. On confirm, both columns are
	 * overwritten in the rows that match the old title and url pair, which the final parameters
	 * keep for the selection. Cancel writes nothing.
	 */
	private void rename(final String titlel, final String urll) {
		View v = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.editview, null);
		final EditText titleText = (EditText) v.findViewById(R.id.editName);
		final EditText urlText = (EditText) v.findViewById(R.id.editUrl);
		titleText.setText(titlel);
		// Places the text cursor at the end of the title so typing appends to it.
		titleText.setSelection(titlel.length());
		urlText.setText(urll);
		new AlertDialog.Builder(CollectionActivity.this).setView(v).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ContentValues value = new ContentValues();
				value.put("title", titleText.getText().toString());
				value.put("url", urlText.getText().toString());
				String[] whereArgs = { titlel, urll };
				CollectionActivity.this.getContentResolver().update(WebURLContentProvider.CONTENT_URI, value, "title=? AND url=?", whereArgs);
			}
		}).setNegativeButton("取消", null).show();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle args) {
		// This column order fixes the indices used elsewhere: 0 _id, 1 url, 2 title, 3
		// activity_page; "_id desc" puts the highest _id at list position 0.
		return new CursorLoader(this, CONTENT_URI, new String[] { "_id", "url", "title" , "activity_page"}, null, null, "_id desc");
	}

	@SuppressLint("NewApi")
	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cur) {
		c = cur;
		c_adapter.swapCursor(cur);
		// On an empty result the placeholder is inflated the first time and only shown after that;
		// a non-empty result hides it only if it was ever inflated.
		if (cur.getCount() == 0) {
			if(noCollectionStub == null){
				noCollectionStub = (ViewStub) findViewById(R.id.no_collection);
				noCollectionStub.inflate();
			}else{
				noCollectionStub.setVisibility(View.VISIBLE);
			}
		}else{
			if(noCollectionStub != null){
				noCollectionStub.setVisibility(View.GONE);
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onLoaderReset(Loader<Cursor> cur) {
		// Drops every reference to the cursor the loader is about to close, so neither the
		// handlers nor the adapter read it afterwards.
		c = null;
		c_adapter.swapCursor(null);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> av, View v, int position, long arg3) {
		// A long press opens the rename dialog for the row; returning true consumes the press so
		// no item click follows.
		if (c.moveToPosition(position)) {
			String url = c.getString(1);
			rename(c.getString(2), url);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long ide) {
		if (c.moveToPosition(position)) {
			String url = c.getString(1);
			String title = c.getString(2);
			// Queries the provider again by url for activity_page and data. If several rows share
			// the url, the loop keeps the last row's values; if none match, activity_page stays 0
			// and data stays empty.
			Cursor c = this.getContentResolver().query(WebURLContentProvider.CONTENT_URI, new String[]{"url", "activity_page", "data"}, "url=?", new String[]{url}, null);
			int activity_page = 0;
			String data = "";
			while(c.moveToNext()){
				activity_page = c.getInt(1);
				data = c.getString(2);
			}
			LogUtils.i("zl","activity page is...."+activity_page);
			c.close();
			
			Intent intent = null;
			// Search results get the stored url under the key "url".
			if(activity_page == PAGE_TYPE_SEARCH){
				intent= new Intent(CollectionActivity.this, CommonSearchResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url",url);
				intent.putExtras(bundle);
			}
			if(activity_page == PAGE_TYPE_NEWS){
				intent = new Intent(CollectionActivity.this, VerticalDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("newsShowUrl", url);
				intent.putExtras(bundle);
			}
			// Passes the image_id query parameter of the stored url, the stored data string and a
			// source marker; getQueryParameter yields null when the url has no image_id.
			if(activity_page == PAGE_TYPE_FACES){
				intent=new Intent(CollectionActivity.this, ShowFacesResultActivity.class);
				Bundle bundle=new Bundle();
				Uri uri = Uri.parse(url);
				String image_id = uri.getQueryParameter("image_id");
				bundle.putString("postData", data);
				bundle.putString("image_id", image_id);
				bundle.putString("source", "CollectionActivity");
				intent.putExtras(bundle);
			}
			if(activity_page == PAGE_TYPE_VIDEO){
				// For video entries, data holds JSON that fastjson maps onto ListItem, which is
				// then passed on as a Parcelable.
				ListItem videoInfo = JSON.parseObject(data, ListItem.class);
				intent = new Intent(CollectionActivity.this, NewsVideoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putParcelable("videoInfo", videoInfo);
				intent.putExtras(bundle);
			}
			// Any activity_page other than 1 to 4, including the 0 left when no row matched,
			// leaves intent null, and nothing opens.
			if (intent != null) {
				CollectionActivity.this.startActivity(intent);
			}
		}
	}

	/**
	 * 清空
	 * @param activity
	 */
	public static void showDelAllDialog(final Activity activity) {
		// Static so any Activity can show it. The positive button deletes every row under
		// CONTENT_URI because the selection and its arguments are both null; the neutral button
		// only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.action_confirm_clear).setIcon(0)
				.setPositiveButton(R.string.action_clear, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.getContentResolver().delete(WebURLContentProvider.CONTENT_URI, null, null);
					}
				}).setNeutralButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
}
