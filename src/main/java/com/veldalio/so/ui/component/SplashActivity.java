/*
 * Runs the launch screen: it starts MainService, drops out at once when it is not the task root,
 * and otherwise asks for read-storage permission before choosing where to go. On a first launch it
 * opens the guide screen right away. Otherwise it posts a delayed message that opens the main
 * screen after three seconds. Meanwhile it fetches startup-page data, caches it through the
 * content provider, records the shown id in preferences, and fades in the image. The handler must
 * exist before requestStoragePermission runs, because navigateNext posts to it.
 */
package com.veldalio.so.ui.component;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.entity.AppServerEntity;
import com.veldalio.so.common.entity.StartUpPageInfo;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.PermissionChecker;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.StatisticManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SplashActivity extends Activity {

    /**
     * Rebuilt on each updateShowedIds call from the stored comma list; it holds at most five ids,
     * newest first.
     */
    LinkedList<String> showedIds = new LinkedList();
    private static final int PERMISSION_REQUEST_CODE = 9;
    private static final int MSG_SHOW_MAIN = 1000;
    private static final int MSG_SHOW_GUIDE = 1001;
    private static final long SPLASH_DELAY_MS = 3000;
    public static long time = 0L;
    /**
     * Fade-in length; at 2000 ms it ends before the 3000 ms SPLASH_DELAY_MS, so the image is fully
     * opaque before the main screen opens.
     */
    private final int splashShowTime = 2000;
    private ImageView splashAdView;
    private TextView titleView;
    private ImageView veldalioLogo;
    private SplashHandler handler;
    /**
     * Image URLs read from the cover table; cacheStartupPage refills this list on each call.
     */
    private List<String> cachedImgUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is started before the task-root check, so it starts even when this activity
        // finishes at once.
        startService(new Intent(this, MainService.class));
        setContentView(R.layout.activity_splash);
        // Returning here skips initView and leaves handler null; onDestroy checks for null for
        // this case.
        if (finishIfNotTaskRoot())
            return;
        initView();

        handler = new SplashHandler(this);
        requestStoragePermission();
    }

    private void parseViewIntent() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                uri.getQueryParameter("name");
            }
        }
    }

    /**
     * Finishes when the launch intent was brought to front or when this activity is not the root
     * of its task, and returns true so onCreate stops its setup.
     */
    private boolean finishIfNotTaskRoot() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return true;
        } else if (!isTaskRoot()) {
            finish();
            return true;
        }
        return false;
    }

    // 申请存储空间权限
    private PermissionChecker permissionHelper;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * When the permission is missing, PermissionsActivity is shown and the flow resumes in
     * onActivityResult; otherwise navigation starts at once.
     */
    private void requestStoragePermission() {
        permissionHelper = new PermissionChecker(this);
        if (permissionHelper.lacksPermissions(PERMISSIONS)) {
            String tip = "存储空间权限用于下载和软件更新,关闭权限将关闭应用，是否放弃权限允许？";
            PermissionsActivity.startActivityForResult(this, tip, PERMISSION_REQUEST_CODE, PERMISSIONS);
        } else {
            navigateNext();
        }
    }

    private void initView() {
        splashAdView = (ImageView) findViewById(R.id.splash_ad);
        titleView = (TextView) findViewById(R.id.txt_title);
        veldalioLogo = (ImageView) findViewById(R.id.ic_splash_veldalio);
        // 关于我们
        veldalioLogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 显示关于我们
                handler.removeCallbacksAndMessages(null);
                // Both intents start as one back stack: About shows on top, and Back returns to
                // MainActivity instead of leaving the app.
                Intent[] intents = new Intent[2];
                intents[0] = new Intent(SplashActivity.this, MainActivity.class);
                intents[1] = new Intent(SplashActivity.this, AboutUsActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("title", getResources().getString(R.string.txt_about_us));
                AppServerEntity sd = SoAPP.getServerData();
                // Falls back to an empty URL when server data has not been loaded yet.
                mBundle.putString("url", sd != null ? sd.getAbouturl() : "");
                mBundle.putString("splash", "splash");
                intents[1].putExtras(mBundle);
                startActivities(intents);
                finish();
            }
        });

    }

    private void navigateNext() {
        // 第一次启动显示引导页
        if (PrefUtil.getAppIsFirstLauched() && !SoAPP.isInitialized) {
            handler.sendEmptyMessage(MSG_SHOW_GUIDE);
        } else {
            // The delay is posted before the request, so the main screen opens after three seconds
            // whether or not the server replies.
            handler.sendEmptyMessageDelayed(MSG_SHOW_MAIN, SPLASH_DELAY_MS);
            loadSplashData();
            startFadeInAnimation();
        }
    }

    private void startFadeInAnimation() {
        final ImageView adView = (ImageView) findViewById(R.id.splash_ad);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adView.clearAnimation();
            }
        });
        alphaAnimation.setDuration(splashShowTime);
        // fillAfter keeps the view at full alpha; onAnimationEnd then clears the animation.
        alphaAnimation.setFillAfter(true);
        adView.startAnimation(alphaAnimation);
    }

    private void loadSplashData() {
        final String currentIds = PrefUtil.getSplashIds();
        // The current time in milliseconds is sent as a decimal string along with the stored id
        // list.
        String time = System.currentTimeMillis() + "";
        LogUtils.e("splash_debug", "load data first ids =" + currentIds + "time = " + time);

        // The request runs on a new thread, and its result is delivered on the main thread so the
        // callback can touch views.
        ApiFactory.getInstance().loadSplashData(currentIds, time)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Consumer<StartUpPageInfo>() {
                               @Override
                               public void accept(final StartUpPageInfo info) throws Exception {
                                   if (info == null)
                                       return;
                                   // Caching runs before the image and view checks, so the data is
                                   // stored even when the screen is already gone or nothing is
                                   // displayed.
                                   cacheStartupPage(info);

                                   String ids = info.getId();

                                   LogUtils.d("splash_debug", "server push ids =" + ids);
                                   if(!TextUtils.isEmpty(ids))
                                        updateShowedIds(ids, currentIds);

                                   // With no image URL the default splash and title stay as they
                                   // are; once the screen is destroyed the views are left alone.
                                   if (TextUtils.isEmpty(info.getImgUrl()) || splashAdView == null) {
                                       return;
                                   }

                                   // An empty title hides the title view rather than leaving the
                                   // default text.
                                   if (!TextUtils.isEmpty(info.getTitle())) {
                                       titleView.setText(info.getTitle());
                                   } else {
                                       titleView.setVisibility(View.GONE);
                                   }
                                   // A failed image load falls back to the default_launcher
                                   // drawable.
                                   ImageLoader
                                           .with(getApplicationContext())
                                           .load(info.getImgUrl())
                                           .centerCrop()
                                           .error(R.mipmap.default_launcher)
                                           .into(splashAdView);

                                   // Without a link the image is shown but gets no click listener.
                                   if (TextUtils.isEmpty(info.getLinkUrl())) {
                                       return;
                                   }
                                   splashAdView.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           handler.removeCallbacksAndMessages(null);
                                           StatisticManager.getInstance(getApplicationContext())
                                                   .statistic("startpage", info.getLinkUrl(), "startpage");
                                           Intent[] intents = new Intent[2];
                                           intents[0] = new Intent(SplashActivity.this, MainActivity.class);
                                           // Type 1 opens VerticalDetailActivity with newsShowUrl;
                                           // every other type opens CommonSearchResultActivity
                                           // with url, each on top of MainActivity.
                                           if (1 == info.getType()) {
                                               intents[1] = new Intent(SplashActivity.this, VerticalDetailActivity.class);
                                               intents[1].putExtra("newsShowUrl", info.getLinkUrl());
                                           } else {
                                               intents[1] = new Intent(SplashActivity.this, CommonSearchResultActivity.class);
                                               intents[1].putExtra("url", info.getLinkUrl());
                                           }
                                           startActivities(intents);
                                           finish();
                                       }
                                   });
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a request error both the title and the image are hidden; the
                                // null checks cover a callback that arrives after onDestroy.
                                if(titleView != null)
                                    titleView.setVisibility(View.GONE);
                                if(splashAdView != null)
                                    splashAdView.setVisibility(View.GONE);
                            }
                        });
    }

    // 把新ID放在队头，与旧ID列表合并后以逗号连接保存
    private void updateShowedIds(String newId, String oldIds) {
        LogUtils.d("splash_debug", "load data current show ids =" + newId);
        // Example: old "a,b,c,d,e" with new "f" is full at five, so "e" is dropped, giving
        // "f,a,b,c,d". New "c" is moved instead, giving "c,a,b,d,e". An empty old string splits to
        // one empty entry, which is skipped, giving just "f".
        String[] arr = oldIds.split(",");
        showedIds.clear();
        for (String id : arr) {
            if (!TextUtils.isEmpty(id))
                showedIds.add(id);
        }

        // An id already in the list is moved to the front, so nothing is evicted and the size
        // stays the same.
        if (showedIds.contains(newId)) {
            showedIds.remove(newId);
        } else {
            //最多保存5条，多余的删掉
            if (showedIds.size() == 5)
                showedIds.removeLast();
        }
        showedIds.addFirst(newId);//新的放在队头

        // Joins the ids with commas and no trailing separator before saving them to preferences.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < showedIds.size(); i++) {
            sb.append(showedIds.get(i));
            if (i != showedIds.size() - 1)
                sb.append(",");
        }
        PrefUtil.setSplashIds(sb.toString());
        LogUtils.d("splash_debug", "load data after ids =" + sb.toString());
    }

    private void cacheStartupPage(StartUpPageInfo info) {
        // Column index 2 of each row is read as the image URL, which depends on the provider's
        // column order. Any exception is printed and swallowed, so the list may be empty or stale.
        try (Cursor cursor = getContentResolver().query(WebURLContentProvider.COVER_CONTENT_URI,
                null, null, null, null)) {
            cachedImgUrls.clear();
            while (cursor.moveToNext()) {
                String imageUrl = cursor.getString(2);
                cachedImgUrls.add(imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An image URL that is already cached adds no row, which keeps the table free of
        // duplicates.
        if (cachedImgUrls.contains(info.getImgUrl()))
            return;

        // With five or more rows, every row that matches the first URL read is deleted before the
        // insert. For example, five cached URLs become four, then five again after the insert.
        if (cachedImgUrls.size() >= 5) {
            String imageUrl = cachedImgUrls.get(0);
            getContentResolver().delete(WebURLContentProvider.COVER_CONTENT_URI,
                    "img_url = ?", new String[]{imageUrl});
        }

        ContentValues values = new ContentValues();
        values.put("title", info.getTitle());
        values.put("img_url", info.getImgUrl());
        values.put("link_url", info.getLinkUrl());
        values.put("type", info.getType());
        getContentResolver().insert(WebURLContentProvider.COVER_CONTENT_URI, values);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking; the onResume and onPause calls are kept as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending navigation so a destroyed screen does not start another one. Nulling
        // splashAdView makes a late network reply skip its view updates.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        splashAdView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels the delayed navigation, so leaving the splash screen does not open the
            // main screen later.
            handler.removeCallbacksAndMessages(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a denial of this permission request closes the app. Any other result, including
        // other request codes, continues to navigateNext.
        if (requestCode == PERMISSION_REQUEST_CODE && resultCode == PermissionsActivity.RESULT_DENIED) {
            finish();
        } else {
            navigateNext();
        }
    }

    /**
     * Being static with a weak reference, the handler does not keep the activity alive, and
     * messages that arrive after it is collected are dropped.
     */
    private static class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity s) {
            activityRef = new WeakReference<>(s);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity == null)
                return;

            switch (msg.what) {
                case MSG_SHOW_MAIN:
                    navigateTo(MainActivity.class);
                    break;
                case MSG_SHOW_GUIDE:
                    navigateTo(GuideViewActivity.class);
                    break;
            }
        }

        /**
         * Reads the reference again; it is reached only after handleMessage has confirmed the
         * activity is still present.
         */
        private void navigateTo(Class<?> activityClass) {
            SplashActivity activity = activityRef.get();
            activity.startActivity(new Intent(activity, activityClass));
            activity.finish();
        }
    }
}
