/*
 * Callbacks a renderer fires around a pass: start, each finished view, completion.
 */
package com.veldalio.so.news;

import android.view.View;

public interface RenderListener {
	void onRenderStart();
	
	void onRenderCompleted();
	
	void onRendered(View view);
}
