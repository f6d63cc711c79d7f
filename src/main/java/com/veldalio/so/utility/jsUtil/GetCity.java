package com.veldalio.so.utility.jsUtil;

import android.webkit.WebView;

import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.StringUtil;

import org.json.JSONException;

public class GetCity extends JsAction {

    private WebView mWebView;

    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        mWebView = (WebView) params[3];
        final String cityName = PrefUtil.getCityNameSelected();
        String callback;
        try {
            // A missing callback key throws JSONException, which is printed, and nothing is
            // posted.
            callback = jsonData.getString("callback");
            final String action = callback;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty city name means the page callback is never invoked.
                    if(!StringUtil.isEmptyText(cityName)){
                        mWebView.loadUrl("javascript:"+action+"('" + cityName+ "')");
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
