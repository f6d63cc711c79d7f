package com.veldalio.so.utility.jsUtil;

import android.content.Intent;

import com.veldalio.so.news.NewsListOneChannelActivity;

import org.json.JSONException;

public class ShowChannel extends com.veldalio.so.utility.jsUtil.JsAction {
    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        try {
            // Both keys are required; if either one is missing the exception is printed and
            // nothing opens.
            String channelId = jsonData.getString("id");
            String channelName = jsonData.getString("name");
            Intent intent = new Intent(activity, NewsListOneChannelActivity.class);
            intent.putExtra("channelId", channelId);
            intent.putExtra("channelName", channelName);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
