package com.veldalio.so.ui.component;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseFragment;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.common.constant.UrlConstants;
import com.veldalio.so.common.entity.Event.UpdateRedDotsEvent;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.news.ShowWebActivity;
import com.veldalio.so.ui.view.DialogLogout;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UpdateChecker;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.secure.Md5Util;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 我的
 */
public class FragmentSetting extends BaseFragment implements View.OnClickListener {

	private Activity hostActivity;

	private TextView collectionTV;
	private TextView paidServiceTV;
	private RelativeLayout paidServiceLayout;
	private RelativeLayout skinManageLayout;
	private TextView backGuideTV;
	private TextView modeTV;
	private TextView systemSettingTV;
	private TextView messageTV;
	private TextView readHistoryTV;
	private TextView feedbackTV;
	private TextView helpTV;
	private TextView cooperativeExtensionTV;
	private Button exitBtn;
	private Button logoutBtn;
	private Button loginBtn;
	/**
	 * Static, so other classes can read the last mode this fragment loaded or toggled without
	 * holding an instance.
	 */
	public static boolean nightMode;
	private TextView userNameTV;
	private ImageView userIcon;
	private ImageView messageRedDot;
	private TextView commentTV;

	/**
	 * Static, so it outlives this fragment and is shared by every instance. It is filled
	 * asynchronously after onCreate, so readers may see it empty or partly filled. Adds happen on
	 * the main thread because of observeOn. The set keeps a thumbnail URL only once when it is
	 * fetched again.
	 */
	public static Set<String> picUrls = new HashSet<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every fragment creation, so each recreation fetches all advertisement URLs
		// again.
		loadAllPicUrls();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setting_copy;
	}

	@Override
	protected void initData() {
		super.initData();
		hostActivity = getActivity();
		initViews(rootView);
		nightMode = PrefUtil.getIsNightMode();
		// The label and icon show the current mode. Writing the same value back leaves the stored
		// pref unchanged.
		if (nightMode) {
			modeTV.setText(getString(R.string.txt_state_night));
			Drawable drawable= getResources().getDrawable(R.mipmap.setting_state_night);
			modeTV.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
			PrefUtil.setIsNightMode(true);
		} else {
			modeTV.setText(getString(R.string.txt_state_day));
			Drawable drawable= getResources().getDrawable(R.mipmap.setting_state_day);
			modeTV.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
			PrefUtil.setIsNightMode(false);
		}
		updateUserView();
	}

	private void initViews(View contentView) {
		backGuideTV = (TextView) contentView.findViewById(R.id.tv_backguide);
		readHistoryTV = (TextView) contentView.findViewById(R.id.tv_read_history);
		readHistoryTV.setOnClickListener(this);
		systemSettingTV = (TextView) contentView.findViewById(R.id.tv_system_setting);
		systemSettingTV.setOnClickListener(this);
		cooperativeExtensionTV = (TextView) contentView.findViewById(R.id.tv_cooperative_extension);
		cooperativeExtensionTV.setOnClickListener(this);
		collectionTV = (TextView) contentView.findViewById(R.id.tv_collection);
		messageTV = (TextView) contentView.findViewById(R.id.tv_message);
		messageRedDot = (ImageView) contentView.findViewById(R.id.img_message_redDot);
		paidServiceTV = (TextView) contentView.findViewById(R.id.paidServiceTV);
		paidServiceLayout = (RelativeLayout) contentView.findViewById(R.id.paidServiceLayout);
		skinManageLayout  = (RelativeLayout) contentView.findViewById(R.id.layout_skin_manage);
		feedbackTV = (TextView) contentView.findViewById(R.id.tv_feedback);
		helpTV = (TextView) contentView.findViewById(R.id.tv_help);
		exitBtn = (Button) contentView.findViewById(R.id.btn_exit);
		logoutBtn = (Button) contentView.findViewById(R.id.btn_logout);
		logoutBtn.setOnClickListener(this);
		userIcon = (ImageView) contentView.findViewById(R.id.user_icon);
		userIcon.setOnClickListener(this);
		loginBtn = (Button) contentView.findViewById(R.id.user_login);
		loginBtn.setOnClickListener(this);
		userNameTV = (TextView) contentView.findViewById(R.id.user_name);
		commentTV = (TextView) contentView.findViewById(R.id.tv_comment);
		commentTV.setOnClickListener(this);
		modeTV = (TextView) contentView.findViewById(R.id.tv_mode);
		modeTV.setOnClickListener(this);
		backGuideTV.setOnClickListener(this);
		collectionTV.setOnClickListener(this);
		messageTV.setOnClickListener(this);
		feedbackTV.setOnClickListener(this);
		helpTV.setOnClickListener(this);
		paidServiceTV.setOnClickListener(this);
		paidServiceLayout.setOnClickListener(this);
		skinManageLayout.setOnClickListener(this);

		// The exit button gets its own listener instead of this fragment's onClick, and it
		// finishes the host activity.
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	public void updateUserView() {
		if (UserPrefs.getIsLogin()) {

			// A null avatar only shows a toast. The name and logout button below are still shown.
			if (UserSession.getInstance().getLoginResponse().getAvatar() != null) {
				ImageLoader.with(getActivity())
						.load(UserSession.getInstance().getLoginResponse().getAvatar())
						.placeholder(R.mipmap.user_avatar_bg).error(R.mipmap.user_avatar_bg).centerCrop().circleCrop().into(userIcon);
			} else {
				ToastUtils.showToast(hostActivity, "服务器提示异常", Toast.LENGTH_SHORT);
			}
			// Logged-in state shows the name and logout button and hides the login button. The
			// else branch does the opposite.
			loginBtn.setVisibility(View.GONE);
			userNameTV.setVisibility(View.VISIBLE);
			String userName = UserSession.getInstance().getLoginResponse().getNickName();
			try {
				// The nickname is stored URL-encoded, for example "a%20b" decodes to "a b". An
				// empty decoded name falls back to the phone number (msisdn). If decoding throws,
				// the name text is left unchanged.
				String names = URLDecoder.decode(userName, "UTF-8");
				if ("".equals(names)) {
					userNameTV.setText(UserSession.getInstance().getLoginResponse().getMsisdn());
				} else {
					userNameTV.setText(names);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			logoutBtn.setVisibility(View.VISIBLE);

		} else {
			userIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.user_default_avatar));
			loginBtn.setVisibility(View.VISIBLE);
			userNameTV.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume so returning from the message center updates the dot.
		refreshRedDot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消版本更新通知注册
		UpdateChecker.unRegisterUpdate();
	}

	private DialogLogout logoutDialog;

	private void loadPicUrl(String url) {
		ApiFactory.getInstance().getResponseBodyUrl(url)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(JsonObject response) throws Exception {
						// Expects an object under key "0" with a string field "pic". A missing
						// field throws inside this consumer, and RxJava routes that to the error
						// consumer below, which drops it, so that URL adds nothing.
						JsonObject jsonObject = response.getAsJsonObject("0");
						String thumb = jsonObject.get("pic").getAsString();
						picUrls.add(thumb);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
					}
				});
	}

	private void loadAllPicUrls() {
		int length = UrlConstants.ADVERTISEMENT_URLS.length;
		for (int i = 0; i < length; i++) {
			loadPicUrl(UrlConstants.ADVERTISEMENT_URLS[i]);
		}
	}

	@Override
	public void onClick(View v) {
		// Guards against a null view before reading its id.
		if (v == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_exit:
				getActivity().finish();
				break;
			case R.id.btn_logout:// 注销
				showLogoutDialog();
				break;
			case R.id.layout_backguide:
			case R.id.tv_backguide:// 使用导览

				StatisticManager.getInstance(hostActivity.getApplicationContext()).statistic("app_setting", "show-cover", "", "app_setting");

				getActivity().startActivity(new Intent(getActivity(), CoverActivity.class));
				break;
			case R.id.layout_collection:
			case R.id.tv_collection:// 我的收藏

				StatisticManager.getInstance(hostActivity.getApplicationContext()).statistic("app_setting", "my-favorite", "", "app_setting");
				getActivity().startActivity(new Intent(getActivity(), CollectionActivity.class));
				break;
			case R.id.layout_message:
			case R.id.tv_message:// 消息中心

				StatisticManager.getInstance(hostActivity.getApplicationContext()).statistic("app_setting", "news-push", "", "app_setting");

				getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));

				// Clears the push flag once the message center opens, so the next refreshRedDot in
				// onResume no longer shows the dot for push messages.
				PrefUtil.setIsMiPushNewMessage(false);
				break;
			case R.id.tv_feedback:
			case R.id.layout_feedback:// 意见反馈
				Intent feedbackIntent = new Intent(getActivity(), ShowWebActivity.class);
				Bundle bundle_feedback = new Bundle();
				String avatar = "http://mob.portal.example/html/feedback/qa.html";
				// Only logged-in users get an avatar query parameter on the feedback page URL.
				if (UserPrefs.getIsLogin()) {
					avatar = avatar + "?avatar=" + UserSession.getInstance().getLoginResponse().getAvatar();
				}
				bundle_feedback.putString("paidUrl",
						avatar);
				bundle_feedback.putString("title", getResources().getString(R.string.txt_feed_back));
				feedbackIntent.putExtras(bundle_feedback);
				getActivity().startActivity(feedbackIntent);
				break;
			case R.id.tv_help:
			case R.id.layout_help:// 帮助
				Intent helpIntent = new Intent(getActivity(), ShowWebActivity.class);
				Bundle helpBundle = new Bundle();
				helpBundle.putString("paidUrl", "http://m.portal.example/help/index.html");
				helpBundle.putString("title", getResources().getString(R.string.txt_help));
				helpIntent.putExtras(helpBundle);
				getActivity().startActivity(helpIntent);
				break;
			case R.id.paidServiceLayout:
			case R.id.paidServiceTV:// 付费服务
				StatisticManager.getInstance(hostActivity.getApplicationContext()).statistic("app_setting", "paid-service", "", "app_setting");
				if (UserPrefs.getIsLogin()) {
					Intent paidIntent = new Intent(getActivity(), ShowWebActivity.class);
					Bundle paidbundle = new Bundle();
					paidbundle.putString("paidUrl", "http://m.123.portal.example/lianhe/index.html");
					paidbundle.putString("title", getResources().getString(R.string.txt_paidServiceTV));
					paidIntent.putExtras(paidbundle);
					getActivity().startActivity(paidIntent);
				} else {
					// Paid service needs a login. Otherwise only a tip is shown and no page opens.
					showTip("请检查是否已登录");
				}
				break;
			case R.id.layout_skin_manage:
				Intent intent = new Intent();
				intent.setClass(getActivity(),SkinActivity.class);
				// Started from the host activity, so request code 5 comes back to that activity's
				// onActivityResult, not this fragment's.
				getActivity().startActivityForResult(intent,5);
				break;
			case R.id.tv_cooperative_extension:
				Intent cooperativeExtensionIntent = new Intent(getActivity(), ShowWebActivity.class);
				Bundle bundle_item = new Bundle();
				bundle_item.putString("paidUrl", "http://m.portal.example/hztg/index.html");
				bundle_item.putString("title", getResources().getString(R.string.txt_cooperative_extension));
				cooperativeExtensionIntent.putExtras(bundle_item);

				getActivity().startActivity(cooperativeExtensionIntent);
				break;
			case R.id.tv_mode:// 使用夜间或日间模式
				// Reads the stored pref rather than the static field, so the toggle always flips
				// the persisted mode. The casts below require the host activity to be MainActivity
				// and throw ClassCastException otherwise.
				nightMode = PrefUtil.getIsNightMode();
				if (nightMode) {
					modeTV.setText(getString(R.string.txt_state_day));
					Drawable dayDrawable = getResources().getDrawable(R.mipmap.setting_state_day);
					modeTV.setCompoundDrawablesWithIntrinsicBounds(null,dayDrawable,null,null);
					PrefUtil.setIsNightMode(false);
					((MainActivity) hostActivity).setNightMode(false);
				} else {
					modeTV.setText(getString(R.string.txt_state_night));
					Drawable nightDrawable = getResources().getDrawable(R.mipmap.setting_state_night);
					modeTV.setCompoundDrawablesWithIntrinsicBounds(null,nightDrawable,null,null);
					PrefUtil.setIsNightMode(true);
					((MainActivity) hostActivity).setNightMode(true);
				}
				break;
			case R.id.tv_read_history:// 阅读历史
				if (UserPrefs.getIsLogin()) {
					Intent intent_read_history = new Intent(getActivity(), ReadHistoryActivity.class);
					getActivity().startActivity(intent_read_history);
				} else {
					Intent intent_to_login = new Intent(getActivity(), LoginActivity.class);
					// All login entry points pass "from" as 0.
					intent_to_login.putExtra("from", 0);
					getActivity().startActivity(intent_to_login);
				}
				break;
			case R.id.tv_system_setting:// 系统设置
				Intent intent_system_settings = new Intent(getActivity(), SystemSettingActivity.class);
				getActivity().startActivity(intent_system_settings);
				break;
			case R.id.tv_comment:
				StatisticManager.getInstance(hostActivity.getApplicationContext()).statistic("app_setting", "my-comment", "", "app_setting");
				openMyComment();
				break;
			case R.id.user_icon:// 登录icon
				if (UserPrefs.getIsLogin()) {// 已登录
					Intent intent_user_edit = new Intent(getActivity(), UserEditActivity.class);
					getActivity().startActivity(intent_user_edit);
				} else {// 未登录
					Intent intent_to_login = new Intent(getActivity(), LoginActivity.class);
					intent_to_login.putExtra("from", 0);
					getActivity().startActivity(intent_to_login);
				}
				break;
			case R.id.user_login:// 登录
				Intent intent_login = new Intent(getActivity(), LoginActivity.class);
				intent_login.putExtra("from", 0);
				getActivity().startActivity(intent_login);
				break;
			default:
				break;
		}
	}

	private void openMyComment() {
		if (UserPrefs.getIsLogin()) {
			Long userid = UserPrefs.getUserId();
			String uid = String.valueOf(userid);
			// TreeMap keeps the keys sorted, so "currentUid" comes before "uid" whatever the
			// insert order. The signature depends on that order.
			Map<String, String> map = new TreeMap<>();
			// Each value is prefixed with its own key name. For uid 42 the map is
			// {currentUid=currentUid42, uid=uid42}, and the MD5 of the string built from it
			// becomes the sign parameter.
			map.put("uid", "uid" + uid);
			map.put("currentUid", "currentUid" + uid);
			String pre_sign = ParamSigner.getAsceCode(map);
			String sign = Md5Util.md5(pre_sign);
			String url = "http://mob.portal.example/1/commentNew/querycomment_uid" + "?uid=" + uid + "&currentUid="
					+ uid + "&sign=" + sign;
			Intent intent = new Intent();
			Bundle bl = new Bundle();
			bl.putString("commentUrl", url);
			intent.setClass(hostActivity, DetailCommentActivity.class);
			intent.putExtras(bl);
			startActivity(intent);
		} else {
			// Without a login, only a toast is shown and no comment page opens.
			ToastUtils.showToast(hostActivity, "请先登录用户", Toast.LENGTH_SHORT);
		}
	}

	private void showLogoutDialog() {
		// A new dialog is created on each tap. The shared listener dismisses whichever one is
		// current.
		logoutDialog = new DialogLogout();
		logoutDialog.setOnDialogClickListener(dialogClickListener);
		logoutDialog.show(getFragmentManager(), "dialog");
	}

	private View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.negative:
					logoutDialog.dismiss();
					break;
				// Logs out before dismissing, so the views already show the logged-out state when
				// the dialog closes.
				case R.id.positive:
					logout();
					logoutDialog.dismiss();
					ToastUtils.showToast(hostActivity, "注销成功", Toast.LENGTH_SHORT);
					break;
				default:
					break;
			}
		}
	};

	public void logout() {
		UserSession.getInstance().logOut();
		// Re-renders the header in the logged-out state: default avatar and login button.
		this.updateUserView();
	}

	// 打开功能介绍页
	private void showIntroduction() {
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://mob.portal.example/html/intro.html");
		bundle.putString("title", "功能介绍");
		Intent intent = new Intent(getActivity(), DetailCommentActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 刷新功能按钮小红点提示
	private void refreshRedDot() {
		if (PrefUtil.getIsMiPushNewMessage()) {// 如果有未读取的推送消息
			messageRedDot.setVisibility(View.VISIBLE);
		} else {
			messageRedDot.setVisibility(View.GONE);
		}

		// 再判断推送的新闻有没有未被阅读的
		ContentResolver contentResolver = getActivity().getContentResolver();
		// Try-with-resources closes the cursor even if counting fails. A null cursor counts as
		// unread news, so the dot is shown. This result always decides the dot's final visibility,
		// replacing what the push flag set above.
		try (Cursor cursor = contentResolver.query(WebURLContentProvider.MESSAGE_CONTENT_URI,
				new String[] { "isbrowsed" }, "isbrowsed=?",
				new String[] { "0" }, null)) {
			if (null == cursor || cursor.getCount() != 0) {
				messageRedDot.setVisibility(View.VISIBLE);
			} else {
				messageRedDot.setVisibility(View.GONE);
			}
		}

		// Copies the push flag into the read-new-message flag. The event then lets other screens
		// redraw their own red dots from the updated prefs.
		if (!PrefUtil.getIsMiPushNewMessage()) {
			PrefUtil.setIsReadNewMessage(false);
		} else {
			PrefUtil.setIsReadNewMessage(true);
		}
		EventBus.getDefault().post(new UpdateRedDotsEvent(true));
	}

	/**
	 * 刷新
	 */
	public void refreshMy() {
		showNetworkToast();
	}

	private void showNetworkToast() {
		// Only reports an unavailable network. Nothing is reloaded here.
		if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
			Toast.makeText(hostActivity, getResources().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT).show();
		}
	}
}
