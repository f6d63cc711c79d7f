/*
 * Shows a web page in a BaseWebView under a custom action bar that offers back and share. onCreate
 * reads the title and url extras first, because the action bar title, the share target and the
 * loaded page all depend on them. The web client turns tel and mailto links into dial and mail
 * intents, closes the screen on links carrying action=Back and keeps every link out of the view.
 * Load errors reach a Handler, which shows a centered toast.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.ShareController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 关于我们
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class AboutUsActivity extends BaseActivity {
	// 此类初始化时从传参中获取的title值
	private String title;
	// 此类从传参中获取的url
	private String url;
	// 加载页面的webView
	private BaseWebView webView = null;
	// 与用户交互的toast提示
	private Toast toast = null;
	// 分享内容
	private ShareInfoEntity shareInfo = new ShareInfoEntity();
	// 加载页面时的进度提示框
	private ProgressDialog mProgressDialog;
	// Message what 0 is the only case handled: a load failure shows a centered long toast.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// web加载失败的提示
				toast = Toast.makeText(AboutUsActivity.this.getApplicationContext(), "加载失败，请重试！",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// 获取传参数据
		Bundle mBundle = getIntent().getExtras();
		// Without extras, title and url stay null, and the action bar then falls back to the app
		// name.
		if (mBundle != null) {
			// 获取标题名称
			if (mBundle.containsKey("title")) {
				title = mBundle.getString("title");
			}
			// 获取url
			if (mBundle.containsKey("url")) {
				url = mBundle.getString("url");
			}
		}
		initActionBar();
		initShareInfo();// 初始化分享内容
		initWebView();// 用于加载页面的webview
	}

	/**
	 * 初始化share
	 *
	 */
	private void initShareInfo() {
		shareInfo.setTargetUrl(url);
		shareInfo.setTitle( "示例搜索");
		shareInfo.setContent("示例搜索-关于我们");
		shareInfo.setPicUrl("");
		// A bundled icon is decoded as the default share image, and the picture URL is left empty.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon);
		shareInfo.setDefaultImg(bitmap);
	}

	private void initActionBar() {
		// 初始化actionBar
		CustomActionBar customActionBarBottom = (CustomActionBar) findViewById(R.id.actionbar);
		customActionBarBottom.setLeftViewImg(R.mipmap.back);
		customActionBarBottom.setRightViewImg(R.drawable.ic_share);
		if (!StringUtil.isEmptyText(title)) {
			customActionBarBottom.setTitleView(title);
		} else {
			customActionBarBottom.setTitleView(this.getResources().getString(R.string.app_name));
		}
		// Only the left and right image clicks act: left closes the screen, right shares.
		customActionBarBottom.setOnClickListener(new CustomActionBar.ActionBarInterface() {
			@Override
			public void leftViewClick() {
				finish();
			}

			@Override
			public void rightImgClick() {
				shareArticle();
			}

			@Override
			public void rightTVClick() {

			}

			@Override
			public void openNewsClick() {

			}
		});

	}

	//分享文章
	private void shareArticle() {
		ShareController shareManager = new ShareHelper(AboutUsActivity.this);
        String targetUrl = "";
        try {
            // The encoded URL is used only for the statistic event; the share itself receives the
            // raw URL stored in shareInfo.
            targetUrl = URLEncoder.encode(shareInfo.getTargetUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StatisticManager.getInstance(getApplicationContext()).statistic("menubar_share","",targetUrl,"menubar_share");
		if (shareInfo != null) {
			shareManager.startShare(shareInfo, 1);
		}
	}

	/**
	 * 加载传入的url
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// When offline, no web view is set up and only a toast is shown; nothing in this class
		// loads the page later.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (webView == null) {
				webView = (BaseWebView) findViewById(R.id.aboutUsWebView);
			}
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String urlWeb) {
					// The check uses contains rather than a prefix test, so any URL holding tel:
					// anywhere is sent to the dialer.
					if (urlWeb.contains("tel:")) {

						Uri uri = Uri.parse(urlWeb);
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						AboutUsActivity.this.startActivity(intent);
					} else if (urlWeb.contains("mailto:")) {
						Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
						mailIntent.setData(Uri.parse(urlWeb));
						mailIntent.putExtra(Intent.EXTRA_SUBJECT, "业务联系");
						AboutUsActivity.this.startActivity(mailIntent);
					} else if (urlWeb.contains("action=Back")) {
						finish();
					}
					// 其他链接不在此webView中加载
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// 开启加载动画
					if (mProgressDialog == null) {
						// The dialog is created only while the field is null; onPageFinished
						// dismisses it but keeps the reference.
						mProgressDialog = ProgressDialog.show(AboutUsActivity.this, null, "正在加载...");
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// 关闭加载动画
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// 显示错误提示
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
		} else {
			toast = Toast.makeText(getApplicationContext(), "请设置网络！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always closes the activity, even when the web view has pages in its history.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps an open dialog from outliving the window.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
