/*
 * Handles a website-type voice result. Jackson fills semantic from the JSON, and operate passes
 * the slot URL to the search input screen, then finishes the calling activity.
 */
package com.veldalio.so.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldalio.so.ui.SearchInputActivity;

public class WebsiteVoice extends BaseVoice {
	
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
        // Slots must be non-null, as VoiceActivity checks before calling, because the URL is read
        // from them.
        this.activity = activity;
        	// 跳转网址
    		Bundle bundle = new Bundle();
    		// 跳转到输入界面
    		Intent mIntent = new Intent(activity, SearchInputActivity.class);
    		bundle.putString("speechResult", getSemantic().getSlots().getUrl());
    		//将bundle封装到mIntent
    		mIntent.putExtras(bundle);
    		this.activity.startActivity(mIntent);
    		this.activity.finish();
	}

}
