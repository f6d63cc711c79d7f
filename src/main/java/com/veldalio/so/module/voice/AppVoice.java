/*
 * Handles an app-type voice result by comparing the slot name with the label of every installed
 * app. It launches the first exact match, and otherwise opens InputSearchActivity with the name as
 * search text. The current activity is finished either way.
 */
package com.veldalio.so.module.voice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.veldalio.so.ui.component.InputSearchActivity;

/**
 * 语音搜索：应用类，打开名称相符的已装应用，没有则搜索该名称
 *
 */
public class AppVoice extends BaseVoice{
	private WebsitSemantic semantic;

	public WebsitSemantic getSemantic() {
		return semantic;
	}

	public void setSemantic(WebsitSemantic semantic) {
		this.semantic = semantic;
	}

	@Override
	public void operate(Activity activity) {
		super.operate(activity);
		String name = this.getSemantic().getSlots().getName();
		PackageManager pm = activity.getPackageManager();
		Intent intent = null;
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			if (name != null && name.equals(String.valueOf(info.loadLabel(pm)))) {
				// getLaunchIntentForPackage returns null for a package with no launcher entry. The
				// loop still breaks, so that case falls through to the search screen.
				intent = pm.getLaunchIntentForPackage(info.packageName);
				break;
			}
		}
		if (intent == null) {
			Bundle bundle = new Bundle();
			intent = new Intent(activity, InputSearchActivity.class);
			bundle.putString("speechResult", name + " ");
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
