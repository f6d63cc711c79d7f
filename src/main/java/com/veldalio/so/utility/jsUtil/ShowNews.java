/*
 * Starts VerticalDetailActivity for a result with request code 5, passing the url field of
 * jsonData under the newsShowUrl key.
 */
package com.veldalio.so.utility.jsUtil;

import android.os.Bundle;

import com.veldalio.so.news.VerticalDetailActivity;

import org.json.JSONException;

public class ShowNews extends com.veldalio.so.utility.jsUtil.JsAction {

    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        Bundle bundle = new Bundle();
        try {
            bundle.putString("newsShowUrl", jsonData.getString("url"));
        } catch (JSONException e) {
            // If url is missing, the error is logged and the activity still starts without
            // newsShowUrl.
            e.printStackTrace();
        }
        activity.startActivityForResult(VerticalDetailActivity.class, bundle, 5);
    }

}
