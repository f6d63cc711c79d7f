package com.veldalio.so.utility.jsUtil;

import android.content.Intent;

import com.veldalio.so.ui.component.VideoActivity;

import org.json.JSONException;

public class GetVideo extends JsAction {


    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        String videoUrl = null;
        try {
            // If url is missing, the exception is printed and the activity still starts, with a
            // null videoUrl extra.
            videoUrl = jsonData.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(activity, VideoActivity.class);
        intent.putExtra("videoUrl",videoUrl);
        System.out.println("sss--videoUrl"+videoUrl);
        activity.startActivity(intent);
    }
}
