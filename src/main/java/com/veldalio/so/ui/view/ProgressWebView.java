/*
 * WebView with a thin horizontal progress bar overlaid at the top of its visible area. The
 * constructor adds the bar as a child and installs a chrome client that feeds page-load progress
 * into it, while onScrollChanged keeps the bar pinned as the content scrolls.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 具有进度条的WebView
 */
public class ProgressWebView extends WebView
{
	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// Full width, 3 pixels high, placed at offset (0,0) inside the WebView's absolute layout.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3, 0, 0));
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy)
	{
		// 进度条随页面滚动移动，保持在可见区域顶部
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = scrollX;
		lp.y = scrollY;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(scrollX, scrollY, oldx, oldy);
	}

	public class ProgressChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// At 100 the bar is hidden; any lower value shows it again, so a new page load brings
			// it back.
			if (newProgress == 100)
			{
				progressBar.setVisibility(GONE);
			}
			else
			{
				if (progressBar.getVisibility() == GONE)
				{
					progressBar.setVisibility(VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
