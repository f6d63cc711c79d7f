/*
 * Shows a web page in a pull-to-refresh WebView under a custom action bar, with its URL, title and
 * search settings taken from the launching Intent. onCreate reads the extras first, then builds
 * the bar and the WebView, because both read those fields. The page opts into pull-to-refresh by
 * calling the injected NeedPullToRefresh object; each pull then runs the script the page supplied.
 * Link clicks go to SolveUrl, page downloads go through DownloaderTask, and the result opens in a
 * viewer app. A spinner dialog and a top progress bar report download and page-load progress.
 */
package com.veldalio.so.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.veldalio.so.view.CustomActionBar;
import com.veldalio.so.view.pullrefresh.PullToRefreshLayout;
import com.veldalio.so.view.pullrefresh.PullableWebView;
import com.veldalio.utility.DownLoadFile;
import com.veldalio.utility.SolveUrl;
import com.veldalio.utility.ValidityCheckUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class VerticalListWebViewActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{

    private static final String TAG_LOG = VerticalListWebViewActivity.class.getSimpleName();
    private PullableWebView myWebView;
    private ProgressDialog mDialog;
    /**
     * Default page address, used when the Intent has no "url" extra.
     */
    private String urlString = "http://m.veldalio.com";
    /**
     * When the extras leave this empty, the bar shows no search icon.
     */
    private String otherSearchUrl = "http://m.veldalio.com";
    private String placeHolder = "中国搜索";
    private String title = "中国搜索";
    /**
     * Defaults to an empty string rather than null, so the equals check in leftViewClick is safe
     * when no "jpush" extra is given.
     */
    private String jpushString = "";
    /**
     * Script text sent by the page through initRefresh. It stays null until the page calls that
     * method, and each pull-down runs it.
     */
    private String refreshAction;

    private CustomActionBar bar;

    public CustomActionBar getBar() {
        return bar;
    }

    private ProgressBar myProgressBar;

    public PullableWebView getWebView() {
        return myWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vertical_webview_activity);
        // If reading the extras throws, the fields keep whatever was assigned before the failure
        // or their defaults, and setup still continues.
        try {
            initIntentData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initTopBar();
        initView();
    }

    /**
     * Each field is overwritten only when its extra is present, so missing extras keep the
     * defaults declared above.
     */
    private void initIntentData() throws UnsupportedEncodingException {
        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            urlString = intent.getStringExtra("url");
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
        if (intent.hasExtra("jpush")) {
            jpushString = intent.getStringExtra("jpush");
        }
    }

    private void initTopBar() {
        bar = (CustomActionBar) findViewById(R.id.actionbar);
        // An empty title extra falls back to the default text instead of leaving the bar blank.
        if (ValidityCheckUtil.isEmptyText(title))
            bar.setTitleView("中国搜索");
        else bar.setTitleView(title);

        bar.setLeftViewImg(R.mipmap.actionbar_back);

        if(!ValidityCheckUtil.isEmptyText(otherSearchUrl))
            bar.setRightViewImg(R.mipmap.actionbar_search);

        bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                // When the Intent carried jpush = "jpush", going back starts MainActivity before
                // finishing. Otherwise finish simply returns to whatever screen is below.
                if (jpushString.equals("jpush")) {
                    Log.i(TAG_LOG, "This is from Vertical List Web View Activity");
                    Intent intent = new Intent();
                    intent.setClass(VerticalListWebViewActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else finish();
            }

            @Override
            public void rightImgClick() {
                // Passes the search address and hint text on to SearchInputActivity through the
                // BaseActivity helper that takes a class and a bundle.
                Bundle bundle = new Bundle();
                bundle.putString("url", otherSearchUrl);
                bundle.putString("placeHolder", placeHolder);
                startActivity(SearchInputActivity.class, bundle);
            }

            @Override
            public void rightTVClick() {

            }
        });
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        Log.i("zl", "This is vertical list detail activity....");
        PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        // This activity receives both the pull-down and the load-more callbacks for the layout.
        ptrl.setOnRefreshListener(this);

        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        myWebView = (PullableWebView) findViewById(R.id.newsWeb);
        myWebView.setWebViewClient(new MyWebViewClient());
        myWebView.setWebChromeClient(new MyWebChromeClient());
        myWebView.setDownloadListener(new MyWebViewDownLoadListener());

        WebSettings myWebSettings = myWebView.getSettings();
        // 支持 localStorage / sessionStorage
        myWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        myWebSettings.setDomStorageEnabled(true);
        myWebSettings.setDatabaseEnabled(true);
        myWebSettings.setAppCacheEnabled(true);
        // The path is built by appending directly to the files-dir path, with no separator added.
        String appCachePath = this.getFilesDir().getAbsolutePath() + "veldalio_cache";
        myWebSettings.setAppCachePath(appCachePath);
        myWebSettings.setGeolocationEnabled(true);
        String databaseDirectory = getApplicationContext().getDir("webdatabase", Context.MODE_PRIVATE)
                .getPath();
        myWebSettings.setGeolocationDatabasePath(databaseDirectory);
        myWebSettings.setJavaScriptEnabled(true);
        // Network images stay blocked until MyWebViewClient.onPageFinished unblocks them, so text
        // and layout render before images are fetched.
        myWebSettings.setBlockNetworkImage(true);
        myWebSettings.setBuiltInZoomControls(true);
        myWebSettings.setSupportZoom(true);
        myWebSettings.setDisplayZoomControls(false);
        myWebSettings.setUseWideViewPort(true);
        // Pages that declare no charset are decoded as GBK.
        myWebSettings.setDefaultTextEncodingName("GBK");
        myWebSettings.setLoadWithOverviewMode(true);
        myWebSettings.setSaveFormData(true);
        // The page calls NeedPullToRefresh.initRefresh(script). This stores the script and enables
        // pull-down on the view at the same time, so pulling only becomes available once a refresh
        // script exists.
        myWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void initRefresh(String refreshActionJs){
                refreshAction = refreshActionJs;
                myWebView.setpullDownBoolean(true);
            }
        }, "NeedPullToRefresh");
        myWebView.loadUrl(urlString);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 triggers a reload; results for any other code are ignored.
        switch (requestCode) {
            case 4:
                myWebView.reload();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then child views and history are cleared before destroy
        // releases the WebView.
        myWebView.removeAllViews();
        myWebView.clearHistory();
        myWebView.destroy();
    }

    private void onRefresh(){
        // Runs the page's stored refresh script through a "javascript:" URL instead of reloading
        // the whole page.
        myWebView.loadUrl("javascript: " + refreshAction);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
                VerticalListWebViewActivity.this.onRefresh();
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }

    private void showProgressDialog() {
        // A dialog is created only if none is showing, so overlapping downloads share one dialog.
        // Whichever task finishes first closes it.
        if (mDialog == null) {
            mDialog = new ProgressDialog(VerticalListWebViewActivity.this);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
            mDialog.setMessage("正在下载 ，请等待...");
            mDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
            mDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
            mDialog.setMax(100);
            // Clearing the field on dismiss keeps mDialog null after any kind of dismissal, so the
            // next download builds a fresh dialog.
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

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Log.i("zl", "This is download....");
            // A download needs external storage mounted. Otherwise a centred toast is shown and no
            // task starts.
            if (!Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                Toast t = Toast.makeText(VerticalListWebViewActivity.this, "没有检测到SD卡。", Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else {
                DownloaderTask task = new DownloaderTask();
                task.execute(url);
            }
        }
    }

    /* 文件下载函数 */
    private class DownloaderTask extends AsyncTask<String, Integer, String> {
        /**
         * 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
         * 在执行过程中可以调用
         * {@link #publishProgress}来更新任务的进度。
         * @param params
         *            这里的String类型变长参数params对应AsyncTask中的第一个参数String 。
         * 此方法必须复写，从而自动执行。显示的调用此方法需要调用execute方法。
         * @return 这里的String返回值 ,会传递给result ， 可以为任意类型。
         **/
        @Override
        protected String doInBackground(String... params) {
            // DownLoadFile.getFileName does the work on the background thread. A null return means
            // failure, and a non-null return is used as a file name under the external storage
            // root in onPostExecute.
            return DownLoadFile.getFileName(params[0]);
        }

        /**
         * 相当于Handler 处理UI的方式，在这里面可以使用从在doInBackground 得到的结果处理操作UI。此方法在主线程执行，任务执行的结果作为此方法的
         * 参数返回
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeProgressDialog();
            // The dialog is closed before the result is checked, so it disappears whether the task
            // succeeded or failed.
            if (result == null) {
                Toast t=Toast.makeText(VerticalListWebViewActivity.this, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            } else {
                File myFile = Environment.getExternalStorageDirectory();
                File file = new File(myFile, result);
                // Opens the file in whatever app handles its MIME type, via getFileIntent.
                Intent intent = getFileIntent(file);
                // 自定义跳转
                startActivity(intent);
            }
        }

        /**
         * 此方法在Main线程执行，任务执行之前的操作
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            super.shouldOverrideUrlLoading(webView, url);
            Log.i(TAG_LOG, url);
            // Returning true for an empty URL keeps the WebView from loading anything.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            SolveUrl urlClass = new SolveUrl(url);
            // SolveUrl decides what to do with the link. Its boolean result is returned as-is, and
            // true means the WebView does not load the URL itself.
            return urlClass.dispatchAction(VerticalListWebViewActivity.this);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Images are unblocked after the first page finishes and are never blocked again, so
            // later pages in this view load their images right away.
            myWebView.getSettings().setBlockNetworkImage(false);// 启用网络图片加载
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);


        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // For example, progress 40 makes the bar visible at 40/100. Reaching 100 fills the bar
            // and hides it until the next load reports progress below 100.
            myProgressBar.setMax(100);
            if (progress < 100) {
                if(myProgressBar.getVisibility()==View.GONE) myProgressBar.setVisibility(View.VISIBLE);
                myProgressBar.setProgress(progress);
            } else {
                myProgressBar.setProgress(100);
                myProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(VerticalListWebViewActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The third argument, false, means the choice is not remembered, so
                            // the origin is asked again on its next request.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

    public Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = DownLoadFile.getMIMEType(file);
        Log.i("tag", "type=" + type);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置这个flag可以在没有Activity环境的情况下启动Activity
        intent.setDataAndType(uri, type);
        return intent;
    }
}
