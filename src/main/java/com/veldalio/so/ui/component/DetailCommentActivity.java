/*
 * Opens one web page chosen by its extras, with a matching title, scripts on, and shared settings
 * from WebSettingsHelper. Back from the bar or the key walks the page history before closing the
 * screen.
 */
package com.veldalio.so.ui.component;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.utility.WebSettingsHelper;

/**
 * 网页详情：服务协议(server)、我的评论(commentUrl)、举报(report)，或带标题的网页(url、title)
 */
public class DetailCommentActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_comment);
        mWebView = (WebView) findViewById(R.id.webviewDetailComment);
        Bundle bundle = getIntent().getExtras();
        String title = "";
        String url = null;
        // Keys are tried in a fixed order and the first one present wins: with both server and
        // url, the terms page opens under its own title. With no extras, or none of these keys,
        // the title stays empty and nothing loads.
        if (bundle != null) {
            if (bundle.containsKey("server")) {
                title = "服务协议";
                url = bundle.getString("server");
            } else if (bundle.containsKey("commentUrl")) {
                title = "我的评论";
                url = bundle.getString("commentUrl");
            } else if (bundle.containsKey("report")) {
                title = "举报";
                url = bundle.getString("report");
            } else if (bundle.containsKey("url")) {
                // Only this branch takes its title from the extras, using an empty title when none
                // is given.
                title = bundle.getString("title", "");
                url = bundle.getString("url");
            }
        }
        initTitleBar(title);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebSettingsHelper unifySetting = new WebSettingsHelper(this, settings);
        unifySetting.setSaveMode();
        unifySetting.setUseWideViewPort(Boolean.TRUE);
        // Keeps link loads inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private void initTitleBar(String title) {
        CustomActionBar mActionBar = (CustomActionBar) findViewById(R.id.actionbar);
        mActionBar.setLeftViewImg(R.mipmap.actionbar_back);
        mActionBar.setTitleView(title);
        mActionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                // Uses the same history walk as the back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes only when the page has no earlier entry to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }
}
