/*
 * Registers on the root view's layout pass when constructed. After every layout, it compares the
 * visible window frame with the root height to decide whether the soft keyboard is showing.
 * Listeners are called only when that state changes between opened and closed, not on every
 * layout.
 */
package com.veldalio.so.utility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 通过根布局可见区域的变化判断软键盘的弹出与收起
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View rootView;
    /**
     * Not synchronized: onGlobalLayout iterates it on the UI thread, so add listeners there as
     * well.
     */
    private final List<SoftKeyboardListener> listeners = new LinkedList<>();
    /**
     * Last reported state, starting closed, so a keyboard that is already open at construction is
     * reported on the first layout.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardListener listener) {
        listeners.add(listener);
    }

    /**
     * 被遮住的高度超过根布局高度的四分之一视为键盘已弹出
     */
    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // For example, a 1920 px root with 1000 px visible gives a difference of 920, which
        // exceeds 480, so the keyboard is reported opened with a height of 920.
        int heightDiff = rootView.getRootView().getHeight() - (visible.bottom - visible.top);
        boolean opened = heightDiff > rootView.getRootView().getHeight() / 4;
        if (opened && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
