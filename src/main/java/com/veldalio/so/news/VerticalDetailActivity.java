package com.veldalio.so.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.common.entity.CollectionEntity;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.common.entity.WebJSInfoEntity;
import com.veldalio.so.news.bottommenu.NoCommentBottomMenuLayout;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.utility.NetworkUtils2;
import com.veldalio.so.utility.ShareController;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.utility.URLUtil;
import com.veldalio.so.utility.UrlAction;
import com.veldalio.so.utility.WebSettingsHelper;
import com.veldalio.so.utility.jsUtil.JsBridge;
import com.umeng.socialize.Config;
import com.veldalio.so.utility.jsUtil.JsBridge.JsActionBuilder;

/**
 * Web article page. The page talks to the app through the ActionBridge actions: NewsSetting shows
 * the top menu (showTopWebMenu), ShowCommentToolbar swaps the bottom bar for the comment toolbar
 * (showShareAndCommentBottomMenu). Pages without comments keep the home/refresh/share/collect bar.
 */
public class VerticalDetailActivity extends NewsBaseActivity {

    BaseWebView webView;
    CustomActionBar bar;
    LinearLayout bottomLayout;
    CommentToolBar mCommentToolbar;
    NetWorkErrorView mErrorView;
    RelativeLayout rl;
    View nightmode;
    NoCommentBottomMenuLayout noCommentToolbarView;

    private String pageUrl;
    private String title;
    private String newsId;
    private String launchSource = "";
    private boolean showActionBar = false;

    private ShareController shareContentUtil;
    private ShareInfoEntity shareInfo = new ShareInfoEntity();

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.verticaldetail_activity);
        ButterKnife.bind(this);
        shareContentUtil = new ShareHelper(this);
        initIntentData();
        initView();
        Config.OpenEditor = true;
    }

    private void initIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().hasExtra("newsShowUrl")) {
                pageUrl = extras.getString("newsShowUrl");
                pageUrl = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(), pageUrl);
            }
            if (getIntent().hasExtra("pushUrl")) {
                pageUrl = getIntent().getStringExtra("pushUrl");
            }
            if (getIntent().hasExtra("title")) {
                title = extras.getString("title");
            }
            if (getIntent().hasExtra("actionBar")) {
                showActionBar = extras.getBoolean("actionBar", false);
            }
            if (getIntent().hasExtra("mpush")) {
                launchSource = extras.getString("mpush");
            }
        }
    }

    private void initActionBar() {
        bar.setLeftViewImg(R.mipmap.actionbar_back);
        // A title passed in (push messages) is shown in the bar.
        if (!TextUtils.isEmpty(title)) {
            bar.setTitleView(title);
            showActionBar = true;
        }
        bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                closePage();
            }

            @Override
            public void rightTVClick() {
            }

            @Override
            public void rightImgClick() {
                showFunctionPopup();
            }

            @Override
            public void openNewsClick() {

            }
        });
        bar.setVisibility(showActionBar ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        initActionBar();
        mErrorView.setOnClickListener(new NetWorkErrorView.ReloadListener() {
            @Override
            public void reloadWebview() {
                if (NetworkUtils2.isNetworkAvailable(VerticalDetailActivity.this)) {
                    bar.setVisibility(showActionBar ? View.VISIBLE : View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    webView.reload();
                    webView.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(VerticalDetailActivity.this, getResources().getString(R.string
                            .register_loda_failure), Toast.LENGTH_SHORT);
                }
            }
        });
        noCommentToolbarView.setOnFreshListener(new NoCommentBottomMenuLayout.FreshClickListener() {
            @Override
            public void onFreshClick() {
                webView.reload();
            }
        });
        webView.setWebViewClient(new VerticalDetailActivity.PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        WebSettingsHelper webSettingsHelper = new WebSettingsHelper(this, settings);
        webSettingsHelper.enableJavaScript();
        webSettingsHelper.enableCache();
        webSettingsHelper.setSupportZoom(true);
        settings.setDefaultTextEncodingName("GBK");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettingsHelper.setupRendering();

        // JS调Android接口
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post(final String data) {
                if (data == null)
                    return;
                // 在js调native代码的时候被调用
                JsBridge.JsActionBuilder actionBuilder = new JsBridge.JsActionBuilder(webView, data,
                        VerticalDetailActivity.this);
                actionBuilder.shareInterface(shareContentUtil);
                actionBuilder.pushStr(launchSource);
                actionBuilder.build();
            }
        }, "ActionBridge");

        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(pageUrl);
    }

    /**
     * Called by the page's NewsSetting action, off the main thread: the top bar shows a menu button
     * that opens the font size, night mode, collect and refresh popup.
     */
    public void showTopWebMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showActionBar = true;
                bar.setRightViewImg(R.mipmap.news_more);
                bar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called by the page's ShowCommentToolbar action with the news item and its comment count: the
     * bottom bar becomes the comment toolbar (share, collect, write comment, comment list) for the
     * page on show.
     */
    public void showShareAndCommentBottomMenu(WebJSInfoEntity webJSInfo, CommentResponse commentResponse) {
        newsId = webJSInfo.getNid();
        fillShareInfo(webView.getTitle(), webView.getUrl());
        noCommentToolbarView.setVisibility(View.GONE);
        mCommentToolbar.setVisibility(View.VISIBLE);
        mCommentToolbar.setNewsId(newsId);
        mCommentToolbar.initToolBar(this, rl, shareInfo, new CommentPoster.CommentCallback() {
            @Override
            public void onResponse(CommentResponse response) {
                if (response != null && response.getResult()) {
                    ToastUtils.showToast(VerticalDetailActivity.this, response.getError(), Toast.LENGTH_SHORT);
                    mCommentToolbar.commentButton.setNotificationNumber(response.getTotalNum());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(VerticalDetailActivity.this, getResources().getString(R.string
                        .register_loda_failure), Toast.LENGTH_SHORT);
            }
        });
        mCommentToolbar.commentButton.setNotificationNumber(commentResponse.getTotalNum());
    }

    /**
     * The bar for pages without comments shares and collects the page that has loaded.
     */
    private void showNoCommentBottomMenu(String pageTitle, String url) {
        fillShareInfo(pageTitle, url);
        noCommentToolbarView.setVisibility(View.VISIBLE);
        noCommentToolbarView.initData(shareInfo, new CollectionEntity(pageTitle, url));
    }

    private void fillShareInfo(String pageTitle, String url) {
        shareInfo.setTitle(pageTitle);
        shareInfo.setContent(pageTitle);
        shareInfo.setTargetUrl(url);
        shareInfo.setDefaultImg(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
    }

    private void showFunctionPopup() {
        final FunctionPopupWindow popup = new FunctionPopupWindow();
        popup.setParams(this, newsId, webView);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!popup.isShowing()) {
                    setWindowBgAlpha(1f);
                }
            }
        });
        popup.setOnPopupViewListener(new FunctionPopupWindow.PopupViewListener() {
            @Override
            public void setNightMode(boolean isNightMode) {
                nightmode.setVisibility(isNightMode ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setFontSize(String fontSize) {
                // The page reads the stored size through its NewsSetting action when it loads again.
                FontSizeManager.getInstance().setFontSize(fontSize);
                webView.reload();
            }

            @Override
            public void collectNews() {
                if (mCommentToolbar.getVisibility() == View.VISIBLE) {
                    mCommentToolbar.collectionButton.performClick();
                } else if (noCommentToolbarView.getVisibility() == View.VISIBLE) {
                    noCommentToolbarView.collectClick();
                }
            }

            @Override
            public void onPopupRefresh() {
                webView.reload();
            }
        });
        popup.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowBgAlpha(0.4f);
    }

    private void closePage() {
        if (launchSource.equals("mpush")) {
            Intent intent = new Intent();
            intent.setClass(VerticalDetailActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		/* 按返回键的处理 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.loadUrl("");
        webView.clearHistory();

        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        shareContentUtil.onDestoryShare();
    }

    @Override
    protected void onPause() {
        // 暂停网页中正在播放的视频
        webView.reload();
        super.onPause();
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String action = uri.getQueryParameter("action");
            if (scheme.equals("veldalio.app") && action.equals("Back")) {
                closePage();
                return true;
            }

            return new UrlAction(url).dispatchAction(VerticalDetailActivity.this);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            noCommentToolbarView.showRefreshing();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            noCommentToolbarView.showRefreshed();
            if (mCommentToolbar.getVisibility() != View.VISIBLE) {
                showNoCommentBottomMenu(view.getTitle(), url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }
}
