/*
 * Empty support-library fragment that extends Fragment directly, so it lacks ShowTip.
 */
package com.veldalio.so.ui.component;

import android.support.v4.app.Fragment;

public class FragmentFindCode extends Fragment {

}
