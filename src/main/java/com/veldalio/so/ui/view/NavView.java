/*
 * Builds a navigation strip: setData stores column items, and updateView then puts the first
 * lineItems of them as equal-width buttons in one row, each given an icon loaded asynchronously
 * through the hosting MainActivity's image cache, and hands the rest to a GridView adapter.
 * Clicking a plain item records a user action and opens an activity through startURL; clicking a
 * "more" item toggles the grid, swaps that button's icon and shifts the top margin of the list
 * card given to setData. The context must be a MainActivity, and setData must run before any
 * click, since it is the only place the items and the list card are stored.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.veldalio.so.R;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.VerticalListWebViewActivity;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.DisplayUtils;
import com.veldalio.so.utility.StringUtil;

import java.util.List;

public class NavView extends LinearLayout {

	private List<NewColumnItem> mItems;
	private Context mContext;
	private LinearLayout firstLineLayout;
	private GridView moreLayout;
	/**
	 * Static, so each NavView built replaces the Scroller that all instances share.
	 */
	public static Scroller mScroller;
	private ViewGroup mListCard;
	private ViewGroup nav_bg;
	private String mMenuBackgroundPicture;

	public NavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public NavView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * lineItems sets both the grid's column count and the number of first-row buttons;
	 * rootListCard must carry RelativeLayout.LayoutParams because setContainerMarginTop casts to
	 * that type.
	 */
	public void setData(List<NewColumnItem> items, int lineItems,
			ViewGroup rootListCard, String menuBackgroundPicture) {
		mItems = items;
		moreLayout.setNumColumns(lineItems);
		mListCard = rootListCard;
		mMenuBackgroundPicture = menuBackgroundPicture;
		updateView(lineItems);
	}

	public void init() {
		mScroller = new Scroller(mContext);
		LayoutInflater.from(mContext).inflate(R.layout.nav_layout, this);
		nav_bg = (ViewGroup) findViewById(R.id.nav_bg);
		firstLineLayout = (LinearLayout) findViewById(R.id.control_channels);
		// The first row is fixed at 55dp, converted to pixels for the layout params.
		setViewHeight(firstLineLayout, DisplayUtils.Dp2Px(mContext, 55));
		moreLayout = (GridView) findViewById(R.id.nav_more);
	}

	/**
	 * When the callback arrives without a bitmap, as Volley may do at once for an image not yet
	 * cached, the background is left unchanged and a later callback can still set it.
	 */
	public void updateView(int lineItems) {

		((MainActivity) mContext).getImageCacheManager().loadImage(
				mMenuBackgroundPicture, new ImageListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}

					@Override
					public void onResponse(ImageContainer container,
							boolean isImmediate) {
						Bitmap bitmap = container.getBitmap();

						if (bitmap != null) {
							Drawable drawable = new BitmapDrawable(mContext
									.getResources(), container.getBitmap());
							nav_bg.setBackgroundDrawable(drawable);
						}
					}
				});

		// The array is sized by lineItems, while the loop stops at the smaller of lineItems and
		// the item count; with 7 items and lineItems 4, buttons 0 to 3 are built and items 4 to 6
		// go to the grid.
		Button[] button_elem = new Button[lineItems];
		LayoutParams lParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 on every button splits the row's width equally among them.
		lParams.weight = 1;
		for (int i = 0, t = lineItems; i < mItems.size() && i < t; i++) {
			// The index is copied into a final variable so the anonymous listeners can reach this
			// button in the array.
			final int j = i;
			final NewColumnItem item = mItems.get(i);
			button_elem[i] = new Button(mContext);
			// Colour 0 is fully transparent, so only the text and icon show.
			button_elem[i].setBackgroundColor(0);
			button_elem[i].setText(item.getName());
			button_elem[i].setTextSize(12);
			// Color.parseColor throws IllegalArgumentException when the item's colour string
			// cannot be parsed, which would stop the whole row from being built.
			button_elem[i].setTextColor(Color.parseColor(item.getColor()));
			button_elem[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!item.isMore()) {// 跳转页面
						((MainActivity) mContext).uploadUserAction("home_menu_" + item.getName());
						startURL(item);
					} else {
						
						// If the grid is visible, it is hidden, the list card moves up by the
						// grid's 55dp height and the normal icon returns; otherwise the pressed
						// icon is loaded, the grid is shown at 55dp and the margin goes back to 0.
						if (moreLayout.getVisibility() == View.VISIBLE) {
							
							moreLayout.setVisibility(View.GONE);
							setContainerMarginTop(-DisplayUtils.Dp2Px(mContext, 55));
							((MainActivity) mContext).getImageCacheManager().loadImage(item.getPictureUrl(), new ImageListener() {
										
										@Override
										public void onErrorResponse(VolleyError arg0) {
										}
										
										@Override
										public void onResponse(ImageContainer container,
												boolean isImmediate) {
											Bitmap bitmap = container.getBitmap();
											
											if (null != bitmap) {
												LogUtils.i(LogUtils.appTag,"bitmap height="+bitmap.getHeight());
												Drawable d = new BitmapDrawable(mContext.getResources(),container.getBitmap());
												LogUtils.i(LogUtils.appTag,"drawable height="+d.getBounds().height());
												// setCompoundDrawables draws nothing unless the
												// drawable has bounds, so the icon is given a fixed
												// 23dp square here.
												d.setBounds(0, 0, DisplayUtils.Dp2Px(mContext, 23),
														DisplayUtils.Dp2Px(mContext, 23));
												button_elem[j].setCompoundDrawables(null, d,
														null, null);
											}
										}
									});
							
						} else {
							
							((MainActivity) mContext).getImageCacheManager().loadImage(item.getDownPictureUrl(), new ImageListener() {
										
										@Override
										public void onErrorResponse(VolleyError arg0) {
										}
										
										@Override
										public void onResponse(ImageContainer container,
												boolean isImmediate) {
											Bitmap bitmap = container.getBitmap();
											
											if (null != bitmap) {
												LogUtils.i(LogUtils.appTag,"bitmap height="+bitmap.getHeight());
												Drawable d = new BitmapDrawable(mContext.getResources(),container.getBitmap());
												LogUtils.i(LogUtils.appTag,"drawable height="+d.getBounds().height());
												d.setBounds(0, 0, DisplayUtils.Dp2Px(mContext, 23),
														DisplayUtils.Dp2Px(mContext, 23));
												button_elem[j].setCompoundDrawables(null, d,
														null, null);
											}	
										}
									});
							setViewHeight(moreLayout, DisplayUtils.Dp2Px(mContext, 55));
							moreLayout.setVisibility(View.VISIBLE);
							setContainerMarginTop(0);
							
						}

					}

				}

			});

			((MainActivity) mContext).getImageCacheManager().loadImage(item.getPictureUrl(), new ImageListener() {
						
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
						
						@Override
						public void onResponse(ImageContainer container,
								boolean isImmediate) {
							Bitmap bitmap = container.getBitmap();
							
							if (null != bitmap) {
								LogUtils.i(LogUtils.appTag,"bitmap height="+bitmap.getHeight());
								Drawable d = new BitmapDrawable(mContext.getResources(),container.getBitmap());
								LogUtils.i(LogUtils.appTag,"drawable height="+d.getBounds().height());
								d.setBounds(0, 0, DisplayUtils.Dp2Px(mContext, 23), DisplayUtils.Dp2Px(mContext, 23));
								button_elem[j].setCompoundDrawables(null, d, null, null);
							}	
						}
					});
			
			firstLineLayout.addView(button_elem[i], lParams);

		}

		// subList returns a view backed by mItems, so the grid shows whatever mItems holds at
		// those positions.
		if (mItems.size() > lineItems) {
			List<NewColumnItem> mMoreItems = mItems.subList(lineItems, mItems
					.size());
			NavAdapter mNavAdapter = new NavAdapter(mContext, mMoreItems, mMoreItems);
			moreLayout.setAdapter(mNavAdapter);

		}

	}

	/**
	 * Throws ClassCastException if the list card's parent layout is not a RelativeLayout.
	 */
	private void setContainerMarginTop(int dimen) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mListCard
				.getLayoutParams();
		p.topMargin = dimen;
		mListCard.setLayoutParams(p);
	}

	private void setViewHeight(ViewGroup viewGrop, int dimen) {
		ViewGroup.LayoutParams p = viewGrop.getLayoutParams();
		p.height = dimen;
		viewGrop.setLayoutParams(p);
	}

	/**
	 * An empty title sends only the link to CommonSearchResultActivity; otherwise
	 * VerticalListWebViewActivity also receives the search URL, placeholder and title.
	 */
	private void startURL(NewColumnItem item) {
		String url = item.getLinkUrl();
		String name = item.getTitle();
		String otherSearchUrl = item.getSearchUrl();
		String placeHolder = item.getPlaceHolder();
		Intent intent = new Intent();
		if (StringUtil.isEmptyText(name)) {
			intent.setClass(mContext, CommonSearchResultActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
		} else {
			Log.i("zl", "This is search url is.."+otherSearchUrl+"--"+url);
			intent.setClass(mContext, VerticalListWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("otherSearchUrl", otherSearchUrl);
			intent.putExtra("placeHolder", placeHolder);
			intent.putExtra("title", name);
			mContext.startActivity(intent);
		}

	}
}
