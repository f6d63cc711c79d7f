/*
 * Hosts one channel page in a pull-to-refresh web view. The start URL, search URL, placeholder and
 * title come from the launching intent, then the action bar is built and the page is loaded. Link
 * clicks go through UrlAction, and each page start shifts url into lastUrl so that back presses
 * step through web history only when the page has really changed. A page turns on pull-to-refresh
 * through one of two JavaScript bridges, which store a function name; a pull then sends a message
 * to RefreshHandler, which ends the animation and runs that function in the page. A load error
 * swaps the web view for a reload view.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.WebJSInfoEntity;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.ui.view.pullrefresh.PullToRefreshLayout;
import com.veldalio.so.ui.view.pullrefresh.PullableWebView;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UrlAction;
import com.veldalio.so.utility.URLUtil;
import com.veldalio.so.utility.WebSettingsHelper;
import com.veldalio.so.utility.jsUtil.JsBridge.JsActionBuilder;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MainChannelActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = MainChannelActivity.class.getSimpleName();

    /**
     * Created in initView before the refresh listener is set, so pulls always have a handler to
     * post to.
     */
    private RefreshHandler handler;
    PullToRefreshLayout refreshLayout;
    private RelativeLayout rootLayout;
    private PullableWebView webView;
    private ProgressBar myProgressBar;
    private CommentToolBar commentToolBar;
    /**
     * These field defaults stay in use when the intent carries no matching extras, as with the
     * launcher shortcut built in openNewsClick.
     */
    private String url = "http://m.portal.example";
    private NetWorkErrorView errorView;
    private String lastUrl = "http://m.portal.example";
    private CustomActionBar bar;
    private String otherSearchUrl = "http://m.portal.example";
    private String placeHolder = "示例门户";
    private WebJSInfoEntity mWebJSInfoEntity;
    /**
     * JavaScript function name that the page gives through either bridge; onRefresh runs it when
     * the user pulls down.
     */
    private String refreshFunction;
    private String title = "示例门户";
    /**
     * Set to "mpush" by the launching intent when finishing should first open MainActivity; the
     * empty default keeps the equals call in goBack non-null.
     */
    private String mPush = "";

    /**
     * 传递WebView给Action
     */
    public PullableWebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vertical_webview_activity);
        readIntentExtras();
        initActionBar();
        initView();
    }

    /***
     * 从其他Activity获取Bundle绑定
     */
    private void readIntentExtras() {
        // Later sources override earlier ones: the "newsColumn" parcel sets url first, then a
        // "url" extra, and last a "pushUrl" extra. Each of these URLs is passed through
        // filterFineUrl with the server black list, but otherSearchUrl is not.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (!(intent.getExtras() == null)) {
            NewColumnItem target = b.getParcelable("newsColumn");
            if (target != null) {
                url = target.getLinkUrl();
                url = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(), url);
                otherSearchUrl = target.getSearchUrl();
                placeHolder = target.getPlaceHolder();
                title = target.getTitle();
            }
        }
        lastUrl = url;
        // 若bundle中转了data Uri的链接，在目标Activity中获取data的url
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
            url = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(), url);
        }

        if (intent.hasExtra("otherSearchUrl")) {
            otherSearchUrl = intent.getStringExtra("otherSearchUrl");
        }
        if (intent.hasExtra("placeHolder")) {
            placeHolder = intent.getStringExtra("placeHolder");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }

        if (intent.hasExtra("pushUrl")) {
            url = intent.getStringExtra("pushUrl");
            url = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(), url);
        }

        // Starting with lastUrl equal to url makes hasUrlChanged return false until a second page
        // has started.
        lastUrl = url;

        if (intent.hasExtra("mpush")) {
            mPush = intent.getStringExtra("mpush");
        }

    }

    /**
     * 比较当前url与上一个url（忽略结尾的/及#之后的部分）是否不同
     */
    private boolean hasUrlChanged() {
        boolean changed = false;
        if (!StringUtil.isEmptyText(url) && !StringUtil.isEmptyText(lastUrl)) {
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            if (url.contains("#")) {
                url = url.substring(0, url.indexOf("#"));
            }
            if (lastUrl.endsWith("/")) {
                lastUrl = lastUrl.substring(0, lastUrl.length() - 1);
            }
            if (lastUrl.contains("#")) {
                lastUrl = lastUrl.substring(0, lastUrl.indexOf("#"));
            }

            if (!url.equals(lastUrl)) {
                changed = true;
            }
        }
        return changed;

    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        bar = (CustomActionBar) findViewById(R.id.actionbar);

        // An empty title falls back to the default portal name.
        if (StringUtil.isEmptyText(title)) {
            bar.setTitleView("示例门户");
        } else {
            bar.setTitleView(title);
        }

        // Only this exact title shows the open-news button that creates the launcher shortcut.
        if("示例快讯".equals(title))
            bar.setOpenNews();

        bar.setLeftViewImg(R.mipmap.back);
        // The search icon appears only when a search URL is known. A tap opens InputSearchActivity
        // with that URL and the placeholder.
        if (!StringUtil.isEmptyText(otherSearchUrl)) {
            bar.setRightViewImg(R.mipmap.actionbar_search);
        }
        bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {

            @Override
            public void rightImgClick() {
                Bundle bundle = new Bundle();
                bundle.putString("url", otherSearchUrl);
                bundle.putString("placeHolder", placeHolder);
                startActivity(InputSearchActivity.class, bundle);

            }

            @Override
            public void rightTVClick() {

            }

            @Override
            public void leftViewClick() {
                goBack();
            }

            @Override
            public void openNewsClick() {
                // This is a launcher broadcast asking for a home-screen shortcut. Its intent
                // reopens this activity with no extras, so the shortcut always loads the field
                // defaults.
                Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

                //shortcut 名称
                String title1 = getResources().getString(R.string.title_activity_news);

                //shortcut 图标
                Parcelable icon = Intent.ShortcutIconResource.fromContext(
                        MainChannelActivity.this,R.mipmap.actionbar_search);

                //shortcut item向您在前面定义的那个activity发送一个intent
                Intent intent = new Intent(MainChannelActivity.this, MainChannelActivity.class);

                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title1);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

                sendBroadcast(shortcut);

            }
        });
    }

    private void goBack() {
        // The page goes back in history only when there is history and the URL has changed since
        // the previous page start. Otherwise the activity finishes, first opening MainActivity
        // when it was started with the "mpush" flag.
        if (webView.canGoBack() && hasUrlChanged()) {
            webView.goBack();
        } else {
            if(mPush.equals("mpush")){
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * 监听返回事件
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 初始化View
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @JavascriptInterface
    private void initView() {
        // Clients and bridges are all installed before loadUrl, so the first load already reports
        // progress, errors and link handling.
        handler = new RefreshHandler(this);
        refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        refreshLayout.setOnRefreshListener(this);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (PullableWebView) findViewById(R.id.newsWeb);
        commentToolBar = (CommentToolBar) findViewById(R.id.comment_toolbar_view);
        errorView = (NetWorkErrorView) findViewById(R.id.default_errorview);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        // "ActionBridge" takes a JSON string with an "action" key. "NeedPullToRefresh" stores the
        // "function" value and turns on pull-down; any other action goes to JsActionBuilder. Null
        // input is ignored, and malformed JSON or a missing key only prints the stack trace.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post(final String param) {
                if (param != null) {
                    try {
                        JSONObject json = new JSONObject(param);

                        switch (json.getString("action")) {
                            case "NeedPullToRefresh":{
                                refreshFunction = json.getString("function");
                                webView.setpullDownBoolean(true);
                                break;
                            }
                            default:
                                new JsActionBuilder(webView, param, MainChannelActivity.this).build();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, "ActionBridge");

        // A second bridge with the same effect as the "NeedPullToRefresh" action, for pages that
        // call the function name directly.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void initRefresh(String function) {
                refreshFunction = function;
                webView.setpullDownBoolean(true);
            }
        }, "NeedPullToRefresh");

        webView.loadUrl(url);
        // A retry with no network only shows a toast and leaves the error view up; otherwise the
        // page reloads and the web view is shown again.
        errorView.setOnClickListener(new NetWorkErrorView.ReloadListener() {
            @Override
            public void reloadWebview() {
                if (!NetworkUtils.isNetworkAvailable(MainChannelActivity.this)) {
                    ToastUtils.showToast(MainChannelActivity.this,
                            MainChannelActivity.this.getResources()
                                    .getString(R.string.register_loda_failure),
                            Toast.LENGTH_SHORT);
                } else {
                    webView.reload();
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for request code 4 reloads the current page, whatever resultCode is.
            case 4: {
                webView.reload();
                break;
            }
            default:
                break;
        }
    }

    // 进行网页的配置
    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
            super.shouldOverrideUrlLoading(view, targetUrl);
            LogUtils.i(TAG, targetUrl);
            // An empty target is consumed so nothing loads. Otherwise the return value of
            // UrlAction decides: true keeps the web view from loading the URL itself.
            if (TextUtils.isEmpty(targetUrl)) {
                return true;
            } else {
                return new UrlAction(targetUrl).dispatchAction(MainChannelActivity.this);
            }
        }

        @Override
        public void onPageStarted(WebView view, String loadUrl, Bitmap favicon) {


            super.onPageStarted(view, loadUrl, favicon);
            // Shifts the history pair that hasUrlChanged compares: after A has loaded, a link to B
            // leaves lastUrl = A and url = B.
            lastUrl = url;
            url = loadUrl;
            LogUtils.i("URL", loadUrl);

        }

        public void onPageFinished(WebView view, String loadUrl) {
            // Network images are allowed again once the page has finished loading.
            webView.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, loadUrl);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error hides the page and shows the reload view. reloadWebview reverses
            // this.
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    // 显示进度的ChromeClient
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            myProgressBar.setMax(100);
            // The bar becomes visible on the first partial progress value and is hidden again when
            // progress reaches 100.
            if (newProgress < 100) {
                if (myProgressBar.getVisibility() == View.GONE) // 第一次进度设置为可视
                {
                    myProgressBar.setVisibility(View.VISIBLE);
                }
                myProgressBar.setProgress(newProgress);
            } else {
                myProgressBar.setProgress(100);
                myProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The geolocation prompt is handed to WebSettingsHelper together with the callback.
            WebSettingsHelper.askGeolocation(MainChannelActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is emptied and destroyed after the activity itself has been torn down.
        webView.removeAllViews();
        webView.clearHistory();
        webView.destroy();
    }


    private void onRefresh(){
        // Runs the stored page function by loading it as a "javascript:" URL.
        webView.loadUrl("javascript: " + refreshFunction);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        handler.sendEmptyMessage(0);
    }

    /**
     * Load-more has no page action; after 2000 ms the handler only ends the load-more animation.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Holds the activity weakly, so a delayed message does not keep a finished activity in memory;
     * messages that arrive after it has been collected are dropped. Message 0 ends the refresh
     * animation and runs the page's refresh function; message 1 ends load-more.
     */
    static class RefreshHandler extends Handler {
        WeakReference<MainChannelActivity> activityRef = null;

        public RefreshHandler(MainChannelActivity activity){
            activityRef = new WeakReference<MainChannelActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainChannelActivity activity = activityRef.get();
            if(activity!=null){
                switch (msg.what) {
                    case 0:
                        activity.refreshLayout.refreshFinish(0);
                        activity.onRefresh();
                        break;

                    case 1:
                        activity.refreshLayout.loadmoreFinish(0);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
