/*
 * Base fragment giving subclasses an empty initData hook and an empty click handler to override.
 */
package com.veldalio.so.ui.component;

import android.support.v4.app.Fragment;
import android.view.View;

public class UserBaseFragment extends Fragment implements View.OnClickListener {
    protected void initData(){

    }

    @Override
    public void onClick(View v) {

    }
}
