/*
 * Receives Umeng push messages, stores each one as a row for the in-app message list, and posts a
 * system notification that opens the matching screen. onMessage parses the "body" extra into a
 * UMessage. dispatchMessage then saves it and builds the notification, and both steps read the
 * same single-letter extras, where "t" picks one of four types "0" to "3". Any exception along the
 * way, such as from parsing or from a missing "t" in a switch, is caught in onMessage and only
 * logged, so the later steps do not run.
 */
package com.veldalio.so.ui.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.utility.PrefUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {
    // 四种类型信息
    private final String    typeZero = "0", typeOne = "1", typeTwo = "2", typeThree = "3";
    private static final String TAG            = UmengPushService.class.getName();
    private              String extraValue     = "";
    //渠道ID
    public static final  String CHANNEL_ID     = "channel_1";
    public static final  String CHANNEL_NAME   = "示例新闻推送";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // The body is JSON text; a null or malformed body throws, and the catch below logs it.
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            dispatchMessage(context, msg);
        } catch (Exception e) {
            UmLog.e(TAG, e.getMessage());
        }
    }

    private void dispatchMessage(Context context, UMessage msg) {
        // 保存到本地
        saveMessage(context, msg);
        openPushTarget(msg);

    }

    //推送信息存数据库
    private void saveMessage(Context context, UMessage msg) {
        // These new-message flags are set before any extras are read, so they are set even if the
        // type switch below throws.
        PrefUtil.setIsMiPushNewMessage(true);
        PrefUtil.setIsReadNewMessage(true);

        Map<String, String> extras = msg.extra;
        // typeid t
        String typeid = extras.get("t");
        // about url u
        String about_url = extras.get("u") != null ? extras.get("u") : null;
        // title_bar_name n
        String title_bar_name = extras.get("n") != null ? extras.get("n") : null;
        // image i
        String image = extras.get("i") != null ? extras.get("i") : null;
        // source s
        String source = extras.get("s") != null ? extras.get("s") : null;
        // title
        String title = msg.title;

        ContentValues values = new ContentValues();
        // Every type writes the same columns, with these differences. activity_page takes the type
        // number. title_bar is written only for types 3 and 0. data holds the raw "v" JSON for
        // type 3 and the literal string "null" otherwise. isbrowsed starts at 0. Any other type
        // inserts nothing.
        switch (typeid) {
            // 视频
            case typeThree:
                // videoinfo v
                String videoinfo = extras.get("v") != null ? extras.get("v") : null;
                values.put("title", title);
                values.put("url", about_url);
                values.put("title_bar", title_bar_name);
                values.put("activity_page", Integer.valueOf(3));
                values.put("source", source);
                values.put("isbrowsed", Integer.valueOf(0));
                values.put("image", image);
                values.put("data", videoinfo);
                context.getContentResolver().insert(WebURLContentProvider.MESSAGE_CONTENT_URI, values);
                break;
            case typeZero:
                values.put("title", title);
                values.put("url", about_url);
                values.put("title_bar", title_bar_name);
                values.put("activity_page", Integer.valueOf(0));
                values.put("source", source);
                values.put("isbrowsed", Integer.valueOf(0));
                values.put("image", image);
                values.put("data", "null");
                context.getContentResolver().insert(WebURLContentProvider.MESSAGE_CONTENT_URI, values);
                break;
            case typeOne:
                values.put("title", title);
                values.put("url", about_url);
                values.put("activity_page", Integer.valueOf(1));
                values.put("source", source);
                values.put("isbrowsed", Integer.valueOf(0));
                values.put("image", image);
                values.put("data", "null");
                context.getContentResolver().insert(WebURLContentProvider.MESSAGE_CONTENT_URI, values);
                break;
            // 搜索
            case typeTwo:
                values.put("title", title);
                values.put("url", about_url);
                values.put("activity_page", Integer.valueOf(2));
                values.put("source", source);
                values.put("isbrowsed", Integer.valueOf(0));
                values.put("image", image);
                values.put("data", "null");
                context.getContentResolver().insert(WebURLContentProvider.MESSAGE_CONTENT_URI, values);
                break;
        }

    }

    // 按推送类型构造跳转 Intent 并发出通知
    private void openPushTarget(UMessage msg) {
        Intent forwardIntent = new Intent();
        final Map<String, String> extras = msg.extra;
        // Without extras, no notification is posted and nothing is tracked.
        if (extras != null) {
            // typeid t
            String typeid = extras.get("t");
            // about url u
            String about_url = extras.get("u");
            // title_bar_name n
            String title_bar_name = extras.get("n") != null ? extras.get("n") : null;
            // Type 3 opens the video screen with a parsed ListItem. Types 0 and 1 open the detail
            // screen with pushUrl, and type 0 also passes the title. Type 2 opens search results.
            // Every target gets the "mpush" extra. Other values leave forwardIntent with no target
            // class.
            switch (typeid) {
                // 视频
                case typeThree:
                    // videoinfo
                    String videoinfo = extras.get("v") != null ? extras.get("v") : null;
                    // The "v" extra is JSON parsed by fastjson into a ListItem and passed as a
                    // Parcelable.
                    ListItem mListItem = JSON.parseObject(videoinfo, ListItem.class);
                    forwardIntent.setClass(this, NewsVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("videoInfo", mListItem);
                    forwardIntent.putExtras(bundle);
                    forwardIntent.putExtra("mpush", "mpush");
                    forwardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case typeZero:
                    forwardIntent.setClass(this, VerticalDetailActivity.class);
                    forwardIntent.putExtra("pushUrl", about_url);
                    forwardIntent.putExtra("title", title_bar_name);
                    forwardIntent.putExtra("mpush", "mpush");
                    forwardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case typeOne:
                    forwardIntent.setClass(this, VerticalDetailActivity.class);
                    forwardIntent.putExtra("pushUrl", about_url);
                    forwardIntent.putExtra("mpush", "mpush");
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("pushUrl", about_url);
                    forwardIntent.putExtras(bundles);
                    forwardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                // 搜索
                case typeTwo:
                    forwardIntent.setClass(this, CommonSearchResultActivity.class);
                    forwardIntent.putExtra("pushUrl", about_url);
                    forwardIntent.putExtra("mpush", "mpush");
                    forwardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
            }

            // trackMsgClick is called right after posting, not when the user taps the
            // notification.
            showNotification(UmengPushService.this, msg, forwardIntent);
            //统计打开的信息
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

        }
    }

    private void showNotification(Context context, UMessage msg, Intent forwardIntent) {
        // The cast keeps the low 32 bits of the current time. This gives each message its own
        // notification id and request code, unless two arrive in the same millisecond, so earlier
        // notifications stay and their PendingIntents are not overwritten by FLAG_UPDATE_CURRENT.
        int notifyId = (int) System.currentTimeMillis();
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        android.support.v4.app.NotificationCompat.Builder notification = new android.support.v4.app.NotificationCompat.Builder(
                context);
        /* 适配Android 8.0 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called for every message; creating a channel whose ID already exists does not reset
            // the user's settings for it.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(
                            CHANNEL_ID,
                            CHANNEL_NAME,
                            android.app.NotificationManager.IMPORTANCE_DEFAULT));
            notification.setChannelId(CHANNEL_ID);
        }
        // 通知栏标题
        notification.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                // 通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())
                // 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setSmallIcon(R.mipmap.icon)
                // 设置通知小ICON(接收通知人的手机上的icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon))
                // 通知内容区显示icon
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        //创建PendIntent，作为设置递延Intent(PendIntent是一种特殊的Intent,用来激发另一个进程动作)
        PendingIntent intent = PendingIntent.getActivity(context, notifyId, forwardIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel above removes the notification when this intent is fired by a tap.
        notification.setContentIntent(intent);
        //发起通知
        notificationManager.notify(notifyId, notification.build());

    }

}
