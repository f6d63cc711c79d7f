/*
 * Builds its content in code: a centred grey hint on a white background. The view registers itself
 * as its own click listener, so a tap anywhere reaches onClick, which asks the ReloadListener to
 * reload. With no ReloadListener set, a tap does nothing.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网络错误提示页：整块区域可点击，点击时交给 ReloadListener 重新加载。
 */
public class NetWorkErrorView extends LinearLayout implements View.OnClickListener {

    public interface ReloadListener {
        void reloadWebview();
    }

    private ReloadListener reloadListener;

    public NetWorkErrorView(Context context) {
        super(context);
        initView(context);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        TextView tipView = new TextView(context);
        tipView.setText("网络不给力，点击屏幕重新加载");
        tipView.setTextColor(Color.GRAY);
        tipView.setTextSize(15);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Registering this as the View click listener makes the whole area clickable and routes
        // taps to onClick. Calling the inherited View overload later would replace this
        // registration and stop reloads.
        super.setOnClickListener(this);
    }

    /**
     * Only stores the reload target; the View click listener set in initView is left untouched.
     */
    public void setOnClickListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (reloadListener != null) {
            reloadListener.reloadWebview();
        }
    }
}
