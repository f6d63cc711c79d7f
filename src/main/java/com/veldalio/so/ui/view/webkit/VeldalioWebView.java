/*
 * Web view that keeps its own URL history in place of the built-in back stack. Each page start
 * appends its URL after cutting off any earlier entry for it, and goBack drops the last entry and
 * reloads the one before.
 */
package com.veldalio.so.ui.view.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedList;

public class VeldalioWebView extends WebView {

	LinkedList<String> history = new LinkedList<String>();

	private String currentUrl;

	public VeldalioWebView(Context context) {
		super(context);
		init();
	}

	public VeldalioWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWebViewClient(new TrackingWebViewClient());

	}

	class TrackingWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Example: with history [A, B, C], a start of B removes B and C and then appends B,
			// giving [A, B]. goBack from [A, B] leaves [A] and loads A, whose start removes and
			// re-adds it, so the list stays [A].
			int i;
			for (i = 0; i < history.size(); i++) {
				if (history.get(i).equals(url)) {
					break;
				}
			}
			// drop the revisited page and everything after it
			if (i < history.size()) {
				while (i < history.size()) {
					history.remove(i);
				}
			}
			history.add(url);
			currentUrl = url;

		}

	}

	public boolean canGoBack() {
		return history.size() > 1;
	}

	public void goBack() {
		if (canGoBack()) {
			int last = history.size() - 1;
			history.remove(last);
			loadUrl(history.getLast());
		}
	}

}
