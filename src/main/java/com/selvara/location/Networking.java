/*
 * Static network helpers for the location client: connectivity checks through ConnectivityManager
 * and WifiManager, and a single JSON POST to a fixed location URL. post calls getProxyUrl, which
 * calls isWifi, to decide the route. Off Wi-Fi, requests go through the system default proxy host
 * on port 80; on Wi-Fi they connect directly.
 */
package com.selvara.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

final class Networking {
	private static final String TAG = "Networking";

	public static final String HTTP_APN_LOCATION = "http://location.example/lc/position";

	/**
	 * Milliseconds, applied to both the connect timeout and the socket read timeout in post.
	 */
	private static final int HTTP_OUTTIME = 5000;
	// http请求使用的端口号
	private static final int HTTP_PORT_NUMBER = 80;

	/**
	 * Scans every network the manager reports, not only the active one, and returns true on the
	 * first one in CONNECTED state; a null array counts as no network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null.");
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			throw new NullPointerException(
					"System service ConnectivityManager is null.");
		}

		// 检查是否存在网络类型 WIFI或MOBILE（彩信）
		final NetworkInfo[] infoArr = connectivityManager.getAllNetworkInfo();
		if (null != infoArr) {
			for (int i = 0; i < infoArr.length; i++) {
				if (infoArr[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only when there is an active network and its type is TYPE_WIFI; no active network gives
	 * false.
	 */
	public static boolean isWifi(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null.");
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result;
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			result = false;
		} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public static int getWifiStatus(Context context) {
		Log.d(TAG, "getWifiStatus()");
		WifiManager myWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return myWifiManager.getWifiState();
	}

	/**
	 * Returns null on Wi-Fi, otherwise whatever Proxy.getDefaultHost reports, which may itself be
	 * null or blank.
	 */
	public static String getProxyUrl(Context context) {
		String proxyUrl = null;
		if (!isWifi(context)) {
			proxyUrl = Proxy.getDefaultHost();
		}
		return proxyUrl;
	}

	/**
	 * 执行http POST方法 *
	 * @param context
	 * @param postData
	 * @param again
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static HttpResponse post(Context context, JSONObject postData,
			boolean again) throws ClientProtocolException, IOException {
		// Sends one POST carrying postData as a string entity; the caller gets the raw
		// HttpResponse or null.
		Log.d(TAG, "post -s");
		if (context == null) {
			throw new IllegalArgumentException("context is null.");
		}
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();;
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),HTTP_OUTTIME);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(),HTTP_OUTTIME);
		HttpPost httpPost = new HttpPost(HTTP_APN_LOCATION);
		// With null postData no request is sent at all and the method returns null.
		if (postData != null) {
			String str = postData.toString();
			Log.t(TAG, str);
			StringEntity se = new StringEntity(str);
			httpPost.setEntity(se);
			String proxyStr = getProxyUrl(context);
			// A blank proxy host is treated like no proxy, so the client connects directly.
			if (proxyStr != null && proxyStr.trim().length() > 0) {
				HttpHost proxy = new HttpHost(proxyStr, HTTP_PORT_NUMBER);
				// we set the network parameters of the client
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			try {
				httpResponse = httpClient.execute(httpPost);
			} catch (SocketTimeoutException e) {
				if (again) {
					// 执行第二次http请求
					Log.t(TAG, "Network timeout again executes the request.");
					httpResponse = httpClient.execute(httpPost);
				}
			}
			Log.d(TAG, "post -e executes a request...");
		} else {
			Log.d(TAG, "post -e post Data null");
		}
		return httpResponse;
	}

	/**
	 * Unlike isNetworkAvailable, this looks only at the active network and reports its isAvailable
	 * flag, returning false when there is none.
	 */
	public static boolean isNetworkConnected(Context context) {
		Log.d(TAG, "isNetworkConnected() -start");
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null) {
			Log.d(TAG, "isNetworkConnected() network != null -end");
			return network.isAvailable();
		} else {
			Log.d(TAG, "isNetworkConnected() network == null -end");
			return false;
		}
	}
}
