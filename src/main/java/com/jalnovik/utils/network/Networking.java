/*
 * Performs blocking HTTP requests in two ways. Text GET and form POST go through the Apache
 * HttpClient, and image or raw stream downloads go through HttpURLConnection. getStringFromUrl
 * wraps getResponseFromUrl and reads the entity as UTF-8, while uploadString posts form fields and
 * reads the reply with convertStreamToString. Each call builds a fresh client, so no connection
 * state is shared between calls. Most helpers turn failures into an empty string or null, while
 * the response and stream getters let exceptions propagate to the caller.
 */
package com.jalnovik.utils.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class Networking {
	/**
	 * Connect and socket timeout for the HttpClient GET paths, in milliseconds: 6 seconds, against
	 * 30 seconds for the HttpURLConnection paths.
	 */
	private static final int HTTP_OUTTIME = 6000;
	private static final int HTTP_STATUS_OK = 200;
	public static final int HTTP_PORT = 80;
	public static final int CONNECT_TIMEOUT = 30 * 1000;
	public static final int READ_TIMEOUT = 30 * 1000;
	public static final String TAG = "Networking";
	
	public static String getStringFromUrl(String url) {
		String result = "";
		try {
			// A blank or null url makes getResponseFromUrl return null. The NullPointerException
			// from getEntity is then caught here, so the result is the empty string.
			HttpResponse response = getResponseFromUrl(url);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, "utf-8");
			}
		} catch (Exception ex) {
			Log.d(TAG, "getStringFromUrl, error=" + ex.getMessage());
		}

		return result;
	}

	public static HttpResponse getResponseFromUrl(String url)
			throws IllegalArgumentException, ClientProtocolException,
			IOException {
		Log.d(TAG, "getResponseFromUrl() -start");
		HttpResponse response = null;
		// Null, empty or whitespace-only urls, such as two spaces, skip the request and yield null
		// instead of an exception.
		if (url != null && !"".equals(url.trim())) {
			HttpClient httpClient = new DefaultHttpClient();
			// set connect outtime
			final HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParams, HTTP_OUTTIME);
			HttpConnectionParams.setSoTimeout(httpParams, HTTP_OUTTIME);
			HttpGet get = new HttpGet(url);
			// Asks the server to keep the connection open, though this client is not reused after
			// the call.
			get.setHeader(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
			response = httpClient.execute(get);
			Log.d(TAG, "getResponseFromUrl() -end");
		}

		return response;
	}

	public static HttpResponse getResponseFromUrl(URI uri)
			throws IllegalArgumentException, ClientProtocolException,
			IOException {
		Log.d(TAG, "getResponseFromUrl() -start");
		HttpResponse response = null;
		// Unlike the String overload, only null is rejected here.
		if (uri == null) {
			return response;
		}
		Log.d(TAG, "getResponseFromUrl() uri string = " + uri.toString());
		HttpClient httpClient = new DefaultHttpClient();
		// set connect outtime
		final HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_OUTTIME);
		HttpConnectionParams.setSoTimeout(httpParams, HTTP_OUTTIME);
		HttpGet get = new HttpGet(uri);
		get.setHeader(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
		response = httpClient.execute(get);
		Log.d(TAG, "getResponseFromUrl() -end");

		return response;
	}

	public static String uploadString(String url, BasicNameValuePair... params) {
		String serverResult = "";

		try {
			DefaultHttpClient client = new DefaultHttpClient(
					new BasicHttpParams());

			HttpPost post = new HttpPost(url);
			post.setHeader(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);

			List<NameValuePair> lnvps;

			// Null or empty varargs give an empty form body, so the POST still goes out with no
			// fields.
			if (params != null && params.length > 0) {
				lnvps = new ArrayList<NameValuePair>(Arrays.asList(params));
			} else {
				lnvps = new ArrayList<NameValuePair>();
			}

			// Fields are URL-encoded as UTF-8, e.g. the value "a b" is sent as a+b.
			post.setEntity(new UrlEncodedFormEntity(lnvps, HTTP.UTF_8));

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();

			// Any failure, from a bad url to a read error, leaves serverResult empty. Appending to
			// the empty string just holds the whole body.
			serverResult += convertStreamToString(resEntity.getContent());
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
		}

		return serverResult;
	}

	public static boolean isResponseStatusOK(int status) {
		// Only 200 counts, so other 2xx codes such as 204 are reported as not OK.
		return status == HTTP_STATUS_OK;
	}

	// 从URL取得BitMap
	public static Bitmap getBitmapFromUrl(String urlPath) {
		URL url = null;
		Bitmap bitmap = null;
		try {
			url = new URL(urlPath);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setDoInput(true);
			urlConn.setConnectTimeout(CONNECT_TIMEOUT);
			urlConn.setReadTimeout(READ_TIMEOUT);
			urlConn.connect();

			InputStream in = urlConn.getInputStream();
			// decodeStream yields null for non-image data, and I/O failures are printed and also
			// yield null. A null result alone does not tell which of these happened.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static InputStream getStreamFromUrl(String urlPath)
			throws MalformedURLException, IOException {
		URL url = new URL(urlPath);
		// The request is sent only when getInputStream runs. The caller owns the returned stream
		// and must close it.
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setConnectTimeout(CONNECT_TIMEOUT);
		urlConn.setReadTimeout(READ_TIMEOUT);
		return urlConn.getInputStream();
	}

	public static String convertStreamToString(final InputStream is) {
		// No charset is given, so bytes are decoded with the platform default.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings and each line gets a newline back. CRLF endings
				// therefore become plain newlines, and the text ends with a newline whenever any
				// line was read.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The input stream is closed here whatever happens, so callers must not read it
				// afterwards.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
}
