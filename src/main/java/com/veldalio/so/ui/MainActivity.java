/*
 * Hosts the main screen: three content fragments share one container and are switched by
 * bottom-bar text tabs, while a fourth bottom button's icon, label and action follow a stored mode
 * value. onCreate sets up update checks, the image cache and the mode button, then initView, where
 * initFragment adds all three fragments before setTabSelection hides them and shows one. Raw touch
 * events are fanned out to registered listeners before normal dispatch. Activity results come back
 * for request code 256 (scan text searched when not a URL) and 257 (city rewritten in the stored
 * web view's URL). While resumed, a receiver returns to the first tab on a broadcast.
 */
package com.veldalio.so.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.app.SoAPP;
import com.veldalio.so.R;
import com.veldalio.so.image.ImageCacheManager;
import com.veldalio.so.model.AppAllData;
import com.veldalio.so.voice.VoiceActivity;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.SharedPreferencesUtil;
import com.veldalio.utility.Utils;
import com.jalnovik.utils.ResourceHelper;
import com.google.zxing.client.android.CaptureActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用程序首页界面
 * 
 */
public class MainActivity extends BaseActivity
{
    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    private FragmentHome fragmentHome; // 首页
    private FragmentAround fragmentAround;// 周边
    private FragmentMy fragmentMy; // 我
    /**
     * Start time in milliseconds, set in onCreate just before initView and logged there; it is
     * public static, so other classes can read it.
     */
    public static long time = 0;

    private BackBroadcast backBroadcast;

    private FragmentManager fragmentManager;

    private FragmentTransaction transaction;
    private ImageCacheManager mImageCacheManager;

    private ViewGroup bottom_bar;

    /**
     * Static, so the reference outlives any single instance; it is reassigned on every initView
     * call.
     */
    public static TextView txt_home; // 首页
    private TextView txt_neighbour; // 周边
    private TextView txt_my; // 我

    private TextView txt_voice; // 语音

    public boolean isFirstLoadingFinished = false;// 首页加载完成
    /**
     * onActivityResult casts this to WebView for request 257, so whatever is stored here must be a
     * WebView before that result arrives.
     */
    private View webViewAround = null;

    public View getWebViewAround()
    {
        return webViewAround;
    }

    public void setWebViewAround(View webViewAround)
    {
        this.webViewAround = webViewAround;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Publishes this activity as the static context in ResourceHelper before the layout is
        // inflated or any view is set up.
        ResourceHelper.activityContext = this;
        setContentView(R.layout.activity_main);
        // When only an existing task was brought forward, this new instance finishes at once and
        // skips all setup below, so its views and fragments stay unset.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 如果apk是从后台被重新启动
            finish();
        }
        else {
            // Allows the update check on any network type, not only Wi-Fi.
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            // 每次应用启动都检查更新
            UmengUpdateAgent.update(this);

            // 图片缓存管理类
            mImageCacheManager = new ImageCacheManager(this);

            // Only needs the layout set above, since initVoice looks up its own view and reads the
            // stored mode itself.
            initVoice();

            time = System.currentTimeMillis();
            DebugUtil.i(DebugUtil.TAG_TIME, "start fetch data from server,time = " + time);
            initView();

        }

    }

    public void reDrawBottom()
    {
        bottom_bar.invalidate();
    }

    public ImageCacheManager getImageCacheManager()
    {
        return mImageCacheManager;
    }

    /** 初始化控件 **/
    public void initView()
    {
        // The three tab listeners pass 0, 1 and 3, because setTabSelection's switch uses 3, not 2,
        // for the "my" tab.
        fragmentManager = getSupportFragmentManager();
        bottom_bar = (ViewGroup) findViewById(R.id.bottom_bar);
        txt_home = (TextView) findViewById(R.id.home_text); // 首页
        txt_neighbour = (TextView) findViewById(R.id.neighbour_text); // 周边
        txt_my = (TextView) findViewById(R.id.my_text); // 我

        txt_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setTabSelection(0);
            }
        });

        txt_neighbour.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setTabSelection(1);
            }
        });

        txt_my.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setTabSelection(3);
            }
        });

        // All three fragments exist after this call, so the selection below only hides and shows;
        // without it, setTabSelection would lazily create and add just the home fragment.
        initFragment();
        // 第一次启动时选中第0个tab
        setTabSelection(0);
    }

    /** 主界面选中状态设定 */
    @SuppressLint("NewApi")
    public void setTabHighlight(int index)
    {
        // Repaints only the tab icons and colors and leaves the fragments untouched. Here case 2
        // highlights the "my" tab, whereas setTabSelection uses 3 for it, and any other index
        // leaves every tab cleared.
        clearSelection();
        switch (index)
        {
        case 0:
            Drawable drawable01 = getResources().getDrawable(R.mipmap.home_home_pressed);
            txt_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable01, null, null);
            txt_home.setTextColor(this.getResources().getColor(R.color.home_default_blue));
            break;

        case 1:
            Drawable drawable02 = getResources().getDrawable(R.mipmap.home_neighbour_pressed);
            txt_neighbour.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable02, null, null);
            txt_neighbour.setTextColor(this.getResources().getColor(R.color.home_default_blue));
            break;

        case 2:
            Drawable drawable04 = getResources().getDrawable(R.mipmap.home_my_pressed);
            txt_my.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable04, null, null);
            txt_my.setTextColor(this.getResources().getColor(R.color.home_default_blue));
            break;

        default:
            break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页
     * 
     * @param index 0：主页 1：周边 3：我
     */
    @SuppressLint("NewApi")
    public void setTabSelection(int index)
    {
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // One transaction per call: every existing fragment is hidden, then the chosen one is
        // shown or, if still null, created and added. An index other than 0, 1 or 3 leaves every
        // fragment hidden and every tab cleared.
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index)
        {
        case 0:
            Drawable drawable01 = getResources().getDrawable(R.mipmap.home_home_pressed);
            txt_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable01, null, null);
            txt_home.setTextColor(this.getResources().getColor(R.color.home_default_blue));
            if (fragmentHome == null) {
                fragmentHome = new FragmentHome();
                transaction.add(R.id.content, fragmentHome);
            }
            else {
                transaction.show(fragmentHome);
            }
            break;

        case 1:
            Drawable drawable02 = getResources().getDrawable(R.mipmap.home_neighbour_pressed);
            txt_neighbour.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable02, null, null);
            txt_neighbour.setTextColor(this.getResources().getColor(R.color.home_default_blue));
            if (fragmentAround == null) {
                fragmentAround = new FragmentAround();
                transaction.add(R.id.content, fragmentAround);
            }
            else {
                transaction.show(fragmentAround);
            }
            break;

        case 3:
            Drawable drawable04 = getResources().getDrawable(R.mipmap.home_my_pressed);
            txt_my.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable04, null, null);
            txt_my.setTextColor(this.getResources().getColor(R.color.home_default_blue));
            if (fragmentMy == null) {
                fragmentMy = new FragmentMy();
                transaction.add(R.id.content, fragmentMy);
            }
            else {
                transaction.show(fragmentMy);
            }
            break;

        default:
            break;
        }

        // Unlike commit, this does not throw IllegalStateException when the activity state has
        // already been saved.
        transaction.commitAllowingStateLoss();
    }

    /** 初始化Fragment **/
    private void initFragment()
    {
        fragmentHome = new FragmentHome();
        fragmentAround = new FragmentAround();
        fragmentMy = new FragmentMy();

        // Adds all three fragments in one transaction with the tags "home", "neighbour" and "my".
        // None of them is hidden yet, so setTabSelection must follow to hide two of them.
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content, fragmentHome, "home");
        transaction.add(R.id.content, fragmentAround, "neighbour");
        transaction.add(R.id.content, fragmentMy, "my");
        transaction.commit();
    }

    /** 清楚Fragment的选中状态 **/
    @SuppressLint("NewApi")
    private void clearSelection()
    {
        // Resets all three tabs to the normal icon and grey text; both highlight methods call this
        // first, so at most one tab ends up highlighted.
        txt_home.setTextColor(Color.parseColor("#82858b"));
        Drawable drawableHome = getResources().getDrawable(R.mipmap.home_home_normal);
        txt_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawableHome, null, null);

        txt_neighbour.setTextColor(Color.parseColor("#82858b"));
        Drawable drawableFind = getResources().getDrawable(R.mipmap.home_neighbour_normal);
        txt_neighbour.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawableFind, null, null);

        txt_my.setTextColor(Color.parseColor("#82858b"));
        Drawable drawableMore = getResources().getDrawable(R.mipmap.home_my_normal);
        txt_my.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawableMore, null, null);

    }

    /** 隐藏所有的Fragment **/
    private void hideFragments(FragmentTransaction transaction)
    {
        // The null checks let this run before a fragment has been created.
        if (fragmentHome != null) {
            transaction.hide(fragmentHome);
        }
        if (fragmentAround != null) {
            transaction.hide(fragmentAround);
        }
        if (fragmentMy != null) {
            transaction.hide(fragmentMy);
        }
    }

    /**
     * 按模式设置底部语音按钮的图标和文字：1 扫码，0 语音，其他 搜索
     * 
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setVoiceButtonBkg(int type)
    {
        // Any value other than 0 or 1, including 2, shows the search style. The click handler in
        // initVoice acts only on 0, 1 and 2, so a value such as 5 shows search but a tap does
        // nothing.
        if (type == 1) {
            Drawable drawablescan = getResources().getDrawable(R.drawable.home_bottom_scan);
            txt_voice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablescan, null, null);
            txt_voice.setText("扫码");
        }
        else if (type == 0) {
            Drawable drawablevoice = getResources().getDrawable(R.drawable.home_bottom_voice);
            txt_voice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablevoice, null, null);
            txt_voice.setText("语音");

        }
        else {
            Drawable drawablevoice = getResources().getDrawable(R.drawable.home_bottom_search);
            txt_voice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablevoice, null, null);
            txt_voice.setText("搜索");
        }
    }

    private void initVoice()
    {
        txt_voice = (TextView) findViewById(R.id.voice_text);

        // The label comes from the mode read here once, but the click handler re-reads the mode on
        // every tap. If the stored mode changes, the action changes before the label is redrawn
        // with setVoiceButtonBkg.
        int modeType = SharedPreferencesUtil.getModeType();
        setVoiceButtonBkg(modeType);

        txt_voice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int modeType = SharedPreferencesUtil.getModeType();
                if (modeType == 1) {
                    // 启动二维码扫描
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 256 routes the scan result to the first case of
                    // onActivityResult.
                    startActivityForResult(intent, 256);
                }
                else if (modeType == 0) {
                    Intent intentVoice = new Intent(MainActivity.this, VoiceActivity.class);
                    startActivity(intentVoice);
                }
                else if (modeType == 2) {

                    Intent it = new Intent(MainActivity.this, SearchInputActivity.class);
                    // The search word is attached only after initial data has been stored. If the
                    // static AppAllData is still null in this process, it is first rebuilt from
                    // the stored JSON.
                    if(SharedPreferencesUtil.getInitAppFlag())
                    {
                    if (SoAPP.mAppAllData == null)
                    {
                        SoAPP.mAppAllData = new AppAllData(SharedPreferencesUtil.getInitAppData());
                    }
                    it.putExtra("searchWord", SoAPP.mAppAllData.getSearchWord());
                    }
                    startActivity(it);
                }
            }
        });
    }

    public SoAPP getSoApp()
    {
        return (SoAPP) getApplication();
    }

    // 捕获返回键的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // Double press to exit: the first press, or any press more than 2000 ms after the last
        // toast, shows a toast and records the time, and a press within 2000 ms finishes the
        // activity. For example, presses at t=0 and t=1500 ms exit, while presses at t=0 and
        // t=2500 ms toast twice. Returning true consumes the key, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            }
            else {
                finish();
            }
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Starting at 0 makes the first back press always exceed the 2000 ms window.
     */
    private long mExitTime = 0;

    // 广播监听
    private class BackBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is checked again even though the filter registered in onResume already
            // limits the receiver to it.
            if (intent.getAction().equals("com.veldalio.homeBack")) {
                setTabSelection(0);
            }
        }
    }

    /**
     * Listeners only observe touches: their callback returns nothing, so they cannot consume an
     * event.
     */
    public interface MyTouchListener
    {
        public void onTouchEvent(MotionEvent event);
    }

    // 保存MyTouchListener接口的列表
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

    /**
     * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
     * 
     * @param listener
     */
    public void registerMyTouchListener(MyTouchListener listener)
    {
        // There is no duplicate check, so a listener registered twice gets each event twice, and
        // one unregister call removes only one entry.
        myTouchListeners.add(listener);
    }

    /**
     * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
     * 
     * @param listener
     */
    public void unRegisterMyTouchListener(MyTouchListener listener)
    {
        myTouchListeners.remove(listener);
    }

    /**
     * 分发触摸事件给所有注册了MyTouchListener的接口
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Listeners run before normal dispatch. The list is iterated directly, so a listener must
        // not register or unregister from inside onTouchEvent, or a
        // ConcurrentModificationException is thrown.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 256:
            if (resultCode == RESULT_OK) {
                // Only a result that Utils.checkURL rejects is passed on to SearchInputActivity as
                // "qrcodeResult"; an accepted result gets no further handling here.
                Bundle bundle = data.getExtras();
                // 扫描到的内容
                String resultString = bundle.getString("result");
                if (!Utils.checkURL(resultString, getApplicationContext())) {
                    // 如果不是一个有效的网址，那么进行搜索
                    Intent intent = new Intent(this, SearchInputActivity.class);
                    Bundle codeBundle = new Bundle();
                    codeBundle.putString("qrcodeResult", resultString);
                    intent.putExtras(codeBundle);
                    startActivity(intent);
                }
            }
            break;
        case 257:
            if (resultCode == RESULT_OK) {
                View v = getWebViewAround();
                String url = ((WebView) v).getUrl();
                // URL encode 解码
                try {
                    // The URL is decoded first so the city value read below and the pattern work
                    // on plain text; the URL reloaded at the end stays in this decoded form.
                    url = URLDecoder.decode(url, "utf-8");
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 获取以前的city字段的值
                String city = Uri.parse(url).getQueryParameter("city");
                // With no city parameter, one is appended with "&", so the URL is expected to
                // already carry a query string: "…?a=1" becomes "…?a=1&city=<selected>".
                if (TextUtils.isEmpty(city))
                {
                    url = url + "&city=" + SoAPP.getCityNameSelected();
                }
                else {
                    // The old city value is matched as plain text, only where it follows the city
                    // parameter name, and that first occurrence is replaced.
                    Pattern p = Pattern.compile("([?&]city=)" + Pattern.quote(city));
                    Matcher m = p.matcher(url);
                    // "$1" keeps the matched "?city=" or "&city=" prefix, and quoteReplacement
                    // stops "$" or "\" in the new name from acting as group references. For
                    // example, "…&city=A&x=1" with B selected becomes "…&city=B&x=1".
                    url = m.replaceFirst("$1" + Matcher.quoteReplacement(SoAPP.getCityNameSelected()));
                }

                DebugUtil.i(DebugUtil.TAG_CARD, "url= " + url);
                ((WebView) v).loadUrl(url);
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new receiver is registered on each resume and unregistered in onPause, so the
        // broadcast switches tabs only while the activity is in the foreground. The two calls must
        // stay paired, because unregisterReceiver throws for a receiver that is not registered.
        backBroadcast = new BackBroadcast();
        registerReceiver(backBroadcast, new IntentFilter("com.veldalio.homeBack"));

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        unregisterReceiver(backBroadcast);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Because super is not called, no fragment or view state is saved, so a recreated activity
     * builds fresh fragments in onCreate instead of having restored ones underneath them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Activity销毁时，不保存fragment的状态
    }

    /**
     * 设置夜间模式
     * 
     * @param isNightMode
     */
    public void setNightMode(boolean isNightMode)
    {
        // The view with id nightmode is shown or removed; GONE rather than INVISIBLE means it
        // takes no layout space when off.
        View view = findViewById(R.id.nightmode);
        if (isNightMode)
        {
            view.setVisibility(View.VISIBLE);
        } else
        {
            view.setVisibility(View.GONE);
        }
    }
}
