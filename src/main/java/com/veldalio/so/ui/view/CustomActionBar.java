/*
 * A title bar view that inflates its layout into itself, keeps references to the left image,
 * title, right image, right text and open-news entry, and sends every tap through one onClick to a
 * single ActionBarInterface. The setters fill a part and then make it visible. This class only
 * ever sets visibility to VISIBLE, so a part once shown cannot be hidden again through it. The
 * listener can be set at any time, and taps that arrive before it is set are dropped.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;

/**
 * 自定义标题栏：左侧图片、居中标题、右侧图片或文字，以及"添加到桌面"入口。
 * Every part except the title stays hidden until its setter is called. Clicks go to the one
 * ActionBarInterface given in setOnClickListener.
 */
public class CustomActionBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Listener for the bar's click areas. Only leftViewClick must be written; the others do
     * nothing unless overridden.
     */
    public interface ActionBarInterface {
        void leftViewClick();

        default void rightImgClick() {
        }

        default void rightTVClick() {
        }

        default void openNewsClick() {
        }
    }

    private ImageView leftImg;
    private TextView titleView;
    private ImageView rightImg;
    private TextView rightTV;
    private TextView openNewsView;
    private ActionBarInterface listener;

    public CustomActionBar(Context context) {
        super(context);
        initView(context);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as the root makes the layout's views children of the bar itself, so
     * findViewById finds them here. All four click areas share this as their listener, which is
     * why onClick has to tell them apart by identity.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_custom_action_bar, this);
        leftImg = (ImageView) findViewById(R.id.custom_action_bar_left_img);
        titleView = (TextView) findViewById(R.id.custom_action_bar_title);
        rightImg = (ImageView) findViewById(R.id.custom_action_bar_right_img);
        rightTV = (TextView) findViewById(R.id.custom_action_bar_right_tv);
        openNewsView = (TextView) findViewById(R.id.custom_action_bar_open_news);
        leftImg.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        rightTV.setOnClickListener(this);
        openNewsView.setOnClickListener(this);
    }

    public void setTitleView(String title) {
        titleView.setText(title);
    }

    public void setLeftViewImg(int resId) {
        leftImg.setImageResource(resId);
        leftImg.setVisibility(View.VISIBLE);
    }

    public void setRightViewImg(int resId) {
        rightImg.setImageResource(resId);
        rightImg.setVisibility(View.VISIBLE);
    }

    public void setRightTV(String text) {
        rightTV.setText(text);
        rightTV.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the "添加到桌面" entry; a tap on it calls openNewsClick.
     */
    public void setOpenNews() {
        openNewsView.setVisibility(View.VISIBLE);
    }

    /**
     * This is an overload that takes an ActionBarInterface, not a View.OnClickListener, so it
     * leaves the bar's own click wiring in place. A later call replaces the earlier listener.
     */
    public void setOnClickListener(ActionBarInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every tap is ignored.
        if (listener == null) {
            return;
        }
        // The clicked view is compared by reference against the stored children. A view that
        // matches none of them falls through every branch, and nothing is called.
        if (v == leftImg) {
            listener.leftViewClick();
        } else if (v == rightImg) {
            listener.rightImgClick();
        } else if (v == rightTV) {
            listener.rightTVClick();
        } else if (v == openNewsView) {
            listener.openNewsClick();
        }
    }
}
