/*
 * Shows one web page under a title bar, with a network error view that replaces the page when
 * loading fails and brings it back on reload. onCreate reads the extras, sets up the bar and then
 * the WebView, and loads the page only after both are ready. That way the bridge and error
 * handling already apply to the first load. Scripts reach the activity through the ActionBridge
 * object, whose post hands each message to JsBridge. The back key and the bar's back button both
 * go through goBack.
 */
package com.veldalio.so.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.WebSettingsHelper;
import com.veldalio.so.utility.jsUtil.JsBridge;

/**
 * Web page with a title bar for the paid service, help, feedback and cooperation pages. Extras:
 * paidUrl (the page) and title. The feedback page opens its form through the ShowNavWeb action,
 * which calls manulFeedBack.
 */
public class ShowWebActivity extends BaseActivity {

    private WebView webView;
    private CustomActionBar actionBar;
    private NetWorkErrorView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web);
        webView = (WebView) findViewById(R.id.webView);
        actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        errorView = (NetWorkErrorView) findViewById(R.id.default_errorview);
        // Without paidUrl the WebView stays blank; a null title becomes an empty bar title.
        String url = getIntent().getStringExtra("paidUrl");
        String title = getIntent().getStringExtra("title");
        initActionBar(title);
        initWebView();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void initActionBar(String title) {
        actionBar.setLeftViewImg(R.mipmap.actionbar_back);
        actionBar.setTitleView(title == null ? "" : title);
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                goBack();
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

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        WebSettingsHelper settingsHelper = new WebSettingsHelper(this, settings);
        settingsHelper.initBaseSettings();
        settingsHelper.initDisplaySettings();
        settingsHelper.initStorageSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post(String msg) {
                if (msg != null) {
                    new JsBridge.JsActionBuilder(webView, msg, ShowWebActivity.this).build();
                }
            }
        }, "ActionBridge");
        // Clears interfaces the platform may register under these names, leaving ActionBridge as
        // the bridge added here.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        errorView.setOnClickListener(new NetWorkErrorView.ReloadListener() {
            @Override
            public void reloadWebview() {
                // Retries only when the network is up; otherwise the error view stays and a toast
                // says the load failed.
                if (NetworkUtils.isNetworkAvailable(ShowWebActivity.this)) {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.reload();
                } else {
                    ToastUtils.showToast(ShowWebActivity.this,
                            getResources().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Opens the feedback form the page names, under its title. Called from the page's bridge
     * thread, so the work is posted to the page.
     */
    public void manulFeedBack(final String url, final String title) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                actionBar.setTitleView(title);
                webView.loadUrl(url);
            }
        });
    }

    private void goBack() {
        // Walks the page history first, so the activity closes only when no earlier page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it never reaches the default handling, which would close the
        // activity without walking the history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes child views and then destroys the WebView after the activity teardown; the view
        // must not be used afterwards.
        webView.removeAllViews();
        webView.destroy();
    }
}
