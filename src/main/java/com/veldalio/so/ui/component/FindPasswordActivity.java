/*
 * Hosts the password-recovery FragmentFindPassword in R.id.fragment and hides the soft keyboard
 * when a touch reaches the activity itself.
 */
package com.veldalio.so.ui.component;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.veldalio.so.R;

/**
 * 找回密码Activity
 * 
 * @ClassName: FindPasswordActivity
 */
public class FindPasswordActivity extends FragmentActivity {

	private FragmentFindPassword findPasswordFragment;

	private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		initView();
	}

	private void initView() {
		fragmentManager = getSupportFragmentManager();
		// Looks up the fragment by tag so that, when the activity is recreated, the fragment the
		// FragmentManager restored is reused and no second copy is added.
		findPasswordFragment = (FragmentFindPassword) fragmentManager.findFragmentByTag("ImageCodeFragment");
		if (findPasswordFragment == null) {
			findPasswordFragment = new FragmentFindPassword();
			fragmentManager.beginTransaction().add(R.id.fragment, findPasswordFragment, "ImageCodeFragment").commit();
		}
	}

	/**
	 * 功能：任意位置触碰隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent receives only touches that no child view consumed; if a view has focus, the
		// keyboard is hidden and that call's result is returned instead of the default handling.
		if (this.getCurrentFocus() != null) {
			InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
			return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
	
}
