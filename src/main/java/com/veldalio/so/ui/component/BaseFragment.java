/*
 * Abstract support-library fragment base that gives subclasses a short toast helper.
 */
package com.veldalio.so.ui.component;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.veldalio.so.app.SoAPP;

public abstract class BaseFragment extends Fragment {

	public void ShowTip(String msg) {
		// Uses the application-wide context rather than the fragment's host activity.
		Toast.makeText(SoAPP.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
