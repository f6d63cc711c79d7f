/*
 * Shows a news or web page in a WebView and surrounds it with an action bar and a bottom toolbar
 * for sharing, bookmarking, refreshing, going home and commenting. onCreate reads the launch
 * extras first, then initView wires the views, registers the JavaScript bridges and finally loads
 * the page. The page's script calls those bridges to fill the share and comment fields and to post
 * message codes to mHandler, which shows toolbars and refetches the comment count on the main
 * thread. Share links are shortened with a Volley POST, bookmarks are rows keyed by URL in
 * WebURLContentProvider, and comments are sent with an MD5 signature over key-sorted parameters.
 * The current content id is kept in PrefUtil so that onResume can refresh the count, and onDestroy
 * clears it.
 */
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.veldalio.so.R;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.common.entity.Event.HomeButtonEvent;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.common.entity.WebJSInfoEntity;
import com.veldalio.so.common.entity.comment.InsertComment;
import com.veldalio.so.common.entity.comment.QueryCommentNum;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.net.request.NetworkService;
import com.veldalio.so.net.request.RequestManager;
import com.veldalio.so.net.request.RequestErrorListener;
import com.veldalio.so.ui.component.BaseActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.view.EditTextPopupWindow;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.ui.view.NotificationButton;
import com.veldalio.so.utility.SoftKeyboardWatcher;
import com.veldalio.so.utility.jsUtil.JsBridge;
import com.veldalio.so.utility.DisplayUtils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.ShareController;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.utility.URLUtil;
import com.veldalio.so.utility.UrlAction;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.WebSettingsHelper;
import com.veldalio.so.utility.secure.Md5Util;
import com.umeng.socialize.Config;

import butterknife.ButterKnife;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every toolbar view, whether a container or the icon inside it, reports clicks to this class's
 * onClick, while the buttons of the comment popup report to itemOnclickListener instead.
 */
public class VerticalDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes for changeCollectionImgBg: BEFORE selects the normal bookmark icon and AFTER the
     * pressed one, and any other value leaves both icons unchanged.
     */
    private static final int COLLECTION_SATE_BEFORE = 10;
    private static final int COLLECTION_SATE_AFTER = 11;
    /**
     * Message codes for mHandler; a sender queues only the code, and the data the handler needs is
     * read from fields when the message runs.
     */
    private static final int MSG_SHOW_ACTION_BAR = 1;
    private static final int MSG_SHOW_SHARE_TOOLBAR = 2;
    private static final int MSG_SHOW_COMMENT_TOOLBAR = 3;
    public static final int MSG_REFRESH_COMMENT_COUNT = 4;

    /**
     * mHandler's switch has no case for this value, so a message with it falls to default and does
     * nothing.
     */
    private static final int MSG_SPARE = 5;

    private static String TAG = VerticalDetailActivity.class.getSimpleName();

    /**
     * Page loaded at the end of initView; when both launch extras are present, the pushUrl extra
     * replaces the newsShowUrl one.
     */
    private String pageUrl;
    private String title;
    private String shareTitle;
    private String shareContent;
    /**
     * Target link for sharing; share clicks show a tip instead of sharing while this is empty, and
     * a successful shortening response overwrites it.
     */
    private String shareShortUrl;
    /**
     * Latest shortening request, cancelled in onDestroy; because the field is static, all
     * instances of this activity share it and only the most recent request is held.
     */
    private static StringRequest shortenRequest;
    /**
     * Decoded long URL that the request's getParams reads when Volley builds the POST body.
     */
    private String longUrl;
    CustomActionBar bar;

    LinearLayout bottomLayout;
    private RelativeLayout shareLayoutAlt;
    private RelativeLayout collectionLayoutAlt;
    private ImageButton shareButtonAlt;
    private ImageButton collectionButtonAlt;
    private TextView writeCommentView;
    private NotificationButton commentButton;

    LinearLayout noCommentToolbarView;
    LinearLayout mCommentToolbar;
    private View toolbarDivider;

    private String newsId;
    private FrameLayout layout_share;
    private FrameLayout layout_home;
    private FrameLayout layout_fresh;
    private FrameLayout layout_collection;

    private ImageView imgButtonShare;
    private ImageView imgButtonHome;
    private ImageView imgButtonFresh;
    private ImageView imgButtonCollection;
    NetWorkErrorView mErrorView;
    RelativeLayout rl;
    View nightmode;
    /**
     * Starts empty rather than null because both back paths call launchSource.equals; the value
     * "mpush" makes back open MainActivity before finishing.
     */
    private String launchSource = "";
    /**
     * Whether the current page URL has a bookmark row; recomputed at every page start and flipped
     * by each bookmark click.
     */
    private boolean isCollection = false;
    /**
     * Set from the actionBar extra, and forced true when a title is given, before initActionBar
     * decides whether to show the bar.
     */
    private boolean showActionBar = false;

    private ShareController shareContentUtil;
    private String sharePicUrl = "";

    BaseWebView webView;
    /**
     * Script text supplied by the page, run later as a javascript: URL by playVideo.
     */
    private String playVideoScript;

    /**
     * Content id used to query and post comments; comes from the comment bridge, doComment or
     * PrefUtil.
     */
    private String mContentId;
    private String mFchkLcom;
    /**
     * Last known comment total; the badge is set from it or from the bridge argument.
     */
    private int mCommentCount = 0;
    private String mCommentUrl;
    private EditTextPopupWindow mPopupWindow;
    private String mTextComment;

    /**
     * Returns the page view, which is null once onDestroy has run.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.verticaldetail_activity);
        ButterKnife.bind(this);
        // Must run before initView, which reads title, showActionBar and pageUrl and loads the
        // page.
        initIntentData();
        initView();
        // The share controller used by share clicks and by the ActionBridge bridge; it is released
        // in onDestroy.
        shareContentUtil = new ShareHelper(this);
        Config.OpenEditor = true;
    }

    /**
     * Each extra is read only when present, so a missing extra keeps the field default; for
     * example, with no title extra, title stays null and initActionBar does not force the bar
     * visible.
     */
    private void initIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().hasExtra("newsShowUrl")) {
                pageUrl = extras.getString("newsShowUrl");
                // Passes the URL and the server's black URL list to URLUtil.filterFineUrl and
                // keeps whatever it returns; the pushUrl value below does not go through this
                // filter.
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

    /**
     * Fetches the comment total for mContentId asynchronously; on a true result it stores the
     * total and sets the badge, on a false result it resets mCommentCount to 0 and shows the
     * server error but leaves the badge as it was, and on a network failure nothing changes.
     */
    private void loadCommentCount() {
        NetworkService.getInstance().querycommentnum(mContentId, new Callback<QueryCommentNum>() {

            @Override
            public void success(QueryCommentNum queryCommentNum, Response response) {
                if (queryCommentNum.isResult()) {
                    mCommentCount = queryCommentNum.getTotalNum();
                    LogUtils.e(TAG, "评论数：" + mCommentCount);
                    commentButton.setNotificationNumber(mCommentCount);
                } else {
                    mCommentCount = 0;
                    ToastUtils.showToast(VerticalDetailActivity.this, queryCommentNum.getError(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    @Override
    protected void onResume() {
        // The refresh is queued before mContentId is set, but mHandler handles it only after
        // onResume returns on the main thread, so loadCommentCount already sees the new id; coming
        // back from the comment or login screen thus refreshes the badge.
        if (PrefUtil.getContentId() != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_COMMENT_COUNT);
            mContentId = PrefUtil.getContentId();
        }
        LogUtils.e(TAG, "contentId:" + mContentId);
        super.onResume();
    }

    private void initActionBar() {
        bar.setLeftViewImg(R.mipmap.actionbar_back);
        bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                // A page opened from a push has no app screen under it, so MainActivity is started
                // before finishing.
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
                // Opens the function menu; the right image itself is set in showTopWebMenu.
                showFunctionPopup();
            }

            @Override
            public void openNewsClick() {

            }
        });
        // A non-empty title shows the bar even when the actionBar extra was false.
        if (!TextUtils.isEmpty(title)) {
            bar.setTitleView(title);
            showActionBar = true;
        }
        if (showActionBar) {
            mHandler.sendEmptyMessage(MSG_SHOW_ACTION_BAR);
        }
    }

    /**
     * Reserves 56 dp, converted to pixels by DisplayUtils.Dp2Px, below the page so the bottom
     * toolbar does not cover its end; the cast needs the WebView's layout params to be
     * RelativeLayout params, and repeated calls set the same margin again.
     */
    protected void controlBottomBarDisplayFeatures() {
        if (bottomLayout != null && webView != null) {
            int h = DisplayUtils.Dp2Px(this, 56.0F);
            LogUtils.e(TAG, "h=" + h);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            params.bottomMargin = h;
            webView.setLayoutParams(params);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // The action bar and the comment popup are set up before the views below; initPopupWindow
        // attaches its keyboard watcher to rl.
        initActionBar();
        initPopupWindow();
        toolbarDivider = this.findViewById(R.id.view_line);
        layout_share = (FrameLayout) findViewById(R.id.share_framelayout);
        shareLayoutAlt = (RelativeLayout) findViewById(R.id.layout_share1);
        layout_home = (FrameLayout) findViewById(R.id.home_framelayout);
        layout_fresh = (FrameLayout) findViewById(R.id.fresh_framelayout);
        layout_collection = (FrameLayout) findViewById(R.id.collection_framelayout);
        collectionLayoutAlt = (RelativeLayout) findViewById(R.id.layout_collection1);
        writeCommentView = (TextView) this.findViewById(R.id.layout_write);
        imgButtonShare = (ImageView) findViewById(R.id.tvButtonShare);
        shareButtonAlt = (ImageButton) findViewById(R.id.imageButtonShare1);
        imgButtonHome = (ImageView) findViewById(R.id.tvButtonHome);
        imgButtonFresh = (ImageView) findViewById(R.id.tvButtonFresh);
        imgButtonCollection = (ImageView) findViewById(R.id.tvButtonCollection);
        collectionButtonAlt = (ImageButton) findViewById(R.id.imageButtonCollection1);
        commentButton = (NotificationButton) this.findViewById(R.id.imageButtonComment);
        // Container and icon of each button share one listener, and onClick groups their ids so
        // either gives the same action.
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
        // Reloads only with a network; it reverses what onReceivedError did by hiding the bar
        // again, restoring the bottom toolbar and showing the page.
        mErrorView.setOnClickListener(new NetWorkErrorView.ReloadListener() {
            @Override
            public void reloadWebview() {
                if (NetworkUtils.isNetworkAvailable(VerticalDetailActivity.this)) {
                    bar.setVisibility(View.GONE);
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
        webView.setWebViewClient(new VerticalDetailActivity.PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        WebSettingsHelper webSettingsHelper = new WebSettingsHelper(this, settings);
        webSettingsHelper.enableJavaScript();
        webSettingsHelper.enableCache();
        webSettingsHelper.setSupportZoom(true);
        // GBK is the default charset for pages that declare none, and LOAD_NO_CACHE makes the page
        // come from the network instead of the cache.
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
                new JsBridge.JsActionBuilder(webView, data, VerticalDetailActivity.this).shareInterface(shareContentUtil)
                        .pushStr(launchSource).build();
            }
        }, "ActionBridge");

        // Exposed as ShowShareToolbar; the toolbar is shown through mHandler, and an empty content
        // falls back to the title. This path never sets shareShortUrl directly, so sharing waits
        // for the shortening service to answer with a true result.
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

        // Exposed as ShowCommentToolbar; unlike the share-only bridge, it stores the decoded URL
        // as shareShortUrl at once so sharing works before shortening finishes, and it stores the
        // comment fields, saves the content id to PrefUtil for onResume, and decodes nid.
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
                // The bridge runs off the main thread, so the badge is set on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commentButton.setNotificationNumber(commentCount);
                    }
                });
                // Persists the content id so that onResume can refresh the count, for example
                // after returning from the comment screen.
                PrefUtil.setContentId(contentId);
                try {
                    newsId = URLDecoder.decode(nid, "UTF-8");
                    shortenShareUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, "ShowCommentToolbar");

        // Exposed as GetVideo; hands the URL to any app that views video/mp4, and if no app takes
        // the intent, startActivity throws ActivityNotFoundException.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void play(String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            }
        }, "GetVideo");

        // Exposed as PlayVideo; keeps the script for playVideo, which decides whether to run it
        // based on the network state.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void initPlayVideo(final String script) {
                playVideoScript = script;
                // The bridge runs off the main thread; playVideo may show a dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideo();
                    }
                });
            }
        }, "PlayVideo");

        // Removes three interface names that some older system WebView builds register on their
        // own, so the page's script reaches only the bridges added above.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The page is loaded only after the clients and bridges are in place, so the first page
        // already has them.
        webView.loadUrl(pageUrl);
    }

    /**
     * Creates the comment input popup and watches the keyboard on rl; when the keyboard closes,
     * the popup is dismissed and the window alpha goes back from the 0.5 that onClick set to 1.
     */
    private void initPopupWindow() {
        mPopupWindow = new EditTextPopupWindow(this, itemOnclickListener);
        SoftKeyboardWatcher soft = new SoftKeyboardWatcher(rl);
        soft.addSoftKeyboardStateListener(new SoftKeyboardWatcher.SoftKeyboardListener() {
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
        // The user id goes through Long, String and Integer, so it must fit in an int; a value
        // such as 2147483648 would throw NumberFormatException.
        Integer id = Integer.valueOf(String.valueOf(Long.valueOf(UserSession.getInstance().getLoginResponse().
                getUserId())));
        try {
            // Decodes newsId in place on every submit; text without % or + comes out unchanged,
            // while a + becomes a space, so "a+b" becomes "a b".
            newsId = URLDecoder.decode(newsId, "UTF-8");
            LogUtils.e("TAG", "newsId：" + newsId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "id:" + id);
        String name = UserSession.getInstance().getLoginResponse().getNickName();
        LogUtils.e(TAG, "name:" + name);
        // The TreeMap sorts its keys, giving the fixed order content, contentId, nick, nid, uid,
        // and each value carries its key as a prefix, so uid 42 is written as "uid42";
        // ParamSigner.getAsceCode builds the text that Md5Util hashes into sign.
        Map<String, String> map = new TreeMap<>();
        map.put("uid", "uid" + id);
        map.put("nick", "nick" + name);
        map.put("content", "content" + mTextComment);
        map.put("nid", "nid" + newsId);
        map.put("contentId", "contentId" + mContentId);
        String sign = Md5Util.md5(ParamSigner.getAsceCode(map));
        // The request carries the plain values plus the signature built over their prefixed forms.
        NetworkService.getInstance().insertcomment(id, name, mTextComment, newsId, mContentId, sign, new
                Callback<InsertComment>() {
                    @Override
                    public void success(InsertComment insertComment, Response response) {
                        // On success the popup is closed and its text cleared, and the queued
                        // refresh refetches the total, replacing the count taken from this
                        // response; the server's message is toasted in both branches.
                        if (insertComment.getResult()) {
                            ToastUtils.showToast(VerticalDetailActivity.this, insertComment.getError(), Toast
                                    .LENGTH_SHORT);
                            mPopupWindow.dismiss();
                            mCommentCount = insertComment.getTotalNum();
                            mHandler.sendEmptyMessage(MSG_REFRESH_COMMENT_COUNT);
                            LogUtils.e(TAG, "评论数：" + mCommentCount);
                            mPopupWindow.setTextString(null);
                        } else {
                            ToastUtils.showToast(VerticalDetailActivity.this, insertComment.getError(), Toast
                                    .LENGTH_SHORT);
                            // On a rejected or failed submit the typed text stays in the popup,
                            // because only the success branch clears it.
                            mPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        ToastUtils.showToast(VerticalDetailActivity.this, getResources().getString(R.string
                                .register_loda_failure), Toast.LENGTH_SHORT);
                        mPopupWindow.dismiss();
                    }
                });
    }

    /**
     * Created in a field initializer on the main thread, so its messages run there; bridge threads
     * send codes here so that view changes happen on the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ACTION_BAR:
                    bar.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_SHARE_TOOLBAR:
                    toolbarDivider.setVisibility(View.VISIBLE);
                    noCommentToolbarView.setVisibility(View.VISIBLE);
                    controlBottomBarDisplayFeatures();
                    break;
                case MSG_SHOW_COMMENT_TOOLBAR:
                    toolbarDivider.setVisibility(View.VISIBLE);
                    mCommentToolbar.setVisibility(View.VISIBLE);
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
                    mTextComment = mPopupWindow.getTextString();
                    // Text made only of whitespace, such as "   ", is not submitted and the popup
                    // stays open.
                    if (mTextComment != null && mTextComment.trim().length() > 0) {
                        confirmComment();
                    }
                    break;
            }
        }
    };

    /**
     * Decodes the URL once, stores it in longUrl for getParams, and queues a POST to the
     * shortening endpoint; network errors go to RequestErrorListener, and bad JSON only prints a
     * stack trace.
     */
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
        }, new RequestErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("longurl", longUrl);
                return params;
            }
        };

        RequestManager.getRequestQueue().add(shortenRequest);
    }

    /**
     * getBoolean and getString throw when a key is missing, so a reply without "shorturl" leaves
     * shareShortUrl unchanged; a reply with result false, such as {"result":false,"shorturl":""},
     * also leaves it unchanged.
     */
    private void parseShortUrlResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        Boolean result = jsonObject.getBoolean("result");
        String url = jsonObject.getString("shorturl");
        if (result) {
            shareShortUrl = url;
        }
    }

    /**
     * Resets the flag, then sets it when at least one bookmark row has exactly this URL; the
     * cursor is closed once it has been counted.
     */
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
                // Only a logged-in user gets the input popup, with the window dimmed to 0.5;
                // otherwise the login screen opens, and onResume refreshes the count on return.
                if (UserPrefs.getIsLogin()) {
                    mPopupWindow.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    setParams(0.5f);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // Builds the comment page address; a logged-in user adds uid and an MD5 sign over the
            // key-sorted contentId, nid and uid values, each prefixed with its key, and
            // QueryCommentActivity receives both newsUrl and commentUrl.
            case R.id.imageButtonComment:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String myNewsId = null;
                try {
                    myNewsId = URLDecoder.decode(newsId, "Utf-8");
                    bundle.putString("newsUrl", myNewsId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String newUrl;
                if (UserPrefs.getIsLogin()) {
                    String uid = String.valueOf(UserPrefs.getUserId());
                    LogUtils.e(TAG, "uid:" + uid);
                    Map<String, String> map = new TreeMap<>();
                    map.put("uid", "uid" + uid);
                    map.put("contentId", "contentId" + mContentId);
                    map.put("nid", "nid" + myNewsId);
                    LogUtils.e(TAG, "map:" + ParamSigner.getAsceCode(map));
                    String sign = Md5Util.md5(ParamSigner.getAsceCode(map));
                    newUrl = "http://mob.portal.example//1/comment/queryComment?nid=" + myNewsId + "&contentId=" + mContentId + "&uid=" + uid + "&sign=" + sign;
                    LogUtils.e(TAG, "yf:" + newUrl);
                } else {
                    newUrl = "http://mob.portal.example//1/comment/queryComment?nid=" + myNewsId + "&contentId=" +
                            mContentId;
                    LogUtils.e(TAG, "yf:" + newUrl);
                }
                bundle.putString("commentUrl", newUrl);
                intent.putExtras(bundle);
                intent.setClass(this, QueryCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_share1:
            case R.id.imageButtonShare1:
            case R.id.share_framelayout:
            case R.id.tvButtonShare:
                // Sharing needs a link; it is set by the comment bridge, by doShare or by a
                // successful shortening.
                if (StringUtil.isEmptyText(shareShortUrl)) {
                    showTip("无分享链接");
                    return;
                }
                addDataAndShare();
                break;
            case R.id.layout_collection1:
            case R.id.imageButtonCollection1:
            case R.id.collection_framelayout:
            case R.id.tvButtonCollection:
                // The toggle uses webView.getUrl(), so it acts on the page now shown, which may
                // differ from the first page loaded; rows are inserted with activity_page 2, and
                // the flag flips only after the provider call.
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
            // CLEAR_TOP brings an existing MainActivity forward and removes the activities above
            // it, and the HomeButtonEvent with 0 is posted to EventBus subscribers.
            case R.id.home_framelayout:
            case R.id.tvButtonHome:
                Intent newIntent = new Intent();
                newIntent.setClass(this, MainActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                EventBus.getDefault().post(new HomeButtonEvent(0));
                break;
            case R.id.fresh_framelayout:
            case R.id.tvButtonFresh:
                webView.reload();
                break;
        }
    }

    /**
     * Uses the same value for window alpha and dim amount; onClick passes 0.5 to dim behind the
     * popup, and the keyboard-close path passes 1 to restore.
     */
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
        // The bundled icon bitmap is set as the default image, alongside the remote picture URL
        // and the short link; 1 is passed to startShare as given.
        ShareInfoEntity shareInfoEntity = new ShareInfoEntity();
        Bitmap btmap
                = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        shareInfoEntity.setDefaultImg(btmap);
        shareInfoEntity.setPicUrl(sharePicUrl);
        shareInfoEntity.setTargetUrl(shareShortUrl);
        shareInfoEntity.setContent(shareContent);
        shareInfoEntity.setTitle(shareTitle);
        shareContentUtil.startShare(shareInfoEntity, 1);
    }


    /**
     * Back is consumed and handled like the action bar's back button; every other key goes to the
     * base class.
     */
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
        LogUtils.d("result", "onActivityResult");
    }

    /**
     * Empties the page and its history before destroying the WebView, cancels any pending
     * shortening request, clears the stored content id so a later instance's onResume does not
     * reuse it, and releases the share controller.
     */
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
        PrefUtil.setContentId(null);
        shareContentUtil.onDestoryShare();
    }

    @Override
    protected void onPause() {
        // 暂停网页中正在播放的视频
        webView.reload();
        super.onPause();
    }

    /**
     * Replaces all four share fields at once; no shortening is done, so shortUrl is shared as
     * given.
     */
    @Override
    public void doShare(String title, String shortUrl, String content, String picUrl) {
        shareShortUrl = shortUrl;
        shareTitle = title;
        shareContent = content;
        sharePicUrl = picUrl;
    }

    /**
     * Stores the comment fields only; the badge and the toolbar are left as they are.
     */
    @Override
    public void doComment(int commentCount, String commentUrl, String newsId, String contentId, String fchkLcom) {
        mCommentCount = commentCount;
        mCommentUrl = commentUrl;
        this.newsId = newsId;
        mContentId = contentId;
        mFchkLcom = fchkLcom;
    }

    /**
     * 网页的 NewsSetting 动作调用：顶栏显示菜单按钮（字号、夜间模式、收藏、刷新、举报）
     */
    public void showTopWebMenu() {
        // Sets the menu icon whose click reaches showFunctionPopup through rightImgClick, and
        // shows the bar via the handler queue.
        bar.setRightViewImg(R.mipmap.news_more);
        mHandler.sendEmptyMessage(MSG_SHOW_ACTION_BAR);
    }

    /**
     * 网页的 ShowCommentToolbar 动作查到评论数后调用：显示评论工具栏，分享当前网页
     */
    public void showShareAndCommentBottomMenu(WebJSInfoEntity webJSInfo, CommentResponse commentResponse) {
        // Unlike the bridge path, this uses the page title as both the share title and the
        // content, takes the content id from PrefUtil, sets the badge directly and shortens the
        // current page URL, which shortenShareUrl decodes first.
        mHandler.sendEmptyMessage(MSG_SHOW_COMMENT_TOOLBAR);
        shareTitle = webView.getTitle();
        shareContent = shareTitle;
        newsId = webJSInfo.getNid();
        mContentId = PrefUtil.getContentId();
        mCommentCount = commentResponse.getTotalNum();
        commentButton.setNotificationNumber(mCommentCount);
        try {
            shortenShareUrl(webView.getUrl());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims the window to 0.4 while the menu is open and restores 1 on dismiss; collectNews goes
     * through onClick with the bookmark icon, so it follows the same toggle as a toolbar tap.
     */
    private void showFunctionPopup() {
        FunctionPopupWindow popup = new FunctionPopupWindow();
        popup.setParams(this, newsId, webView);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBgAlpha(1f);
            }
        });
        popup.setOnPopupViewListener(new FunctionPopupWindow.PopupViewListener() {
            @Override
            public void setNightMode(boolean isNightMode) {
                // The night-mode effect is an overlay view shown over the page, not a change to
                // the page itself.
                nightmode.setVisibility(isNightMode ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setFontSize(String fontSize) {
                // 网页重新加载时经 NewsSetting 动作取回字号
                FontSizeManager.getInstance().setFontSize(fontSize);
                webView.reload();
            }

            @Override
            public void collectNews() {
                onClick(imgButtonCollection);
            }

            @Override
            public void onPopupRefresh() {
                webView.reload();
            }
        });
        popup.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowBgAlpha(0.4f);
    }

    /**
     * Routes in-page navigation, keeps the bookmark and refresh icons in step with loading, and
     * swaps to the error view when a load fails.
     */
    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL is consumed, so nothing loads.
            if (TextUtils.isEmpty(url)) {
                return true;
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String action = uri.getQueryParameter("action");
            if (scheme.equals("veldalio.app") && "Back".equals(action)) {
                if (launchSource.equals("mpush")) {
                    startActivity(MainActivity.class, null);
                }
                finish();
                return true;
            }

            return new UrlAction(url).dispatchAction(VerticalDetailActivity.this);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Checking the bookmark state on every page start keeps the icon correct for each page
            // reached by navigation.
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
            // Hides the page and bottom toolbar and shows the error view and bar; the error view's
            // reload listener reverses this.
            webView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }


    /**
     * On Wi-Fi the stored script runs at once; on another network a dialog asks first; with no
     * network an info dialog is shown whose OK button still runs the script. Each run is posted to
     * the WebView so it executes on the main thread.
     */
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
