package com.veldalio.so.utility.jsUtil;

import android.webkit.WebView;

import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.UserPrefs;

import org.json.JSONException;

public class GetUserID extends com.veldalio.so.utility.jsUtil.JsAction {
    private WebView mWebView;
    @Override
    public void doFunc(Object... os) {
        super.doFunc(os);
        mWebView = (WebView) os[3];
        String userId;
        // A blank id is sent as an empty string, so unlike GetCity the callback is always invoked.
        if(StringUtil.isEmptyText(UserPrefs.getUserId().toString())){
            userId = "";
        }else{
            userId = UserPrefs.getUserId().toString();
        }
        try {
            // Without a callback key the JSONException is printed and nothing is posted.
            String callback = jsonData.getString("callback");
            final String uid = userId;
            final String action = callback;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:"+action+"('" +uid+ "')");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
