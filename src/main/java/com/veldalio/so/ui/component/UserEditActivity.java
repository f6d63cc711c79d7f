/*
 * Hosts FragmentUserCenter under a 编辑资料 title bar whose back button finishes the activity.
 */
package com.veldalio.so.ui.component;

import android.os.Bundle;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;

/**
 * 编辑资料Activity：昵称与头像，内容为 FragmentUserCenter
 */
public class UserEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        initTitleBar();
        // On recreation the fragment manager restores the earlier fragment, so adding one only on
        // a fresh start avoids two stacked copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, new FragmentUserCenter()).commit();
        }
    }

    private void initTitleBar() {
        CustomActionBar mActionBar = (CustomActionBar) findViewById(R.id.actionbar);
        mActionBar.setLeftViewImg(R.mipmap.actionbar_back);
        mActionBar.setTitleView("编辑资料");
        mActionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                finish();
            }
        });
    }
}
