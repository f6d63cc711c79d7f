/*
 * Shows a web page in a WebView under a collapsing search header and above a bottom toolbar, and
 * routes the page's links, bookmarks, shares and image uploads. onCreate reads the target URL from
 * the launching intent and filters it through the server's block list. It then wires the toolbar
 * and the WebView's clients and script bridges, and either restores the saved WebView state or
 * loads that URL. Page callbacks keep the bookmark flag, progress bar, error view and search hint
 * in step with the page on screen. File and image picks store a pending callback or use a request
 * code, and onActivityResult completes them: chooser results go back to the page, scans start a
 * download or a search, and a Shitu pick is uploaded and its result page loaded.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.Event.HomeButtonEvent;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.common.entity.ShituResponse;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.net.api.ShortUrlFactory;
import com.veldalio.so.news.NewsListActivity;
import com.veldalio.so.news.ShowWebActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.ui.view.searchresult.QuickReturnHeader;
import com.veldalio.so.ui.view.SearchMenuPopWindow;
import com.veldalio.so.utility.DownloadService;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.MessageDialog;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.PermissionPrefs;
import com.veldalio.so.utility.PermissionUtils;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.ShareController;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.StorageUtils;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UrlAction;
import com.veldalio.so.utility.URLUtil;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.WebSettingsHelper;
import com.veldalio.so.utility.jsUtil.JsBridge;
import com.google.zxing.client.android.CaptureActivity;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import com.veldalio.so.utility.jsUtil.JsBridge.JsActionBuilder;

/**
 * A single onClick serves the header's search views and every toolbar cell, switching on the view
 * id.
 */
public class CommonSearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Arguments for changeCollectionImgBg: BEFORE clears the bookmark button's selected state and
     * AFTER sets it.
     */
    private static final int COLLECTION_SATE_BEFORE = 0;
    private static final int COLLECTION_SATE_AFTER = 1;
    private WebView myWebView;
    private ProgressBar myProgressBar;
    private ImageButton imgButtonBack;
    private ImageButton imgButtonForward;
    private ImageButton imgButtonHome;
    private ImageButton imgButtonFresh;
    private ImageButton imgButtonCollection;
    private ImageButton imgButtonShare;

    /**
     * True when the current page's URL has a row in the bookmark provider. initCollectionImageBtn
     * sets it at each page start, and goWebCollectionAction flips it after an insert or delete.
     */
    private boolean isCollection = false;
    /**
     * Starts empty, so initActionView leaves the hint untouched when no "keyword" extra is
     * supplied.
     */
    private String mSearchKeyword = "";
    private QuickReturnHeader helper;
    private View contentView;
    private RelativeLayout layout_back, layout_forward, layout_home, layout_fresh,
            layout_collection, layout_share;
    /**
     * Static, so it is shared by every instance; goNightAction reloads it from PrefUtil before
     * toggling, so a stale value is never acted on.
     */
    public static boolean nightModeEnabled;
    /**
     * Set from the intent, onNewIntent or an apk scan result, not from in-page navigation. It
     * guards bookmarking and is the text that the copy action puts on the clipboard.
     */
    private String currentUrl;

    private RelativeLayout searchBarLayout;
    private TextView edtSearch;
    private ImageView btnAudio;
    private ImageView btnSearch;
    private ImageButton imgButtonMenu;
    private ShareInfoEntity shareInfo;
    private ShareController shareController;

    /**
     * Overlay that goNightAction shows while night mode is on and hides otherwise.
     */
    View nightmode;
    /**
     * The request codes below let onActivityResult tell scanner, file-chooser and Shitu results
     * apart.
     */
    private static final int SCANNIN_REQUEST_CODE = 1037;
    private ImageView btnCodebar;
    /**
     * Reused as the request code when the search box opens InputSearchActivity for a result;
     * defaults to 0.
     */
    private int searchType = 0;
    /**
     * When non-empty, tapping the search box hands this URL to InputSearchActivity and closes this
     * screen instead of waiting for a result.
     */
    private String otherSearchUrl = "";
    /**
     * Holds "mpush" for push launches; leaving the first history entry then reopens MainActivity
     * before finishing.
     */
    private String pushSource = "";
    private NetWorkErrorView mErrorView;

    /**
     * Single-file callback the page is waiting on. It is held until onActivityResult answers it
     * under FILE_CHOOSER_REQUEST_CODE, then cleared so it is answered only once.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Multi-file callback from onShowFileChooser, answered with an array (empty on cancel) and
     * then cleared.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    public static final int FILE_CHOOSER_REQUEST_CODE = 1038;
    public static final int FILE_CHOOSER_MULTI_REQUEST_CODE = 1039;
    private static final int SHITU_PICK_REQUEST_CODE = 1041;
    /**
     * Filesystem path of the image picked for Shitu, read from the MediaStore DATA column. It
     * keeps the previous value when a later lookup yields no cursor.
     */
    private String picturePath;

    /**
     * Built from the shrunk image in onActivityResult and sent as the multipart body of
     * shituUpload.
     */
    private RequestBody imageRequestBody;
    private MultipartBody.Part imagePart;
    boolean shituBound = false;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; called later, the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, this makes the WebView draw the whole document, so capture() also gets
        // the parts scrolled off screen. It has to run before any WebView is created, which is why
        // it comes before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        SoAPP.registerActivity(this);
        // Builds the screen from the bottom-bar and black search-bar layouts. createView supplies
        // the content view, and getHeaderView later supplies the search bar's children.
        helper = new QuickReturnHeader(
                this, R.layout.control_bottom_bar, R.layout.control_search_bar_black);
        contentView = helper.createView();
        setContentView(contentView);
        shareInfo = new ShareInfoEntity();
        // Order matters: parseIntentExtras sets currentUrl and mSearchKeyword before
        // initActionView reads the keyword and before the first load.
        parseIntentExtras();
        initActionView();
        initWebView();
        // On recreation the WebView gets back its own history and page instead of reloading
        // currentUrl from the intent.
        if (savedInstanceState != null) {
            myWebView.restoreState(savedInstanceState);
        } else {
            myWebView.loadUrl(currentUrl);
        }
        // Shares from the toolbar, the menu, the ShareButton bridge and onDestroy all go through
        // this controller.
        this.shareController = new ShareHelper(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back/forward list so onCreate can restore it instead of starting
        // over.
        myWebView.saveState(outState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for a new "url" extra: the filtered URL is loaded into the existing
        // WebView, keeping its history. An intent without "url", or a URL that filters to empty,
        // leaves the page as it is.
        if (intent != null && intent.hasExtra("url")) {
            currentUrl = intent.getStringExtra("url");
            currentUrl = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(),
                    currentUrl);
            if (myWebView != null && !StringUtil.isEmptyText(currentUrl)) {
                myWebView.loadUrl(currentUrl);
            }
        }
    }

    private void parseIntentExtras() {
        //加载页面的传值
        Intent intent = getIntent();
        // "url" wins over "pushUrl"; both pass through the same block-list filter.
        if (intent.hasExtra("url")) {
            currentUrl = intent.getStringExtra("url");
            currentUrl = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(),
                    currentUrl);
        } else if (intent.hasExtra("pushUrl")) {
            currentUrl = intent.getStringExtra("pushUrl");
            currentUrl = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(),
                    currentUrl);
        }
        if (intent.hasExtra("otherSearchUrl")) {
            otherSearchUrl = intent.getStringExtra("otherSearchUrl");
        }
        // Defaults to 0 when the extra is absent.
        searchType = intent.getIntExtra("searchType", 0);
        if (intent.hasExtra("keyword")) {
            mSearchKeyword = intent.getStringExtra("keyword");
        }
        if (intent.hasExtra("mpush")) {
            pushSource = intent.getStringExtra("mpush");
        }
        // A data URI overrides both extras. When the text after the last dot is "apk" (for example
        // ".../app.apk"), a download service also starts, and the URL is still loaded. With no
        // dot, lastIndexOf gives -1, so the whole URL is compared with "apk".
        if (intent.getDataString() != null) {
            currentUrl = URLUtil.filterFineUrl(SoAPP.getServerData().getBlackUrlList(),
                    intent.getDataString());
            if (!StringUtil.isEmptyText(currentUrl)) {
                String suffixName = currentUrl.substring(currentUrl.lastIndexOf(".") + 1, currentUrl.length());
                if (suffixName.toLowerCase().equals("apk")) {
                    DownloadService.startService(this, currentUrl);
                }
            }
        }
    }

    private void initActionView() {
        // The search views come from the header that QuickReturnHeader created; the toolbar views
        // are looked up in the activity content.
        View header = helper.getHeaderView();
        searchBarLayout = (RelativeLayout) header.findViewById(R.id.saerchBarRl);
        searchBarLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_box_black));
        edtSearch = (TextView) header.findViewById(R.id.edtSearch);
        edtSearch.setOnClickListener(this);
        edtSearch.setHintTextColor(getResources().getColor(R.color.black));
        btnAudio = (ImageView) header.findViewById(R.id.btnAudio);
        btnAudio.setOnClickListener(this);
        btnCodebar = (ImageView) header.findViewById(R.id.btnCodebar);
        btnSearch = (ImageView) header.findViewById(R.id.btnSearch);
        btnCodebar.setOnClickListener(this);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        // Both the RelativeLayout cells and their ImageButtons get this listener, so a tap
        // anywhere in a cell acts the same; onClick groups each pair under one case.
        layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        layout_forward = (RelativeLayout) findViewById(R.id.layout_forward);
        layout_home = (RelativeLayout) findViewById(R.id.layout_home);
        layout_fresh = (RelativeLayout) findViewById(R.id.layout_fresh);
        layout_collection = (RelativeLayout) findViewById(R.id.layout_collection);
        layout_share = (RelativeLayout) findViewById(R.id.layout_share);

        layout_back.setOnClickListener(this);
        layout_forward.setOnClickListener(this);
        layout_home.setOnClickListener(this);
        layout_fresh.setOnClickListener(this);
        layout_collection.setOnClickListener(this);
        layout_share.setOnClickListener(this);
        imgButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);
        imgButtonForward = (ImageButton) findViewById(R.id.imageButtonForward);
        imgButtonHome = (ImageButton) findViewById(R.id.imageButtonHome);
        imgButtonFresh = (ImageButton) findViewById(R.id.imageButtonfresh);
        // 收藏按钮
        imgButtonCollection = (ImageButton) findViewById(R.id.imageButtonCollection);
        imgButtonShare = (ImageButton) findViewById(R.id.imageButtonShare);
        imgButtonMenu = (ImageButton) findViewById(R.id.imageButtonMenu);
        imgButtonMenu.setOnClickListener(this);
        imgButtonBack.setOnClickListener(this);
        imgButtonForward.setOnClickListener(this);
        imgButtonHome.setOnClickListener(this);
        imgButtonFresh.setOnClickListener(this);
        imgButtonCollection.setOnClickListener(this);
        imgButtonShare.setOnClickListener(this);
        // runOnUiThread runs the Runnable at once when called on the main thread, as it is here
        // during onCreate.
        if (!mSearchKeyword.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    edtSearch.setHint(mSearchKeyword);
                }
            });
        }
        // The btnSearch slot shows the logo image rather than a search icon and is forced visible.
        btnSearch.setImageResource(R.mipmap.notification_logo);
        btnSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Called from shouldOverrideUrlLoading with the decoded "keys" parameter. Null or empty
     * keywords are ignored, so the hint keeps its previous text.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            mSearchKeyword = keyword;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    edtSearch.setHint(mSearchKeyword);
                }
            });

        }
    }

    /**
     * Looks for rows whose url column equals the given URL; any match counts as bookmarked. A null
     * cursor leaves isCollection unchanged.
     */
    private void initCollectionImageBtn(String url) {
        Cursor cursor = getContentResolver().query(WebURLContentProvider.CONTENT_URI,
                new String[]{"url"}, "url=?",
                new String[]{url}, null);
        if (cursor != null) {
            isCollection = cursor.getCount() > 0 ? true : false;
            cursor.close();
        }
    }

    // 改变收藏按钮状态
    private void changeCollectionImgBg(int state) {
        if (state == COLLECTION_SATE_BEFORE) {
            imgButtonCollection.setSelected(false);
        } else if (state == COLLECTION_SATE_AFTER) {
            imgButtonCollection.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtSearch:
                // With no otherSearchUrl, the current keyword goes to InputSearchActivity and the
                // result comes back under searchType as the request code. Otherwise this screen
                // hands over otherSearchUrl and closes.
                if (TextUtils.isEmpty(otherSearchUrl)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("searchWord", mSearchKeyword);
                    bundle.putString("activityFlag", "CommonSearchResultActivity");
                    startActivityForResult(InputSearchActivity.class, bundle, searchType);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", otherSearchUrl);
                    bundle.putString("placeHolder", "搜应用");
                    startActivity(InputSearchActivity.class, bundle);
                    finish();
                }
                break;
            case R.id.btnAudio:
                startActivity(VoiceActivity.class, null);
                break;
            case R.id.btnCodebar:
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TOP removes any activities above an existing scanner instance; the scan
                // result returns under SCANNIN_REQUEST_CODE.
                startActivityForResult(intent, SCANNIN_REQUEST_CODE);
                break;
            case R.id.imageButtonMenu:
                showMenu();
                break;
            case R.id.imageButtonBack:
            case R.id.layout_back:
                // Back walks the WebView history first. Only on the first entry does it leave,
                // reopening MainActivity first for push launches; onKeyDown repeats this logic for
                // the hardware key.
                if (myWebView.canGoBack()) {
                    myWebView.goBack();
                } else {
                    if (pushSource.equals("mpush")) {
                        Intent intent_m = new Intent();
                        intent_m.setClass(this, MainActivity.class);
                        startActivity(intent_m);
                    }
                    finish();
                }
                break;
            case R.id.imageButtonForward:
            case R.id.layout_forward:
                if (myWebView.canGoForward()) {
                    myWebView.goForward();
                }
                break;

            case R.id.imageButtonHome:
            case R.id.layout_home:
                // Home opens MainActivity, finishes this screen and posts HomeButtonEvent(0) on
                // the default EventBus.
                Intent intent_h = new Intent();
                intent_h.setClass(this, MainActivity.class);
                startActivity(intent_h);
                finish();
                EventBus.getDefault().post(new HomeButtonEvent(0));
                break;
            case R.id.imageButtonfresh:
            case R.id.layout_fresh:
                myWebView.reload();
                break;
            case R.id.imageButtonCollection:
            case R.id.layout_collection:
                // The toolbar bookmark button runs the same toggle as the menu item, so the two
                // stay in step through isCollection.
                menuActionListener.goWebCollectionAction();
                break;
            case R.id.imageButtonShare:
            case R.id.layout_share:
                shareCurrentPage();
                break;
        }
    }

    public void showMenu() {
        // Emits one value and observes it on the main thread, so popup creation and window dimming
        // always run on the UI thread. The source never completes, and errors are ignored.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("function");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {
                PopupWindow mPopupWindow = createMenuPopup();
                mPopupWindow.showAtLocation(searchBarLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dims the window to 40% opacity; createMenuPopup's dismiss listener sets it back
                // to 1.
                setWindowBgAlpha(0.4f);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    private PopupWindow createMenuPopup() {

        final SearchMenuPopWindow mPopupWindow = new SearchMenuPopWindow();
        mPopupWindow.showAtLocation(searchBarLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // setParams passes the current isCollection, so the menu can reflect whether this page is
        // bookmarked.
        mPopupWindow.setParams(this, isCollection);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mPopupWindow.isShowing()) {
                    setWindowBgAlpha(1f);
                }
            }
        });

        // Menu taps are routed to the same listener that the toolbar bookmark button calls
        // directly.
        mPopupWindow.setOnPopupViewListener(menuActionListener);
        return mPopupWindow;
    }

    /**
     * Handlers for the popup menu items; onClick also calls goWebCollectionAction from the
     * toolbar.
     */
    private final SearchMenuPopWindow.MenuActionListener menuActionListener = new SearchMenuPopWindow.MenuActionListener() {
            @Override
            public void goWebCollectionAction() {
                // One centred toast is created up front and gets its text in whichever branch
                // runs.
                Toast toast = Toast.makeText(CommonSearchResultActivity.this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                ContentValues myContentValues;
                // An unbookmarked page inserts its title, the WebView's current URL and
                // activity_page 1. A bookmarked page deletes every row whose url matches the
                // WebView's URL. currentUrl only gates both branches; the stored key is
                // myWebView.getUrl().
                if (isCollection == false) {
                    if (!StringUtil.isEmptyText(currentUrl)) {
                        myContentValues = new ContentValues();
                        myContentValues.put("title", myWebView.getTitle());
                        myContentValues.put("url", myWebView.getUrl());
                        myContentValues.put("activity_page", 1);
                        getContentResolver().insert(WebURLContentProvider.CONTENT_URI, myContentValues);
                        toast.setText("已收藏");
                        toast.show();
                        changeCollectionImgBg(COLLECTION_SATE_AFTER);
                    }
                } else {
                    if (!StringUtil.isEmptyText(currentUrl)) {
                        changeCollectionImgBg(COLLECTION_SATE_BEFORE);
                        getContentResolver().delete(WebURLContentProvider.CONTENT_URI,
                                "url =?", new String[]{myWebView.getUrl()});
                        toast.setText("已取消收藏");
                        toast.show();

                    }
                }
                // Mirrors the insert or delete above; onPageStarted queries the provider again for
                // each new page.
                isCollection = isCollection ? false : true;
            }

            @Override
            public void goShareAction() {
                shareCurrentPage();
            }

            @Override
            public void goCollectionAction() {
                StatisticManager.getInstance(getApplicationContext()).statistic(
                        "app_setting",
                        "my-favorite", "", "app_setting");
                startActivity(new Intent(CommonSearchResultActivity.this, CollectionActivity.class));
            }

            @Override
            public void goNightAction() {
                // Reads the stored preference instead of trusting the static field, then writes
                // the opposite value and shows or hides the overlay to match.
                nightModeEnabled = PrefUtil.getIsNightMode();
                if (nightModeEnabled) {
                    PrefUtil.setIsNightMode(false);
                    nightmode.setVisibility(View.GONE);
                } else {
                    PrefUtil.setIsNightMode(true);
                    nightmode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void goCopyAction() {
                // Copies currentUrl, the URL this screen was opened or re-pointed with, which can
                // differ from the page shown after in-page navigation.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("url", currentUrl);
                if (clipData.toString() != null) {
                    cmb.setPrimaryClip(clipData);
                    ToastUtils.showToast(CommonSearchResultActivity.this, SoAPP.getApp()
                            .getString(R.string.news_copy_success), 0);
                }
            }

            @Override
            public void goSettingAction() {
                // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                // above it; HomeButtonEvent(3) is posted for subscribers.
                Intent intent = new Intent();
                intent.setClass(CommonSearchResultActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                EventBus.getDefault().post(new HomeButtonEvent(3));
            }

            @Override
            public void goFeedbackAction() {
                Intent intent = new Intent(CommonSearchResultActivity.this, ShowWebActivity.class);
                Bundle bundle = new Bundle();
                // When the user is logged in, the session's avatar is added as the avatar query
                // parameter of the feedback page.
                String mPaidUrl = UserPrefs.getIsLogin() ?
                        "http://mob.finder.example/html/feedback/qa.html?avatar="
                                + UserSession.getInstance().getLoginResponse().getAvatar()
                        : "http://mob.finder.example/html/feedback/qa.html";
                bundle.putString("paidUrl", mPaidUrl);
                bundle.putString("title", getResources().getString(R.string.txt_feed_back));
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void goScreenShotAction() {
                // Renders the whole page, then writes it under the external storage directory with
                // a millisecond timestamp in the name, as JPEG at quality 70. Any exception is
                // only logged, and the bitmap is recycled in finally whether or not the write
                // succeeded.
                Bitmap bitmap = capture(myWebView);
                try {
                    File sdCardDir = new File(Environment.getExternalStorageDirectory()
                            .toString() + "/finder/Download/image");
                    if (!sdCardDir.exists()) {
                        sdCardDir.mkdirs();
                    }
                    String filepath = sdCardDir.getAbsolutePath() + "/screenshot"
                            + System.currentTimeMillis() + ".png";
                    FileOutputStream out = new FileOutputStream(filepath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.close();
                    Toast.makeText(CommonSearchResultActivity.this, "截屏已保存至SD卡finder文件夹下",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        };

    /**
     * Draws a full-content Picture into a bitmap of the same size. ARGB_8888 takes 4 bytes per
     * pixel, so a 1080 by 5000 page needs 1080 × 5000 × 4 = 21,600,000 bytes.
     */
    public static Bitmap capture(WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    private void shareCurrentPage() {

        try {
            String msharePic = "";
            // If the last touch hit an image or an image link, its source URL becomes the share
            // picture; otherwise the picture URL stays empty.
            WebView.HitTestResult hittestResult = myWebView.getHitTestResult();
            if (hittestResult != null) {
                int type = hittestResult.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    msharePic = hittestResult.getExtra();
                }
            }
            final String finalMSharePic = msharePic;
            // The share sheet opens only from the callback, once the WebView URL has been
            // shortened. Content falls back to the page title when the WebView has no content
            // description.
            ShortUrlFactory shortUrlFactory = new ShortUrlFactory(new ShortUrlFactory.ShortUrlCallback() {
                @Override
                public void callBack(String targeturl) {
                    shareInfo.setDefaultImg(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
                    shareInfo.setPicUrl(finalMSharePic);
                    shareInfo.setTargetUrl(targeturl);
                    shareInfo.setContent(myWebView.getContentDescription() == null ?
                            myWebView.getTitle() : (String) myWebView.getContentDescription());
                    shareInfo.setTitle(myWebView.getTitle());
                    shareController.startShare(shareInfo, 1);
                }
            });
            shortUrlFactory.factoryShortUrl(myWebView.getUrl());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        myWebView = (WebView) findViewById(R.id.myWeb);
        mErrorView = (NetWorkErrorView) findViewById(R.id.default_errorview);
        nightmode = findViewById(R.id.nightmode);
        // Retry reloads only while a network is available; otherwise it just shows a failure toast
        // and the error view stays up.
        mErrorView.setOnClickListener(new NetWorkErrorView.ReloadListener() {
            @Override
            public void reloadWebview() {
                if (NetworkUtils.isNetworkAvailable(CommonSearchResultActivity.this)) {
                    myWebView.reload();
                } else {
                    ToastUtils.showToast(CommonSearchResultActivity.this,
                            getResources().getString(R.string.register_loda_failure), 0);
                }
            }
        });

        myWebView.setWebViewClient(new CustomWebViewClient());
        myWebView.setWebChromeClient(new CustomWebChromeClient());


        // Exposes post(msg) to page script as window.ActionBridge. Each message builds a
        // JsActionBuilder with the share controller and pushSource and runs it.
        // JavascriptInterface methods are called on a WebView background thread, not the main
        // thread.
        myWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post(String msg) {

                JsBridge.JsActionBuilder actionBuilder = new JsBridge.JsActionBuilder(myWebView,
                        msg, CommonSearchResultActivity.this);
                actionBuilder.shareInterface(shareController);
                actionBuilder.pushStr(pushSource);
                actionBuilder.build();

            }
        }, "ActionBridge");
        // Exposes share(title, url, content, pic) as window.ShareButton. The page's URL is
        // shortened, then shared, and an empty content string is replaced by the title.
        myWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void share(final String title, final String url, final String content, final String pic) {
                try {
                    ShortUrlFactory shortUrlFactory = new ShortUrlFactory(new ShortUrlFactory.ShortUrlCallback() {
                        @Override
                        public void callBack(String targeturl) {
                            shareInfo.setDefaultImg(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
                            shareInfo.setPicUrl(pic);
                            shareInfo.setTargetUrl(targeturl);
                            shareInfo.setContent(content.length() == 0 ? title : content);
                            shareInfo.setTitle(title);
                            shareController.startShare(shareInfo, 1);
                        }
                    });
                    shortUrlFactory.factoryShortUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, "ShareButton");

        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Exposes upload() as window.Shitu; it opens the gallery picker, whose result arrives
        // under SHITU_PICK_REQUEST_CODE.
        myWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void upload() {
                pickImageForShitu();
            }
        }, "Shitu");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            myWebView.getSettings().setMixedContentMode(0);
        }
        // Drops these interface names so that page script reaches only the three bridges added
        // above.
        myWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        myWebView.removeJavascriptInterface("accessibility");
        myWebView.removeJavascriptInterface("accessibilityTraversal");
        // Stops the WebView from offering to store form passwords.
        myWebView.getSettings().setSavePassword(false);
    }

    private void pickImageForShitu() {
        // ACTION_PICK on image types returns a content URI that onActivityResult resolves to a
        // file path.
        Intent it = new Intent(Intent.ACTION_PICK);
        it.setType("image/*");
        startActivityForResult(it, SHITU_PICK_REQUEST_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It steps back in the WebView history, or leaves on the
        // first entry, reopening MainActivity first for push launches.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                if (pushSource.equals("mpush")) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the share SDK, so share flows that return to this
        // activity can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Cancel or missing data sends null, which ends the page's pending upload. The callback is
        // then cleared so the next chooser starts fresh.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (null == uploadMessage)
                return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == FILE_CHOOSER_MULTI_REQUEST_CODE) {
            // Only getData is read, so one URI at most is delivered; cancel sends an empty array
            // instead of null.
            if (null == uploadMessageAboveL) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
            } else {
                uploadMessageAboveL.onReceiveValue(new Uri[]{});
            }
            uploadMessageAboveL = null;
        } else if (requestCode == SCANNIN_REQUEST_CODE) {
            // A scan ending in "apk" becomes currentUrl and starts a download. Any other text that
            // Utils.checkURL rejects is handed to InputSearchActivity as "qrcodeResult".
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                String suffixName = scanResult.substring(scanResult.lastIndexOf(".") + 1, scanResult.length());
                if (suffixName.toLowerCase().equals("apk")) {
                    currentUrl = scanResult;
                    DownloadService.startService(this, currentUrl);
                } else {
                    if (!Utils.checkURL(scanResult, getApplicationContext())) {
                        Intent intent = new Intent(CommonSearchResultActivity.this,
                                InputSearchActivity.class);
                        Bundle mQrBundle = new Bundle();
                        mQrBundle.putString("qrcodeResult", scanResult);
                        intent.putExtras(mQrBundle);
                        startActivity(intent);
                    }
                }


            }
        } else if (requestCode == SHITU_PICK_REQUEST_CODE && data != null) {
            // Resolves the picked URI to a path through the first row's DATA column. The image is
            // shrunk by StorageUtils.getSmallBitmap and uploaded as the multipart "file" field.
            Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
            }
            if (!StringUtil.isEmptyText(picturePath)) {
                File sizeBitmap = StorageUtils.getSmallBitmap(this, picturePath);
                imageRequestBody = RequestBody.create(MediaType.parse("image/*"), sizeBitmap);
                String name = sizeBitmap.getName();
                // The name from getName normally has no slash, so lastIndexOf returns -1 and
                // substring(0) keeps it whole; for example "a.jpg" stays "a.jpg".
                name = name.substring(name.lastIndexOf("/") + 1, name.length());
                imagePart = MultipartBody.Part.createFormData("file", name, imageRequestBody);
                if (imagePart != null) {

                    // Retrofit delivers enqueue callbacks on the Android main thread, so loadUrl
                    // can be called directly. A missing body and a failed call both load the fixed
                    // error page.
                    ApiFactory.getShituInstance().shituUpload(imagePart).enqueue(new retrofit2.Callback<ShituResponse>() {
                        @Override
                        public void onResponse(Call<ShituResponse> call, Response<ShituResponse> response) {
                            String url = "http://shitu.finder.example/erro.php";
                            if (response != null) {
                                if (response.body() != null) {
                                    url = response.body().getUrl();
                                }
                            }

                            Log.i("ly", "shitu response success");
                            myWebView.loadUrl(url);

                        }

                        @Override
                        public void onFailure(Call<ShituResponse> call, Throwable t) {
                            Log.i("ly", "shitu response err" + t.getMessage());
                            myWebView.loadUrl("http://shitu.finder.example/erro.php");
                        }
                    });
                }
            }
        }
    }


    /**
     * Decides which navigations stay in the WebView; returning true cancels the load.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("intent://")) {
                return true;
            } else if (url.contains("finder://")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            } else if (url.equals("http://m.finder.example/")) {

                Intent intent = new Intent(CommonSearchResultActivity.this, MainActivity.class);
                startActivity(intent);
                return true;
            } else if (TextUtils.isEmpty(url)) {
                showTip("无效链接");
                return true;
            } else if (url.contains("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            } else if (url.equals("http://m.news.finder.example/")) {
                Bundle mBundle = new Bundle();
                Intent intent = new Intent();
                // Opens NewsListActivity on the first column from the server data.
                mBundle.putParcelable("newsColumn", SoAPP.getServerData().getNewColums_new().get(0));
                intent.setClass(CommonSearchResultActivity.this, NewsListActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
                return true;
            } else if (url.startsWith("http://m.news.finder.example/")) { //打开app内新闻详情
                Intent intent = new Intent(CommonSearchResultActivity.this, VerticalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("newsShowUrl", url);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            } else if (url.contains("dianping://")) {
                return true;
            } else if (url.startsWith("suning://")) {
                return true;
            } else {
                // 捕获url里的分词关键字
                Map<String, String> requestUrlParams = URLUtil.getRequestParamMap(url);
                if (requestUrlParams != null && requestUrlParams.size() != 0) {
                    String mKeywords = requestUrlParams.get("keys");
                    if (!TextUtils.isEmpty(mKeywords)) {
                        try {
                            mKeywords = URLDecoder.decode(mKeywords, "UTF-8");
                            CommonSearchResultActivity.this.setKeyword(mKeywords);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                UrlAction urlAction = new UrlAction(url);
                return urlAction.dispatchAction(CommonSearchResultActivity.this);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Queries bookmark state for the new URL and switches the refresh button to its stop
            // icon until onPageFinished.
            initCollectionImageBtn(url);
            imgButtonFresh.setImageDrawable(getResources().getDrawable(R.mipmap.webview_refresh_stop));

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Applies the isCollection value found at page start to the bookmark button, and
            // restores the refresh icon.
            if (isCollection == true) {
                changeCollectionImgBg(COLLECTION_SATE_AFTER);
            } else {
                changeCollectionImgBg(COLLECTION_SATE_BEFORE);
            }
            imgButtonFresh.setImageDrawable(getResources().getDrawable(R.mipmap.webview_refresh_pressed));
            if (view.canGoForward()) {
                imgButtonForward.setImageDrawable(getResources().getDrawable(R.mipmap.search_forward));
            } else {
                imgButtonForward.setImageDrawable(getResources().getDrawable(R.mipmap.search_forward));
            }
            // Undoes onReceivedError's swap when a network is available again.
            if (NetworkUtils.isNetworkAvailable(CommonSearchResultActivity.this)) {
                mErrorView.setVisibility(View.GONE);
                myWebView.setVisibility(View.VISIBLE);
            }

            // On pages whose URL contains "shitu", injects script that points the page's #shitu
            // button at the native picker.
            if (url.contains("shitu")) {
                view.loadUrl("javascript:" + reBindClick());
                shituBound = true;
            }
            super.onPageFinished(view, url);
        }

        private String bindClick0() {
            StringBuilder jsBuilder = new StringBuilder();
            jsBuilder.append("alert(0);");
            jsBuilder.append("var btn=document.getElementById(\"shitu\");");
            jsBuilder.append("btn.onclick=function () { " +
                    "   window.Shitu.upload(); " +
                    "};");
            jsBuilder.append("alert(1);");
            return jsBuilder.toString();
        }

        // 让页面上的识图按钮调用本地的图片选择
        private String reBindClick() {
            // The script uses $, so it works only on pages that define it. unbind removes the
            // page's own handlers before adding the one that calls window.Shitu.upload.
            StringBuilder jsBuilderRe = new StringBuilder();
            jsBuilderRe.append("$('#shitu').unbind();");
            jsBuilderRe.append("$('#shitu').click(function(){" +
                    "window.Shitu.upload();" +
                    "});");
            return jsBuilderRe.toString();
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the WebView behind the error view; a later onPageFinished with a network
            // available swaps them back.
            myWebView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }


    private class CustomWebChromeClient extends WebChromeClient {

        // 加载进度发生变化时掉用
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar is shown and advanced; at 100 it is filled and hidden until the
            // next load.
            myProgressBar.setMax(100);
            if (newProgress < 100) {
                if (myProgressBar.getVisibility() == View.INVISIBLE) {
                    myProgressBar.setVisibility(View.VISIBLE);
                }
                myProgressBar.setProgress(newProgress);
            } else {
                myProgressBar.setProgress(100);
                myProgressBar.setVisibility(View.INVISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The permission prompt goes through WebSettingsHelper, which receives the origin and
            // the callback to answer.
            WebSettingsHelper.askGeolocation(CommonSearchResultActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * Older WebView versions call these openFileChooser overloads. Without read-storage
         * permission, the callback is stored so that onRequestPermissionsResult can open the
         * chooser after a grant.
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (PermissionUtils.hasReadExternalStoragePermission(CommonSearchResultActivity.this)) {
                openImageChooser(uploadMsg);
            } else {
                uploadMessage = uploadMsg;
            }
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (PermissionUtils.hasReadExternalStoragePermission(CommonSearchResultActivity.this)) {
                openImageChooser(uploadMsg);
            } else {
                uploadMessage = uploadMsg;
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (PermissionUtils.hasReadExternalStoragePermission(CommonSearchResultActivity.this)) {
                openImageChooser(uploadMsg);
            } else {
                uploadMessage = uploadMsg;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (PermissionUtils.hasReadExternalStoragePermission(CommonSearchResultActivity.this)) {
                openMultiImageChooser(filePathCallback);
            } else {
                uploadMessageAboveL = filePathCallback;
            }
            return true;
        }
    }


    private void openImageChooser(ValueCallback<Uri> uploadMsg) {
        // Stores the callback before launching, so onActivityResult can find it under
        // FILE_CHOOSER_REQUEST_CODE.
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    private void openMultiImageChooser(ValueCallback<Uri[]> uploadMsg) {
        uploadMessageAboveL = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        // Wraps the GET_CONTENT intent in an explicit chooser with a title; the result returns
        // under FILE_CHOOSER_MULTI_REQUEST_CODE.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_MULTI_REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The WebView is detached from its parent before destroy, because destroy must only run
        // once it is out of the view hierarchy. Loading, script and history are stopped or cleared
        // first.
        if (myWebView != null) {
            ViewParent parent = myWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(myWebView);
            }
            myWebView.stopLoading();
            myWebView.getSettings().setJavaScriptEnabled(false);
            myWebView.setFocusable(true);
            myWebView.clearHistory();
            myWebView.clearView();
            myWebView.removeAllViews();
            myWebView.destroy();
        }

        // Releases the share controller and unregisters this activity, the pair of
        // SoAPP.registerActivity in onCreate.
        shareController.onDestoryShare();
        SoAPP.unRegisterActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // On a grant, code 1 reopens the pending chooser: the multi callback from KitKat on,
            // the single one below. On a denial, the first time shows a dialog and records that in
            // PermissionPrefs; later denials only show a toast.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        openMultiImageChooser(uploadMessageAboveL);
                    } else {
                        openImageChooser(uploadMessage);
                    }
                } else {
                    if (!PermissionPrefs.getHasShowExtralStoreage()) {
                        PermissionPrefs.setHasShowExtralStoreage(true);
                        new MessageDialog(this, "关闭存储权限无法实现下载");
                    } else {
                        Toast.makeText(this, "未获取摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
