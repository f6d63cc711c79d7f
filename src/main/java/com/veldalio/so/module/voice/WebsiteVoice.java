/*
 * Website voice result parsed by Gson. operate forwards the URL from its semantic slots to
 * InputSearchActivity as speechResult and then closes the calling activity.
 */
package com.veldalio.so.module.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldalio.so.ui.component.InputSearchActivity;

/**
 * 语音搜索：网址类
 *
 */
public class WebsiteVoice extends BaseVoice{
	private WebsitSemantic semantic;
	private Activity activity;

	public WebsitSemantic getSemantic() {
		return semantic;
	}

	public void setSemantic(WebsitSemantic semantic) {
		this.semantic = semantic;
	}

	@Override
	public void operate(Activity activity) {
		super.operate(activity);
		this.activity = activity;

		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity,InputSearchActivity.class);
		// getSlots() is dereferenced directly, so callers check it for null first, as
		// VoiceActivity does.
		bundle.putString("speechResult", this.getSemantic().getSlots().getUrl());
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
