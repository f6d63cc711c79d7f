/*
 * Shows face-search results in an embedded WebView. onCreate gets the POST payload and the Base64
 * face image, either from PrefUtil (when the intent has "source") or straight from the intent
 * extras, builds the search header and bottom bar, and sets up the WebView; visit() then posts the
 * payload to the face-detail endpoint, keyed by the face string's hash. The WebViewClient records
 * the current page URL and whether it is collected, and that drives the collection button.
 * isIndexPage tracks whether the user has left the first result page, so back and refresh can
 * re-post it instead of using WebView history. A JavaScript bridge named "demo" gives the face
 * image to pages served from the endpoint's scheme and host.
 */
package com.google.zxing.client.android.veldalio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.Event.HomeButtonEvent;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.net.download.ImageDownloadTask;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.view.searchresult.QuickReturnHeader;
import com.veldalio.so.utility.DownloadService;
import com.veldalio.so.utility.UrlAction;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.WebSettingsHelper;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.ShareController;
import com.veldalio.so.utility.PrefUtil;
import com.google.zxing.client.android.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class ShowFacesResultActivity extends BaseActivity implements
		View.OnClickListener {
	private static final int MSG_CODE = 1001;
	/**
	 * The two states accepted by changeCollectionImgBg: not collected and collected.
	 */
	private static final int COLLECTION_SATE_BEFORE = 0;
	private static final int COLLECTION_SATE_AFTER = 1;

	private RelativeLayout layout_back;
	private RelativeLayout layout_forward;
	private RelativeLayout layout_home;
	private RelativeLayout layout_fresh;
	private RelativeLayout layout_collection;
	private RelativeLayout layout_share;
	private ImageButton imgButtonBack;
	private ImageButton imgButtonForward;
	private ImageButton imgButtonHome;
	private ImageButton imgButtonFresh;
	private ImageButton imgButtonShare;
	private ImageButton imgButtonCollection;
	private ImageView btnAudio;
	private TextView edtSearch;
	private ImageView btnCodebar;
	private ImageView faceIcon;
	private Bitmap faceBitmap;
	private WebView myWebView;
	private LinearLayout layout;
	private QuickReturnHeader helper;
	private View contentView;
	private ProgressBar myProgressBar;
	/**
	 * URL of the last long-pressed image; the download dialog's click handler reads it after the
	 * long-press callback has returned.
	 */
	private String imgurl = "";
	private Handler mHandler;
	/**
	 * True when the current page URL is already a row in WebURLContentProvider;
	 * initCollectionImageBtn sets it when a page starts, and the collection click toggles it.
	 */
	private boolean isCollection = false;
	private ShareController shareContentUtil;
	private String mSearchKeyword = "";
	/**
	 * Passed as the request code when InputSearchActivity is opened for a result.
	 */
	private int searchType = 0;
	private String otherSearchUrl = "";
	/**
	 * Prepended to faceString by the bridge so pages receive a ready-to-use data URI rather than
	 * bare Base64 text.
	 */
	private static final String BASE64_PREFIX = "data:image/png;base64,";
	private static final int SCANNIN_REQUEST_CODE = 1037;
	private String jpushString = "";
	/**
	 * Written by WebViewClient callbacks on the UI thread and read by the JavaScript bridge, which
	 * WebView calls on a background thread, hence volatile.
	 */
	private volatile String currentPageUrl;

	private static final String TAG = LogUtils.captureTag;

	/**
	 * Base of the face-detail endpoint: visit() appends the face hash to it, and isFaceDetailPage
	 * compares page scheme and host against it.
	 */
	private static final String URL = "http://mob.search.example//1/face/facedetail?image_id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the framework throws.
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The header view built here holds the search-bar widgets that initActionView later gets
		// through getHeaderView.
		helper = new QuickReturnHeader(this, R.layout.control_bottom_bar,
				R.layout.control_search_bar);
		contentView = helper.createView();
		setContentView(contentView);

		Intent intent = getIntent();
		// With "source", image_id must be a decimal string, or Integer.parseInt throws; the face
		// text is read back from PrefUtil under that int and scaled to a 60x60 thumbnail. Without
		// it, the caller supplies both the bitmap and the string.
		if (intent.hasExtra("source")) {
			data = intent.getStringExtra("postData");
			int iamge_id = Integer.parseInt(intent.getStringExtra("image_id"));
			faceString = PrefUtil.getImageString(iamge_id);
			faceBitmap = ThumbnailUtils.extractThumbnail(getBitmap(faceString),
					60, 60);
		} else {
			data = intent.getStringExtra("postData");
			faceBitmap = (Bitmap) intent.getParcelableExtra("faceIconBitmap");
			faceString = intent.getStringExtra("faceString");
		}

		// initActionView needs faceBitmap, and visit() needs myWebView, so the extras are read
		// first and initWebView runs before visit.
		initActionView();
		initWebView();
		mHandler = new Handler();
		visit();
		shareContentUtil = new ShareHelper(this);
	}

	/**
	 * Reloads the first result page and marks it as the index. The body is "param=" plus the raw
	 * payload bytes. The id is String.hashCode, which can be negative (for example
	 * "image_id=-123"). When faceString is null, nothing loads and shareShortUrl keeps its earlier
	 * value.
	 */
	private void visit() {
		isIndexPage = true;

		String shareParams = "";
		if (faceString != null) {
			myWebView.postUrl(URL + faceString.hashCode(),
					("param=" + data).getBytes());

			try {
				// The share link carries the payload UTF-8 URL-encoded; if encoding failed,
				// shareParams would stay empty and the link would end in "param=".
				shareParams = URLEncoder.encode(data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			shareShortUrl = "http://mob.search.example//1/face/facedetail?param="
					+ shareParams;
		}

	}

	/*
	 * 字符串转图片
	 */
	public Bitmap getBitmap(String string) {
		byte[] bitmapArray;
		// Base64.DEFAULT accepts line breaks in the text; BitmapFactory returns null if the
		// decoded bytes are not an image.
		bitmapArray = Base64.decode(string, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bitmapArray, 0,
				bitmapArray.length);
	}

	private void initActionView() {
		// Search-bar widgets live in the header view, while the bottom bar and progress bar are
		// found through the activity's content view.
		View header = helper.getHeaderView();

		edtSearch = (TextView) header.findViewById(R.id.edtSearch);
		edtSearch.setOnClickListener(this);
		edtSearch.setHint("");

		btnAudio = (ImageView) header.findViewById(R.id.btnAudio);
		btnAudio.setOnClickListener(this);

		btnCodebar = (ImageView) header.findViewById(R.id.btnCodebar);
		btnCodebar.setOnClickListener(this);

		faceIcon = (ImageView) header.findViewById(R.id.face_icon);
		faceIcon.setImageBitmap(faceBitmap);
		faceIcon.setVisibility(View.VISIBLE);

		myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);

		layout = (LinearLayout) findViewById(R.id.layout);
		// The weight sum matches the six bottom-bar entries wired below.
		layout.setWeightSum(6);

		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_forward = (RelativeLayout) findViewById(R.id.layout_forward);
		layout_home = (RelativeLayout) findViewById(R.id.layout_home);
		layout_fresh = (RelativeLayout) findViewById(R.id.layout_fresh);
		layout_collection = (RelativeLayout) findViewById(R.id.layout_collection);
		layout_share = (RelativeLayout) findViewById(R.id.layout_share);

		// Both each container and the ImageButton inside it get this listener, and onClick handles
		// each pair as one case, so tapping either one has the same effect.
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
		imgButtonCollection = (ImageButton) findViewById(R.id.imageButtonCollection);
		imgButtonShare = (ImageButton) findViewById(R.id.imageButtonShare);

		imgButtonBack.setOnClickListener(this);
		imgButtonForward.setOnClickListener(this);
		imgButtonHome.setOnClickListener(this);
		imgButtonFresh.setOnClickListener(this);
		imgButtonCollection.setOnClickListener(this);
		imgButtonShare.setOnClickListener(this);
	}

	// 根据url地址查询数据库中是否有该url，来显示收藏按钮的状态
	private void initCollectionImageBtn(String url) {
		// Exact match on the url column; any matching row counts as collected. Only the flag
		// changes here, and onPageFinished then updates the icon.
		Cursor cursor = getContentResolver().query(
				WebURLContentProvider.CONTENT_URI, new String[] { "url" },
				"url=?", new String[] { url }, null);
		int cursorCount = cursor.getCount();
		cursor.close();
		if (cursorCount > 0) {
			isCollection = true;
		} else {
			isCollection = false;
		}
	}

	// 收藏按钮图片切换
	private void changeCollectionImgBg(int collectionState) {
		// Any other value leaves the icon unchanged.
		if (collectionState == COLLECTION_SATE_BEFORE) {
			imgButtonCollection.setImageDrawable(getResources().getDrawable(
					R.mipmap.webview_collection_normal));
		} else if (collectionState == COLLECTION_SATE_AFTER) {
			imgButtonCollection.setImageDrawable(getResources().getDrawable(
					R.mipmap.webview_collection_pressed));
		}
	}

	// 顶部和底部的监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAudio:
			startActivity(new Intent(this, VoiceActivity.class));
			break;

		case R.id.btnCodebar:
			// The scan result comes back through onActivityResult under SCANNIN_REQUEST_CODE.
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_REQUEST_CODE);
			break;

		case R.id.edtSearch:
			// With a non-empty otherSearchUrl, the search screen opens with that URL and a
			// placeholder and this activity finishes; otherwise the search screen is opened for a
			// result, with searchType as the request code.
			if (!"".equals(otherSearchUrl)) {
				Bundle bd = new Bundle();
				bd.putString("url", otherSearchUrl);
				bd.putString("placeHolder", "搜应用");
				startActivity(InputSearchActivity.class, bd);
				finish();
			} else {
				startActivityForResult(InputSearchActivity.class, null,
						searchType);
			}
			break;
		case R.id.imageButtonBack:
		case R.id.layout_back:
			// After leaving the index page, back re-posts the original results instead of walking
			// WebView history. On the index page, "mpush" opens MainActivity before finishing.
			if (!isIndexPage) {
				visit();
			} else if (jpushString.equals("mpush")) {
				Intent intent5 = new Intent();
				intent5.setClass(this, MainActivity.class);
				startActivity(intent5);
				finish();
			} else {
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
			// CLEAR_TOP brings an existing MainActivity to the front; the HomeButtonEvent is
			// posted on the default EventBus, and this activity is not finished here.
			Intent intent3 = new Intent();
			intent3.setClass(this, MainActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent3);
			EventBus.getDefault().post(
					new HomeButtonEvent(0));
			break;
		case R.id.imageButtonfresh:
		case R.id.layout_fresh:
			// Refresh re-posts through visit(), so it always returns to the result page rather
			// than reloading the current one.
			visit();
			break;
		case R.id.imageButtonCollection:
		case R.id.layout_collection:
			// Created with empty text; each branch sets its own message before showing it.
			Toast toast = Toast.makeText(ShowFacesResultActivity.this, "",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			if (!isCollection
					&& !StringUtil.isEmptyText("http://mob.search.example//1/face/facedetail?image_id=")) {
				isCollection = true;
				ContentValues values = new ContentValues();
				// On the index page, the record gets activity_page 3 and the POST payload, and the
				// face text is saved in PrefUtil under its hash, the same int that the "source"
				// path of onCreate reads back as image_id. Other pages store activity_page 1 and
				// the URL only.
				if (isIndexPage) {
					values.put("title", "示例扫脸搜索结果");
					values.put("url", myWebView.getUrl());
					values.put("activity_page", 3);
					values.put("data", data);
					getContentResolver().insert(
							WebURLContentProvider.CONTENT_URI, values);
					PrefUtil.setImageString(faceString.hashCode(), faceString);

				} else {
					values.put("title", "示例扫脸搜索结果");
					values.put("url", myWebView.getUrl());
					values.put("activity_page", 1);
					getContentResolver().insert(
							WebURLContentProvider.CONTENT_URI, values);
				}
				toast.setText("已收藏");
				toast.show();
				changeCollectionImgBg(COLLECTION_SATE_AFTER);
			} else if (!StringUtil.isEmptyText("http://mob.search.example//1/face/facedetail?image_id=")) {
				isCollection = false;
				changeCollectionImgBg(COLLECTION_SATE_BEFORE);
				// Removes every row whose url equals the current WebView URL.
				getContentResolver().delete(
						WebURLContentProvider.CONTENT_URI, "url =?",
						new String[] { myWebView.getUrl() });
				toast.setText("已取消收藏");
				toast.show();
			}

			break;
		case R.id.imageButtonShare:
		case R.id.layout_share:
			if (shareShortUrl == "") {
				showTip("无分享链接");
			} else {
				// shareShortUrl is only filled in by visit() when a face string exists.
				addDataAndShare();
			}

			break;

		default:
			break;
		}
	}

	private void addDataAndShare() {

		ShareInfoEntity shareInfo = new ShareInfoEntity();
		// The face thumbnail becomes the default share image, the picture URL is left empty, and
		// the target is the link built in visit().
		shareInfo.setDefaultImg(faceBitmap);
		shareInfo.setPicUrl("");
		shareInfo.setTitle("看我的明星脸");
		shareInfo.setContent("快来看看我长的像哪个明星呀");
		shareInfo.setTargetUrl(shareShortUrl);
		shareContentUtil.startShare(shareInfo, 2);
	}

	/**
	 * The POST payload from the intent; it is used for the request body, the share link and the
	 * index-page collection record.
	 */
	String data;
	/**
	 * Base64 image text with no data-URI prefix; its hashCode keys both the endpoint URL and the
	 * PrefUtil entry.
	 */
	private String faceString;
	/**
	 * Set true by visit() and false by shouldOverrideUrlLoading on any link navigation; back, the
	 * back key and the collection record depend on it.
	 */
	private boolean isIndexPage = true;
	private String shareShortUrl = "";

	/**
	 * 内嵌WebView
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		myWebView = (WebView) findViewById(R.id.myWeb);
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.setDownloadListener(new MyWebViewDownLoadListener());
		myWebView.setWebChromeClient(new MyWebChromeClient());

		WebSettings settings = myWebView.getSettings();
		// 设置WebView参数
		WebSettingsHelper helper = new WebSettingsHelper(this, settings);
		helper.setDatabasePath();
		helper.setSaveMode();
		helper.setZoomMode();
		helper.setUseWideViewPort(false);
		// Remote debugging of WebView contents is turned on only on KitKat or later and only for
		// debuggable builds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		myWebView.setOnLongClickListener(new MyOnLongClickListener());
		// Pages reach the bridge as window.demo.
		myWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");

	}

	final class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {
		}

		@JavascriptInterface
		public String clickandroid() {
			// The volatile field is read once, so the check and the return work on the same URL
			// even if a navigation updates it meanwhile.
			String pageUrl = currentPageUrl;
			// Before any page has started, or for a page on another scheme or host, the bridge
			// returns an empty string instead of the image.
			if (pageUrl == null || !isFaceDetailPage(pageUrl)) {
				return "";
			}
			return BASE64_PREFIX + faceString;
		}

	}

	private boolean isFaceDetailPage(String pageUrl) {
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(URL);
		// String.valueOf turns a missing scheme or host into "null", so the comparison fails
		// instead of throwing. Path, query and port are ignored, so any page on the endpoint's
		// host passes, while a different host fails.
		return base.getScheme().equalsIgnoreCase(String.valueOf(page.getScheme()))
				&& base.getHost().equalsIgnoreCase(String.valueOf(page.getHost()));
	}

	// WebView长按监听
	private class MyOnLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// Only image hits open the dialog; the hit's extra holds the image URL. Returning
			// false lets the WebView's default long-press handling continue.
			if (v instanceof WebView) {
				WebView.HitTestResult result = ((WebView) v).getHitTestResult();
				if (null == result)
					return false;
				int type = result.getType();
				if (type == WebView.HitTestResult.IMAGE_TYPE
						|| type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					// 弹出菜单
					imgurl = result.getExtra();
					new AlertDialog.Builder(ShowFacesResultActivity.this)
							.setTitle("下载")
							.setMessage("保存图片到手机？")
							.setNegativeButton("是",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new ImageDownloadTask(
													ShowFacesResultActivity.this,
													imgurl).execute();
										}
									}).setPositiveButton("否", null).show();
				}
			}
			return false;
		}
	}

	/**
	 * WebViewClient
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			// Any link navigation counts as leaving the index page, even when UrlAction then
			// consumes it.
			isIndexPage = false;

			// Returning true for an empty URL consumes it, so nothing loads; otherwise UrlAction's
			// result decides whether the WebView loads the link itself.
			if (TextUtils.isEmpty(url)) {
				return true;
			} else {
				UrlAction action = new UrlAction(url);
				return action.dispatchAction(ShowFacesResultActivity.this);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Recorded when the page starts so the bridge checks the page now loading, not the
			// previous one.
			currentPageUrl = url;

			initCollectionImageBtn(url);

			// While loading, the refresh button shows the stop icon; onPageFinished restores it.
			imgButtonFresh.setImageDrawable(getResources().getDrawable(
					R.mipmap.webview_refresh_stop));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			currentPageUrl = url;
			// The collection lookup ran in onPageStarted, so the icon is only synced here, once
			// the page has finished.
			if (isCollection) {
				changeCollectionImgBg(COLLECTION_SATE_AFTER);
			} else {
				changeCollectionImgBg(COLLECTION_SATE_BEFORE);
			}

			imgButtonFresh.setImageDrawable(getResources().getDrawable(
					R.mipmap.search_refresh));

			// 设置前进按钮的图片
			if (view.canGoForward()) {
				imgButtonForward.setImageDrawable(getResources().getDrawable(
						R.mipmap.search_forward));
			} else {
				imgButtonForward.setImageDrawable(getResources().getDrawable(
						R.mipmap.search_forward));
			}

			// The returned script, run as a javascript: URL, strips the site header on known
			// pages.
			String js = handleWebViewHeader(url);
			view.loadUrl("javascript:" + js);
			super.onPageFinished(view, url);
		}

	}

	private String handleWebViewHeader(String url) {
		// Substring checks run in order and the first match wins; an unmatched URL is returned
		// unchanged.
		if (url.contains("http://m.search.example/page/search.htm")) {
			url = removeHeader();
		} else if (url.contains("http://m.search.example/news/search.htm")) {
			url = removeHeader();
		} else if (url.contains("http://m.search.example/paper.jsp")) {
			url = removeHeader();
		} else if (url.contains("http://m.search.example/paper/search.htm")) {
			url = removeHeader();
		} else if (url.contains("http://m.search.example/newsindex.html")) {
			url = removeHeaderByClass();
		} else if (url.contains("http://m.123.search.example")) {
			url = "document.getElementsByClassName(\"se-form\")[0].parentNode.removeChild(document.getElementsByClassName(\"se-form\")[0])";
		} else if (url.contains("http://m.search.example/news.html")) {
			url = removeHeaderByClass();
		}
		return url;
	}

	private String removeHeader() {
		// Removes the first header element that is a direct child of body.
		return "document.body.removeChild(document.getElementsByTagName(\"header\")[0])";
	}

	private String removeHeaderByClass() {
		// Removes the first element with class "header" that is a direct child of body.
		return "document.body.removeChild(document.getElementsByClassName(\"header\")[0])";
	}

	/**
	 * WebViewDownLoadListener
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads go to DownloadService only when external storage is mounted; otherwise a
			// toast is shown and the URL is dropped.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast toast = Toast.makeText(ShowFacesResultActivity.this,
						"没有检测到SD卡。", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// 开始执行下载任务
			DownloadService.startService(ShowFacesResultActivity.this, url);
		}

	}

	/**
	 * MyWebChromeClient
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			myProgressBar.setMax(100);
			// The bar appears while progress is below 100 and is hidden again at exactly 100.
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
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// The dialog cannot be cancelled, so one button always runs the callback; the granting
			// button is the negative one, and the false third argument means the choice is not
			// retained for later requests.
			new AlertDialog.Builder(ShowFacesResultActivity.this)
					.setTitle("位置信息")
					.setMessage(origin + " 请求获取您的位置信息，是否允许？")
					.setCancelable(false)
					.setNegativeButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									callback.invoke(origin, true, false);
								}
							})
					.setPositiveButton("否",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									callback.invoke(origin, false, false);
								}
							}).show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The data parameter here is the scan result intent, which shadows the data field.
				Bundle bundle = data.getExtras();
				String qrcodeResult = bundle.getString("result");
				// Takes the text after the last '.', ignoring case; "file.APK" yields "apk". With
				// no '.', lastIndexOf gives -1, so the whole string is compared and a bare "apk"
				// also matches.
				if ((qrcodeResult
						.substring(qrcodeResult.lastIndexOf(".") + 1,
								qrcodeResult.length())).toLowerCase().equals(
						"apk")) {
					DownloadService.startService(ShowFacesResultActivity.this,
							qrcodeResult);
					return;
				}
				// Text that Utils.checkURL rejects is handed to InputSearchActivity as a search
				// query.
				if (!Utils.checkURL(qrcodeResult, getApplicationContext())) {
					Intent intent = new Intent(this, InputSearchActivity.class);
					Bundle bd = new Bundle();
					bd.putString("qrcodeResult", qrcodeResult);
					intent.putExtras(bd);
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		myWebView.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views and history are cleared before destroy(); after destroy() the WebView must
		// not be used again.
		myWebView.setFocusable(true);
		myWebView.removeAllViews();
		myWebView.clearHistory();
		myWebView.destroy();
		Log.i("ReadNews", "webView已销毁");
	}

	@Override
	public void onBackPressed() {
		// Same as the bottom-bar back, without the "mpush" check: leaving the index page re-posts
		// the results, and on the index page back finishes.
		if (!isIndexPage) {
			visit();
		} else {
			finish();
		}

	}
}
