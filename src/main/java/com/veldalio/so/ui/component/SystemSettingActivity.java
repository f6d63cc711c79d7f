/*
 * Shows the app's settings screen and applies each choice at once. Two switches turn news push on
 * or off and post or remove an ongoing search notification, while rows open dialogs or screens for
 * display mode, font size, cache clearing, about page, profile editing and logout. onCreate runs
 * initView, then sets the switches and the logout row from PrefUtil and UserPrefs. A font size
 * change or a reset saves the new values and restarts this activity with a textChangeFlag extra.
 * finishActivity later reads that flag and posts UpdateTextSizeEvent so other screens can redraw
 * their text.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.Event.ModeButtonEvent;
import com.veldalio.so.common.entity.Event.UpdateTextSizeEvent;
import com.veldalio.so.common.entity.Event.UpdateUserInfoEvent;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.news.FontSizeManager;
import com.veldalio.so.ui.view.CheckSwitchButton;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.DialogLogout;
import com.veldalio.so.ui.view.FragmentDialog;
import com.veldalio.so.ui.view.TextSizePopWindow;
import com.veldalio.so.utility.CacheManager;
import com.veldalio.so.utility.DeviceUtils;
import com.veldalio.so.utility.NotificationTextColor;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UserPrefs;
import com.google.zxing.client.android.CaptureActivity;
import com.umeng.message.IUmengCallback;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fixed id used by both showNotification and cancelNotification, so posting again replaces the
     * same notification and cancelling removes exactly that one.
     */
    private static final int               NOTIFICATION_ID = 200;
    private              CheckSwitchButton pushSwitch, notificationSwitch;
    private              TextView          menuSetView, cacheView, cacheSizeView, aboutUsView, versionView, editView,
            textSizeView, gradeView;
    private              RelativeLayout    logoutLayout;
    private LinearLayout    mainLayout;
    private Context         context;
    private CustomActionBar actionBar;
    private Button          logoutButton;
    private NotificationManager mNotificationManager;
    private DialogLogout        logoutDialog;

    /**
     * Set to true after a font size change or a settings reset; restartActivity copies it into the
     * textChangeFlag extra so the value survives the restart.
     */
    private boolean textSizeChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        context = this;
        initView();
        //初始化开关的状态
        if (PrefUtil.getIsPUSHOPEN()) {
            PrefUtil.setIsPUSHOPEN(true);
            pushSwitch.setChecked(true);
        } else {
            pushSwitch.setChecked(false);
        }
        // Fetched before the notification switch state is applied below, because showNotification
        // and cancelNotification both use this manager.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When enabled, the ongoing notification is posted again on each visit, and when disabled
        // it is removed, so the status bar matches the saved preference.
        if (PrefUtil.getIsNotification()) {
            notificationSwitch.setChecked(true);
            showNotification();
        } else {
            notificationSwitch.setChecked(false);
            cancelNotification();
        }
        // The logout row is shown only for a logged-in user; logout() hides it again after signing
        // out.
        if (UserPrefs.getIsLogin()) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }

    }

    // 主控件初始化
    private void initView() {
        // 初始化标题栏
        actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        actionBar.setLeftViewImg(R.mipmap.back);
        actionBar.setTitleView(getResources().getString(R.string.txt_system_setting));
        // The back arrow goes through finishActivity rather than finish(), so the text size event
        // is still posted when it is needed.
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {

            @Override
            public void leftViewClick() {
                finishActivity();
            }
        });

        // 推送开关
        pushSwitch = (CheckSwitchButton) findViewById(R.id.openpush);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // The preference is saved first, then push is resumed. MIUI devices use Xiaomi
                // push and other devices use the Umeng agent. The toast goes through runOnUiThread
                // so it shows on the main thread whichever thread runs the callback.
                if (isChecked) {
                    PrefUtil.setIsPUSHOPEN(true);
                    if (DeviceUtils.isMiUi()) {
                        MiPushClient.resumePush(context.getApplicationContext(), null);
                    } else {
                        SoAPP.getUmPushAgent().enable(new IUmengCallback() {

                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "新闻推送已打开，助您关注热点新闻", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }

                            // A failure shows no toast, and the preference already saved above
                            // stays as it is.
                            @Override
                            public void onFailure(String s, String s1) {
                            }
                        });
                    }
                }
                if (!isChecked) {
                    PrefUtil.setIsPUSHOPEN(false);
                    if (DeviceUtils.isMiUi()) {
                        MiPushClient.pausePush(context.getApplicationContext(), null);
                    } else {
                        SoAPP.getUmPushAgent().disable(new IUmengCallback() {

                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "新闻推送关闭，建议打开", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }

                            @Override
                            public void onFailure(String s, String s1) {
                            }
                        });
                    }
                }
            }
        });

        // 通知栏开关
        notificationSwitch = (CheckSwitchButton) findViewById(R.id.notification);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton view, boolean isCheck) {
                // The notification is posted or removed at once, and the stored flag is what
                // onCreate reads to restore this state on the next visit.
                if (isCheck) {
                    showNotification();
                    PrefUtil.setIsNotification(true);

                }
                if (!isCheck) {
                    cancelNotification();
                    PrefUtil.setIsNotification(false);

                }

            }
        });
        menuSetView = (TextView) findViewById(R.id.tv_menuset);
        menuSetView.setOnClickListener(this);
        cacheView = (TextView) findViewById(R.id.tv_cache);
        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        // Shows the cache size computed by CacheManager when the screen opens; clearing the cache
        // recomputes it in onClick.
        cacheSizeView.setText(CacheManager.getTotalCacheSize(context));
        cacheView.setOnClickListener(this);
        aboutUsView = (TextView) findViewById(R.id.tv_aboutus);
        aboutUsView.setOnClickListener(this);
        versionView = (TextView) findViewById(R.id.tv_version);
        loadVersionName();
        // 编辑
        editView = (TextView) findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);
        // 设置字号
        textSizeView = (TextView) findViewById(R.id.tv_text_size);
        textSizeView.setOnClickListener(this);
        gradeView = (TextView) findViewById(R.id.tv_grade_veldalio);
        gradeView.setOnClickListener(this);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_logout);

    }

    /**
     * Posts UpdateTextSizeEvent only when the launching intent carries textChangeFlag = true,
     * which happens after a font change or a reset has restarted this screen; then it closes.
     */
    private void finishActivity() {
        if (getIntent().getBooleanExtra("textChangeFlag", false)) {
            EventBus.getDefault().post(new UpdateTextSizeEvent(0));
        }
        finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    // 显示修改字号的界面
    public void showChangeTextSize() {
        // Emits a single item and delivers it through observeOn(main thread), so the popup is
        // built and shown inside onNext on the main thread. No completion is emitted, and errors
        // are ignored.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("function");
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable arg0) {
            }

            @Override
            public void onNext(String arg0) {
                createTextSizePopWindow().showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dims this window to 40% while the popup is open; the popup's dismiss listener
                // restores it to 1.
                setWindowBgAlpha(0.4f);
            }

            @Override
            public void onSubscribe(Disposable arg0) {

            }

        });

    }

    // 重启SystemSettingActivity
    private void restartActivity() {
        // getIntent() returns the same Intent object, so the flag put on the next line travels
        // with the intent that is restarted. Calling finish() before startActivity replaces this
        // instance with a fresh one that rebuilds the screen.
        Intent intent = getIntent();
        // 设置文字重绘标志
        getIntent().putExtra("textChangeFlag", textSizeChanged);
        finish();
        startActivity(intent);
    }

    // 创建Textsize 弹出窗
    private PopupWindow createTextSizePopWindow() {
        final TextSizePopWindow popWindow = new TextSizePopWindow();
        popWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWindow.setParams(this);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Restores full window brightness only when the popup has actually stopped
                // showing.
                if (!popWindow.isShowing()) {
                    setWindowBgAlpha(1f);
                }
            }
        });
        popWindow.setOnPopupViewListener(new TextSizePopWindow.FontSizeListener() {

            @Override
            public void setFontSize(String size) {
                // Applies the size to the shared FontSizeManager for the current run, saves it in
                // preferences for later launches, marks the change and restarts the screen.
                FontSizeManager.getInstance().setFontSize(size);
                PrefUtil.setFontSize(size);
                textSizeChanged = true;
                restartActivity();
            }
        });
        return popWindow;
    }

    // 获取当前App版本
    private void loadVersionName() {
        // Reads versionName from this app's own package info and prefixes it with "V ". If the
        // package lookup fails, the failure string resource is shown instead.
        PackageManager manager = context.getPackageManager();
        try {
            String versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            versionView.setText("V " + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionView.setText(getResources().getString(R.string.tv_version_fail));
        }
    }

    // 显示状态栏
    @SuppressLint("NewApi")
    private void showNotification() {
        NotificationTextColor notificationTextColor = new NotificationTextColor(this);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews remoteViews;
        // api24以下按通知栏深浅选择布局，api24及以上固定使用浅色布局
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (notificationTextColor.isDarkNotification()) {
                // 暗色主题
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.dark_notification);
            } else {
                // 浅色主题
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.white_notification);
            }
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.white_notification);
        }

        // 设置首页
        Intent intent = new Intent(context, MainActivity.class);
        // Each tap target gets its own target activity and request code (0, 1, 2, 3), so the four
        // PendingIntents stay separate. FLAG_UPDATE_CURRENT refreshes each existing one rather
        // than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_set, pendingIntent);
        // 设置语音搜索
        Intent voiceIntent = new Intent(context, VoiceActivity.class);
        PendingIntent voicePendingIntent = PendingIntent.getActivity(context, 1, voiceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_voice, voicePendingIntent);
        // 设置扫描搜索
        Intent scanIntent = new Intent(context, CaptureActivity.class);
        PendingIntent scanPendingIntent = PendingIntent.getActivity(context, 2, scanIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_scan, scanPendingIntent);

        // 设置文字搜索
        Intent textIntent = new Intent(context, InputSearchActivity.class);
        PendingIntent textPendingIntent = PendingIntent.getActivity(context, 3, textIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Both the search text and the search icon open the same text search screen.
        remoteViews.setOnClickPendingIntent(R.id.tv_notification_search, textPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_notification_search, textPendingIntent);
        // setOngoing keeps the notification from being swiped away; it stays until
        // cancelNotification removes it.
        builder.setContent(remoteViews).setPriority(Notification.PRIORITY_DEFAULT).setWhen(System.currentTimeMillis())
                .setOngoing(true).setSmallIcon(R.mipmap.notification_logo);
        Notification notification = builder.build();
        // Assigning rather than OR-ing makes FLAG_ONGOING_EVENT the only flag on the built
        // notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    // 关闭状态栏
    private void cancelNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    // 清除设置记录
    public void showDelAllDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.action_confirm_clear_setting).setIcon(0)
                .setPositiveButton(R.string.action_clear, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 恢复设置的新闻推送
                        PrefUtil.setIsPUSHOPEN(true);
                        MiPushClient.resumePush(context.getApplicationContext(), null);
                        cancelNotification();
                        PrefUtil.setIsNotification(false);
                        // 修改字体大小
                        FontSizeManager.getInstance().setFontSize("M");
                        PrefUtil.setFontSize("M");
                        // 重绘
                        textSizeChanged = true;
                        // 恢复模式设置
                        PrefUtil.setModeType(1);
                        EventBus.getDefault().post(new ModeButtonEvent(1));

                        restartActivity();
                    }
                }).setNeutralButton(R.string.action_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * Opens the mode dialog preselected with the stored mode type index.
     */
    private void showModeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        int index = PrefUtil.getModeType();
        FragmentDialog dialog = FragmentDialog.newInstance(index);
        dialog.show(fm, "dialog");
    }

    @Override
    public void onClick(View v) {

        if (v != null) {
            switch (v.getId()) {

            case R.id.tv_edit:
                // Profile editing needs a logged-in user; otherwise only a toast is shown.
                if (UserPrefs.getIsLogin()) {
                    startActivity(new Intent(context, UserEditActivity.class));
                } else {
                    ToastUtils.showToast(context, "请先登录用户", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.tv_text_size:
                showChangeTextSize();
                break;
            case R.id.tv_menuset:
                showModeDialog();
                break;
            case R.id.tv_cache:
                // The size is recomputed after clearing, so the label shows whatever CacheManager
                // still reports afterwards rather than a fixed zero.
                CacheManager.cleanInternalCache(context);
                String fileSize = CacheManager.getTotalCacheSize(context);
                Toast.makeText(context, "缓存已清除哦", Toast.LENGTH_SHORT).show();

                cacheSizeView.setText(fileSize);

                break;
            case R.id.tv_aboutus:
                // Records a statistics event, then opens AboutUsActivity with a title and the
                // about-page URL taken from server data.
                StatisticManager.getInstance(context.getApplicationContext()).statistic("app_setting", "about-us", "",
                        "app_setting");
                Intent intent = new Intent(context, AboutUsActivity.class);
                Bundle titleBundle = new Bundle();
                titleBundle.putString("title", getResources().getString(R.string.txt_about_us));
                final String URL_ABOUT_US = SoAPP.getServerData().getAbouturl();
                titleBundle.putString("url", URL_ABOUT_US);
                intent.putExtras(titleBundle);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            default:

                break;

            }
        }
    }

    /**
     * A new dialog is created on each tap; dialogClickListener handles its buttons and uses this
     * field to dismiss it.
     */
    private void showLogoutDialog() {
        logoutDialog = new DialogLogout();
        logoutDialog.setOnDialogClickListener(dialogClickListener);
        logoutDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Positive logs out, then dismisses the dialog and confirms with a toast; negative only
     * dismisses.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.negative:
                logoutDialog.dismiss();
                break;
            case R.id.positive:
                logout();
                logoutDialog.dismiss();
                ToastUtils.showToast(context, "注销成功", Toast.LENGTH_SHORT);
                break;
            }
        }
    };

    /**
     * Ends the user session, posts UpdateUserInfoEvent(true) so subscribers can refresh their user
     * display, and hides the logout row on this screen.
     */
    public void logout() {
        UserSession.getInstance().logOut();
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        logoutLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
