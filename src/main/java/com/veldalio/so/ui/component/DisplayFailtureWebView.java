/*
 * Provides an error panel that takes the place of a WebView when a page fails to load, with a
 * reload button and a link to the system settings. setWebView must be called before showFailure or
 * a reload click, since both use the stored WebView. Reload swaps the two views back only when
 * NetworkUtils reports a connection.
 */
package com.veldalio.so.ui.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.utility.NetworkUtils;

public class DisplayFailtureWebView extends RelativeLayout implements View.OnClickListener {

    private WebView mWebView;
    private Context mContext;
    private TextView errorText;// 错误文本
    private Button reloadButton;// 重加载按钮
    private TextView settingsLink;// 设置链接

    public DisplayFailtureWebView(Context context) {
        super(context);
        initLayout();
    }

    public DisplayFailtureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DisplayFailtureWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Each constructor runs this, inflating the panel layout into this view and routing both
     * clicks to onClick.
     */
    private void initLayout() {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.webviewdefault, this);
        errorText = (TextView) view.findViewById(R.id.webError);
        reloadButton = (Button) view.findViewById(R.id.reLoad_bt);
        settingsLink = (TextView) view.findViewById(R.id.setWeb);
        reloadButton.setOnClickListener(this);
        settingsLink.setOnClickListener(this);
    }

    public void setWebView(WebView view) {
        mWebView = view;
    }

    public void showFailure() {
        mWebView.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == reloadButton) {
            reload();
        } else if (v == settingsLink) {
            openSettings();
        }
    }

    /**
     * Without a network the click does nothing and the panel stays visible.
     */
    private void reload() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.reload();
        }
    }

    /**
     * Above API 10 (GINGERBREAD_MR1) the generic settings action is used; on older releases the
     * settings activity is named directly by its component.
     */
    private void openSettings() {
        Intent intent;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.settings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }
        mContext.startActivity(intent);
    }
}
