/*
 * Shows a web page whose address comes from the launching intent, in a WebView with JavaScript
 * turned on and a toolbar of icon buttons. The WebViewClient shows a progress bar when a page
 * starts and hides it when the page finishes. Toolbar clicks move through the WebView's history or
 * reload the page. Resume and pause are reported to an analytics agent so that screen sessions are
 * tracked.
 */
package com.veldalio.so.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.ui.control.ToolBar;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
	private ProgressBar pgbLoading;
	private WebView webView;
	private ToolBar toolBar;
	private String mUrl;
	/**
	 * This client is attached in onCreate. Its callbacks use pgbLoading, which is assigned before
	 * navigate starts the first load, so the field is set by the time onPageStarted runs.
	 */
	private WebViewClient mClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			pgbLoading.setVisibility(View.VISIBLE);	
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			pgbLoading.setVisibility(View.GONE);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(mClient);

		pgbLoading = (ProgressBar) findViewById(R.id.pgbLoading);
		// The bar starts INVISIBLE, so it keeps its layout space until the first page starts.
		// onPageFinished then sets it to GONE.
		pgbLoading.setVisibility(View.INVISIBLE);

		toolBar = (ToolBar) findViewById(R.id.toolBar);
		toolBar.addButton(UiConsts.TOOLBAR_BUTTON_ID_BACK, R.drawable.toolbar_back,
				R.string.toolbar_button_back);
		toolBar.addButton(UiConsts.TOOLBAR_BUTTON_ID_FORWARD,
				R.drawable.toolbar_forward, R.string.toolbar_button_forward);
		toolBar.addButton(UiConsts.TOOLBAR_BUTTON_ID_REFRESH,
				R.drawable.toolbar_refresh, R.string.toolbar_button_refresh);
		toolBar.addSeparator();
		toolBar.addButton(UiConsts.TOOLBAR_BUTTON_ID_FAV,
				R.drawable.button_toolbar_fav, R.string.toolbar_button_fav);
		toolBar.addButton(UiConsts.TOOLBAR_BUTTON_ID_SHARE,
				R.drawable.toolbar_share, R.string.toolbar_button_share);
		toolBar.setListener(new ToolBar.ToolBarListener() {

			@Override
			public void onButtonClick(int id) {

				// Back and forward act only when the WebView's history allows them, so a click at
				// either end of the history does nothing.
				switch (id) {
				case UiConsts.TOOLBAR_BUTTON_ID_BACK:
					if (webView.canGoBack())
						webView.goBack();
					break;

				case UiConsts.TOOLBAR_BUTTON_ID_FORWARD:
					if (webView.canGoForward())
						webView.goForward();
					break;

				case UiConsts.TOOLBAR_BUTTON_ID_REFRESH:
					// The bar is shown at once on refresh instead of waiting for onPageStarted.
					pgbLoading.setVisibility(View.VISIBLE);
					webView.reload();
					break;

				}
			}

			@Override
			public void onButtonDragEnd(int id, int deltaX, int deltaY) {
			}
		});
		// The buttons show only their icons; the label strings passed to addButton are not
		// displayed.
		toolBar.setTextVisibility(false);

		// The load starts last, after the client and the progress bar are set up, so the bar can
		// react to the first page.
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("iek_url");
			navigate(url);
		}
	}

	private void navigate(String url) {
		
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume is paired with an onPause call so the analytics agent can measure how long
		// the screen was visible.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
