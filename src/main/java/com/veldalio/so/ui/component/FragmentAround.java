/*
 * Shows a discovery web page in a BaseWebView, loading its address from SoAPP.getServerData() only
 * when that data is present. A page that asks for geolocation gets an allow or deny dialog, and
 * the choice is passed to the WebView callback. onKeyDownAround steps back through the web history
 * first; after that, a second back press within two seconds finishes the host activity.
 */
package com.veldalio.so.ui.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseFragment;
import com.veldalio.so.app.base.BaseWebView;

/**
 * @ClassName: FragmentAround
 * @Description: 发现界面
 */
public class FragmentAround extends BaseFragment {
	/**
	 * 发现 webView
	 */
	private BaseWebView mWebView;

	/**
	 * Time of the last back press that showed the exit toast; 0 means no such press yet.
	 */
	private long lastBackPressTime = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_find;
	}

	@Override
	protected void initData() {
		super.initData();

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		initWebView();
	}

	private void initWebView() {

		mWebView = (BaseWebView) rootView.findViewById(R.id.webView);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new GeolocationChromeClient());

		if (SoAPP.getServerData() != null) {
			mWebView.loadUrl(SoAPP.getServerData().getDiscoverURL());
		}

	}

	public boolean onKeyDownAround(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				// For example, a press at 0 ms shows the toast, a press at 1500 ms finishes the
				// activity, and a press at 2500 ms would show the toast again and restart the
				// window.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.exit_app),
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					getActivity().finish();
				}

			}
			return true;
		}

		return true;
	}

	private class GeolocationChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// 经用户同意后启用地理定位
			if (getActivity() == null) {
				// With no attached activity no dialog can be shown, so the origin is denied; the
				// last argument false means the answer is not remembered.
				callback.invoke(origin, false, false);
				return;
			}
			new AlertDialog.Builder(getActivity())
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Dismissing the dialog also denies, so the callback gets an answer on
							// every path.
							callback.invoke(origin, false, false);
						}
					})
					.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

}
