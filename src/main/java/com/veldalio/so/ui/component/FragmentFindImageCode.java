/*
 * Empty fragment with no view or behaviour; it bypasses BaseFragment and its toast helper.
 */
package com.veldalio.so.ui.component;

import android.support.v4.app.Fragment;

public class FragmentFindImageCode extends Fragment {

}
