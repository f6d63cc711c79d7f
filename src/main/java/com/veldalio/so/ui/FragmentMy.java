/*
 * Runs the settings page: onCreateView inflates the layout, restores the saved input mode,
 * night-mode and push flags into the matching text views, and registers this fragment as the click
 * listener for the tappable views. onClick then handles each tap in one of three ways. It may flip
 * a flag, redraw its icon and text, persist it through SPUtils or SharedPreferencesUtil and tell
 * the host MainActivity. It may instead open another activity, or start an update check whose
 * result mUpdateListener reports. showToast gives feedback for mode, night and push changes, and
 * three view fields are cleared in onDestroyView so the next onCreateView binds them again.
 */
package com.veldalio.so.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.AboutUsActivity;
import com.veldalio.so.ui.component.CollectionActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.view.MyImageView;
import com.veldalio.utility.SPUtils;
import com.veldalio.so.utility.SharedPreferencesUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class FragmentMy extends Fragment implements View.OnClickListener{
	private TextView nightTextView=null;  //主视图中的夜间模式Textview
	private TextView modeTextView=null;  //主视图中的模式Textview
	private TextView pushTextView=null;
	/**
	 * True while night mode is on; mirrors the stored "nightmode" flag and decides which branch
	 * the next tap on the night view takes.
	 */
	private boolean isChecked_nightstate=false;
	/**
	 * True when the stored "pushmode" flag is true, which is the state in which JPush has been
	 * stopped; the next tap on the push view takes the branch this value selects.
	 */
	private boolean isClosed_pushstate=false;
	private Drawable sun_on;
	private Drawable voice_on;
	private Drawable push_on;
	private TextView tvFeedback,tvAboutUs,tvCheckUpdate,tvHelp,tvCollection,tv_exit,tv_version;
	private View view;
	private Toast toast;

	/**
	 * Parallel arrays indexed by modeIndex: entry i of each gives the icon and label of mode i, so
	 * both must keep the same length and order, and that length matches the 3 used when cycling
	 * the mode.
	 */
	private int[] modePics={R.mipmap.home_setting_voice,R.mipmap.home_setting_scan,R.mipmap.home_setting_search};
	private int[] modeTexts={R.string.modetext_voice,R.string.modetext_scan,R.string.modetext_search};
	/**
	 * Must stay within 0 to 2 because it indexes the two arrays above; it is reloaded from
	 * SharedPreferencesUtil each time the view is created.
	 */
	private int modeIndex=0;  //默认模式为语音
	

    private MyImageView imageView=null;
    private LinearLayout linearLayout=null;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// Each call inflates a fresh view, so every field holding a child view must be bound to
		// this new tree before use.
		view=inflater.inflate(R.layout.setting_fragment, null);
        modeIndex=SharedPreferencesUtil.getModeType();
        
        //从sharedreference中读取本次打开APP时模式
		if(modeTextView==null){
			modeTextView=(TextView) view.findViewById(R.id.tv_mode);
		}
		// A stored mode outside 0 to 2 would throw here, because it indexes modeTexts directly.
		modeTextView.setText(getResources().getString(modeTexts[modeIndex]));
		
		tvFeedback=(TextView) view.findViewById(R.id.tv_feedback);
		tvAboutUs=(TextView) view.findViewById(R.id.tv_aboutus);
		tvCheckUpdate=(TextView) view.findViewById(R.id.tv_checkupdate);
		tvHelp=(TextView) view.findViewById(R.id.tv_help);
		tvCollection=(TextView) view.findViewById(R.id.tv_collection);
		tv_exit=(TextView) view.findViewById(R.id.tv_exit);
		
		if(nightTextView==null){
			nightTextView=(TextView) view.findViewById(R.id.tv_nightstate);
		}
		if(modeTextView==null){
			modeTextView=(TextView) view.findViewById(R.id.tv_mode);
		}
		if(pushTextView==null){
			pushTextView=(TextView) view.findViewById(R.id.tv_pushstate);
		}
		tv_version=(TextView) view.findViewById(R.id.tv_version);

		
		tvFeedback.setOnClickListener(this);
		tvAboutUs.setOnClickListener(this);
		tvCheckUpdate.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
		tvCollection.setOnClickListener(this);
		nightTextView.setOnClickListener(this);
		pushTextView.setOnClickListener(this);
		tv_version.setOnClickListener(this);
		tv_exit.setOnClickListener(this);

		
		// Must run after tv_version is bound above, since showVersion writes into it.
		showVersion();
		
		//读取夜间模式是否开启,若开启则使用夜间模式
		if((Boolean) SPUtils.get(getActivity(), "nightmode", false)){
			sun_on=getResources().getDrawable(R.mipmap.home_setting_sun);
			sun_on.setBounds(0, 0, sun_on.getMinimumWidth(), sun_on.getMinimumHeight());
			nightTextView.setCompoundDrawables(sun_on, null, null, null);
			isChecked_nightstate=true;
			nightTextView.setText(getResources().getString(R.string.state_sun));
		}
		//读取推送设置,并显示对应状态
		if((Boolean) SPUtils.get(getActivity(), "pushmode", false)){
			push_on=getResources().getDrawable(R.mipmap.home_setting_pushon);
			push_on.setBounds(0, 0, push_on.getMinimumWidth(), push_on.getMinimumHeight());
			pushTextView.setCompoundDrawables(push_on, null, null, null);
			isClosed_pushstate=true;
			pushTextView.setText(getResources().getString(R.string.push_on));
		}	
	    // The large mode image uses the same modeIndex as the label, so both show the same mode.
	    imageView=(MyImageView) view.findViewById( R.id.voice_image );	
	    imageView.setImageResource(modePics[modeIndex]);
	    linearLayout=(LinearLayout)view.findViewById(R.id.voice_rl);
	    linearLayout.setOnClickListener(this);    
	    
		return view;
		
	}
    /**
     * Shows the installed package's versionName with a "V " prefix, e.g. versionName 2.1 gives "V
     * 2.1"; if the package manager cannot find this package, the tv_version_fail string is shown
     * instead.
     */
    private void showVersion(){
    	PackageManager manager=getActivity().getPackageManager();
    	try{
    		PackageInfo info=manager.getPackageInfo(getActivity().getPackageName(), 0);
    		String version=info.versionName;
    		tv_version.setText("V "+version);
    	}catch(PackageManager.NameNotFoundException e){
    		e.printStackTrace();
    		tv_version.setText(getResources().getString(R.string.tv_version_fail));
    	}
    }
   /**
    * The click listeners set in onCreateView point here, and the view id picks the branch;
    * branches that cast getActivity() to MainActivity need that activity as host or throw
    * ClassCastException.
    */
   @Override
	public void onClick(View v) {

		  //点击夜间模式
			switch (v.getId()) {
			case R.id.tv_nightstate:
				// Turning night mode on: the flag, the stored value and the host's theme change
				// together so they agree when the view is rebuilt; showToast(3) shows the
				// night-mode message.
				if(isChecked_nightstate==false){
					sun_on=getResources().getDrawable(R.mipmap.home_setting_sun);
					sun_on.setBounds(0, 0, sun_on.getMinimumWidth(), sun_on.getMinimumHeight());
					nightTextView.setCompoundDrawables(sun_on, null, null, null);
					nightTextView.setText(getResources().getString(R.string.state_sun));
					isChecked_nightstate=true;
					SPUtils.put(getActivity(), "nightmode", true);
					//开启夜间模式
					((MainActivity) getActivity()).setNightMode(true);
					showToast(3);
					
				}else{
					// Turning it off restores the night icon and label, stores false, switches the
					// host back and shows the day toast, type 4.
					sun_on=getResources().getDrawable(R.mipmap.home_setting_nightstate);
					sun_on.setBounds(0, 0, sun_on.getMinimumWidth(), sun_on.getMinimumHeight());
					
					nightTextView.setCompoundDrawables(sun_on, null, null, null);
					nightTextView.setText(getResources().getString(R.string.state_night));
					isChecked_nightstate=false;
					SPUtils.put(getActivity(), "nightmode", false);
					//关闭夜间模式，恢复白天模式
					((MainActivity) getActivity()).setNightMode(false);
					showToast(4);
				}
				break;
			case R.id.voice_rl:
				// Hands the current mode index and the mode label to MyImageView, then hides the
				// label and centres the layout on a white background.
				imageView.addImageView(getActivity(),imageView,linearLayout,modeIndex,modeTextView);  
				modeTextView.setVisibility(View.GONE);
				Log.i("zl","This is voice image....");
				linearLayout.setGravity(Gravity.CENTER);
				linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			//点击模式
			case R.id.tv_mode:
				// Cycles 0, 1, 2 and back to 0, e.g. modeIndex 2 becomes (2+1)%3 = 0; the new
				// index is saved, shown as a toast of type 0 to 2 and passed to the host so its
				// voice button matches.
				modeIndex=(modeIndex+1)%3;
				voice_on=getResources().getDrawable(modePics[modeIndex]);
				voice_on.setBounds(0, 0, voice_on.getMinimumWidth(), voice_on.getMinimumHeight());
				modeTextView.setCompoundDrawables(voice_on, null, null, null);
				modeTextView.setText(getResources().getString(modeTexts[modeIndex]));
				SharedPreferencesUtil.setModeType(modeIndex);
				showToast(modeIndex);
				((MainActivity) getActivity()).setVoiceButtonBkg(modeIndex);
				break;
			//点击是否接收推送
			case R.id.tv_pushstate:
				
				// Stopping push: existing notifications are cleared before JPush is stopped, and a
				// stored true lets onCreateView restore this state; showToast(6) shows the
				// push-off message.
				if(isClosed_pushstate==false){
					push_on=getResources().getDrawable(R.mipmap.home_setting_pushon);
					push_on.setBounds(0, 0, push_on.getMinimumWidth(), push_on.getMinimumHeight());
					pushTextView.setCompoundDrawables(push_on, null, null, null);
					pushTextView.setText(getResources().getString(R.string.push_on));
					isClosed_pushstate=true;
					/**  停止接收通知  **/
					JPushInterface.clearAllNotifications(getActivity().getApplicationContext());
					JPushInterface.stopPush(getActivity().getApplicationContext());
					SPUtils.put(getActivity(), "pushmode", true);
					showToast(6);
					
				}else{
					push_on=getResources().getDrawable(R.mipmap.home_setting_pushoff);
					push_on.setBounds(0, 0, push_on.getMinimumWidth(), push_on.getMinimumHeight());
					
					pushTextView.setCompoundDrawables(push_on, null, null, null);
					pushTextView.setText(getResources().getString(R.string.push_off));
					isClosed_pushstate=false;
					/** 打开接收通知  **/
					SPUtils.put(getActivity(), "pushmode", false);
					JPushInterface.resumePush(getActivity().getApplicationContext());
					showToast(5);
				}
				
				break;
			case R.id.tv_collection:
				
				getActivity().startActivity(new Intent(getActivity(), CollectionActivity.class));

				break;
				
			case R.id.tv_help:
				Intent helpIntent=new Intent(getActivity(),AboutUsActivity.class);
				Bundle helpbundle=new Bundle();
				helpbundle.putString("title",getResources().getString(R.string.help));
				// Help and About Us open the same AboutUsActivity, told apart only by the title
				// and url extras; the url comes from the shared SoAPP.mAppAllData.
				helpbundle.putString("url",SoAPP.mAppAllData.getHelpurl());
				helpIntent.putExtras(helpbundle);
				getActivity().startActivity(helpIntent);
				
				break;
			//点击检查版本更新
			case R.id.layout_version:
			case R.id.tv_checkupdate:	
			case R.id.tv_version:
				// Auto-popup is turned off so the result reaches mUpdateListener, which decides
				// whether to show the dialog; the check is allowed on any network, not only Wi-Fi.
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(mUpdateListener);
				UmengUpdateAgent.update(v.getContext());
				break;
			//点击反馈
			case R.id.tv_feedback:
				
				Intent intentFeedBack=new Intent(getActivity(),FeedBackActivity.class);
				Bundle bundleFeedBack=new Bundle();
				bundleFeedBack.putString("url", SoAPP.mAppAllData.getFeedbackurl());
				intentFeedBack.putExtras(bundleFeedBack);
				getActivity().startActivity(intentFeedBack);
				break;
			//点击关于我们
			case R.id.tv_aboutus:
				
				Intent aboutIntent=new Intent(getActivity(),AboutUsActivity.class);
				Bundle aboutbundle=new Bundle();
				aboutbundle.putString("title",getResources().getString(R.string.about_us));
				aboutbundle.putString("url", SoAPP.mAppAllData.getAbouturl());
				aboutIntent.putExtras(aboutbundle);
				getActivity().startActivity(aboutIntent);
				
				break;
			//点击退出	
			case R.id.tv_exit:
					// Exit finishes the host activity rather than only this fragment.
					getActivity().finish();
					
				break;
			default:
				break;
			}
			
		}
	//显示模式切换的Toast
	private void showToast(int type){
		// Type picks the message: 0 to 2 follow modeIndex, 3 and 4 are night on and off, 5 and 6
		// are push on and off, and any other value shows the empty text. Each call builds a new
		// long, centred toast and keeps it in the toast field.
		toast=Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The toast's own view is used as a horizontal, centred container so cases 3 and 4 can add
		// an icon TextView to it; the TextView is created for every type but added only in those
		// two.
		LinearLayout linearLayout=(LinearLayout) toast.getView();
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		//定义Toast中使用的TextView
		TextView textView=new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		
		switch(type){
		case 0:
			toast.setText(getResources().getString(R.string.mode_toast_voice));
			break;
		case 1:
			toast.setText(getResources().getString(R.string.mode_toast_scan));
			break;
		case 2:
			toast.setText(getResources().getString(R.string.mode_toast_search));
			break;
		//夜间模式Toast
		case 3:
			textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.statenight_toast), null, null,null);
			textView.setText(getResources().getString(R.string.state_night_tv));
			textView.setTextColor(getResources().getColor(R.color.white));
			linearLayout.addView(textView);
			toast.setView(linearLayout);
			break;
		//白天模式Toast
		case 4:
			textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.stateday_toast), null, null,null);
			textView.setText(getResources().getString(R.string.state_sun_tv));
			textView.setTextColor(getResources().getColor(R.color.white));
			linearLayout.addView(textView);
			toast.setView(linearLayout);
			break;
		//打开推送	
		case 5:
			toast.setText(getResources().getString(R.string.push_on_toast));
			break;
		//关闭推送
		case 6:
			toast.setText(getResources().getString(R.string.push_off_toast));
			break;
		default:
			break;
		}
		
		toast.show();
	}
	//展现toast
	private void ShowTip(String info){
		// Builds the short toast from the application context held by SoAPP instead of the
		// fragment's activity.
		Toast.makeText(SoAPP.getInstance().getApplicationContext(), info, Toast.LENGTH_SHORT).show();
	}
	private UmengUpdateListener mUpdateListener = new UmengUpdateListener() {
		
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			
			// Status 0 shows the update dialog for the returned info, statuses 1 to 3 show a short
			// tip from the application resources, and any other status is ignored.
			switch (updateStatus) {
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(FragmentMy.this.getActivity(), updateInfo);
				break;
			case 1: // has no update
				ShowTip(SoAPP.getInstance().getApplicationContext().getResources().getString(R.string.no_new_version));
				break;
			case 2: // none wifi
				ShowTip(SoAPP.getInstance().getApplicationContext().getResources().getString(R.string.no_wifi));
				break;
			case 3: // time out
				ShowTip(SoAPP.getInstance().getApplicationContext().getResources().getString(R.string.out_of_time));
				break;
			default:
				break;
			}
		}
	};
	
    @Override
    public void onDestroyView(){
        // Clears the views that onCreateView binds only when null, forcing a fresh lookup in the
        // next view.
        super.onDestroyView();
        nightTextView=null;
        modeTextView=null;
        pushTextView=null;
    }

    @Override
    public void onDestroy(){
        // Only delegates to the superclass; no state is released here.
        super.onDestroy();
        
        
    }
	
	/**
	 * The onCreate, onStart and onResume overrides only call the superclass and log a line under
	 * the "zl" tag.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("zl","This is create");

	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.i("zl","This is start");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		 Log.i("zl","This is on resume");
	}


}
