/*
 * Builds a two-level channel bar: a first row of up to mImgLine buttons and, below it, a GridView
 * that NavAdapter fills with the remaining items. Each constructor inflates nav_layout and looks
 * up its views. setData must then supply the items, the column count, the card that sits under the
 * bar and a background image URL, and it calls updateView. A channel flagged as more toggles the
 * grid and shifts the card's top margin to follow, and every picture loads through the
 * MainActivity image cache.
 */
package com.veldalio.so.view;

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
import com.android.volley.toolbox.ImageLoader;
import com.veldalio.so.R;
import com.veldalio.so.model.NewColumItem;
import com.veldalio.so.ui.CommonSearchResultActivity;
import com.veldalio.so.ui.MainActivity;
import com.veldalio.so.ui.VerticalListWebViewActivity;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.DisplayUtil;
import com.veldalio.utility.ValidityCheckUtil;

import java.util.List;

public class NavView extends LinearLayout{

	private Context mContext;
	/**
	 * Static, so all NavView instances share one Scroller, which each init call replaces.
	 */
	public static Scroller mScroller;
	private GridView moreLayout;
	private ViewGroup mListCard;
	private LinearLayout firstLineLayout;
	private List<NewColumItem> mItems;
	private String mMenuBackgroundPicture;
	private ViewGroup nav_bg;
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
	
	public void setData(List<NewColumItem> items,int mImgLine,ViewGroup listCard,String menuBackgroundPicture){
		 this.mItems=items;
		 // mImgLine sets both the grid's column count and how many items fill the first row.
		 moreLayout.setNumColumns(mImgLine);
		 this.mListCard=listCard;
		 this.mMenuBackgroundPicture=menuBackgroundPicture;
		 updateView(mImgLine);
	}
	public void init(){
		 mScroller =new Scroller(mContext);
	     LayoutInflater.from(mContext).inflate(R.layout.nav_layout, this);
	     nav_bg=(ViewGroup) findViewById(R.id.nav_bg);
	     firstLineLayout=(LinearLayout)findViewById(R.id.control_channels);
	     // Fixes the first row at 55dp; the grid gets the same height when opened, and the card
	     // moves by that same amount.
	     setViewHeight(firstLineLayout,DisplayUtil.Dp2Px(mContext, 55));
	     moreLayout=(GridView)findViewById(R.id.nav_more);
	}

	public void updateView(int mImgLine) {

		((MainActivity) mContext).getImageCacheManager().loadImage(mMenuBackgroundPicture, new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}

			@Override
			public void onResponse(ImageLoader.ImageContainer imageContainer, boolean arg1) {

				Bitmap bmp = imageContainer.getBitmap();
				if (bmp != null) {
					Drawable drawable = new BitmapDrawable(mContext.getResources(),imageContainer.getBitmap());
					nav_bg.setBackgroundDrawable(drawable);
				}
			}
		});
		// Sized to mImgLine; when there are fewer items, only the first mImgCount slots get
		// buttons.
		final Button[] channels=new Button[mImgLine];
		// A weight of 1 on every button makes them share the row's leftover width.
		LayoutParams params =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight=1.0f;
		// Takes the smaller of item count and row size: 7 items with mImgLine 4 gives 4 buttons,
		// while 3 items with mImgLine 4 gives 3.
		int	mImgCount=mItems.size()>mImgLine?mImgLine:mItems.size();
		for(int i=0;i<mImgCount;i++){

			final int j=i;
			final NewColumItem item=mItems.get(j);
			channels[j]=new Button(mContext);
			channels[j].setBackgroundColor(Color.TRANSPARENT);
			channels[j].setText(item.getName());
			channels[j].setTextSize(12);
			channels[j].setTextColor(Color.parseColor(item.getColor()));
			channels[j].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ordinary channels open their link; the more channel toggles the grid,
					// setting its height to 55dp each time it opens.
					if(!item.isMore()){
						startURL(item);
					}else if(moreLayout.getVisibility()==View.VISIBLE){
						moreLayout.setVisibility(View.GONE);
						// Hiding the grid pulls the card up by one 55dp row; showing it puts the
						// margin back to 0.
						setContainerMarginTop(-DisplayUtil.Dp2Px(mContext, 55));
					}else{
						setViewHeight(moreLayout,DisplayUtil.Dp2Px(mContext, 55));
						moreLayout.setVisibility(View.VISIBLE);
						setContainerMarginTop(0);
					}
				}
			});
			((MainActivity) mContext).getImageCacheManager().loadImage(item.getPictureUrl(), new ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {

				}

				@Override
				public void onResponse(ImageLoader.ImageContainer imageContainer, boolean arg1) {

					// do something scale image
					Bitmap bmp = imageContainer.getBitmap();
					if (bmp != null) {
						DebugUtil.i(DebugUtil.TAG_VELDALIO, "bitmap height=" + bmp.getHeight());
						Drawable drawable = new BitmapDrawable(mContext.getResources(),imageContainer.getBitmap());
						DebugUtil.i(DebugUtil.TAG_VELDALIO, "drawable height=" + drawable.getBounds().height());
						drawable.setBounds(0, 0, DisplayUtil.Dp2Px(mContext,23), DisplayUtil.Dp2Px(mContext,23));
						// Uses the captured index j so each late-arriving icon lands on its own
						// button.
						channels[j].setCompoundDrawables(null, drawable, null, null);
					}
				}
			});
			// Buttons are appended to the row, and nothing here clears it, so each updateView call
			// adds another set.
			firstLineLayout.addView(channels[j], params);
		}
		if(mItems.size()>mImgLine){
			// With 7 items and mImgLine 4, items 4 to 6 go to the grid; subList is a view backed
			// by mItems, not a copy. With no overflow, no adapter is set here.
			List<NewColumItem> moreItems = mItems.subList(mImgLine, mItems.size());
			NavAdapter navAdapter=new NavAdapter(mContext, moreItems);
			moreLayout.setAdapter(navAdapter);
		}
	}
	/**
	 * 设置属性频道的topmargin，便于调节容器的位置
	 * */
	private void setContainerMarginTop(int value){
		// The cast requires mListCard to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams pl=(RelativeLayout.LayoutParams) mListCard.getLayoutParams();
		pl.topMargin=value;
		mListCard.setLayoutParams(pl);
	}
	/**
	 * 设置布局的高度
	 * */
	private void setViewHeight(ViewGroup viewlayout,int value){
		// Writing the params back with setLayoutParams is what makes the view lay out again at the
		// new height.
		ViewGroup.LayoutParams layoutParams=viewlayout.getLayoutParams();
		layoutParams.height=value;
		viewlayout.setLayoutParams(layoutParams);
	}
	private void startURL(NewColumItem newColumItem) {

		String url = newColumItem.getLinkUrl();
		String title=newColumItem.getTitle();
		String otherSearchUrl=newColumItem.getSearchUrl();
		String placeHolder=newColumItem.getPlaceHolder();
		Intent intent = new Intent();

		// Same routing as NavAdapter.startURL: a non-empty title selects
		// VerticalListWebViewActivity with four extras, otherwise CommonSearchResultActivity gets
		// the url alone.
		if (!ValidityCheckUtil.isEmptyText(title)) {
			Log.i("zl", "This is search url is.."+otherSearchUrl+"--"+url);
			intent.setClass(mContext, VerticalListWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("otherSearchUrl",otherSearchUrl);
			intent.putExtra("placeHolder",placeHolder);
			intent.putExtra("title", title);
			mContext.startActivity(intent);
		} else {
			intent.setClass(mContext, CommonSearchResultActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
		}
	}
}
