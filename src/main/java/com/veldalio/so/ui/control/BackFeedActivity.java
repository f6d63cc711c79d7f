/*
 * Hosts a feedback conversation screen: on first creation it builds a FeedbackFragment for the
 * "conversation_id" extra of the launching intent and adds it into the fr_feedback container,
 * while on re-creation it takes back the fragment the fragment manager restored. A later intent
 * delivered to the running activity refreshes that fragment, and both the custom action bar's left
 * view and the home menu item close the screen.
 */
package com.veldalio.so.ui.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;
import com.umeng.fb.fragment.FeedbackFragment;

public class BackFeedActivity extends FragmentActivity {
	
	private final String TAG = BackFeedActivity.class.getName();
	public LinearLayout feedbackfr;
	private FeedbackFragment feedbackFragment;
	private FeedbackFragment mFeedbackFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_feed);
		feedbackfr = (LinearLayout)this.findViewById(R.id.fr_feedback);
		
		// A null bundle means a first launch; on re-creation the fragment manager has already
		// restored the fragment, so adding it again would stack a second one in the container.
		if(savedInstanceState == null){
			String conversation_id = getIntent().getStringExtra("conversation_id");
			mFeedbackFragment = FeedbackFragment.newInstance(conversation_id);
			getSupportFragmentManager().beginTransaction().add(R.id.fr_feedback, mFeedbackFragment).commit();
		} else {
			// Keeps a reference to the restored fragment so that onNewIntent can refresh it.
			mFeedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.fr_feedback);
		}
		initTopBar();
		Log.i("Veldalio", "进入BackFeed");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Relies on onCreate having set mFeedbackFragment; the new intent's extras are not read,
		// so the conversation stays the one chosen at creation.
		mFeedbackFragment.refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status;
		int itemId = item.getItemId();
		switch (itemId) {
		// The home item closes the screen and reports the click as handled.
		case android.R.id.home:
			finish();
			status = true;
			break;
		default:
			status = super.onOptionsItemSelected(item);
			break;
		}
		return status;
	}
	
	/**
	 * Only the title and the back image are set, and only the left view reacts; the other
	 * callbacks are left empty.
	 */
	private void initTopBar() {

    	CustomActionBar bar = (CustomActionBar) findViewById(R.id.actionbar);

    	bar.setTitleView("意见反馈");
    	bar.setLeftViewImg(R.mipmap.actionbar_back);
    	
        bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
			
			@Override
			public void rightTVClick() {
			}
	
			@Override
			public void rightImgClick() {
			}
	
			@Override
			public void openNewsClick() {
			}
			
			@Override
			public void leftViewClick() {
				finish();
			}
		});
    }
}
