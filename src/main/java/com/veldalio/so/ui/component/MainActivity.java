/*
 * Runs the app's main screen: a bottom bar switches among a news home fragment, a video fragment
 * and a settings fragment that share one container and are toggled by hide and show, and a
 * separate button opens QR scanning, voice search or typed search depending on a stored mode.
 * onCreate sets up only when this instance is the task root, then registers with EventBus, a
 * connectivity receiver and app-wide data managers, and onDestroy undoes those. Results from
 * scanning, background choice and location come back through onActivityResult, permission answers
 * through onRequestPermissionsResult, and main-thread EventBus events refresh the mode button, the
 * red dot or the user view, or recreate the activity. Every touch is copied to registered
 * listeners before normal dispatch.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.constant.Constants;
import com.veldalio.so.common.entity.Event.HomeButtonEvent;
import com.veldalio.so.common.entity.Event.ModeButtonEvent;
import com.veldalio.so.common.entity.Event.UpdateRedDotsEvent;
import com.veldalio.so.common.entity.Event.UpdateTextSizeEvent;
import com.veldalio.so.common.entity.Event.UpdateUserInfoEvent;
import com.veldalio.so.database.history.HistoryManager;
import com.veldalio.so.module.channel.data.ChannelDataManager;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.net.imagemanage.ImageCacheManager;
import com.veldalio.so.net.request.UploadUserActionHelper;
import com.veldalio.so.ui.video.VideoFragment;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.MessageDialog;
import com.veldalio.so.utility.NetBroadcastReceiver;
import com.veldalio.so.utility.PermissionPrefs;
import com.veldalio.so.utility.PermissionUtils;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.UpdateChecker;
import com.google.zxing.client.android.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the three tab fragments, the selected tab index and the listeners that other components
 * attach for touch events and the location WebView.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to rewrite the city parameter of the WebView held in
     * webViewAround, so the activity launched for a location choice must be started with this code
     * for its result to reach that branch.
     */
    private static final int REQUEST_CODE_FOR_LOCATION = 257;
    private FrameLayout homeFrame;
    private FrameLayout neighbourFrame;
    private FrameLayout scanFrame;
    private FrameLayout myFrame;
    private ImageView homeIcon;
    private ImageView neighbourIcon;
    private ImageView myIcon;
    private FragmentManager fragmentManager;
    /**
     * Shared by initFragments and setTabSelection, each of which begins a new transaction and
     * stores it here; it is usable only until that transaction is committed.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentHomeNews homeNewsFragment;
    private FragmentSetting settingFragment;
    /**
     * 记录当前的Fragment
     **/
    private Fragment currentFragment;
    /**
     * Shown by the "neighbour" tab, and added under the "neighbour" tag so a recreated activity
     * finds it again.
     */
    private VideoFragment videoFragment;

    /**
     * Red dot for new messages, refreshed on creation, on each resume and on every
     * UpdateRedDotsEvent.
     */
    public ImageView newMessageImage;
    private NetBroadcastReceiver connectionReceiver;

    private ImageView voiceIcon;

    /**
     * Set by other components through the setter; the location branch of onActivityResult casts it
     * to WebView, so it must hold a WebView whenever a location result arrives.
     */
    private View webViewAround = null;

    /**
     * Tab opened by initView; 0 (home) on a fresh start, otherwise read from the saved state.
     */
    private int index = 0;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Created in the constructor so listeners can register even before onCreate runs.
     */
    private ArrayList<TouchEventListener> touchListeners = null;

    public MainActivity() {
        super();
        touchListeners = new ArrayList<TouchEventListener>();
    }

    public View getWebViewAround() {
        return webViewAround;
    }

    public void setWebViewAround(View webViewAround) {
        this.webViewAround = webViewAround;
    }

    public interface TouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    /**
     * Created lazily on first request and then reused for the activity's lifetime.
     */
    private ImageCacheManager imageCacheManager;

    public ImageCacheManager getImageCacheManager() {
        if (imageCacheManager == null) {
            imageCacheManager = new ImageCacheManager(this);
        }
        return imageCacheManager;
    }

    /**
     * Builds a new helper on each call and hands it the column name to log.
     */
    public void uploadUserAction(String column) {
        new UploadUserActionHelper(this).insertLogs(column);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the layout must be set before initVoiceButton and initView look up
        // views, and index must be restored before initView passes it to setTabSelection.
        super.onCreate(savedInstanceState);
        // When this instance is not the task root, or was only brought to the front, it finishes
        // and skips all setup. The receiver, fragments and views then stay null, which is why
        // onDestroy checks connectionReceiver before releasing anything.
        if (checkTaskRoot()) return;
        setContentView(R.layout.activity_main);
        SoAPP.registerActivity(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        if (null != savedInstanceState) {
            index = savedInstanceState.getInt("index");
        }
        UpdateChecker.checkVerUpdate(this, 1285);
        SoAPP.setManageDao(new ChannelDataManager());
        SoAPP.setHistoryManagerDao(new HistoryManager());
        // Besides listening for connectivity changes, this sets connectionReceiver, which
        // onDestroy uses to tell a fully set-up instance from one that finished early.
        registerReceiver();
        initVoiceButton();
        initView();
    }

    /**
     * Returns true after calling finish() in either rejected case, so onCreate can stop at once;
     * returns false only for the launch that owns the task.
     */
    private boolean checkTaskRoot() {
        if (0 != (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
            finish();
            return true;
        }
        // 判断当前 Activity 是否在 task 的根部（栈底）
        // 如果不是，结束当前 Activity
        if (!isTaskRoot()) {
            finish();
            return true;
        }
        return false;
    }


    /**
     * 注册网络变化监听
     */
    private void registerReceiver() {
        //注册广播接收
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new NetBroadcastReceiver();
        registerReceiver(connectionReceiver, intentFilter);
    }


    /**
     * 初始化首页的信息
     */
    public void initView() {
        //初始化fragment管理器
        fragmentManager = getSupportFragmentManager();
        //按钮
        homeIcon = (ImageView) findViewById(R.id.home_text);
        neighbourIcon = (ImageView) findViewById(R.id.neighbour_text);
        myIcon = (ImageView) findViewById(R.id.my_text);
        newMessageImage = (ImageView) findViewById(R.id.new_message_img);
        //点击区域
        homeFrame = (FrameLayout) findViewById(R.id.home_framelayout);
        myFrame = (FrameLayout) findViewById(R.id.home_my);
        neighbourFrame = (FrameLayout) findViewById(R.id.home_neighbour);

        //设置监听器
        homeIcon.setOnClickListener(this);
        homeFrame.setOnClickListener(this);
        neighbourIcon.setOnClickListener(this);
        neighbourFrame.setOnClickListener(this);
        myIcon.setOnClickListener(this);
        myFrame.setOnClickListener(this);

        //初始化fragment
        initFragments();

        //设置初始界面
        setTabSelection(index);

        //设置新消息图标
        updateNewMessageIcon();

        //初始化年份范围
        Utils.getYears();
    }

    @Override
    public void onClick(View v) {
        // A tap on the home tab when home is already visible refreshes it instead of switching;
        // the refresh is posted so it runs on a later pass of the main message loop.
        switch (v.getId()) {
            case R.id.home_text:
            case R.id.home_framelayout:
                if (homeNewsFragment.isHidden()) {
                    setTabSelection(0);
                } else {
                    //重复点击时，刷新数据
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            homeNewsFragment.refreshHome();
                        }
                    });
                }
                break;
            case R.id.neighbour_text:
            case R.id.home_neighbour:
                setTabSelection(1);
                break;
            case R.id.my_text:
            case R.id.home_my:
                // Settings is tab 3, the same value that setTabSelection handles and that
                // onSaveInstanceState stores.
                setTabSelection(3);
                settingFragment.refreshMy();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        // A recreated activity gets the three fragments back from the manager under their tags.
        homeNewsFragment = (FragmentHomeNews) fragmentManager.findFragmentByTag("homeBar");
        videoFragment = (VideoFragment) fragmentManager.findFragmentByTag("neighbour");
        settingFragment = (FragmentSetting) fragmentManager.findFragmentByTag("my");
        // Finding the home fragment is taken to mean all three were restored; otherwise all three
        // are created and added together, and setTabSelection then decides which one is visible.
        if (homeNewsFragment != null) {
            return;
        }
        homeNewsFragment = new FragmentHomeNews();
        videoFragment = new VideoFragment();
        settingFragment = new FragmentSetting();

        fragmentTransaction = fragmentManager.beginTransaction();
        // Tags are what let findFragmentByTag recover these instances after the activity is
        // recreated.
        fragmentTransaction.add(R.id.content, homeNewsFragment, "homeBar");
        fragmentTransaction.add(R.id.content, videoFragment, "neighbour");
        fragmentTransaction.add(R.id.content, settingFragment, "my");
        // Transactions run in the order they are committed, so the hide and show in
        // setTabSelection apply after these adds.
        fragmentTransaction.commit();
    }

    /**
     * 更新新消息图标
     */
    private void updateNewMessageIcon() {
        // When the stored flag is false the dot is INVISIBLE rather than GONE, so it keeps its
        // place in the layout.
        if (PrefUtil.getIsReadNewMessage()) {
            newMessageImage.setVisibility(View.VISIBLE);
        } else {
            newMessageImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置底部菜单的高亮状态
     */
    @SuppressLint("NewApi")
    public void setTabHighlight(int itemId) {

        clearSelection();
        switch (itemId) {
            case 0:
                homeIcon.setImageResource(R.mipmap.home_home_pressed);
                break;
            case 1:
                neighbourIcon.setImageResource(R.mipmap.home_video_pressed);
                break;
            case 2:
                myIcon.setImageResource(R.mipmap.home_my_pressed);
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的index参数设置在主页面底部的点击图标
     */
    @SuppressLint("NewApi")
    public void setTabSelection(int index) {

        clearSelection();

        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);

        switch (index) {

            case 0:
                homeIcon.setImageResource(R.mipmap.home_home_pressed);
                // Reached only if initFragments did not run; the fragment is then added without a
                // tag, so it cannot be found by tag after recreation.
                if (homeNewsFragment == null) {
                    homeNewsFragment = new FragmentHomeNews();
                    fragmentTransaction.add(R.id.content, homeNewsFragment);
                } else {
                    fragmentTransaction.show(homeNewsFragment);
                }
                currentFragment = homeNewsFragment;
                break;
            case 1:
                neighbourIcon.setImageResource(R.mipmap.home_video_pressed);
                if (videoFragment == null) {
                    videoFragment = new VideoFragment();
                    fragmentTransaction.add(R.id.content, videoFragment);

                } else {
                    fragmentTransaction.show(videoFragment);

                }
                currentFragment = videoFragment;
                break;
            case 3:
                //设置
                StatisticManager.getInstance(getApplicationContext()).statistic("app_setting", "setting", "", "app_setting");
                @SuppressWarnings("deprecation")
                Drawable currentImage = getResources().getDrawable(R.mipmap.home_my_pressed);
                myIcon.setImageResource(R.mipmap.home_my_pressed);
                if (settingFragment == null) {
                    settingFragment = new FragmentSetting();
                    fragmentTransaction.add(R.id.content, settingFragment);

                } else {
                    fragmentTransaction.show(settingFragment);
                }
                currentFragment = settingFragment;
                break;
            default:
                break;
        }
        // Unlike commit, this does not throw when called after the state has been saved, for
        // example from an EventBus handler, but such a change may be lost if the activity is later
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 清除按钮的高亮
     */
    @SuppressLint("NewApi")
    private void clearSelection() {
        int selectColor = Color.parseColor("#82858b");
        homeIcon.setImageResource(R.mipmap.home_home_normal);
        neighbourIcon.setImageResource(R.mipmap.home_video_normal);
        myIcon.setImageResource(R.mipmap.home_my_normal);
    }

    /**
     * Each fragment is hidden only if it exists, which lets setTabSelection run even when some
     * fragments were never created.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (homeNewsFragment != null) {
            fragmentTransaction.hide(homeNewsFragment);
        }
        if (videoFragment != null) {
            fragmentTransaction.hide(videoFragment);
        }
        if (settingFragment != null) {
            fragmentTransaction.hide(settingFragment);
        }
    }


    /**
     * 根据模式设置底部按钮图标：1 扫描，0 语音，其他 搜索
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setVoiceButtonBkg(int modeType) {
        if (modeType == 1) {
            voiceIcon.setImageResource(R.drawable.home_bottom_scan);
        } else if (modeType == 0) {
            voiceIcon.setImageResource(R.drawable.home_bottom_voice);
        } else {
            voiceIcon.setImageResource(R.drawable.home_bottom_search);
        }
    }

    /**
     * 初始化底部语音/扫描按钮
     */
    private void initVoiceButton() {
        // The icon matches the mode stored at creation; later changes arrive through
        // ModeButtonEvent.
        voiceIcon = (ImageView) findViewById(R.id.voice_text);
        scanFrame = (FrameLayout) findViewById(R.id.home_bottom_scan);
        setVoiceButtonBkg(PrefUtil.getModeType());

        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchMode();
            }
        });

        scanFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchMode();
            }
        });

    }

    /**
     * 进入各个状态
     */
    private void startSearchMode() {
        // The mode is read again at click time, so the action follows the stored preference even
        // if the icon was not updated.
        int modeType = PrefUtil.getModeType();
        if (modeType == 1) {
            // 检查拍照权限
            if (PermissionUtils.hasCameraPermission(MainActivity.this)) {
                Intent mIntent = new Intent();
                mIntent.setClass(MainActivity.this, CaptureActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(mIntent, Constants.SCANNING_REQUEST_CODE);
            }
        } else if (modeType == 0) {
            // 检查录音权限
            if (PermissionUtils.hasRecordAudioPermission(MainActivity.this)) {
                startActivity(new Intent(MainActivity.this, VoiceActivity.class));
            }
        } else if (modeType == 2) {
            Intent mIntent = new Intent(MainActivity.this, InputSearchActivity.class);
            // The search screen gets the search word from the server data as its starting word.
            mIntent.putExtra("searchWord", SoAPP.getServerData().getSearchWord());
            startActivity(mIntent);
        }
    }

    /**
     * 实现再按一次返回退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 统一对外提供一个接口方法
    public void registerMyTouchListener(TouchEventListener listener) {
        // Duplicates are not checked, so a listener added twice gets each event twice; remove
        // takes away one occurrence.
        touchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(TouchEventListener listener) {
        touchListeners.remove(listener);
    }

    //分发所有的touch事件到所有的touchListener
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see every event before the view hierarchy and cannot consume it. They must not
        // register or unregister from inside onTouchEvent, because the list is being walked by an
        // iterator that fails when the list changes.
        Iterator<TouchEventListener> iterator = touchListeners.iterator();
        while (iterator.hasNext()) {
            TouchEventListener listener = iterator.next();
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 二维码扫描
            case Constants.SCANNING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String qrCodeResult = bundle.getString("result");
                    if (qrCodeResult.contains("veldalio") && URLUtil.isHttpUrl(qrCodeResult)) {
                        Bundle toBundle = new Bundle();
                        toBundle.putString("url", qrCodeResult);
                        startActivity(CommonSearchResultActivity.class, toBundle);
                    } else if (!Utils.checkURL(qrCodeResult, getApplicationContext())) {
                        Intent i = new Intent(MainActivity.this, InputSearchActivity.class);
                        Bundle b = new Bundle();
                        b.putString("qrcodeResult", qrCodeResult);
                        i.putExtras(b);
                        startActivity(i);
                    }
                }
                break;
            // 首页设置背景
            case 5:
                // Only null data is guarded; resultCode is not checked for this request.
                if (data != null) {
                    String bgUrl = data.getExtras().getString("bgUrl", null);
                    homeNewsFragment.showBg(bgUrl);
                }
                break;
            case REQUEST_CODE_FOR_LOCATION:
                if (resultCode == RESULT_OK) {
                    WebView wv = (WebView) getWebViewAround();
                    String url = wv.getUrl();
                    try {
                        // The whole URL is decoded first, so the city value read next and matched
                        // below is in decoded form.
                        url = URLDecoder.decode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String location = Uri.parse(url).getQueryParameter("city");
                    // With no city parameter, one is appended: a URL ending in "?q=a" becomes
                    // "?q=a&city=X", where X is the selected city.
                    if (TextUtils.isEmpty(location)) {
                        url = url + "&city=" + PrefUtil.getCityNameSelected();
                    } else {
                        // The old city value is matched as plain text, only where it follows the
                        // city parameter name, and that first occurrence is replaced.
                        Pattern pattern = Pattern.compile("([?&]city=)" + Pattern.quote(location));
                        // Example: "...&city=A&x=1" with selected city B becomes "...&city=B&x=1".
                        // Quoting both sides keeps regex or "$" characters in either name literal.
                        Matcher matcher = pattern.matcher(url);
                        url = matcher.replaceFirst("$1" + Matcher.quoteReplacement(PrefUtil.getCityNameSelected()));
                    }
                    LogUtils.i(LogUtils.cardWatchTag, "url= " + url);
                    wv.loadUrl(url);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 夜间模式
     */
    private void checkNightMode() {
        // Time is turned into fractional hours, so 22:30 gives 22.5 and 06:15 gives 6.25.
        Calendar calendar = Calendar.getInstance();
        double hour = calendar.get(Calendar.HOUR_OF_DAY);
        double time = hour + calendar.get(Calendar.MINUTE) / 60.0;
        // 如果当前时间不早于 22:00 或者早于 06:00，弹出夜间模式切换提示
        if ((time >= 22.0 || time < 6.0) && !PrefUtil.getIsOpenMode() && !PrefUtil.getIsNightMode()) {
            // The flag is set before the dialog, so later resumes inside the same night window do
            // not prompt again.
            PrefUtil.setIsOpenMode(true);
            showNightModeDialog("温馨提示，该睡觉了，是否调整为夜间模式");
        }
        // Outside the window, an earlier prompt causes a reset that clears both flags, whether or
        // not the user accepted night mode.
        if (time < 22 && time >= 6 && PrefUtil.getIsOpenMode()) {
            cancelNightMode();
        }
    }

    private void cancelNightMode() {
        // Both flags are cleared first so that updateNightMode reads the reset values.
        PrefUtil.setIsNightMode(false);
        PrefUtil.setIsOpenMode(false);
        updateNightMode();
    }

    /**
     * 夜间模式提示
     */
    private void showNightModeDialog(String showMess) {
        // Cancel does nothing; confirm only stores the preference and makes no change to the views
        // here.
        new AlertDialog.Builder(this).setTitle(showMess).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 切换夜间模式
                PrefUtil.setIsNightMode(true);
            }
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBottomMenu(ModeButtonEvent evt) {
        setVoiceButtonBkg(evt.getmType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserView(HomeButtonEvent evt) {
        // Handled only once the settings fragment is attached; the tab from the event is selected
        // before the user view is refreshed.
        if (settingFragment != null && settingFragment.isAdded()) {
            setTabSelection(evt.getmTab());
            settingFragment.updateUserView();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserViewByLogin(UpdateUserInfoEvent evt) {
        if (settingFragment != null && settingFragment.isAdded()) {
            settingFragment.updateUserView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTextSize(UpdateTextSizeEvent evt) {
        if (settingFragment != null && settingFragment.isAdded()) {
            recreate();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRedDots(UpdateRedDotsEvent evt) {
        updateNewMessageIcon();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", 3);
    }

    @Override
    protected void onResume() {
        // Runs on each return to the foreground, so the night check and the red dot follow the
        // clock and any flag changed on other screens.
        super.onResume();
        //检查是否需要切换夜间模式
        checkNightMode();
        //是否有右下角提示红点
        updateNewMessageIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An instance that finished in checkTaskRoot set nothing up, and the live instance's
        // registrations and channel lists stay.
        if (null == connectionReceiver) {
            return;
        }
        EventBus.getDefault().unregister(this);
        SoAPP.unRegisterActivity();
        // These channel lists are app-wide, so other components see them empty after this activity
        // is destroyed.
        SoAPP.getUnSelectedRecChannels().clear();
        SoAPP.getUnSelectedLocalChannels().clear();
        SoAPP.getSelectedChannels().clear();
        UpdateChecker.unRegisterUpdate();
        StatisticManager.unRegisterStatInstance();
        unregisterReceiver(connectionReceiver);
    }

    public void setNightMode(boolean isShow) {
        // GONE removes the night overlay from the layout instead of only hiding it.
        View view = findViewById(R.id.nightmode);
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is camera, 3 contacts, 4 location and 2 record audio; an empty grantResults
        // array, as from a cancelled request, counts as a denial. Codes not listed go to the
        // superclass.
        switch (requestCode) {
            // 摄像头权限
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, start capture
                    homeNewsFragment.startCapture();
                } else {
                    // The shown flag is set before the dialog so the explanation appears once;
                    // later camera denials show only a short toast.
                    if (!PermissionPrefs.getHasShowCamera()) {
                        PermissionPrefs.setHasShowCamera(true);
                        new MessageDialog(this, "关闭摄像头权限影响扫描功能");
                    } else {
                        Toast.makeText(this, "未获取摄像头权限", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // 联系人权限
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    LogUtils.i("Search", "Confirm");
                } else {
                    // As with the camera, this explanation is shown at most once because its flag
                    // is set first.
                    if (!PermissionPrefs.getHasShowContact()) {
                        PermissionPrefs.setHasShowContact(true);
                        new MessageDialog(this, "关闭联系人权限无法搜索本地联系人");
                    }
                }
                break;
            // 定位权限
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    homeNewsFragment.weatherCard.locationWeather();
                } else {
                    if (!PermissionPrefs.getHasShowLocation()) {
                        new MessageDialog(this, "关闭定位权限影响天气预报准确度和周边推荐精确度,确定关闭？");
                    }
                }
                break;
            // 录音权限
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    startActivity(new Intent(MainActivity.this, VoiceActivity.class));
                } else {
                    if (!PermissionPrefs.getHasShowRecordAudio()) {
                        new MessageDialog(this, "关闭语音权限无法进行语音搜索");

                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
