package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.utility.DownloadService;
import com.veldalio.so.utility.URLUtil;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.MessageDialog;
import com.veldalio.so.utility.PermissionUtils;
import com.veldalio.so.utility.PermissionPrefs;
import com.veldalio.so.utility.WebSettingsHelper;

public class WebViewUploadFileActivity extends BaseActivity {

    private BaseWebView webView;
    private String url;
    /**
     * Request code whose result carries a scanned string under the "result" extra, handled in
     * onActivityResult.
     */
    private static final int SCANNIN_REQUEST_CODE = 1037;

    /**
     * Pending upload callbacks from the page: the single-Uri form for openFileChooser and the
     * array form for onShowFileChooser. Each is set before a picker opens or while permission is
     * awaited, then nulled once answered so the same callback is not answered twice.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> filesCallback;

    /**
     * Request codes that tell onActivityResult which stored callback a picker result belongs to.
     */
    public static final int REQUEST_FILE_CHOOSER = 1038;
    public static final int REQUEST_FILES_CHOOSER = 1039;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_upload_file);

        Intent intent = getIntent();
        // Without the extra, url stays null when initWebView loads it.
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
            url = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(), url);
            LogUtils.i("第三方urlString", url);
        }

        initWebView();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null != fileCallback) {
                Uri result = null;
                // A cancelled pick or a missing data intent yields null, which is still delivered
                // so the page is not left waiting.
                if (null != intent && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_FILES_CHOOSER) {
            if (null != filesCallback) {
                // Only intent.getData() is read, so at most one image comes back; RESULT_CANCELED
                // gives an empty array, new Uri[0], rather than null.
                Uri result = (null == intent || resultCode != RESULT_OK) ? null : intent.getData();
                if (null != result) {
                    filesCallback.onReceiveValue(new Uri[] { result });
                } else {
                    filesCallback.onReceiveValue(new Uri[0]);
                }
                filesCallback = null;
            }
        }else if (requestCode == SCANNIN_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                Bundle bundle = intent.getExtras();
                String string = bundle.getString("result");
                String substring = string.substring(string.lastIndexOf(".")+1, string.length());
                // Compared in lower case, so ".APK" also starts a download through
                // DownloadService.
                if (substring.toLowerCase().equals("apk")){
                    url = string;
                    DownloadService.startService(this, url);
                }else if(!Utils.checkURL(string, getApplicationContext())){
                    Intent intent1 = new Intent(WebViewUploadFileActivity.this, InputSearchActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("qrcodeResult", string);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);

                }
            }
        }
    }


    /**
     * Stores the callback before starting the picker so onActivityResult can find it; the intent
     * asks for openable image content wrapped in a system chooser.
     */
    private void launchFileChooser(final ValueCallback<Uri> callback) {
        this.fileCallback = callback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "File Chooser");
        startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
    }

    private void launchFilesChooser(final ValueCallback<Uri[]> callback) {
        this.filesCallback = callback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooser, REQUEST_FILES_CHOOSER);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        // The clients are set before loadUrl so the first page already gets link routing, script
        // injection and upload handling.
        webView = (BaseWebView) findViewById(R.id.web);
        webView.setWebViewClient(new UrlWebViewClient());
        webView.setWebChromeClient(new ChooserChromeClient());
        webView.loadUrl(url);
    }

    private class UrlWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b=true;
            // intent:// links are consumed without loading
            if(!url.startsWith("intent://")){
                super.shouldOverrideUrlLoading(view, url);
                if(!TextUtils.isEmpty(url)){
                    // Matches "tel:" anywhere in the URL and sends it to the dialer instead of
                    // loading it.
                    if(url.contains("tel:")){
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }else{
                        b=false;
                    }
                }
            }
            return b;
        }


        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // An empty script means the page needs no change, so nothing is run.
            String js = handleWebViewHeader(url);
            if (!TextUtils.isEmpty(js)) {
                view.loadUrl("javascript:" + js);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the whole WebView on a reported load error; nothing in this class shows it
            // again.
            webView.setVisibility(View.GONE);
        }
    }

    private class ChooserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            WebSettingsHelper.askGeolocation(WebViewUploadFileActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            if (PermissionUtils.hasReadExternalStoragePermission(WebViewUploadFileActivity.this)) {
                launchFileChooser(uploadFile);
            } else {
                fileCallback = uploadFile;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            if (PermissionUtils.hasReadExternalStoragePermission(WebViewUploadFileActivity.this)) {
                launchFileChooser(uploadFile);
            } else {
                fileCallback = uploadFile;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,String capture) {
            if (PermissionUtils.hasReadExternalStoragePermission(WebViewUploadFileActivity.this)) {
                launchFileChooser(uploadFile);
            } else {
                fileCallback = uploadFile;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (PermissionUtils.hasReadExternalStoragePermission(WebViewUploadFileActivity.this)) {
                launchFilesChooser(filePathCallback);
            } else {
                filesCallback = filePathCallback;
            }
            return true;
        }
    }

    /**
     * The first substring match in this order picks the script, and other pages get an empty
     * string; every case except m.123 removes the first header element, by tag or by class name.
     */
    private String handleWebViewHeader(String url) {

        String js = "";
        if (url.contains( "http://m.portal.example/page/search.htm")) {
            js = removeHeader();
        } else if (url.contains("http://m.portal.example/news/search.htm")) {
            js = removeHeader();
        } else if (url.contains("http://m.portal.example/paper.jsp")) {
            js = removeHeader();
        } else if (url.contains("http://m.portal.example/paper/search.htm")) {
            js = removeHeader();
        } else if (url.contains("http://m.portal.example/newsindex.html")) {
            js = removeHeaderByClass();
        } else if (url.contains("http://m.123.portal.example")) {
            // Removes the first element with class se-form from its parent.
            js = "document.getElementsByClassName(\"se-form\")[0].parentNode.removeChild(document.getElementsByClassName(\"se-form\")[0])";
        }else if(url.contains("http://m.portal.example/news.html")){
            js = removeHeaderByClass();
        }
        return js;
    }

    private String removeHeader() {
        String js;
        // removeChild is called on document.body, so the header is removed only when it is a
        // direct child of body.
        js = "document.body.removeChild(document.getElementsByTagName(\"header\")[0])";
        return js;
    }

    private String removeHeaderByClass() {
        String js;
        js = "document.body.removeChild(document.getElementsByClassName(\"header\")[0])";
        return js;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 0x1 is handled here; other codes go to the base class.
        switch (requestCode) {
            case 0x1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Chooses the stored callback by SDK level: KITKAT and newer reopen the array
                    // picker for filesCallback, older versions the single-Uri picker for
                    // fileCallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        launchFilesChooser(filesCallback);
                    } else {
                        launchFileChooser(fileCallback);
                    }
                } else {
                    // The page's chooser gets no file, so that the page can ask again.
                    if (filesCallback != null) {
                        filesCallback.onReceiveValue(null);
                        filesCallback = null;
                    }
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    // The preference limits the dialog to the first denial; later denials show a
                    // short toast instead.
                    if (!PermissionPrefs.getHasShowExtralStoreage()) {
                        PermissionPrefs.setHasShowExtralStoreage(true);
                        new MessageDialog(this,"关闭存储权限无法实现下载");
                    } else {
                        Toast.makeText(this, "未获取摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
