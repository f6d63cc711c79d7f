/*
 * Shows the saved web pages from WebURLContentProvider in a swipeable list and lets the user open,
 * edit, delete or clear them. A CursorLoader queries the provider, highest _id first. Its cursor
 * is swapped into a SimpleCursorAdapter that fills each row's url and title views. Edits and
 * deletes go straight to the content resolver, and the adapter is registered as a content
 * observer, so the list follows the provider rather than being changed by hand. Opening a row
 * looks up its activity_page value to choose which screen to launch.
 */
package com.veldalio.so.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.view.CustomActionBar;
import com.veldalio.swipemenulistview.SwipeMenu;
import com.veldalio.swipemenulistview.SwipeMenuCreator;
import com.veldalio.swipemenulistview.SwipeMenuItem;
import com.veldalio.swipemenulistview.SwipeMenuListView;

//这是应用的收藏界面
public class CollectionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Bound to the loader's cursor; it has no cursor until onLoadFinished supplies one.
	 */
	private SimpleCursorAdapter adapter;
	private SwipeMenuListView collection_listview; 
	private CursorLoader cursorLoader; 
	/**
	 * Content URI the loader queries; edits and deletes name WebURLContentProvider.CONTENT_URI
	 * directly.
	 */
	private Uri currUri = WebURLContentProvider.CONTENT_URI;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_fragment);
		getSupportLoaderManager().initLoader(0, null, this);
		initTopBar();
		initView();
	}

	private void initTopBar() {
		CustomActionBar bar = (CustomActionBar) findViewById(R.id.actionbar);
		bar.setTitleView("我的收藏");
		bar.setLeftViewImg(R.mipmap.actionbar_back);
		// The right-hand text action opens the clear-all confirmation.
		bar.setRightTV("清空");
		bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {

			@Override
			public void rightTVClick() {
				showDelAllDialog(CollectionActivity.this);

			}

			@Override
			public void rightImgClick() {

			}

			@Override
			public void leftViewClick() {
				finish();
			}
		});
	}

	private void initView() {
		collection_listview = (SwipeMenuListView) findViewById(R.id.collection_listview); 
		collection_listview.setOnItemClickListener(this);
		collection_listview.setOnItemLongClickListener(this);

		// The columns url and title map in order to the two row TextViews; the cursor is null
		// until the loader delivers one.
		adapter = new SimpleCursorAdapter(this, R.layout.collection_list_item,
				null, new String[] { "url",
						"title" }, new int[] {
						R.id.collection_item_url, R.id.collection_item_title },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		collection_listview.setAdapter(adapter); 

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Items are added in order, so edit has menu index 0 and delete has index 1, which the
			// switch in the menu click listener relies on.
			@Override
			public void create(SwipeMenu menu) {

				// create "edit" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						CollectionActivity.this);
				openItem.setBackground(new ColorDrawable(Color.rgb(160, 160,
						160)));
				// Both items are 90 dp wide, converted to pixels for the current screen.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("编辑");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						CollectionActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		collection_listview.setMenuCreator(creator);

		// listener item click event
		
		collection_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu, int index) {
						// child views only cover the visible rows
						View itemView = collection_listview.getChildAt(position - collection_listview.getFirstVisiblePosition());
						TextView nameTextView = (TextView) itemView.findViewById(R.id.collection_item_title);
						TextView urlTextView = (TextView) itemView.findViewById(R.id.collection_item_url);
						// The row's url and title are read back from its visible TextViews, not
						// from the cursor.
						String urlString =  urlTextView.getText().toString();
						String nameString = nameTextView.getText().toString();
						switch (index) {
						case 0:
							rename(nameString, urlString);
							break;
						case 1:
							// Deletes every row whose url equals this one, so all copies of the
							// same url disappear.
							getContentResolver().delete(WebURLContentProvider.CONTENT_URI, "url = ?", new String[]{urlString});
							break;
						}
					}
				});

		// set SwipeListener
		collection_listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

	}
	/**
	 * Converts density-independent pixels to pixels and truncates the result; at density 2.0, 90
	 * dp gives 180 px, and at 1.5 it gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	/**
	 * Opens a dialog with the name and url prefilled and the cursor at the end of the name. On
	 * confirm it writes both edited values to the rows that match the original title and url
	 * together.
	 */
	private void rename(String name, String url){
		String nameString = name; 
		String urlString = url;
		//获得编辑框的视图
		 final View editview = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.editview, null);
		 final EditText editName = (EditText) editview.findViewById(R.id.editName);
		 final EditText editUrl = (EditText) editview.findViewById(R.id.editUrl);
		 editName.setText(nameString);
		 editName.setSelection(nameString.length());
         editUrl.setText(urlString);
		 new AlertDialog.Builder(this).setView(editview)
		 .setPositiveButton("确定", new DialogInterface.OnClickListener() {      //编辑对话框的构建，确定和取消两个按钮
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ContentValues values = new ContentValues();
				values.put("title" ,editName.getText().toString());
				values.put("url", editUrl.getText().toString());
				// Because both old values must match, a row whose title or url differs from what
				// the list showed is not updated.
				String whereClause = "title=? AND url=?";
				String[] whereArgs = {nameString, urlString};
				getContentResolver().update(WebURLContentProvider.CONTENT_URI, values, whereClause, whereArgs);
			}
		 })
		 .setNegativeButton("取消", null).show();
	}  
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects _id, which CursorAdapter requires, plus url, title and activity_page; sorting by
		// _id descending lists the highest id first.
		cursorLoader = new CursorLoader(this, currUri, new String[] {
				"_id", "url",
				"title", "activity_page" }, null, null,
				"_id desc");
		return cursorLoader;
	}

	@Override
	@SuppressLint("NewApi")
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		adapter.swapCursor(cursor);
	}

	@Override
	@SuppressLint("NewApi")
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor when the loader resets so the adapter stops reading from it.
		adapter.swapCursor(null);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		TextView nameTextView = (TextView) view.findViewById(R.id.collection_item_title);
		TextView urlTextView = (TextView) view.findViewById(R.id.collection_item_url);
		String urlString =  urlTextView.getText().toString();
		String nameString = nameTextView.getText().toString();
		rename(nameString, urlString);
		// Returning true consumes the long press so the normal item click does not also fire.
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		TextView urlTextView = (TextView) view.findViewById(R.id.collection_item_url);
		String urlString =  urlTextView.getText().toString();
		
		// Looks up activity_page for the clicked url; if several rows share the url the last row
		// read decides, and with no row it stays 0.
		Cursor cursor = getContentResolver().query(WebURLContentProvider.CONTENT_URI, 
				new String[] {"url", "activity_page"}, "url=?",new String[]{urlString}, null);
		int actvityPage=0; 
		while(cursor.moveToNext()){
			actvityPage = cursor.getInt(1);
		} 
		Log.i("zl", "activity page is...."+actvityPage);
		cursor.close();
		
		Intent intent = null;
		// Value 1 opens CommonSearchResultActivity with the url under "url", value 2 opens
		// VerticalDetailActivity under "newsShowUrl", and any other value leaves intent null so
		// nothing is launched.
		if(actvityPage==1){
			intent =new Intent(this,CommonSearchResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", urlString);
			intent.putExtras(bundle);
		} 
		if(actvityPage==2){
			intent =new Intent(this,VerticalDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("newsShowUrl", urlString);
			intent.putExtras(bundle);
		}  
		if (intent != null) startActivity(intent);
	}
	/**
	 * Static so any activity can ask to clear the saved pages. Confirming deletes with no
	 * selection, which removes every row from the provider. The neutral button only closes the
	 * dialog.
	 */
	public static void showDelAllDialog(final Activity currentAct) {  // 清空按钮对应的对话框
		        Dialog dialog = new AlertDialog.Builder(currentAct)
				.setTitle(R.string.action_confirm_clear)
				.setIcon(0)
				.setPositiveButton(R.string.action_clear,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								currentAct.getContentResolver()
										.delete(WebURLContentProvider.CONTENT_URI,
												null, null);
							}
						})

				.setNeutralButton(R.string.action_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		dialog.show();
	} 
}
