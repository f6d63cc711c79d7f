/*
 * Hosts a feedback web form in a WebView and turns the form's submission into a feedback message.
 * The page URL comes from the intent's "url" extra. MyWebViewClient catches every link the page
 * loads instead of navigating to it. When a URL's action query parameter is FeedBack, its content
 * and contact parameters are joined and sent through the feedback agent's default conversation,
 * and then the screen closes.
 */
package com.veldalio.so.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.StringUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

//反馈界面
public class FeedBackActivity extends BaseActivity {
	private String url;
	private WebView mWebView; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("url")) {
			url = bundle.getString("url");
		}
		initTopBar();
		initWebView();
	}

	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.webViewFB);
		mWebView.setWebViewClient(new MyWebViewClient());
		WebSettings myWebSettings = mWebView.getSettings();
		// DOM storage, geolocation, Web SQL and JavaScript are turned on so the form page can run
		// its scripts.
		myWebSettings.setDomStorageEnabled(true);
		// enable navigator.geolocation
		myWebSettings.setGeolocationEnabled(true);

		// enable Web SQL Database
		myWebSettings.setDatabaseEnabled(true);
		// Geolocation data is kept in the app-private webdatabase directory.
		String dir = this.getApplicationContext()
				.getDir("webdatabase", MODE_PRIVATE).getPath();
		myWebSettings.setGeolocationDatabasePath(dir);
		myWebSettings.setJavaScriptEnabled(true);
		// Network images stay blocked until onPageFinished lifts the block, so text is laid out
		// before images load.
		myWebSettings.setBlockNetworkImage(true);
		myWebSettings.setBuiltInZoomControls(true);
		myWebSettings.setSupportZoom(true);
		myWebSettings.setDisplayZoomControls(false);
		myWebSettings.setUseWideViewPort(true);
		myWebSettings.setDefaultTextEncodingName("UTF-8");
		myWebSettings.setLoadWithOverviewMode(true);
		myWebSettings.setSaveFormData(true);
		mWebView.loadUrl(url);
	}

	private void initTopBar() {
		CustomActionBar bar = (CustomActionBar) findViewById(R.id.actionbar);
		bar.setTitleView("意见反馈");
		bar.setLeftViewImg(R.mipmap.actionbar_back);
		bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {

			@Override
			public void rightTVClick() {
			}

			@Override
			public void rightImgClick() {

			}

			@Override
			public void leftViewClick() {
				FeedBackActivity.this.finish();
			}
		});

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String action = uri.getQueryParameter("action");
			Log.i("Veldalio", "" + action);
			if ("FeedBack".equals(action)) {
				// With no network a toast is shown and nothing is sent.
				if (!NetworkUtils.isNetworkAvailable(FeedBackActivity.this)) {
					Toast.makeText(FeedBackActivity.this, "网络不好",
							Toast.LENGTH_SHORT).show();
				} else {
					String content = uri.getQueryParameter("content");
					String contact = uri.getQueryParameter("contact");
					// For action=FeedBack&content=hi&contact=123 the message becomes "hi
					// 联系方式：123".
					String content_info = content + " 联系方式：" + contact;
					Log.i("Veldalio", content_info);
					// Only the content must be non-empty before sending.
					if (StringUtil.isEmptyText(content)) {
						Log.i("Veldalio", "为空");
						Toast.makeText(FeedBackActivity.this, "反馈内容不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						FeedbackAgent agent = new FeedbackAgent(FeedBackActivity.this);
						Conversation conversation = agent.getDefaultConversation();
						conversation.addUserReply(content_info);
						// Both sync callbacks are empty, and the success toast and finish follow
						// at once without waiting for the sync result.
						conversation.sync(new SyncListener() {
							@Override
							public void onReceiveDevReply(List<Reply> replies) {
							}

							@Override
							public void onSendUserReply(List<Reply> replies) {
							}
						});
						Toast.makeText(FeedBackActivity.this, "提交反馈成功",
								Toast.LENGTH_SHORT).show();
						FeedBackActivity.this.finish();
					}
				}
			} 
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Lifts the image block set in initWebView once the page has loaded.
			mWebView.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

}
