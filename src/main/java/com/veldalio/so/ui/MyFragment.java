/*
 * Builds the settings screen. onCreateView inflates the layout, wires every row to the single
 * onClick handler, shows the installed version name, and restores the saved shortcut mode and
 * night-mode choice. onClick branches on the clicked view's id to toggle night mode, cycle the
 * shortcut mode, open content pages or start an update check, then flashes the tapped text red for
 * 200 ms. Mode and night state live both in fields and in preferences, and each toggle writes the
 * new value through and calls into the hosting MainActivity, so the fragment must be attached to
 * that activity. Update results come back through mUpdateListener, which reports them with toasts.
 */
package com.veldalio.so.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.AboutUsActivity;
import com.veldalio.so.ui.component.CollectionActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.utility.SPUtils;
import com.veldalio.so.utility.SharedPreferencesUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MyFragment extends Fragment implements View.OnClickListener {

    private TextView tv_version , tv_exit;
    private TextView tvFeedback ,tvAboutUs ,tvCheckUpdate ,tvHelp ,tvCollection;
    private View view;
    private Toast toast ;
    /**
     * Left-hand icons for the night-mode and mode rows, reloaded on every change.
     */
    private Drawable sun_on,voice_on;
    private TextView nightTextView=null;
    private TextView modeTextView=null;
    /**
     * Mirrors the stored nightmode preference; onClick reads it to decide which way to toggle.
     */
    private boolean isChecked_nightstate = false;//控制夜间模式，默认是不夜间模式
    /**
     * modePics and modeTexts are parallel arrays indexed by modeIndex (0 voice, 1 scan, 2 search),
     * matching the type codes 0 to 2 of showToast.
     */
    private int modePics[]={R.mipmap.home_setting_voice,R.mipmap.home_setting_scan,R.mipmap.home_setting_search};
    private String[] modeTexts = {"语音功能 (点击切换)","快捷扫码 (点击切换)","搜索功能 (点击切换)"};
    /**
     * Current shortcut mode, 0 to 2, loaded from SharedPreferencesUtil in onCreateView and
     * advanced modulo 3 in onClick.
     */
    private int modeIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        view = inflater.inflate(R.layout.setting_fragment,null);
        tvFeedback = (TextView) view.findViewById(R.id.tv_feedback);
        tvAboutUs = (TextView) view.findViewById(R.id.tv_aboutus);
        tvCheckUpdate = (TextView) view.findViewById(R.id.tv_checkupdate);
        tvHelp = (TextView) view.findViewById(R.id.tv_help);
        tvCollection = (TextView) view.findViewById(R.id.tv_collection);
        tv_exit = (TextView) view.findViewById(R.id.tv_exit);

        nightTextView = (TextView) this.view.findViewById(R.id.tv_nightstate);
        modeTextView = (TextView) this.view.findViewById(R.id.tv_mode);

        tv_version = (TextView) view.findViewById(R.id.tv_version);

        tvFeedback.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvCheckUpdate.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        nightTextView.setOnClickListener(this);
        modeTextView.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        tv_exit.setOnClickListener(this);

        // Must come after the findViewById calls because showVersion writes into tv_version.
        showVersion();

        //init voice mode state
        modeIndex = SharedPreferencesUtil.getModeType();
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        voice_on = getResources().getDrawable(modePics[modeIndex]);
        voice_on.setBounds(0, 0, voice_on.getMinimumWidth(), voice_on.getMinimumHeight());
        modeTextView.setCompoundDrawables(voice_on, null, null, null);
        modeTextView.setText(modeTexts[modeIndex]);

        //init night state
        boolean isShowNightMode = (Boolean) SPUtils.get(getActivity(), "nightmode", false);
        // Only the night case is changed here; when the preference is false the row keeps what the
        // layout defines and isChecked_nightstate stays false.
        if(isShowNightMode){
            sun_on = getResources().getDrawable(R.mipmap.home_setting_sun);
            sun_on.setBounds(0, 0, sun_on.getMinimumWidth(), sun_on.getMinimumHeight());
            nightTextView.setCompoundDrawables(sun_on, null, null, null);
            isChecked_nightstate = true;
            nightTextView.setText("日间模式 (点击切换)");
        }
        return view;
    }

    /**
     * 显示版本号
     */
    private void showVersion(){
        // If the lookup fails, the label shows an error message instead of a version.
        String version = "";
        PackageManager manager = getActivity().getPackageManager();
        try {
            // Flags 0 requests only the basic PackageInfo, which already includes versionName.
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName;
            tv_version.setText("V " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tv_version.setText("版本获取失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered view is a TextView, which the colour flash after the switch relies on.
        switch (v.getId()) {
            case R.id.tv_nightstate:
                // Each branch updates the icon, label and field, stores the choice under
                // nightmode, tells MainActivity, then shows toast type 3 (night) or 4 (day).
                if (!isChecked_nightstate) {
                    sun_on = getResources().getDrawable(R.mipmap.home_setting_sun);
                    sun_on.setBounds(0, 0, sun_on.getMinimumWidth(), sun_on.getMinimumHeight());
                    nightTextView.setCompoundDrawables(sun_on, null, null, null);
                    nightTextView.setText("日间模式 (点击切换)");
                    isChecked_nightstate = true;

                    SPUtils.put(getActivity(), "nightmode", true);
                    ((MainActivity)getActivity()).setNightMode(true);
                    showToast(3);
                } else {
                    sun_on = getResources().getDrawable(R.mipmap.home_setting_nightstate);
                    sun_on.setBounds(0, 0, sun_on.getMinimumWidth(), sun_on.getMinimumHeight());
                    nightTextView.setCompoundDrawables(sun_on, null, null, null);
                    nightTextView.setText("夜间模式 (点击切换)");
                    isChecked_nightstate = false;

                    SPUtils.put(getActivity(), "nightmode", false);
                    ((MainActivity)getActivity()).setNightMode(false);
                    showToast(4);
                }
                break;
            case R.id.tv_mode:
                // Cycles 0, 1, 2, 0. For example, from search (2) the next tap gives (2+1)%3 = 0,
                // voice.
                modeIndex = (modeIndex + 1) % 3;
                voice_on = getResources().getDrawable(modePics[modeIndex]);
                voice_on.setBounds(0, 0, voice_on.getMinimumWidth(), voice_on.getMinimumHeight());
                modeTextView.setCompoundDrawables(voice_on, null, null, null);
                modeTextView.setText(modeTexts[modeIndex]);

                SharedPreferencesUtil.setModeType(modeIndex);
                // modeIndex doubles as the showToast type, so values 0 to 2 select the mode
                // messages.
                showToast(modeIndex);
                ((MainActivity)getActivity()).setVoiceButtonBkg(modeIndex);
                break;
            case R.id.tv_collection:
                getActivity().startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;

            case R.id.tv_help:
                // Help and About both open AboutUsActivity and differ only in the title and in
                // which URL is taken from SoAPP.mAppAllData.
                Intent helpIntent = new Intent(getActivity(),AboutUsActivity.class);
                Bundle helpbundle = new Bundle();
                helpbundle.putString("title","使用帮助");
                helpbundle.putString("url",SoAPP.mAppAllData.getHelpurl());
                helpIntent.putExtras(helpbundle);
                getActivity(). startActivity(helpIntent);
                break;
            // All three ids start the same manual update check.
            case R.id.layout_version:
            case R.id.tv_checkupdate:
            case R.id.tv_version:
                // Allows checking on any network and turns off the automatic dialog, so the result
                // is handed to mUpdateListener, which decides what to show.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);//设为手动检测更新
                UmengUpdateAgent.setUpdateListener(mUpdateListener);
                UmengUpdateAgent.update(v.getContext());
                break;
            case R.id.tv_feedback:
                Intent intentFeedBack = new Intent(getActivity(),FeedBackActivity.class);
                Bundle bundleFeedBack = new Bundle();
                bundleFeedBack.putString("url",SoAPP.mAppAllData.getFeedbackurl());
                intentFeedBack.putExtras(bundleFeedBack);
                getActivity(). startActivity(intentFeedBack);
                break;

            case R.id.tv_aboutus:
                Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
                Bundle aboutbundle = new Bundle();
                aboutbundle.putString("title","关于我们");
                aboutbundle.putString("url",SoAPP.mAppAllData.getAbouturl());
                aboutIntent.putExtras(aboutbundle);
                getActivity().startActivity(aboutIntent);
                break;

            case R.id.tv_exit:
                getActivity().finish();
                break;
        }
        ((TextView) v).setTextColor(Color.parseColor("#ff0000"));
        // The tapped text turns red, and a Handler on the calling main thread's looper resets it
        // to black after 200 ms; this runs for every id, including those that open activities.
        new Handler() {
        }.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) v).setTextColor(Color.parseColor("#000000"));
            }
        }, 200);
    }

    /**
     * 增加语音、扫码和搜索
     * @param type 0:语音、1:扫码、2:搜索、3:夜间模式、4:日间模式
     */
    private void showToast(int type) {
        // Starts from an empty standard toast centred on screen. Types 0 to 2 only replace its
        // text, while 3 and 4 add an icon TextView to the toast's own root layout.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);//设置为水平居中
        linearLayout.setGravity(Gravity.CENTER);
        // Used only by types 3 and 4; for other types it is created but never attached.
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);

        // Any type outside 0 to 4 shows the empty toast.
        switch (type){
            case 0:
                toast.setText("将菜单栏设置为语音功能");
                break;
            case 1:
                toast.setText("将菜单栏设置为快捷扫码");
                break;
            case 2:
                toast.setText("将菜单栏设置为搜索功能");
                break;
            case 3:
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.statenight_toast), null, null, null);
                textView.setText("夜间模式");
                textView.setTextColor(getResources().getColor(R.color.white));
                linearLayout.addView(textView);
                toast.setView(linearLayout);
                break;
            case 4:
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.stateday_toast), null, null, null);
                textView.setText("日间模式");
                textView.setTextColor(getResources().getColor(R.color.white));
                linearLayout.addView(textView);
                toast.setView(linearLayout);
                break;
        }
        toast.show();
    }

    //显示Toast提示
    private void ShowTip(String info) {
        // Uses the application context rather than getActivity(), so it does not depend on the
        // fragment being attached.
        Toast.makeText(SoAPP.getInstance().getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the result of the check started in onClick; statuses other than 0 to 3 are ignored.
     */
    private UmengUpdateListener mUpdateListener = new UmengUpdateListener() {
        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            switch (updateStatus) {
                case 0: // has update
                    // Only the has-update case needs getActivity(), to host the dialog.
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
    public void onDestroy() {
        super.onDestroy();
    }


}
