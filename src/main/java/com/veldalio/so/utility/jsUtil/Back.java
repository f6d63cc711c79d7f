/*
 * Handles a back request from page script by posting to the WebView's UI thread: a target of
 * "mpush" opens MainActivity, otherwise the WebView steps back in its history, or the activity
 * finishes once no history is left.
 */
package com.veldalio.so.utility.jsUtil;

import android.content.Intent;
import android.webkit.WebView;

import com.veldalio.so.ui.component.MainActivity;

public class Back extends JsAction {


    private String target = "";

    private WebView webView;

    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        // The WebView comes from params position 3 and the target from position 4; a null target
        // takes the history branch.
        webView = (WebView) params[3];
        target = (String) params[4];
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (target != null && target.equals("mpush")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        activity.finish();
                    }
                }

            }
        });

    }


}
