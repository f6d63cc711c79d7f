/*
 * A ListView that turns a long press on a row into a vertical drag and a sideways move into a
 * swipe, and reports the result to whichever of two listeners is set. Both onInterceptTouchEvent
 * and onTouchEvent pass each event to trackGesture. Across calls it keeps the gesture state: the
 * down point, the touched position and view, and the dragging and swiping flags. Once it claims an
 * event, the list's own handling gets a cancel instead. The drag starts from a Runnable posted on
 * ACTION_DOWN, which is removed if the finger passes the touch slop first. resetTouchView puts the
 * row back before either listener is called.
 */
package com.veldalio.so.module.card.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可拖动排序的列表：a long press picks a row up and the row follows the finger; letting go over
 * another row calls DropListener.drop(from, to). Swiping a row sideways by more than a third of the
 * list width calls RemoveListener.remove(which). The listeners change the adapter's data.
 */
public class DragSortListView extends ListView {

    /**
     * from is the position pressed at ACTION_DOWN; to is the row under the finger at ACTION_UP, or
     * the first or last visible position when no row is there. It is never called with from equal
     * to to.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Gets the position pressed at ACTION_DOWN; called only on ACTION_UP, never on ACTION_CANCEL.
     */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    /**
     * Pixels the finger must move on an axis before the touch counts as movement, scaled for the
     * display by ViewConfiguration.
     */
    private final int touchSlop;
    /**
     * Every later dx and dy is measured from this point, in this view's coordinates.
     */
    private float downX, downY;
    private int touchPosition = INVALID_POSITION;
    /**
     * Children are indexed from the first visible row, hence the subtraction when this is set.
     */
    private View touchView;
    /**
     * At most one of dragging and swiping is true; each ACTION_DOWN and resetTouchView clear both.
     */
    private boolean dragging;
    private boolean swiping;

    /**
     * Fires after the long-press timeout and starts the drag only if a row view is still held,
     * marking it at 70% opacity.
     */
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            if (touchView != null) {
                dragging = true;
                touchView.setAlpha(0.7f);
            }
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN can reach both this and onTouchEvent; trackGesture resets everything on it,
        // so a second pass leaves the same state.
        return trackGesture(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (trackGesture(ev)) {
            // The list's own scroll/click handling is cancelled while a row is dragged or swiped.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            // The copy comes from the MotionEvent pool and goes back to it once the list has seen
            // it.
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Returns true while this event belongs to a row drag or swipe.
     */
    private boolean trackGesture(MotionEvent ev) {
        // On ACTION_DOWN these use the previous gesture's down point and are not read.
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pending drag from an earlier gesture is dropped so it can't fire on the new
                // row.
                removeCallbacks(startDrag);
                dragging = false;
                swiping = false;
                downX = ev.getX();
                downY = ev.getY();
                touchPosition = pointToPosition((int) downX, (int) downY);
                touchView = touchPosition == INVALID_POSITION ? null
                        : getChildAt(touchPosition - getFirstVisiblePosition());
                // Without a drop listener no long press is scheduled, so a drag never starts.
                if (touchView != null && dropListener != null) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                // ACTION_DOWN is never claimed, so the list and its rows still get it for clicks
                // and scrolling.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Only the vertical offset follows the finger: a finger 40 px above the down
                    // point gives translationY -40.
                    touchView.setTranslationY(dy);
                    return true;
                }
                if (swiping) {
                    touchView.setTranslationX(dx);
                    return true;
                }
                // Passing the slop on either axis cancels the long press: with slop 8, dx 3 and dy
                // 10 mean no drag.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                // A swipe needs horizontal movement past the slop that is larger than the
                // vertical: dx 20 and dy 5 start one; dx 20 and dy 25 leave the list scrolling.
                if (touchView != null && removeListener != null
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                // ACTION_CANCEL takes the same path but never calls a listener.
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragging) {
                    // The dragged row is put back first, so the row under the finger is hit, not it.
                    resetTouchView();
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to == INVALID_POSITION) {
                        // The finger is off the rows: an upward drag (dy < 0) drops at the first
                        // visible row, a downward one at the last.
                        to = dy < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
                    }
                    if (up && to != touchPosition) {
                        dropListener.drop(touchPosition, to);
                    }
                    return true;
                }
                if (swiping) {
                    // Either direction counts: on a 900 px wide list the limit is 300, so dx of
                    // -320 removes the row and 250 does not.
                    boolean remove = up && Math.abs(dx) > getWidth() / 3f;
                    resetTouchView();
                    if (remove) {
                        removeListener.remove(touchPosition);
                    }
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are claimed only while a drag or swipe
                // runs.
                return dragging || swiping;
        }
    }

    /**
     * Clears both offsets and the opacity whichever gesture ran; touchView itself stays set until
     * the next ACTION_DOWN.
     */
    private void resetTouchView() {
        touchView.setTranslationX(0);
        touchView.setTranslationY(0);
        touchView.setAlpha(1f);
        dragging = false;
        swiping = false;
    }
}
