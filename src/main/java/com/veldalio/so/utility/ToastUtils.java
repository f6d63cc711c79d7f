/*
 * Keeps one shared Toast in a static field. Every show first cancels the previous toast, then
 * builds a new short toast on the application context. With an icon it swaps in an icon-over-text
 * layout, and it places the toast at the bottom or the centre. cancel clears the field so the next
 * show starts fresh.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 全局唯一的 Toast：新提示替换正在显示的旧提示，页面销毁时由 cancel 取消
 */
public class ToastUtils {

    private static Toast sToast;

    /**
     * iconResId 为 0（即 Toast.LENGTH_SHORT）时只显示文字，否则文字上方显示该图标
     */
    public static void showToast(Context context, String message, int iconResId) {
        show(context, message, iconResId, Gravity.BOTTOM);
    }

    /**
     * 视频播放相关的提示显示在屏幕中央
     */
    public static void showVideoToast(Context context, String message, int iconResId) {
        show(context, message, iconResId, Gravity.CENTER);
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void show(Context context, String message, int iconResId, int gravity) {
        // Cancelling first means a quick second call replaces the toast on screen instead of
        // queueing behind it.
        cancel();
        // The application context is used so the static field does not keep the caller's page
        // alive.
        Context appContext = context.getApplicationContext();
        sToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        // A custom layout replaces the default view, so the message has to be set again on the new
        // TextView.
        if (iconResId != 0) {
            LinearLayout layout = new LinearLayout(appContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(appContext);
            icon.setImageResource(iconResId);
            TextView text = new TextView(appContext);
            text.setText(message);
            layout.addView(icon);
            layout.addView(text);
            sToast.setView(layout);
        }
        // Only the centre gravity is applied explicitly; the bottom case keeps the system's
        // default position.
        if (gravity == Gravity.CENTER) {
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
        sToast.show();
    }
}
