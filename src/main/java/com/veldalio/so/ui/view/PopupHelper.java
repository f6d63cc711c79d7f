/*
 * Shows a full-width popup, 180 dp tall, built from item_close_window below an anchor view, then
 * places its arrows once layout has run. setShow inflates the content into the contentView field,
 * registers a one-shot global-layout listener and calls showAsDropDown. When the listener fires,
 * updateArrowPosition moves both arrows to the anchor's screen x and shows the one that points at
 * the anchor.
 */
package com.veldalio.so.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.utility.DisplayUtils;

public class PopupHelper {

    private View contentView;

    public PopupWindow setShow(final View anchor, final String arrowType)//该anchor即为你要弹出PopupWindow的基准view
    {
        //获取contentview
        contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.item_close_window, null);
        //设置popup
        // 自定义
        int windowHeight = DisplayUtils.Dp2Px(SoAPP.getInstance(), 180.0f);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, windowHeight, false);

        //为contentview添加全局监听
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // This runs after showAsDropDown has placed the window, so isAboveAnchor reflects
                // where the window ended up. The listener then removes itself so later layout
                // passes don't reposition the arrows.
                updateArrowPosition(popup, contentView, anchor, arrowType);
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });

        //是否设置焦点
        popup.setFocusable(true);
        // 设置动画
        popup.setAnimationStyle(R.style.AnimBottom);
        // 设置软键盘模式
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the previous value, so the window ends up with
        // ADJUST_RESIZE.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置外部透明
        popup.setBackgroundDrawable(new ColorDrawable(0));

        // The popup drops below the anchor, or flips above it when there is no room below, and
        // that choice later decides which arrow shows.
        popup.showAsDropDown(anchor);

        return popup;
    }


    /**
     * Only "Big" and "One" move the arrows, and both do it identically; null or any other value
     * leaves the arrows as inflated. The casts require both arrows to sit directly in a
     * RelativeLayout.
     */
    private void updateArrowPosition(PopupWindow popup, View contentView, View anchor, String arrowHeng) {
        int[] location = new int[2];

        View upView = contentView.findViewById(R.id.up_arrow);
        View downView = contentView.findViewById(R.id.down_arrow);

        if (arrowHeng != null && arrowHeng.equals("Big")) {
            anchor.getLocationOnScreen(location);
            int leftX = location[0];
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsUp = (RelativeLayout.LayoutParams) upView.getLayoutParams();
            // The anchor's screen x becomes a left margin inside the popup, so it lines up when
            // the popup starts at the screen's left edge; for example, an anchor at x=240 puts
            // each arrow 240 px in.
            layoutParams.leftMargin = leftX;
            downView.setLayoutParams(layoutParams);

            layoutParamsUp.leftMargin = leftX;
            upView.setLayoutParams(layoutParamsUp);

            // One arrow shows: the up arrow when the popup hangs below the anchor, the down arrow
            // when it flipped above. INVISIBLE keeps the hidden arrow's space.
            upView.setVisibility(popup.isAboveAnchor() ? View.INVISIBLE : View.VISIBLE);
            downView.setVisibility(popup.isAboveAnchor() ? View.VISIBLE : View.INVISIBLE);

        }

        if (arrowHeng != null && arrowHeng.equals("One")) {
            anchor.getLocationOnScreen(location);
            int leftX = location[0];
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsUp = (RelativeLayout.LayoutParams) upView.getLayoutParams();
            layoutParams.leftMargin = leftX;
            downView.setLayoutParams(layoutParams);

            layoutParamsUp.leftMargin = leftX;
            upView.setLayoutParams(layoutParamsUp);

            upView.setVisibility(popup.isAboveAnchor() ? View.INVISIBLE : View.VISIBLE);
            downView.setVisibility(popup.isAboveAnchor() ? View.VISIBLE : View.INVISIBLE);

        }
    }

}
