/*
 * Reloads the WebView that the caller passes in params[3].
 */
package com.veldalio.so.utility.jsUtil;

import android.webkit.WebView;

public class Refresh extends JsAction {

    private WebView webView;

    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        // Fewer than four params throws ArrayIndexOutOfBoundsException, and a non-WebView there
        // throws ClassCastException.
        webView = (WebView) params[3];
        // The reload is queued on the view's thread rather than run on the caller's thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }
}
