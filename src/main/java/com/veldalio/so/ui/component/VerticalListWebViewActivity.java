/*
 * Shows a pull-to-refresh WebView page whose URL, title, search URL and hint come from the
 * launching Intent, under an action bar with back, search and add-shortcut actions. onCreate runs
 * initIntentData, initActionBar and initView in that order, because the action bar and the first
 * load read the fields that the Intent step fills. Page script registers a refresh expression
 * through either of two JavaScript bridges, and a later pull-down runs it through onRefresh. Link
 * clicks are routed to UrlAction, load errors swap in NetWorkErrorView, and downloads get a file
 * name off the UI thread before an external viewer is opened.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.ui.view.pullrefresh.PullToRefreshLayout;
import com.veldalio.so.ui.view.pullrefresh.PullableWebView;
import com.veldalio.so.utility.StorageUtils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.utility.URLUtil;
import com.veldalio.so.utility.UrlAction;
import com.veldalio.so.utility.WebSettingsHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 垂直搜索列表页
 */
public class VerticalListWebViewActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Tag for every LogUtils call in this class, including the inner clients.
     */
    private static final String logTag = VerticalListWebViewActivity.class.getSimpleName();

    //关于WebView的属性
    private PullableWebView webView;
    /**
     * Starting page, replaced by the "url" extra and then by the "pushUrl" extra in
     * initIntentData.
     */
    private String homeUrl = "http://m.portal.example";
    /**
     * When empty, the search icon is not shown; otherwise rightImgClick passes it to
     * SearchInputActivity with placeHolder.
     */
    private String otherSearchUrl = "http://m.portal.example";
    private NetWorkErrorView errorView;

    //String类型的占位符
    private String placeHolder = "览讯";

    //自定义ActionBar
    private CustomActionBar actionBar;

    //Url中的title标题
    private String title = "览讯";

    //在推送启动的时候,要从Intent中取出mpush字段,供判断使用
    private String jpushString = "";

    /**
     * Shown while page progress is below 100 and hidden at 100 by ProgressChromeClient.
     */
    private ProgressBar myProgressBar;

    //用于JS调用的FullbackName.
    private String jsFunctionName;

    /**
     * 获取 PullableWebView.
     *
     * @return webView
     */
    public PullableWebView getWebView() {
        // Returns null until initView has run in onCreate.
        return webView;
    }


//--------------------------------------------------APP生命周期----------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The platform requires window features to be requested before setContentView, so these
        // two calls cannot swap.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vertical_webview_activity);

        // Must come first: initActionBar reads title, otherSearchUrl and jpushString, and initView
        // loads homeUrl.
        initIntentData();
        initActionBar();
        initView();
    }

    /***
     * 读取Intent参数.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        boolean isUrlContains = intent.hasExtra("url");
        if (isUrlContains) {
            homeUrl = intent.getStringExtra("url");
            // Only the "url" extra goes through filterFineUrl with the server's black URL list.
            homeUrl = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(), homeUrl);
        }
        boolean isPushUrlContains = intent.hasExtra("pushUrl");
        // Checked after "url", so when both extras are present pushUrl wins and is loaded without
        // the filter step.
        if (isPushUrlContains) {
            homeUrl = intent.getStringExtra("pushUrl");
        }
        boolean isSearchUrlContains = intent.hasExtra("otherSearchUrl");
        if (isSearchUrlContains) {
            otherSearchUrl = intent.getStringExtra("otherSearchUrl");
        }
        boolean isPlaceHolderContains = intent.hasExtra("placeHolder");
        if (isPlaceHolderContains) {
            placeHolder = intent.getStringExtra("placeHolder");
        }
        boolean isTitleContains = intent.hasExtra("title");
        if (isTitleContains) {
            title = intent.getStringExtra("title");
        }
        boolean isJpushStringContains = intent.hasExtra("mpush");
        // Any value other than "mpush" leaves the back button as a plain finish.
        if (isJpushStringContains) {
            jpushString = intent.getStringExtra("mpush");
        }
    }

    /**
     * 自定义ActionBar设置.
     */
    private void initActionBar() {
        actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        // An empty or missing title falls back to the default text.
        if (StringUtil.isEmptyText(title)) {
            actionBar.setTitleView("览讯");
        } else {
            actionBar.setTitleView(title);
        }
        // Only this exact title turns on the open-news item whose click reaches openNewsClick.
        if ("览讯新闻".equals(title)) {
            actionBar.setOpenNews();
        }
        actionBar.setLeftViewImg(R.mipmap.actionbar_back);
        // The search icon appears only when there is a search URL for rightImgClick to open.
        if (!(StringUtil.isEmptyText(otherSearchUrl))) {
            actionBar.setRightViewImg(R.mipmap.actionbar_search);
        }
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {


            @Override
            public void leftViewClick() {
                // jpushString starts as "" so the check still runs when the extra is absent; with
                // "mpush", MainActivity is started before finishing, so back does not just close
                // this screen.
                if (jpushString.equals("mpush")) {
                    LogUtils.i(logTag, "This is from Vertical List Web View Activity");
                    Intent intent = new Intent();
                    intent.setClass(VerticalListWebViewActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void rightImgClick() {
                Bundle bundle = new Bundle();
                bundle.putString("url", otherSearchUrl);
                bundle.putString("placeHolder", placeHolder);
                startActivity(SearchInputActivity.class, bundle);
            }

            @Override
            public void rightTVClick() {
            }

            @Override
            public void openNewsClick() {
                // Sends the launcher install-shortcut broadcast; the shortcut's intent reopens
                // this activity with no extras, so it shows the default homeUrl and title.
                Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // This local title shadows the field, so the shortcut is named from the string
                // resource and not from the Intent title.
                String title = getResources().getString(R.string.title_activity_news);
                Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(VerticalListWebViewActivity.this, R.mipmap.actionbar_search);
                Intent myIntent = new Intent(VerticalListWebViewActivity.this, VerticalListWebViewActivity.class);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
                sendBroadcast(shortcut);
            }
        });
    }

    /**
     * 初始化控件.
     */
    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (PullableWebView) findViewById(R.id.newsWeb);
        errorView = (NetWorkErrorView) findViewById(R.id.default_errorview);
        // Clients, bridges and settings are all set before loadUrl, so the first page already has
        // routing, progress, downloads and the bridges.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setDownloadListener(new DownloadListenerImpl());
        WebSettings settings = webView.getSettings();
        WebSettingsHelper settingsHelper = new WebSettingsHelper(this, settings);
        settingsHelper.initBaseSettings();
        settingsHelper.initDisplaySettings();
        settingsHelper.initStorageSettings();
        settingsHelper.setGeolocationEnabled(true);
        // Geolocation grants are stored under the app's private files directory.
        settingsHelper.setGeolocationDatabasePath(getFilesDir().getAbsolutePath());
        settingsHelper.initExtraSettings();

        // ActionBridge.post takes JSON such as
        // {"action":"NeedPullToRefresh","function":"refresh()"}; any other action is ignored, and
        // bad JSON or a missing key is caught and printed.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void post(final String json) {
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String action = jsonObject.getString("action");
                        switch (action) {

                            case "NeedPullToRefresh":
                                //JS绑定下拉刷新事件
                                jsFunctionName = jsonObject.getString("function");
                                // Pull-down stays off until a page registers a refresh expression,
                                // so a page without one gets no pull gesture.
                                webView.setpullDownBoolean(true);
                                break;

                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "ActionBridge");

        // A second bridge with the same effect that takes the expression as a plain string rather
        // than inside JSON.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void initRefresh(final String functionName) {
                jsFunctionName = functionName;
                webView.setpullDownBoolean(true);
            }
        }, "NeedPullToRefresh");

        // Drops interfaces that some older platform WebViews add by themselves, leaving page
        // script only the two bridges above.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(homeUrl);

        //网络错误自定义控件添加监听事件.
        errorView.setOnClickListener(new NetWorkErrorView.ReloadListener() {

            @Override
            public void reloadWebview() {
                // Without a network the error view stays shown and only a toast appears;
                // reloadWebview undoes the swap made in onReceivedError.
                if (NetworkUtils.isNetworkAvailable(VerticalListWebViewActivity.this)) {
                    webView.reload();
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(VerticalListWebViewActivity.this, getResources().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 reloads the page; all other results are ignored.
        switch (requestCode) {
            case 4:
                webView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views and history are cleared before destroy; the WebView must not be used after
        // this.
        webView.removeAllViews();
        webView.clearHistory();
        webView.destroy();
    }


    private void onRefresh() {
        // The stored string is run as a javascript: URL exactly as given, so it must be a full
        // expression, for example "refresh()" gives "javascript: refresh()".
        webView.loadUrl("javascript: " + jsFunctionName);
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler is built on the UI thread and uses its looper, so the message runs there:
        // the pull indicator finishes at once, then the page's registered expression runs.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
                //在这里调用相应的JS方法
                onRefresh();
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // No more data is loaded; the load-more indicator is just closed after 2000 ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }


    /**************** 文件下载 **********************/
    private ProgressDialog mDialog;   //下载进度对话框
    /**
     * doInBackground only turns the URL into a file name via StorageUtils, and onPostExecute
     * treats that name as a path under the external storage root.
     */
    private class DownloadFileTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            return StorageUtils.getFileName(url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner appears before the background work starts and closes in onPostExecute on
            // both the null and the success branch.
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            closeProgressDialog();
            // A null name shows the connection-error toast and opens nothing.
            if (path == null) {
                Toast toast = Toast.makeText(VerticalListWebViewActivity.this, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                File sdcardDir = Environment.getExternalStorageDirectory();
                File file = new File(sdcardDir, path);

                // Opens the file with whichever app handles its MIME type.
                Intent intent = getFileIntent(file);
                startActivity(intent);
            }
        }
    }

    private class DownloadListenerImpl implements DownloadListener {


        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads start only when external storage is mounted; otherwise a centered toast
            // appears and no task runs.
            if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                Toast toast = Toast.makeText(VerticalListWebViewActivity.this, "没有检测到SD卡。", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                new DownloadFileTask().execute(url);
            }
        }
    }

    private void showProgressDialog() {
        // At most one dialog: a second call while one is showing does nothing.
        if (mDialog == null) {
            mDialog = new ProgressDialog(VerticalListWebViewActivity.this);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("正在下载 ，请等待...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMax(100);
            // Clearing the field on dismiss, and again in closeProgressDialog, means the next
            // showProgressDialog always builds a new dialog.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    private void closeProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    /**
     * Builds a VIEW intent for a file: URI with the MIME type from StorageUtils; NEW_TASK starts
     * the viewer as its own task.
     */
    private Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = StorageUtils.getMimeType(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    /********************************************** 内部类 *******************************************/
    private class CustomWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The parent's return value is not used; an empty URL returns true so the WebView does
            // nothing.
            super.shouldOverrideUrlLoading(view, url);
            LogUtils.i(logTag, url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            UrlAction router = new UrlAction(url);
            // UrlAction decides whether the app handles the link: true stops the WebView from
            // loading it, false lets it load here.
            return router.dispatchAction(VerticalListWebViewActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Network images are allowed once each page finishes, in case the settings held them
            // back while loading.
            webView.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The page is hidden behind NetWorkErrorView until its reload listener finds a network
            // again.
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            myProgressBar.setMax(100);
            // For example 40 shows the bar at 40, while 100 sets it full and hides it until the
            // next page starts.
            if (newProgress < 100) {
                if (myProgressBar.getVisibility() == View.GONE) {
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
            // The prompt is handled by WebSettingsHelper, which gets the callback to answer for
            // this origin.
            WebSettingsHelper.askGeolocation(VerticalListWebViewActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }
}
