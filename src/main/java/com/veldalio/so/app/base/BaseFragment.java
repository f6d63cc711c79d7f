package com.veldalio.so.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.veldalio.so.app.SoAPP;

public abstract class BaseFragment extends Fragment {
    public View rootView;

    protected abstract int getLayoutId();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation. On later calls it is detached from its old
        // parent first, because a view with a parent cannot be added again. Binding, restoreState
        // and initData run only on the first inflation.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
            initData();
        }
        return rootView;
    }

    /**
     * 扩展的初始化方法，在首次创建视图后执行
     */
    protected void initData() {

    }

    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * 统一错误提示
     *
     * @param tip
     */
    public void showTip(String tip) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(SoAPP.getInstance().getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }
}
