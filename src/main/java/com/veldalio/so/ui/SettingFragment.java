/*
 * Builds the settings page: feedback, about, help and update-check entries, plus two switches for
 * night mode and for whether the main button does voice or scan. Each switch keeps a boolean
 * field, its background image and a stored SPUtils value under "nightmode" or "voice2scan" in
 * step, then tells the host activity so the change takes effect at once. The host must be a
 * MainActivity, since both switch handlers cast getActivity() to it. Update checks go through the
 * update agent with auto popup off, so mUpdateListener decides what to show for each result.
 */
package com.veldalio.so.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.ui.component.AboutUsActivity;
import com.veldalio.so.ui.component.GuideViewActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.utility.SPUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingFragment extends Fragment implements View.OnClickListener {
	
	private TextView tvFeedback;//意见反馈
	private TextView tvAboutUs;//关于我们
	private TextView tvCheckUpdate;//版本检查
	private TextView tvHelp;//使用帮助
	private TextView tv_version;//版本号
	private View view;
	private Toast toast;
	
	//主键语音/扫描切换按钮
	private ImageButton toggleButton_voice2scan;
	
	/**
	 * Starts false and becomes true in onCreateView only when "nightmode" is stored as true.
	 */
	private boolean isChecked_nightstate= false;//夜间模式开关(false:日间模式)
	private boolean isChecked_voice2scan = false;//语音助手开关
	
	/**
	 * Keys passed to showToast to pick the toast content; only their distinctness matters.
	 */
	private static final int NIGHTSTATE_ON = 1;//夜间模式开
	private static final int NIGHTSTATE_OFF = 2;//日间模式开
	private static final int VOICE2SCAN_ON = 17;//主键切换为扫描，语音关闭
	private static final int VOICE2SCAN_OFF = 18;//主键切换为语音，扫描关闭
	
	private ImageButton toggleButton_nightstate;//夜间模式按钮
	
	/**
	 * With auto popup disabled, this is where an update dialog or a short tip is shown for each
	 * status; other status values show nothing.
	 */
	private UmengUpdateListener mUpdateListener = new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
						break;
					case 1: // has no update
						ShowTip("没有新版本！");
						break;
					case 2: // none wifi
						ShowTip("没有wifi连接， 只在wifi下更新！");
						break;
					case 3: // time out
						ShowTip("超时，请重试！");
						break;
				}
			}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views are looked up and listeners attached before the stored switch states are read,
		// since those reads set the button backgrounds.
		view = inflater.inflate(R.layout.setting_fragment, null);
		tvFeedback = (TextView) view.findViewById(R.id.tv_feedback);
		tvAboutUs = (TextView) view.findViewById(R.id.tv_aboutus);
		tvCheckUpdate = (TextView) view.findViewById(R.id.tv_checkupdate);
		tvHelp = (TextView) view.findViewById(R.id.tv_help);
		toggleButton_voice2scan=(ImageButton) view.findViewById(R.id.toggleButton_voice2scan);
		toggleButton_nightstate=(ImageButton)view.findViewById(R.id.toggleButton_nightstate);
		tv_version = (TextView) view.findViewById(R.id.tv_version);
		
		tvFeedback.setOnClickListener(this);
		tvAboutUs.setOnClickListener(this);
		tvCheckUpdate.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
		tv_version.setOnClickListener(this);
		toggleButton_voice2scan.setOnClickListener(this);
		toggleButton_nightstate.setOnClickListener(this);
		showVersion();
		// The stored value decides the voice/scan switch image; absent means false.
		isChecked_voice2scan=(Boolean) SPUtils.get(getActivity(), "voice2scan",false);//取语音助手按钮状态，默认为false，即主按键为语音按钮
		if(isChecked_voice2scan){//取出开关状态
			toggleButton_voice2scan.setBackgroundResource(R.drawable.switch_btn_on);
		}else{
			toggleButton_voice2scan.setBackgroundResource(R.drawable.switch_btn_off);
		}
		//是否属于夜间模式
		if((Boolean) SPUtils.get(getActivity(), "nightmode", false)){
			toggleButton_nightstate.setBackgroundResource(R.drawable.switch_btn_on);
			isChecked_nightstate=true;
			toggleButton_nightstate.setBackgroundResource(R.drawable.switch_btn_on);
		}
		return view;
	}

	/**
	 * Shows "V " plus the package's version name, or a failure text if the package cannot be
	 * found.
	 */
	private void showVersion() {
		PackageManager manager = getActivity().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			String version = info.versionName;
			tv_version.setText("V " + version);	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			tv_version.setText("版本获取失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_feedback:
				FeedbackAgent agent = new FeedbackAgent(view.getContext());
				agent.startFeedbackActivity();// 启动用户反馈界面
				break;
			case R.id.tv_aboutus:
				getActivity().startActivity(new Intent(getActivity(), AboutUsActivity.class));
				break;
			case R.id.tv_checkupdate:
			case R.id.layout_version:
			case R.id.tv_version:
				// Allows checking on any network and turns off the agent's own dialog so the
				// result reaches mUpdateListener.
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(mUpdateListener);
				UmengUpdateAgent.update(v.getContext());
				break;
			case R.id.tv_help:
				getActivity().startActivity(new Intent(getActivity(), GuideViewActivity.class));
				break;
			case R.id.toggleButton_voice2scan:
				// Flips the field, image and stored value together, then shows a toast for the new
				// state.
				if (isChecked_voice2scan) {
					toggleButton_voice2scan.setBackgroundResource(R.drawable.switch_btn_off);
					isChecked_voice2scan=false;
					SPUtils.put(getActivity(), "voice2scan", false);
					showToast(VOICE2SCAN_OFF);
				} else {
					toggleButton_voice2scan.setBackgroundResource(R.drawable.switch_btn_on);
					isChecked_voice2scan=true;
					SPUtils.put(getActivity(), "voice2scan", true);//存一个键值对true (String,boolean)
					showToast(VOICE2SCAN_ON);
				}
				((MainActivity)getActivity()).setVoiceButtonBkg(isChecked_voice2scan ? 1 : 0);
				break;
			case R.id.toggleButton_nightstate:
				// Night mode is applied through the host activity without restarting it, after the
				// stored value is written.
				if(isChecked_nightstate==false){//------------------------夜间模式开启
					toggleButton_nightstate.setBackgroundResource(R.drawable.switch_btn_on);
					isChecked_nightstate=true;
					SPUtils.put(getActivity(), "nightmode", true);
					((MainActivity)getActivity()).setNightMode(true);//生效（在不更换Activity的情况下）
					showToast(NIGHTSTATE_ON);				
				}else{//---------------------------------------------------日间模式
					toggleButton_nightstate.setBackgroundResource(R.drawable.switch_btn_off);
					isChecked_nightstate=false;
					SPUtils.put(getActivity(), "nightmode", false);
					((MainActivity)getActivity()).setNightMode(false);//生效（在不更换Activity的情况下）
					showToast(NIGHTSTATE_OFF);
				}
				break;
			default:
				break;
	    }
	}
	
	/**
	 * Builds a new centred short toast for each call; night and day keys add an icon text view to
	 * the toast's default layout, while voice and scan keys only set the toast text.
	 */
	private void showToast(int key){
		toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0,0);
		// Assumes the default toast view is a LinearLayout so it can be laid out horizontally with
		// the icon beside the text.
		LinearLayout toastView = (LinearLayout) toast.getView();
		toastView.setOrientation(LinearLayout.HORIZONTAL);//设置View中的元素水平(横向)排列
		toastView.setGravity(Gravity.CENTER_VERTICAL);
		TextView showTextTv = new TextView(getActivity());
		showTextTv.setGravity(Gravity.CENTER_VERTICAL);
		switch (key) {
			case NIGHTSTATE_ON:
				showTextTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.statenight_toast), 
						                                           null, null, null);
				showTextTv.setText("夜间模式");
				showTextTv.setTextColor(getResources().getColor(R.color.white));
				toastView.addView(showTextTv);
				toast.setView(toastView);
				break;
			case NIGHTSTATE_OFF:
				showTextTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.stateday_toast), 
						                                           null, null, null);
				showTextTv.setText("日间模式");
				showTextTv.setTextColor(getResources().getColor(R.color.white));
				toastView.addView(showTextTv);
				toast.setView(toastView);
				break;
			case VOICE2SCAN_ON:
				toast.setText("将主键设置为扫描功能");
				break;
			case VOICE2SCAN_OFF:
				toast.setText("将主键设置为语音功能");
				break;
		}
		toast.show();
	}
	
	/**
	 * Plain short toast used by the update listener.
	 */
	private void ShowTip(String info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
