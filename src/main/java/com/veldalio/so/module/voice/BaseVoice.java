/*
 * Holds the fields common to voice understanding results. operate only logs service and text;
 * AppVoice calls it before acting on its own slots.
 */
package com.veldalio.so.module.voice;

import android.app.Activity;

import com.veldalio.so.utility.LogUtils;

/**
 * 语音理解结果的公共部分：rc（0 为成功）、service、text。
 */
public class BaseVoice {
	/**
	 * rc is kept as a String, not a number.
	 */
	private String rc;
	private String service;
	private String text;

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void operate(Activity activity) {
		LogUtils.i("BaseVoice", "operate " + service + ": " + text);
	}
}
