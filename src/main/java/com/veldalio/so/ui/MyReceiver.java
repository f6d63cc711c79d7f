/*
 * Handles JPush broadcasts and acts only when the user opens a notification. The notification's
 * extras JSON carries a type code t, a URL u and an optional title n. Type 0, 1 or 2 picks which
 * activity to launch with that URL, reusing the incoming intent so its other extras go along. Any
 * other type, or JSON that fails to parse or lacks t or u, starts nothing.
 */
package com.veldalio.so.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (intent.getAction().equals(
				JPushInterface.ACTION_NOTIFICATION_OPENED)) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			System.out.println("用户点击打开了通知:" + title + ";" + content + ";" + extras);

			try {
				// Missing extras become an empty object, which then fails on getString("t") and
				// lands in the catch.
				JSONObject jsonObject = new JSONObject(extras == null ? "{}" : extras);
				String m = null;
				String type = jsonObject.getString("t");
				String urlString = jsonObject.getString("u");
				if (jsonObject.has("n")) {
					m = jsonObject.getString("n");
				}
				switch (type) {
					case "0":
						intent.setClass(context,VerticalListWebViewActivity.class);
						intent.putExtra("url",urlString);
						intent.putExtra("title",m);
						intent.putExtra("jpush","jpush");

						// Needed because a receiver context is not an activity and has no task to
						// start into.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						System.out.println("用户点击“");
						context.startActivity(intent);
						break;

					case "1":
						intent.setClass(context, VerticalDetailActivity.class);
						intent.putExtra("newsShowUrl",urlString);
						intent.putExtra("jpush","jpush");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						break;
					case "2":
						intent.setClass(context, CommonSearchResultActivity.class);
						intent.putExtra("url",urlString);
						intent.putExtra("jpush","jpush");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						break;
					default:
						break;
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}
}
