/*
 * Converts between dp and pixels using the current display density, reports the screen width in
 * pixels, and sizes a dialog's content view from that width.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * dp 与 px 的换算及屏幕尺寸
 */
public class DisplayUtils {

    /**
     * 结果四舍五入，例如密度 3 时 16dp 为 48px
     */
    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int Px2Dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds in the same way as Dp2Px: 50 px at density 3 gives 16.67 + 0.5, which truncates
        // to 17 dp.
        return (int) (px / density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 对话框内容宽度取屏幕宽度的 80%
     */
    public static void calculateDialogWidth(Context context, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // For example, a 1080 px wide screen gives 864 px.
        int width = (int) (getScreenW(context) * 0.8f);
        if (params == null) {
            // A view not yet placed in a layout has no params, so new ones get wrap-content
            // height; otherwise only the width changes and the existing height is kept.
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }
}
