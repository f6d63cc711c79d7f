/*
 * Shows one fixed page under the base web address with scripts enabled, behind a title bar whose
 * back button closes the screen. The plain WebViewClient keeps link loads inside this WebView
 * rather than handing them to another app. onDestroy releases the view when the activity goes.
 */
package com.veldalio.so.ui.component;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalio.so.R;
import com.veldalio.so.common.constant.ConstantURL;
import com.veldalio.so.ui.view.CustomActionBar;

/**
 * 添加卡片：显示卡片管理网页
 */
public class CardManageWebActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage_web);
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        actionBar.setLeftViewImg(R.mipmap.actionbar_back);
        actionBar.setTitleView("添加卡片");
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webviewCardManage);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(ConstantURL.MOB_BASE + "/html/cardManage.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call the WebView must not be used.
        mWebView.destroy();
    }
}
