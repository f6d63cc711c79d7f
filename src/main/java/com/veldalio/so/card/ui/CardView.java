/*
 * A single card: a RelativeLayout that inflates a card layout, hosts the card item's own view or a
 * default layout, and carries top, share and delete option buttons that show when the card is
 * swiped. Button clicks go to the CardViewProxy singleton. While the card is unlocked, each touch
 * passing through it is copied to the list's touch listener in onInterceptTouchEvent while
 * children still receive it; once the listener locks the card, the card intercepts the gesture
 * itself. Only the constructor that takes a card item binds the buttons and content panel.
 */
package com.veldalio.so.card.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.card.carditem.AbsCardItem;
import com.veldalio.utility.DebugUtil;

public class CardView extends RelativeLayout {

	protected int mCardViewLayoutResId = R.layout.view_card_item;
	private boolean lock;
	private View.OnTouchListener mOnTouchListener;
	private AbsCardItem mCardItem;
	/**
	 * Layout-inflation constructor; no card item exists yet, so initCardPanel stops after
	 * inflating and the buttons and panel stay null.
	 */
	public CardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 0);
		mContext=context;
	}
	/**
	 * Called by the list's listener with true when the card is held half open and with false once
	 * it closes.
	 */
	public void setBtnClickable(boolean flag){
		btn_card_top.setClickable(flag);
		btn_card_share.setClickable(flag);
		btn_card_delete.setClickable(flag);
	}
	/**
	 * When the item disallows options the buttons are GONE whatever the flag; otherwise they
	 * switch between VISIBLE and INVISIBLE, so they keep their space.
	 */
	public void setBtnVisible(boolean flag){
		if(!mCardItem.getShowOption()){
			btn_card_top.setVisibility(View.GONE);
			btn_card_share.setVisibility(View.GONE);
			btn_card_delete.setVisibility(View.GONE);
		}
		else{
			btn_card_top.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
			btn_card_share.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
			btn_card_delete.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
		}
	}

	private ViewGroup card_oper;

	/**
	 * Sliding content panel that the list shifts left and right; null unless a card item was given
	 * at construction.
	 */
	public ViewGroup getCardViewout() {
		return pnlContent_out;
	}

	private ViewGroup pnlContent_out;
	private  Button btn_card_top, btn_card_share, btn_card_delete;

	/**
	 * Set by the list's listener once a swipe passes its threshold, and read by
	 * onInterceptTouchEvent.
	 */
	public void lock() {
		this.lock = true;
	}

	public void unlock() {
		this.lock = false;
	}

	public boolean isLock() {
		return lock;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
		mOnTouchListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean stop = true;
		if (mOnTouchListener != null && !isLock()) {

			DebugUtil.i(DebugUtil.TAG_EVENT, this.getClass().getSimpleName() + " " + "onInterceptTouchEvent-" + ev.getAction() + "onInterceptTouchEvent" + " event time" + ev.getEventTime() + ";" + (isLock() ? "locked" : "unlocked") + " locked,return " + (false));

			mOnTouchListener.onTouch(this, ev);
			stop = false;
		} else {
			DebugUtil.i(DebugUtil.TAG_EVENT, this.getClass().getSimpleName() + " " + "onInterceptTouchEvent-" + ev.getAction() + " event time" + ev.getEventTime() + ";" + (isLock() ? "locked" : "unlocked") + " locked,return " + (true));
		}
		return stop;
	}

	public CardView(Context context, AttributeSet attrs, int defStyle, int cardViewLayoutId) {
		super(context, attrs, defStyle);
		mContext=context;
		init(context, attrs, defStyle, cardViewLayoutId);
	}

	/**
	 * Storing the item before init lets initCardPanel bind the buttons and lets init add the
	 * item's view.
	 */
	public CardView(Context context, AbsCardItem cardItem)
	{
		super(context);
		mContext=context;
		mCardItem = cardItem;
		init(context, null, 0, 0);
	}

	/**
	 * A non-zero layout id replaces the default card layout before inflation. The item's own view
	 * fills the container, and an item with no view gets the default layout instead.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle, int cardViewLayoutId) {

		if (cardViewLayoutId != 0) {
			mCardViewLayoutResId = cardViewLayoutId;
		}
		initCardPanel(context);
		AbsCardItem cardItem = getCardItem();
		if (cardItem != null) {

			View c = cardItem.getView();
			if (c != null) {
				mContainerView.addView(c, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			} else {

				mContainerView.addView(getDefLayout(context));
			}
		}
	}

	public void updateContent()
	{
		mCardItem.updateViewContent();
	}
	private ViewGroup mContainerView;
	private Context mContext;

	private void initCardPanel(Context context) {

        LayoutInflater inflater=LayoutInflater.from(context);

        inflater.inflate(mCardViewLayoutResId, this);

        if(mCardItem==null){
            return;
        }

        card_oper = (ViewGroup) findViewById(R.id.card_oper);
        mContainerView = (RelativeLayout) findViewById(R.id.cardItemContainer);
        pnlContent_out = (LinearLayout) findViewById(R.id.pnlContent_out);
        btn_card_top = (Button) findViewById(R.id.card_oper_top);
        btn_card_share = (Button) findViewById(R.id.card_oper_share);
        btn_card_delete = (Button) findViewById(R.id.card_oper_delete);

        btn_card_share.setOnClickListener(mCardViewOperListener);

        // Delete and top are wired only when the item allows them and are disabled otherwise;
        // share is wired whenever there is a card item.
        if (mCardItem.getIsDeleteable()) {
            btn_card_delete.setOnClickListener(mCardViewOperListener);
        } else {
            btn_card_delete.setEnabled(false);
        }

        if (mCardItem.getIsTopable()) {
            btn_card_top.setOnClickListener(mCardViewOperListener);
        } else {
            btn_card_top.setEnabled(false);
        }

        // All buttons start hidden and unclickable until a swipe opens the card.
        setBtnClickable(false);
        setBtnVisible(false);
	}

	private OnClickListener mCardViewOperListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches by button id to the proxy singleton, which hands the action to the home
			// fragment.
			switch (v.getId()) {
			case R.id.card_oper_top:
				DebugUtil.i(DebugUtil.TAG_CARD, "card_oper_top clicked");
				CardViewProxy.getInstance().cardViewLifted(CardView.this);
				break;
			case R.id.card_oper_share:
				DebugUtil.i(DebugUtil.TAG_CARD, "card_oper_share clicked");
				CardViewProxy.getInstance().cardViewShared(CardView.this);
				break;
			case R.id.card_oper_delete:
				DebugUtil.i(DebugUtil.TAG_CARD, "card_oper_delete clicked");
				CardViewProxy.getInstance().cardViewRemoved(CardView.this);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	private View getDefLayout(Context context) {
		// Inflated without a parent, so the layout root's own layout params are not applied.
		return LayoutInflater.from(context).inflate(R.layout.item_card_def, null);

	}

	public AbsCardItem getCardItem() {
		return mCardItem;
	}

}
