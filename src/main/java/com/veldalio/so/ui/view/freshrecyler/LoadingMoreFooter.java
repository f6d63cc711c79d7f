/*
 * Footer row that shows load-more progress: an animated progress image with a message, which
 * FreshRecyclerView switches through setState between loading, hidden and no-more. The progress
 * image's drawable must be an AnimationDrawable, because initView casts it.
 */
package com.veldalio.so.ui.view.freshrecyler;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalio.so.R;

public class LoadingMoreFooter extends LinearLayout {

	private TextView messageView;
	private ImageView progressView;

	private AnimationDrawable animationDrawable;
	
	public final static int STATE_LOADING = 0;
	public final static int STATE_HIDDEN = 1;
	public final static int STATE_NO_MORE = 2;

	public LoadingMoreFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public LoadingMoreFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		// Inflates into this layout and starts the animation at once, so a new footer is already
		// animating before any state is set.
		LayoutInflater.from(context).inflate(R.layout.recy_refresh_footer, this);
		messageView = (TextView) findViewById(R.id.msg);
		progressView = (ImageView) findViewById(R.id.iv_progress);
		animationDrawable = (AnimationDrawable) progressView.getDrawable();
		if (!animationDrawable.isRunning())
			animationDrawable.start();
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setState(int state) {
		// An unknown state value changes nothing. HIDDEN leaves the progress image's visibility as
		// it is, so LOADING must make it visible again after NO_MORE has hidden it.
		switch (state) {
		case STATE_LOADING:
			if (!animationDrawable.isRunning())
				animationDrawable.start();
			progressView.setVisibility(View.VISIBLE);
			messageView.setText(getContext().getText(R.string.listview_loading));
			setVisibility(View.VISIBLE);
			break;
		case STATE_HIDDEN:
			if (animationDrawable.isRunning())
				animationDrawable.stop();
			messageView.setText(getContext().getText(R.string.listview_loading));
			setVisibility(View.GONE);
			break;
		case STATE_NO_MORE:
			if (animationDrawable.isRunning())
				animationDrawable.stop();
			messageView.setText(getContext().getText(R.string.no_more_loading));
			progressView.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Only hides the footer; the text, progress image and animation keep their last state.
	 */
	public void reSet(){
		setVisibility(View.GONE);
	}
}
