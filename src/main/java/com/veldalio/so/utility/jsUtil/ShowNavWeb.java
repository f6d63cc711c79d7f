package com.veldalio.so.utility.jsUtil;

import android.os.Bundle;

import com.veldalio.so.news.QueryCommentActivity;
import com.veldalio.so.news.ShowWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNavWeb extends JsAction {
    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        try {
            // With the constant on the left, the comparison itself cannot throw; a missing title
            // key throws and skips both paths.
            if ("反馈".equals(jsonData.getString("title"))) {
                showFeedback(jsonData);
            } else {
                showComment(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showFeedback(JSONObject jsonData) throws JSONException {
        // Feedback is shown only on a ShowWebActivity host, through manulFeedBack with url and
        // title; on other hosts nothing happens.
        if (activity instanceof ShowWebActivity) {
            ((ShowWebActivity) activity).manulFeedBack(jsonData.getString("url"), jsonData.getString("title"));
        }
    }

    private void showComment(JSONObject jsonData) throws JSONException {
        // Both url and title are required, and they go into the bundle as commentUrl and title.
        Bundle bundle = new Bundle();
        bundle.putString("commentUrl", jsonData.getString("url"));
        bundle.putString("title", jsonData.getString("title"));
        activity.startActivity(QueryCommentActivity.class, bundle);
    }

}
