/*
 * A WebView that keeps its own list of the URLs of pages it starts loading, and bases canGoBack
 * and goBack on that list instead of the built-in back stack. The client adds each URL when its
 * page starts. If the URL is already in the list, that entry and everything after it are removed
 * first, so returning to an earlier page cuts the list back to it.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedList;

public class VeldalioWebView extends WebView {
    LinkedList<String> history = new LinkedList<String>();

    public VeldalioWebView(Context context) {
        super(context);
        init();
    }

    public VeldalioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new HistoryWebViewClient());
    }

    @Override
    public boolean canGoBack() {
        // Two entries are the minimum: the current page plus one page to return to.
        return history.size() > 1;
    }

    @Override
    public void goBack() {
        if (canGoBack()) {
            int len = history.size();
            // The current page is removed and the previous one reloaded. That load calls
            // onPageStarted with a URL already at the end of the list, so the entry is removed and
            // added back. For example, [A,B,C] becomes [A,B], and loading B turns it into [A] and
            // then [A,B].
            history.remove(len - 1);
            loadUrl(history.getLast());
        }
    }

    class HistoryWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the link itself, so each navigation passes
            // through onPageStarted and is recorded.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).equals(url)) {
                    // 删除该页及其之后的所有记录
                    while (i < history.size()) {
                        history.remove(i);
                    }
                    break;
                }
            }
            history.add(url);
        }
    }
}
