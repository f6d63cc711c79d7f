/*
 * Builds the life card as four rows of tappable images that are driven by the app init data held
 * by MainActivity. When the card's UI is set up and the init flag is set, each navigate item
 * becomes an ImageView. That view is weighted by the item's location, loaded through the
 * activity's image cache and tagged with the item's link url. One shared listener reads the tag on
 * tap. Urls with a special scheme prefix carry an id from 1 to 4 that switches the FindFragment's
 * data and shows it. Any other url opens NavDetailActivity. The host context must be a
 * MainActivity, and the fragment manager is only set at the end of setup, so taps depend on setup
 * having run.
 */
package com.veldalio.so.card.live;

import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldalio.so.R;
import com.veldalio.so.card.AbsCardItem;
import com.veldalio.so.card.SettingsProvider;
import com.veldalio.so.model.LifeNavigateVoList;
import com.veldalio.so.model.NavigateItem;
import com.veldalio.so.ui.FindFragment;
import com.veldalio.so.ui.MainActivity;
import com.veldalio.so.ui.NavDetailActivity;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.DisplayUtil;
import com.veldalio.utility.SharedPreferencesUtil;

import java.util.List;

/**
 * 生活卡片
 */
public class LiveCardItem extends AbsCardItem {
	/**
	 * A single listener instance shared by every image view; it is only created when init data is
	 * present.
	 */
	private View.OnClickListener buttonOnClickListener;
	private Context mContext;
	/**
	 * The host's support fragment manager, used on each tap to find and show the fragment tagged
	 * "find".
	 */
	private FragmentManager mFragmentManager;

	public LiveCardItem(int id, int priority, String title, String subTitle, SettingsProvider settingsProvider) {
		super(id, priority, title, subTitle, settingsProvider);
	}

	@Override
	public void initUIControl(View v) {
		initButtons(v);
	}

	@Override
	public String getContent() {
		return super.getContent();
	}

	/**
	 * Left empty because the images are built once in initButtons.
	 */
	@Override
	public void updateView(View view, Object data) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.main_life;
	}

	@Override
	protected int getExtraLayoutId() {
		return R.layout.item_card_extra;
	}

	@Override
	protected void updateExtraView(View view) {
	}

	/*********************** 初始化按钮 ***********************/
	private void initButtons(View v) {
		Context context = v.getContext();
		mContext = v.getContext();
		// 获取到项目列表对象
		if (SharedPreferencesUtil.getInitAppFlag()) {
			// The cast requires the host context to be a MainActivity; all four row lists come
			// from its app data.
			LifeNavigateVoList lifeNavigateVoList = ((MainActivity) mContext).getAppAllData().getLifeNavigateVoList();
			List<NavigateItem> firstLineList = lifeNavigateVoList.getFirstLineList();
			List<NavigateItem> secondLineList = lifeNavigateVoList.getSecondLineList();
			List<NavigateItem> thirdLineList = lifeNavigateVoList.getThirdLineList();
			List<NavigateItem> fourthLineList = lifeNavigateVoList.getFourthLineList();

			buttonOnClickListener = new LiveCardOnClickListener(context);
			// 第一行
			LinearLayout life_line1 = (LinearLayout) v.findViewById(R.id.life_line1);
			// Each item in row 1 becomes one image view with 3dp margins. The item's location is
			// used as the layout weight, so leftover space is split by it; for example, locations
			// 1 and 2 get one third and two thirds of it.
			for (int i = 0; i < firstLineList.size(); i++) {
				NavigateItem item = firstLineList.get(i);
				ImageView iv = new ImageView(mContext);
				iv.setFocusable(false);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				// The link url is stored as the tag, and the click listener reads it back.
				iv.setTag(item.getLinkUrl());
				iv.setOnClickListener(buttonOnClickListener);

				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lParams.setMargins(DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3));
				lParams.weight =Float.valueOf(item.getLocation());
				life_line1.addView(iv, lParams);
				((MainActivity) mContext).getImageCacheManager().loadImage(item.getPictureUrl(), iv, 0, 0);
			}
			// 第二行
			LinearLayout life_line2 = (LinearLayout) v.findViewById(R.id.life_line2);
			// Row 2 is built exactly like row 1, from the second list.
			for (int i = 0; i < secondLineList.size(); i++) {
				NavigateItem item = secondLineList.get(i);
				ImageView iv = new ImageView(mContext);
				iv.setFocusable(false);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setTag(item.getLinkUrl());
				iv.setOnClickListener(buttonOnClickListener);

				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lParams.setMargins(DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3));
				lParams.weight = Float.valueOf(item.getLocation());
				life_line2.addView(iv, lParams);
				((MainActivity) mContext).getImageCacheManager().loadImage(item.getPictureUrl(), iv, 0, 0);
			}
			// 第三行
			LinearLayout life_line3 = (LinearLayout) v.findViewById(R.id.life_line3);
			// Row 3 is built the same way, from the third list.
			for (int i = 0; i < thirdLineList.size(); i++) {
				NavigateItem item = thirdLineList.get(i);
				ImageView iv = new ImageView(mContext);
				iv.setFocusable(false);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setTag(item.getLinkUrl());
				iv.setOnClickListener(buttonOnClickListener);

				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lParams.setMargins(DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3));
				lParams.weight = Float.valueOf(item.getLocation());
				life_line3.addView(iv, lParams);

				((MainActivity) mContext).getImageCacheManager().loadImage(item.getPictureUrl(), (ImageView) iv, 0, 0);
			}
			// 第四行
			LinearLayout life_line4 = (LinearLayout) v.findViewById(R.id.life_line4);
			// Row 4 is built the same way, from the fourth list.
			for (int i = 0; i < fourthLineList.size(); i++) {
				NavigateItem item = fourthLineList.get(i);
				ImageView iv = new ImageView(mContext);
				iv.setFocusable(false);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setTag(item.getLinkUrl());
				iv.setOnClickListener(buttonOnClickListener);

				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lParams.setMargins(DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3), DisplayUtil.Dp2Px(mContext, 3));
				lParams.weight = Float.valueOf(item.getLocation());
				life_line4.addView(iv, lParams);
				((MainActivity) mContext).getImageCacheManager().loadImage(item.getPictureUrl(), (ImageView) iv, 0, 0);
			}
		}
		// This is set whether or not init data exists, and it needs the context to be a
		// FragmentActivity.
		mFragmentManager = ((FragmentActivity)v.getContext()).getSupportFragmentManager();
	}

	private class LiveCardOnClickListener implements View.OnClickListener {
		Context context = null;

		public LiveCardOnClickListener(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// The fragment is looked up fresh on every tap rather than cached.
			FindFragment findFragment = (FindFragment) mFragmentManager.findFragmentByTag("find");
			String url = (String) v.getTag();
			// Urls with this scheme prefix switch to an in-app data page instead of opening a web
			// page.
			if (url.startsWith("dianping://")) {
				UrlQuerySanitizer sqs = new UrlQuerySanitizer(url);
				// Without this flag, the sanitizer would drop the unregistered "id" parameter and
				// getValue would not return it.
				sqs.setAllowUnregisteredParamaters(true);
				String value = sqs.getValue("id");
				int idValue = Integer.parseInt(value);
				// Ids outside 1 to 4 are only logged, and nothing is shown.
				if (idValue > 4 || idValue < 1) {
					DebugUtil.i(DebugUtil.TAG_VELDALIO, "服务器解析life卡片异常");
				} else {
					// 选择数据页面
					if (idValue != 4) {
						findFragment.switchClassData(idValue - 1, 0);
					} else {
						findFragment.switchClassData(3, 1);
					}
					// The fragment is shown first, and then tab 1 is highlighted to match it.
					mFragmentManager.beginTransaction().show(findFragment).commit();
					((MainActivity) v.getContext()).setTabHighlight(1);
				}
			} else {
				startURL(context, url);
			}
		}

		/**
		 * Opens the link in NavDetailActivity using the context captured when the listener was
		 * created.
		 */
		public void startURL(Context context, String url) {
			Intent intent = new Intent(context, NavDetailActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

}
