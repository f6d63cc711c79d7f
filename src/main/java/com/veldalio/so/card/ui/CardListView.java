/*
 * A scrolling list of card views stacked in one vertical container, with header and footer buttons
 * that open the add and manage screens. Cards enter through insertCard, which skips cards that
 * already have a parent, clamps the index, attaches the shared swipe listener, reports the card to
 * the proxy and animates it up and in. The shared touch listener lets one card at a time slide
 * left to reveal its option buttons, and locks this scroll view while a swipe is active.
 * mSelectedView records the card left open. removeCard animates a card out and detaches it later
 * on the UI thread. setCardViewProxy must be called before any card is inserted, because insertion
 * reports to the proxy.
 */
package com.veldalio.so.card.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.card.sort.CardSortItem;
import com.veldalio.so.ui.CardAddActivity;
import com.veldalio.so.ui.CardManageActivity;
import com.veldalio.so.ui.control.LockableScrollView;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.Utils;
import com.jalnovik.utils.DynamicLayouter;

import java.util.ArrayList;

public class CardListView extends LockableScrollView {

	/**
	 * Value indexOfChild returns for a view that is not a child; doRemoveCard compares against it.
	 */
	private static final int CARD_INDEX_NOT_FOUND = -1;
	private static final int ANIM_DURATION_CARD_REPOS = 200;
	private static final int ANIM_DURATION_CARD_ADD_REMOVE = 500;
	/**
	 * Fraction of the content panel width a swiped card may travel left; with a 400 px panel the
	 * card stops at -200 px.
	 */
	private static final float STOP_THRESHOLD = (float) 0.5;
	private static final int ANIM_DURATION_CARD_LIFT = 500;

	/**
	 * Distance, after the 1.5x gain applied in ACTION_MOVE, that a finger must travel before a
	 * swipe locks scrolling; e.g. 34 px of raw travel gives 51 and locks.
	 */
	private static final float STOP_TOUCH_THRESHOLD = 50f;
	private LinearLayout mCardContainer;
	private CardViewProxy mObserver;
	private TextView mRefreshDataTv;
	/**
	 * Card currently left slid open, or null; while it is set, every other card ignores swipes.
	 */
	private View mSelectedView = null;
	private Button manageCardBtn;
	private Button addCardBtn;
	private ViewGroup mCardManageTop;
	private ViewGroup mCardManageBottom;
	private Button addCardBtn_bottom;
	private Context mContext;

	/**
	 * Inflates the list layout into this view, hides both manage panels until
	 * setCardManageVisibility shows them, and wires the three buttons; the context is used to
	 * start activities and, in runOnUiThread, is cast to Activity.
	 */
	public CardListView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater=LayoutInflater.from(context);
		inflater.inflate(R.layout.control_cardlist, this);
		
		this.setVerticalScrollBarEnabled(false);

		mCardContainer = (LinearLayout) findViewById(R.id.pnlCardContainer);

		mCardManageTop=(ViewGroup) findViewById(R.id.card_mange_top);
		mCardManageBottom=(ViewGroup) findViewById(R.id.card_mange_bottom);
		mCardManageTop.setVisibility(View.GONE);
		mCardManageBottom.setVisibility(View.GONE);

		mRefreshDataTv = (TextView) findViewById(R.id.refreshDataTv);
		manageCardBtn=(Button)findViewById(R.id.manageCardBtn);

		manageCardBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Snapshot of each card's title and priority in the current on-screen order, sent
				// as a Serializable list extra.
				ArrayList<CardSortItem> cardSortItems=new ArrayList<CardSortItem>();

				for(int i=0;i<getCardCount();i++){
					// Every child of the container is cast to CardView, so the container must hold
					// nothing else.
					CardView cardTmp = (CardView) mCardContainer.getChildAt(i);
					CardSortItem item= new CardSortItem(cardTmp.getCardItem().getTitle(), cardTmp.getCardItem().getPriority());
					cardSortItems.add(item);
				}

				Intent it=new Intent();
				it.putExtra("cardSortItems", cardSortItems);
				it.setClass(context, CardManageActivity.class);
				context.startActivity(it);
			}


		});

		addCardBtn=(Button)findViewById(R.id.addCardBtn);
		addCardBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				it.setClass(context, CardAddActivity.class);
				context.startActivity(it);
			}


		});

		// The bottom add button opens the same add screen as the top one.
		addCardBtn_bottom=(Button)findViewById(R.id.addCardBtn_bottom);
		addCardBtn_bottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				it.setClass(context, CardAddActivity.class);
				context.startActivity(it);
			}


		});
		
		mContext=context;
	}

	public void setCardListVisibility(int val){
		mCardContainer.setVisibility(val);
	}

	public LinearLayout getContainer(){
		return mCardContainer;
	}

	public void setRefreshHint(String text) {
		mRefreshDataTv.setText(text);
	}
	/**
	 * Shows or hides the top and bottom manage panels together.
	 */
	public void setCardManageVisibility(boolean flag){
		if(flag){
			mCardManageTop.setVisibility(View.VISIBLE);
			mCardManageBottom.setVisibility(View.VISIBLE);
		}
		else{
			mCardManageTop.setVisibility(View.GONE);
			mCardManageBottom.setVisibility(View.GONE);
		}
	}

	public int getCardCount() {
		return mCardContainer.getChildCount();
	}

	/**
	 * Snaps the card's content panel back to x = 0 and clears the open selection so another card
	 * can be swiped.
	 */
	public void shareCard(CardView card) {
		DynamicLayouter.shiftXBasedOnLeft(card.getCardViewout(), 0);
		mSelectedView = null;
	}

	/**
	 * Moves the card to the top: it is removed from the container, then reinserted at index 0, or
	 * at index 1 when another card is marked force-top so that card keeps first place. Removing
	 * first matters because insertCard ignores cards that still have a parent. The panel is then
	 * slid closed and the selection cleared.
	 */
	public void liftCard(CardView card) {
		boolean needFlagTop=false;
		for (int i = 0; i < getCardCount(); i++) {

			CardView cardTmp = (CardView) mCardContainer.getChildAt(i);
			if (card.equals(cardTmp)) {
				mCardContainer.removeView(card);
			}
			if (cardTmp.getCardItem().getIsForceTop() && !cardTmp.equals(card)) {
				needFlagTop = true;
			}
		}
		insertCard(card, needFlagTop ? 1 : 0);
		DynamicLayouter.shiftXBasedOnLeft(card.getCardViewout(), 0);
		mSelectedView = null;
	}

	/**
	 * One instance is shared by every inserted card, so its start and last x values belong to
	 * whichever card is being touched.
	 */
	private OnTouchListener mCardOnTouchListener = new OnTouchListener() {

		private boolean mCanLeftSide = true;
		private float mStartX;
		private float mLastX;

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(final View v, MotionEvent event) {

			// Masking drops the pointer index bits so multi-touch variants compare as plain
			// actions.
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			final ViewGroup cardViewOut = ((CardView) v).getCardViewout();
			// Re-read on each event; cards whose item is not left-sideable never slide.
			mCanLeftSide = ((CardView) v).getCardItem().getIsLeftSideable();
			int lsX;

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mStartX = event.getRawX();
				mLastX = event.getRawX();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.performClick();
				if (!mCanLeftSide)
					return false;
				// On release, the open card, or the touched card when none is open, settles: past
				// a quarter of the panel width it snaps to half open and its buttons become
				// usable, otherwise it returns to 0. E.g. with a 400 px panel, left at -120 snaps
				// to -200 and left at -80 snaps back to 0.
				if (mSelectedView == null || mSelectedView == v) {
					if (cardViewOut.getLeft() < -cardViewOut.getWidth() / 4) {
						Utils.shiftXBasedOnLeftAnim(cardViewOut, (int)(-cardViewOut.getWidth() * STOP_THRESHOLD), 100, new AccelerateInterpolator());
						((CardView) v).setBtnClickable(true);
						((CardView) v).setBtnVisible(true);
						mSelectedView = v;
					} else {
						Utils.shiftXBasedOnLeftAnim(cardViewOut, 0, 100, new AccelerateInterpolator());
						mSelectedView = null;
						// Buttons are hidden 30 ms after the closing animation is started.
						new Handler().postDelayed(new Runnable(){
							public void run() {
								((CardView) v).setBtnClickable(false);
								((CardView) v).setBtnVisible(false);
							}
						}, 30);
					}

					((CardView) v).unlock();
					// Unlocking both the card and this scroll view lets the card pass events on
					// again and lets the list scroll.
					CardListView.this.setLocked(false);
				}
				DebugUtil.i(DebugUtil.TAG_EVENT, "cardview onTouchEvent-" + event.getAction() + " event time" + event.getEventTime() + (isLocked() ? "locked" : "unlocked") + "; " + "return " + (false));
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!mCanLeftSide)
					return true;
				// Another card is open, so this card does not move.
				if (mSelectedView != null && mSelectedView != v) {
					break;
				}
				// offsetX is the total travel since touch-down scaled by 1.5 and only decides
				// locking; lsX is the step since the previous move and drives the actual shift.
				int offsetX = (int) ((event.getRawX() - mStartX) * 1.5);
				lsX = (int) (event.getRawX() - mLastX);
				mLastX = event.getRawX();

				// Once locked, the card intercepts the gesture itself (CardView checks its lock)
				// and the list stops scrolling, so the swipe owns the gesture.
				if ((Math.abs(offsetX) > STOP_TOUCH_THRESHOLD) && !CardListView.this.isLocked()) {
					CardListView.this.setLocked(true);
					((CardView) v).lock();
				}

				if (CardListView.this.isLocked()) {
					((CardView) v).setBtnVisible(true);
					// E.g. with a 400 px panel, left -50 plus a step of -30 gives -80, applied as
					// is; -250 is held at -200; any positive value resets to 0.
					int px = cardViewOut.getLeft() + lsX;

					// keep the card between its origin and half its width to the left
					if (px < 0)
                        if (px > -cardViewOut.getWidth() * STOP_THRESHOLD)
						    DynamicLayouter.shiftXBasedOnLeft(cardViewOut, px);
                        else
                            DynamicLayouter.shiftXBasedOnLeft(cardViewOut, (int)(-cardViewOut.getWidth() * STOP_THRESHOLD));
                    else
                        DynamicLayouter.shiftXBasedOnLeft(cardViewOut, 0);
				}
				break;
			default:
				break;
			}

			DebugUtil.i(DebugUtil.TAG_EVENT, "cardview onTouchEvent-" + action + " event time" + event.getEventTime() + (isLocked() ? "locked" : "unlocked") + "; " + "return " + (true));
			return true;
		}
	};

	/**
	 * Puts the card first.
	 */
	public void addCard(CardView card) {
		insertCard(card,0);
	}

	/**
	 * Puts the card last.
	 */
	public void appendCard(CardView card) {
		insertCard(card, getCardCount());
	}

	/**
	 * Cards already attached to a parent are ignored, so inserting the same view twice does
	 * nothing.
	 */
	public void insertCard(CardView card, int index) {
		if (card.getParent() == null) {
			doInsertCard(card, index);
		}
	}

	private void doInsertCard(final CardView card, int index) {
		// Negative indexes are ignored entirely; an index past the end is clamped, e.g. 9 with 3
		// cards becomes 3.
		if (index >= 0) {
			if (index > getCardCount()) {
				index = getCardCount();
			}
			card.setOnTouchListener(mCardOnTouchListener);

            mCardContainer.addView(card, index);
            // The proxy mirrors this insertion at the same index in its own list.
            mObserver.cardViewAdded(card, index);

            // Slides the card up 500 px into place while fading it in over 500 ms.
            ObjectAnimator animTrans=ObjectAnimator.ofFloat(card, "translationY", 500, 0);
            ObjectAnimator animAlpha=ObjectAnimator.ofFloat(card, "alpha", 0, 1);
            AnimatorSet animSet=new AnimatorSet();
            animSet.playTogether(animTrans, animAlpha);
            animSet.setDuration(500);
            animSet.addListener(new Animator.AnimatorListener(){

                @Override public void onAnimationStart(Animator animation) { }
                @Override public void onAnimationCancel(Animator animation) { }
                @Override public void onAnimationRepeat(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    card.clearAnimation();
                }
            });
            animSet.start();
		}
	}

	/**
	 * Animates the card sideways while fading it out, then detaches it once the animation ends. A
	 * card whose left edge is negative travels left by its width plus its left offset, ending just
	 * past the left edge; otherwise it travels to this view's right edge. The proxy's list is not
	 * changed here.
	 */
	public void removeCard(final CardView card) {
        boolean removeFromLeft;
        if (card.getLeft() < 0)
            removeFromLeft = true;
        else
            removeFromLeft = false;

        Animation translateAnimation = new TranslateAnimation(0, removeFromLeft ? -(card.getWidth() + card.getLeft()) : getWidth() - card.getLeft(), 0, 0);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(alphaAnimation);
        animSet.setDuration(ANIM_DURATION_CARD_ADD_REMOVE);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so the view is not detached from inside its own animation-end
                // callback.
                mCardContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        doRemoveCard(card);
                    }
                });
            }
        });
        card.startAnimation(animSet);
		// Cleared at once so other cards can be swiped while this one animates out.
		mSelectedView = null;
	}

	public void setCardViewProxy(CardViewProxy observer)
	{
		this.mObserver = observer;
	}
	private int getCardIndex(View cardView) {
		return mCardContainer.indexOfChild(cardView);
	}
	/**
	 * Removes only a non-null card that is still a child, so removing the same card twice does
	 * nothing.
	 */
	private void doRemoveCard(final CardView cardViewToRemove) {

		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if (cardViewToRemove != null) {
					if (getCardIndex(cardViewToRemove) != CARD_INDEX_NOT_FOUND) {
						mCardContainer.removeView(cardViewToRemove);

					}

				}
			}

		});
	}

	/**
	 * Runs the action through the hosting Activity; nothing runs when the context is null.
	 */
	private void runOnUiThread(Runnable action) {
        Activity activity = (Activity)getContext();
        if (null != activity)
            activity.runOnUiThread(action);
	}

}
