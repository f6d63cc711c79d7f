package com.veldalio.so.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.veldalio.so.R;
import com.veldalio.so.app.AppContext;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.common.entity.comment.InsertComment;
import com.veldalio.so.common.entity.comment.QueryCommentNum;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.net.api.CardApi;
import com.veldalio.so.net.api.RequestQueueManager;
import com.veldalio.so.net.api.VolleyErrorHandler;
import com.veldalio.so.ui.view.CommentPopupWindow;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.ui.view.NotificationButton;
import com.veldalio.so.ui.view.SoftKeyboardHelper;
import com.veldalio.so.utility.ActionBridgeHandler;
import com.veldalio.so.utility.DensityUtil;
import com.veldalio.so.utility.Logger;
import com.veldalio.so.utility.MapUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.ShareContentHelper;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.StringUtils;
import com.veldalio.so.utility.ToastUtil;
import com.veldalio.so.utility.UrlFilterConfig;
import com.veldalio.so.utility.UrlFilterUtil;
import com.veldalio.so.utility.UrlRouter;
import com.veldalio.so.utility.UserSession;
import com.veldalio.so.utility.WebSettingsHelper;
import com.veldalio.so.utility.secure.Md5Util;
import com.umeng.socialize.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerticalDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final int COLLECTION_SATE_BEFORE = 10;
    private static final int COLLECTION_SATE_AFTER = 11;
    private static final int MSG_SHOW_ACTION_BAR = 1;
    private static final int MSG_SHOW_SHARE_TOOLBAR = 2;
    private static final int MSG_SHOW_COMMENT_TOOLBAR = 3;
    public static final int MSG_REFRESH_COMMENT_COUNT = 4;

    private static final int MSG_SPARE = 5;

    private static String TAG = VerticalDetailActivity.class.getSimpleName();

    private String pageUrl;
    private String shareTitle;
    private String shareContent;
    private String shareShortUrl;
    private static StringRequest shortenRequest;
    private String longUrl;
    private CustomActionBar customActionBar;

    private LinearLayout shareLayout;
    private RelativeLayout shareLayoutAlt;
    private RelativeLayout collectionLayoutAlt;
    private ImageButton shareButtonAlt;
    private ImageButton collectionButtonAlt;
    private TextView writeCommentView;
    private NotificationButton commentButton;

    private LinearLayout shareToolbar;
    private LinearLayout commentToolbar;
    private View toolbarDivider;

    private String newsId;
    private RelativeLayout layout_share;
    private RelativeLayout layout_home;
    private RelativeLayout layout_fresh;
    private RelativeLayout layout_collection;

    private ImageButton imgButtonShare;
    private ImageButton imgButtonHome;
    private ImageButton imgButtonFresh;
    private ImageButton imgButtonCollection;
    private NetWorkErrorView mErrorView;
    private String launchSource = "";
    private boolean isCollection = false;
    private boolean showActionBar = false;

    private ShareHelper shareContentUtil;
    private String sharePicUrl = "";

    private WebView webView;
    private String playVideoScript;

    private String mContentId;
    private String mFchkLcom;
    private int mCommentCount = 0;
    private String mCommentUrl;
    private CommentPopupWindow mPopupWindow;
    private String mTextComment;

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.verticaldetail_activity);
        initIntentData();
        initView();
        shareContentUtil = new ShareContentHelper(this);
        Config.OpenEditor = true;
    }

    private void initIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().hasExtra("newsShowUrl")) {
                pageUrl = extras.getString("newsShowUrl");
                pageUrl = UrlFilterUtil.filterUrl(UrlFilterConfig.getFineUrlFilters(), pageUrl);
            }
            if (getIntent().hasExtra("pushUrl")) {
                pageUrl = getIntent().getStringExtra("pushUrl");
            }
            if (getIntent().hasExtra("actionBar")) {
                showActionBar = extras.getBoolean("actionBar", false);
            }
            if (getIntent().hasExtra("mpush")) {
                launchSource = extras.getString("mpush");
            }
        }
    }

    private void loadCommentCount() {
        CardApi.getInstance().queryCommentNum(mContentId, new Callback<QueryCommentNum>() {

            @Override
            public void success(QueryCommentNum queryCommentNum, Response response) {
                if (queryCommentNum.isResult()) {
                    mCommentCount = queryCommentNum.getTotalNum();
                    Logger.e(TAG, "评论数：" + mCommentCount);
                    commentButton.setNotificationNumber(mCommentCount);
                } else {
                    mCommentCount = 0;
                    ToastUtil.showToast(VerticalDetailActivity.this, queryCommentNum.getError(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    @Override
    protected void onResume() {
        if (UserSession.getCurrentContentId() != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_COMMENT_COUNT);
            mContentId = UserSession.getCurrentContentId();
        }
        Logger.e(TAG, "contentId:" + mContentId);
        super.onResume();
    }

    private void initActionBar() {
        customActionBar = (CustomActionBar) findViewById(R.id.verticalDetailActionbar);
        customActionBar.setLeftViewImg(R.mipmap.actionbar_back);
        customActionBar.setOnClickListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void leftViewClick() {
                if (launchSource.equals("mpush")) {
                    Intent intent = new Intent();
                    intent.setClass(VerticalDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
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
        if (showActionBar) {
            mHandler.sendEmptyMessage(MSG_SHOW_ACTION_BAR);
        }
    }

    protected void controlBottomBarDisplayFeatures() {
        if (shareLayout != null && webView != null) {
            int h = DensityUtil.dp2px(this, 56.0F);
            Logger.e(TAG, "h=" + h);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            params.bottomMargin = h;
            webView.setLayoutParams(params);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        initActionBar();
        initPopupWindow();
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareToolbar = (LinearLayout) findViewById(R.id.share_toolbar);
        commentToolbar = (LinearLayout) this.findViewById(R.id.comment_toolbar);
        toolbarDivider = this.findViewById(R.id.view_line);
        layout_share = (RelativeLayout) findViewById(R.id.layout_share);
        shareLayoutAlt = (RelativeLayout) findViewById(R.id.layout_share1);
        layout_home = (RelativeLayout) findViewById(R.id.layout_home);
        layout_fresh = (RelativeLayout) findViewById(R.id.layout_fresh);
        layout_collection = (RelativeLayout) findViewById(R.id.layout_collection);
        collectionLayoutAlt = (RelativeLayout) findViewById(R.id.layout_collection1);
        writeCommentView = (TextView) this.findViewById(R.id.layout_write);
        imgButtonShare = (ImageButton) findViewById(R.id.imageButtonShare);
        shareButtonAlt = (ImageButton) findViewById(R.id.imageButtonShare1);
        imgButtonHome = (ImageButton) findViewById(R.id.imageButtonHome);
        imgButtonFresh = (ImageButton) findViewById(R.id.imageButtonfresh);
        imgButtonCollection = (ImageButton) findViewById(R.id.imageButtonCollection);
        collectionButtonAlt = (ImageButton) findViewById(R.id.imageButtonCollection1);
        commentButton = (NotificationButton) this.findViewById(R.id.imageButtonComment);
        webView = (WebView) findViewById(R.id.webView);
        mErrorView = (NetWorkErrorView) findViewById(R.id.default_errorview);
        layout_share.setOnClickListener(this);
        shareLayoutAlt.setOnClickListener(this);
        layout_home.setOnClickListener(this);
        layout_fresh.setOnClickListener(this);
        layout_collection.setOnClickListener(this);
        collectionLayoutAlt.setOnClickListener(this);
        writeCommentView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        imgButtonShare.setOnClickListener(this);
        shareButtonAlt.setOnClickListener(this);
        imgButtonHome.setOnClickListener(this);
        imgButtonFresh.setOnClickListener(this);
        imgButtonCollection.setOnClickListener(this);
        collectionButtonAlt.setOnClickListener(this);
        mErrorView.setOnClickListener(new NetWorkErrorView.OnReloadListener() {
            @Override
            public void reloadWebview() {
                if (NetworkUtils.isNetworkAvailable(VerticalDetailActivity.this)) {
                    customActionBar.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    webView.reload();
                    webView.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(VerticalDetailActivity.this, getResources().getString(R.string
                            .register_loda_failure), Toast.LENGTH_SHORT);
                }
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
                new ActionBridgeHandler(webView, data, VerticalDetailActivity.this, shareContentUtil,
                        mHandler);
            }
        }, "ActionBridge");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void initToolbar(String title, String url, String content, String picUrl) {
                mHandler.sendEmptyMessage(MSG_SHOW_SHARE_TOOLBAR);
                shareTitle = title;
                shareContent = content.length() == 0 ? title : content;
                sharePicUrl = picUrl;
                try {
                    shortenShareUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, "ShowShareToolbar");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void initToolbar(String title, String url, String content, String picUrl, int commentCount, String commentUrl, String nid, String contentId, String fchkLcom) {
                mHandler.sendEmptyMessage(MSG_SHOW_COMMENT_TOOLBAR);
                mHandler.sendEmptyMessage(MSG_REFRESH_COMMENT_COUNT);
                shareTitle = title;
                try {
                    shareShortUrl = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                newsId = nid;
                shareContent = content.length() == 0 ? title : content;
                mCommentCount = commentCount;
                mCommentUrl = commentUrl;
                sharePicUrl = picUrl;
                mContentId = contentId;
                mFchkLcom = fchkLcom;
                commentButton.setNotificationNumber(commentCount);
                UserSession.setCurrentContentId(contentId);
                try {
                    newsId = URLDecoder.decode(nid, "UTF-8");
                    shortenShareUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, "ShowCommentToolbar");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void play(String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            }
        }, "GetVideo");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void initPlayVideo(final String script) {
                playVideoScript = script;
                playVideo();
            }
        }, "PlayVideo");

        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(pageUrl);
    }

    private void initPopupWindow() {
        mPopupWindow = new CommentPopupWindow(this, itemOnclickListener);
        SoftKeyboardHelper soft = new SoftKeyboardHelper(findViewById(R.id.rl_wb));
        soft.setOnSoftKeyboardListener(new SoftKeyboardHelper.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keybordHeight) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                mPopupWindow.dismiss();
                setParams(1f);
            }
        });
    }

    private void confirmComment() {
        Integer id = Integer.valueOf(String.valueOf(Long.valueOf(AppContext.getInstance().getCurrentUser().
                getUserId())));
        try {
            newsId = URLDecoder.decode(newsId, "UTF-8");
            Logger.e("TAG", "newsId：" + newsId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.e(TAG, "id:" + id);
        String name = AppContext.getInstance().getCurrentUser().getNickName();
        Logger.e(TAG, "name:" + name);
        Map<String, String> map = new TreeMap<>();
        map.put("uid", "uid" + id);
        map.put("nick", "nick" + name);
        map.put("content", "content" + mTextComment);
        map.put("nid", "nid" + newsId);
        map.put("contentId", "contentId" + mContentId);
        String sign = Md5Util.md5(MapUtils.toSortedString(map));
        CardApi.getInstance().insertComment(id, name, mTextComment, newsId, mContentId, sign, new
                Callback<InsertComment>() {
                    @Override
                    public void success(InsertComment insertComment, Response response) {
                        if (insertComment.getResult()) {
                            ToastUtil.showToast(VerticalDetailActivity.this, insertComment.getError(), Toast
                                    .LENGTH_SHORT);
                            mPopupWindow.dismiss();
                            mCommentCount = insertComment.getTotalNum();
                            mHandler.sendEmptyMessage(MSG_REFRESH_COMMENT_COUNT);
                            Logger.e(TAG, "评论数：" + mCommentCount);
                            mPopupWindow.setCommentText(null);
                        } else {
                            ToastUtil.showToast(VerticalDetailActivity.this, insertComment.getError(), Toast
                                    .LENGTH_SHORT);
                            mPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        ToastUtil.showToast(VerticalDetailActivity.this, getResources().getString(R.string
                                .register_loda_failure), Toast.LENGTH_SHORT);
                        mPopupWindow.dismiss();
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ACTION_BAR:
                    customActionBar.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_SHARE_TOOLBAR:
                    toolbarDivider.setVisibility(View.VISIBLE);
                    shareToolbar.setVisibility(View.VISIBLE);
                    controlBottomBarDisplayFeatures();
                    break;
                case MSG_SHOW_COMMENT_TOOLBAR:
                    toolbarDivider.setVisibility(View.VISIBLE);
                    commentToolbar.setVisibility(View.VISIBLE);
                    controlBottomBarDisplayFeatures();
                    break;
                case MSG_REFRESH_COMMENT_COUNT:
                    loadCommentCount();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener itemOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_cancle:
                    mPopupWindow.dismiss();
                    break;
                case R.id.comment_confirm:
                    mTextComment = mPopupWindow.getCommentText();
                    if (mTextComment != null && mTextComment.trim().length() > 0) {
                        confirmComment();
                    }
                    break;
            }
        }
    };

    protected void shortenShareUrl(String url) throws UnsupportedEncodingException {
        longUrl = URLDecoder.decode(url, "utf-8");
        shortenRequest = new StringRequest(Request.Method.POST,
                "http://t.shortener.example/shorten", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    parseShortUrlResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorHandler()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("longurl", longUrl);
                return params;
            }
        };

        RequestQueueManager.getInstance().addRequest(shortenRequest);
    }

    private void parseShortUrlResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        Boolean result = jsonObject.getBoolean("result");
        String url = jsonObject.getString("shorturl");
        if (result) {
            shareShortUrl = url;
        }
    }

    private void initCollectionImageBtn(String url) {
        isCollection = false;
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(WebURLContentProvider.CONTENT_URI, new String[]{"url"}, "url=?", new String[]{url}, null);
        if (cursor.getCount() > 0) {
            isCollection = true;
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_write:
                if (UserSession.isLoggedIn()) {
                    mPopupWindow.showAtLocation(findViewById(R.id.rl_wb), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    setParams(0.5f);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.imageButtonComment:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String myNewsId = null;
                try {
                    myNewsId = URLDecoder.decode(newsId, "Utf-8");
                    UserSession.saveNewsId(myNewsId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String newUrl;
                if (UserSession.isLoggedIn()) {
                    String uid = String.valueOf(UserSession.getUserId());
                    Logger.e(TAG, "uid:" + uid);
                    Map<String, String> map = new TreeMap<>();
                    map.put("uid", "uid" + uid);
                    map.put("contentId", "contentId" + mContentId);
                    map.put("nid", "nid" + myNewsId);
                    Logger.e(TAG, "map:" + MapUtils.toSortedString(map));
                    String sign = Md5Util.md5(MapUtils.toSortedString(map));
                    newUrl = "http://mob.portal.example//1/comment/queryComment?nid=" + myNewsId + "&contentId=" + mContentId + "&uid=" + uid + "&sign=" + sign;
                    Logger.e(TAG, "yf:" + newUrl);
                } else {
                    newUrl = "http://mob.portal.example//1/comment/queryComment?nid=" + myNewsId + "&contentId=" +
                            mContentId;
                    Logger.e(TAG, "yf:" + newUrl);
                }
                bundle.putString("commentUrl", newUrl);
                intent.putExtras(bundle);
                intent.setClass(this, QueryCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_share1:
            case R.id.imageButtonShare1:
            case R.id.layout_share:
            case R.id.imageButtonShare:
                if (StringUtils.isEmpty(shareShortUrl)) {
                    showTip("无分享链接");
                    return;
                }
                addDataAndShare();
                break;
            case R.id.layout_collection1:
            case R.id.imageButtonCollection1:
            case R.id.layout_collection:
            case R.id.imageButtonCollection:
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (isCollection) {
                    changeCollectionImgBg(COLLECTION_SATE_BEFORE);
                    getContentResolver().delete(WebURLContentProvider.CONTENT_URI, "url =?", new String[]{webView.getUrl()});
                    toast.setText("已取消收藏");
                } else {
                    ContentValues values = new ContentValues();
                    values.put("title", webView.getTitle());
                    values.put("url", webView.getUrl());
                    values.put("activity_page", 2);
                    getContentResolver().insert(WebURLContentProvider.CONTENT_URI, values);
                    toast.setText("已收藏");
                    webView.getUrl();
                    changeCollectionImgBg(COLLECTION_SATE_AFTER);
                }
                isCollection = !isCollection;
                toast.show();
                break;
            case R.id.layout_home:
            case R.id.imageButtonHome:
                Intent newIntent = new Intent();
                newIntent.setClass(this, MainActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserSession.setHomeFlag(true);
                newIntent.putExtra("home", UserSession.getHome());
                startActivity(newIntent);
                break;
            case R.id.layout_fresh:
            case R.id.imageButtonfresh:
                webView.reload();
                break;
        }
    }

    private void setParams(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        lp.dimAmount = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void changeCollectionImgBg(int which) {
        if (which == COLLECTION_SATE_BEFORE) {
            imgButtonCollection.setImageDrawable(getResources().getDrawable(R.mipmap.webview_collection_normal));
            collectionButtonAlt.setImageDrawable(getResources().getDrawable(R.mipmap.webview_collection_normal));
        } else if (which == COLLECTION_SATE_AFTER) {
            imgButtonCollection.setImageDrawable(getResources().getDrawable(R.mipmap.webview_collection_pressed));
            collectionButtonAlt.setImageDrawable(getResources().getDrawable(R.mipmap.webview_collection_pressed));
        }
    }

    /**
     * 外部分享平台
     */
    private void addDataAndShare() {
        ShareInfoEntity shareInfoEntity = new ShareInfoEntity();
        Bitmap btmap
                = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        shareInfoEntity.setDefaultImg(btmap);
        shareInfoEntity.setPicUrl(sharePicUrl);
        shareInfoEntity.setTargetUrl(shareShortUrl);
        shareInfoEntity.setContent(shareContent);
        shareInfoEntity.setTitle(shareTitle);
        shareContentUtil.share(shareInfoEntity, 1);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		/* 按返回键的处理 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (launchSource.equals("mpush")) {
                Intent intent = new Intent();
                intent.setClass(VerticalDetailActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("result", "onActivityResult");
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
        if (shortenRequest != null) {
            shortenRequest.cancel();
            shortenRequest = null;
        }
        UserSession.setCurrentContentId(null);
        shareContentUtil.release();
    }

    @Override
    protected void onPause() {
        // 暂停网页中正在播放的视频
        webView.reload();
        super.onPause();
    }

    @Override
    public void doShare(String title, String shortUrl, String content, String picUrl) {
        shareShortUrl = shortUrl;
        shareTitle = title;
        shareContent = content;
        sharePicUrl = picUrl;
    }

    @Override
    public void doComment(int commentCount, String commentUrl, String newsId, String contentId, String fchkLcom) {
        mCommentCount = commentCount;
        mCommentUrl = commentUrl;
        this.newsId = newsId;
        mContentId = contentId;
        mFchkLcom = fchkLcom;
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
                if (launchSource.equals("mpush")) {
                    startActivity(MainActivity.class, null);
                }
                finish();
                return true;
            }

            return new UrlRouter(url).route(VerticalDetailActivity.this);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            initCollectionImageBtn(url);
            imgButtonFresh.setImageDrawable(getResources().getDrawable(R.mipmap.webview_refresh_stop));
            if (isCollection) {
                changeCollectionImgBg(COLLECTION_SATE_AFTER);
            } else {
                changeCollectionImgBg(COLLECTION_SATE_BEFORE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgButtonFresh.setImageDrawable(getResources().getDrawable(R.mipmap.webview_refresh_pressed));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            customActionBar.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        }
    }


    private void playVideo() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (NetworkUtils.isWifi(this)) {
                webView.post(new Runnable() {
                    public void run() {
                        webView.loadUrl("javascript: " + playVideoScript);
                    }
                });
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您当前正在移动网络下观看，是否继续？");
                builder.setTitle("提示");
                builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        webView.post(new Runnable() {
                            public void run() {
                                webView.loadUrl("javascript: " + playVideoScript);
                            }
                        });
                    }
                });

                builder.setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您没有接入网络，暂时无法播放");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    webView.post(new Runnable() {
                        public void run() {
                            webView.loadUrl("javascript: " + playVideoScript);
                        }
                    });
                }
            });

            builder.create().show();
        }
    }
}
