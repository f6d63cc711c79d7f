/*
 * An EditText that checks each finger lift against the area of its right compound drawable. When a
 * lift lands there and a listener is set, the event is reported through DrawableRightListener
 * instead of the normal handling. All other touches, including the down and move events of that
 * same tap, go to EditText unchanged.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText whose right compound drawable is a button (e.g. the show/hide password eye).
 */
public class XEditText extends EditText {

    public interface DrawableRightListener {
        void onDrawableRightListener(View view);
    }

    private DrawableRightListener mRightListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    /**
     * A finger lifted over the right drawable calls the listener and is not passed on, so the
     * cursor does not move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mRightListener != null) {
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 2
            // is the right drawable.
            Drawable right = getCompoundDrawables()[2];
            // The hit area runs from the drawable's left edge to the view's right edge across the
            // full height. Example: a width of 600, right padding of 20 and a drawable 48 wide
            // give a hit for x of 532 or more.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                mRightListener.onDrawableRightListener(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
