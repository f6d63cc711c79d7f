/*
 * Broadcast receiver that reacts only when a JPush notification is opened. It reads the
 * notification's title, alert and extras, then parses the extras as JSON. The required key "t"
 * picks a target activity, the required key "u" gives the URL and the optional key "n" gives a
 * title bar text. The incoming intent is retargeted to that activity and started. JSON errors are
 * caught and printed, and nothing opens in that case.
 */
package com.veldalio.so.ui.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldalio.so.news.VerticalDetailActivity;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("用户点击打开了通知:" + title + ";" + content + ";" + extras);
            // 跳转页面
            try {
                // Null extras become an empty object. The lookup of "t" then throws, so control
                // lands in the catch and no activity opens.
                JSONObject jsonObject = new JSONObject(extras == null ? "{}" : extras);
                String type = jsonObject.getString("t");
                String urlString = jsonObject.getString("u");
                String titleBar = null;
                // When "n" is absent, titleBar stays null and is passed on as a null extra.
                if (jsonObject.has("n")) {
                    titleBar = jsonObject.getString("n");
                }
                switch (type) {
                    case "0": // 普通检索结果
                        // The received intent is reused, so its JPush extras travel along.
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an activity.
                        intent.setClass(context, VerticalListWebViewActivity.class);
                        intent.putExtra("url", urlString);
                        intent.putExtra("title", titleBar);
                        intent.putExtra("mpush", "mpush");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        System.out.println("用户点击“");
                        context.startActivity(intent);
                        break;
                    case "1": // 新闻
                        intent.setClass(context, VerticalDetailActivity.class);
                        intent.putExtra("newsShowUrl", urlString);
                        intent.putExtra("mpush", "mpush");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case "2": // 融合
                        intent.setClass(context, CommonSearchResultActivity.class);
                        intent.putExtra("url", urlString);
                        intent.putExtra("mpush", "mpush");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;

                    // Any other "t" value opens nothing.
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
