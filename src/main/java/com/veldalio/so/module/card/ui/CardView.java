/*
 * A card row that wraps an AbsCardItem. It wires its top, share and delete buttons to calls on the
 * CardViewProxy singleton and hands its content panel to the item as a CardItemRenderer. A locked
 * flag decides touch interception. While unlocked, each event is passed to the listener set
 * through setOnTouchListener and children still receive it. While locked, or with no listener, the
 * card takes the events itself. The buttons start hidden and unclickable, and the list's swipe
 * listener toggles them.
 */
package com.veldalio.so.module.card.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.module.card.carditem.AbsCardItem;
import com.veldalio.so.module.card.carditem.CardItemRenderer;
import com.veldalio.so.utility.LogUtils;

public class CardView extends RelativeLayout {

    private boolean locked = false;

    private OnTouchListener touchInterceptListener;
    private ViewGroup contentContainer;

    private Button topButton;
    private Button shareButton;
    private Button deleteButton;

    private AbsCardItem cardItem;

    /**
     * The buttons exist only if initViews ran with a non-null card item.
     */
    public void setBtnClickable(boolean clickable) {
        topButton.setClickable(clickable);
        shareButton.setClickable(clickable);
        deleteButton.setClickable(clickable);
    }

    /**
     * When the item's getShowOption is false the buttons are always GONE whatever the argument.
     * Otherwise hidden buttons become INVISIBLE, which keeps their layout space.
     */
    public void setBtnVisible(boolean visible) {
        if (!cardItem.getShowOption()) {
            topButton.setVisibility(GONE);
            shareButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            return;
        } else {
            topButton.setVisibility(visible?VISIBLE:INVISIBLE);
            shareButton.setVisibility(visible?VISIBLE:INVISIBLE);
            deleteButton.setVisibility(visible?VISIBLE:INVISIBLE);
            return;
        }
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public AbsCardItem getCardItem() {
        return cardItem;
    }

    /**
     * Set by the list's swipe listener once a drag starts and cleared on release;
     * onInterceptTouchEvent reads it.
     */
    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    /* -------------- Constructors --------------- */

    public CardView(Context context, AbsCardItem cardItem) {
        super(context);
        this.cardItem = cardItem;

        initViews(context);
    }

    /* ---------------- Routines ----------------- */

    public void refreshData() {
        cardItem.updateViewContent();
    }

    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_card_item, this);
        // With a null item no buttons or content container are set, and getContentContainer
        // returns null.
        if (cardItem != null) {
            if (cardItem.getTitle().equals("天气")) {
                this.findViewById(R.id.card_oper).setVisibility(GONE);
            }

            topButton = (Button) findViewById(R.id.card_oper_top);
            shareButton = (Button) this.findViewById(R.id.card_oper_share);
            deleteButton = (Button) this.findViewById(R.id.card_oper_delete);
            // Sharing is always wired, unlike delete and top.
            shareButton.setOnClickListener(operationClickListener);

            // A non-deletable card gets a disabled delete button with no listener; topping below
            // follows the same rule.
            if (cardItem.getIsDeleteable()) {
                deleteButton.setOnClickListener(operationClickListener);
            } else {
                deleteButton.setEnabled(false);
            }

            if (cardItem.getIsTopable()) {
                topButton.setOnClickListener(operationClickListener);
            } else {
                topButton.setEnabled(false);
            }

            // Buttons start unclickable and hidden until a swipe opens the card.
            setBtnClickable(false);
            setBtnVisible(false);

            // This is the panel the swipe shifts sideways. The item must also be a
            // CardItemRenderer, or the cast throws ClassCastException.
            contentContainer = (ViewGroup) findViewById(R.id.pnlContent_out);
            ((CardItemRenderer) cardItem).bindContentContainer(contentContainer);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends the event to this card's own onTouchEvent, where the same listener,
        // set through the super call below, handles it.
        if (touchInterceptListener == null || (touchInterceptListener != null && isLocked())) {
            LogUtils.i(LogUtils.eventWatchTag,
                    getClass().getSimpleName() + " " + "onInterceptTouchEvent-" + ev.getAction() + " event time"
                            + ev.getEventTime() + ";" + (isLocked() ? "locked" : "unlocked") + " locked,return "
                            + true);
            return true;
        } else {
            LogUtils.i(LogUtils.eventWatchTag,
                    getClass().getSimpleName() + " " + "onInterceptTouchEvent-" + ev.getAction() + "onInterceptTouchEvent"
                            + " event time" + ev.getEventTime() + ";" + (isLocked() ? "locked" : "unlocked")
                            + " locked,return " + false);
            // The listener sees the event here while children still receive it, because false is
            // returned.
            touchInterceptListener.onTouch(this, ev);
            return false;
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        touchInterceptListener = l;
    }

    private OnClickListener operationClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.card_oper_top:
                    LogUtils.i(LogUtils.cardWatchTag, "card_oper_top clicked");
                    CardViewProxy.getInstance().cardViewLifted(CardView.this);
                    break;
                case R.id.card_oper_share:
                    LogUtils.i(LogUtils.cardWatchTag, "card_oper_share clicked");
                    CardViewProxy.getInstance().cardViewShared(CardView.this);
                    break;
                case R.id.card_oper_delete:
                    LogUtils.i(LogUtils.cardWatchTag, "card_oper_delete clicked");
                    CardViewProxy.getInstance().cardViewRemoved(CardView.this);
                    break;

                // Clicks from any other view id are ignored.
                default:
                    return;
            }

        }
    };

}
