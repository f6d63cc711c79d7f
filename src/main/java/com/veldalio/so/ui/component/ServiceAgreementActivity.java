/*
 * Shows the service agreement as a web page inside a WebView, under a title bar whose back arrow
 * closes the screen. onCreate binds the WebView before calling setUrl, since setUrl uses it both
 * to start the load and to fetch the settings that WebSettingsHelper adjusts.
 */
package com.veldalio.so.ui.component;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.utility.WebSettingsHelper;

public class ServiceAgreementActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        initView();
        initTitleBar();
        // The page address is fixed; nothing passed in the Intent changes it.
        setUrl("http://mob.portal.example/html/serviceAgreement.html");
    }

    private void setUrl(String url) {
        // The page load starts before WebSettingsHelper applies cache, zoom and wide-viewport settings.
        mWebView.loadUrl(url);
        WebSettings myWebSettings = mWebView.getSettings();
        // The helper works on the WebView's own settings object, so its changes apply to this
        // view.
        WebSettingsHelper unifySetting = new WebSettingsHelper(this, myWebSettings);
        //离线缓存
        unifySetting.setSaveMode();
        //设置缩放模式
        unifySetting.setZoomMode();
        //匹配父容器
        unifySetting.setUseWideViewPort(Boolean.TRUE);
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webviewService);
    }

    private void initTitleBar() {
        CustomActionBar mActionBar = (CustomActionBar) findViewById(R.id.actionbar);
        mActionBar.setLeftViewImg(R.mipmap.actionbar_back);
        mActionBar.setTitleView("服务协议");
        mActionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                // The back arrow ends the activity; the other three callbacks do nothing.
                finish();
            }

            @Override
            public void rightTVClick() {

            }

            @Override
            public void rightImgClick() {

            }

            @Override
            public void openNewsClick() {

            }
        });
    }
}
