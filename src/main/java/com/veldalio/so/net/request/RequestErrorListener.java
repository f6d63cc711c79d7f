/*
 * Volley error listener that prints the stack trace and then logs, under a configurable tag, the
 * HTTP status code when one exists and the error message.
 */
package com.veldalio.so.net.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldalio.so.utility.LogUtils;

public class RequestErrorListener implements Response.ErrorListener {
	
	private String tag = "RequestErrorListener";
	
	public RequestErrorListener() {
	}

	/**
	 * The tag only selects the log tag, so callers can tell which request failed.
	 */
	public RequestErrorListener(String tag) {
		this.tag = tag;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		// No response exists for connection errors and timeouts
		if (error.networkResponse != null) {
			LogUtils.d(tag, "statusCode=" + error.networkResponse.statusCode);
		}
		LogUtils.d(tag, error.getMessage());
	}
}
