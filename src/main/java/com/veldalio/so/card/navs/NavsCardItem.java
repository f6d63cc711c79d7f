/*
 * Binds a card's navigation buttons to navigate items. When the app-init flag in shared
 * preferences is set, the items are read from the hosting MainActivity and each one is placed on
 * the next image button in a fixed order. The item's link url is stored as that button's tag, and
 * its picture is loaded through the activity's image cache. One shared click listener reads the
 * tag back and opens NavDetailActivity with that url. The update hooks do nothing.
 */
package com.veldalio.so.card.navs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.veldalio.so.R;
import com.veldalio.so.card.AbsCardItem;
import com.veldalio.so.card.SettingsProvider;
import com.veldalio.so.model.NavigateItem;
import com.veldalio.so.ui.MainActivity;
import com.veldalio.so.ui.NavDetailActivity;
import com.veldalio.utility.DisplayUtil;
import com.veldalio.utility.SharedPreferencesUtil;

import java.util.List;

public class NavsCardItem extends AbsCardItem {
	/**
	 * Created fresh on each initButtons call and shared by every button; it holds no per-button
	 * state because the url travels in each view's tag.
	 */
	private View.OnClickListener buttonOnClickListener;
	private Context mContext;
	public NavsCardItem(int id, int priority, String title, String subTitle,
			SettingsProvider settingsProvider) {
		super(id, priority, title, subTitle, settingsProvider);

	}

	@Override
	public void initUIControl(View v) {
		initButtons(v);
	}

	@Override
	public int getLayoutId() {
		return R.layout.main_navs;
	}

	@Override
	protected int getExtraLayoutId() {
		return R.layout.item_card_extra;
	}

	@Override
	protected void updateExtraView(View extraView) {

	}

	private void initButtons(View v) {
		final Context context = v.getContext();
		mContext = v.getContext();
		// When the flag is false nothing is bound, so the buttons keep their layout defaults and
		// get no click handling.
		if(SharedPreferencesUtil.getInitAppFlag()){
			// The view's context is cast to MainActivity, so this card works only inside that
			// activity.
			List<NavigateItem> navlist =((MainActivity) mContext).getAppAllData().getNewsNavigateVoList();
			// Item i of the list goes to button ids[i], so the list order decides which button
			// shows which item; there are eight slots.
			int ids[] =  new int[]{ R.id.nav_internation,R.id.nav_military,R.id.nav_house,R.id.nav_sports,
									R.id.nav_finance,R.id.nav_amusement,R.id.nav_car,R.id.nav_health };
			this.buttonOnClickListener = new NavsCardOnClickListener(context);
			for (int i = 0; i < navlist.size(); i++) {
				NavigateItem navigateItem = navlist.get(i);
				ImageButton imageView = (ImageButton)v.findViewById(ids[i]);
				// The listener reads this tag back with getTag to get the url to open.
				imageView.setTag(navigateItem.getLinkUrl());
				imageView.setOnClickListener(this.buttonOnClickListener);
				// Resource 0 clears the layout background before the remote picture is loaded; the
				// last two loadImage arguments are 36 dp and 50 dp converted to pixels for this
				// screen.
				imageView.setBackgroundResource(0);
				((MainActivity) mContext).getImageCacheManager().loadImage(
						navigateItem.getPictureUrl(), 
						imageView, 0, 0, DisplayUtil.Dp2Px(context, 36f), DisplayUtil.Dp2Px(context, 50f)
						);
			}
		}
	}

	private class NavsCardOnClickListener implements View.OnClickListener {
		Context context = null;

		public NavsCardOnClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			String url = (String) v.getTag();
			startURL(context, url);
		}

		public void startURL(Context context, String url) {
			Intent intent = new Intent(context, NavDetailActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);

		}
	}

	@Override
	public void updateView(View containerView, Object data) {
		
	}

	@Override
	public String getContent() {
		return super.getContent();
	}
}
