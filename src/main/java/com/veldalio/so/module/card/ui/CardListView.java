/*
 * Scrolling list of CardView rows, with a manage bar and add-card buttons, that adds swipe-left
 * handling to each card. Cards enter through addCardAt. It attaches one shared touch listener,
 * tells the CardViewProxy and plays a slide-up fade-in. Removal slides the card off sideways and
 * detaches it once the animation ends. The shared listener, the list's inherited locked flag and
 * the activeCard field work together. A card left open blocks dragging of the other cards until it
 * is swiped back, reset, moved or removed.
 */
package com.veldalio.so.module.card.ui;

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
import com.veldalio.so.app.AppRouter;
import com.veldalio.so.ui.component.CardManageWebActivity;
import com.veldalio.so.ui.view.LockableScrollView;
import com.veldalio.so.ui.view.ScrollLockHelper;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.LogUtils;
import com.jalnovik.utils.DynamicLayouter;

public class CardListView extends LockableScrollView {

    private Context mContext;
    private LinearLayout cardContainer;
    private View cardListStub;
    private View cardListMakeup;
    private ViewGroup manageTopPanel;
    private ViewGroup manageBottomPanel;
    private TextView refreshHintView;
    private Button manageCardButton;
    private Button addCardButton;
    private Button addCardButtonBottom;

    /**
     * Durations in milliseconds for the remove and insert animations.
     */
    private final static int REMOVE_ANIM_DURATION = 500;
    private final static int ADD_ANIM_DURATION = 500;
    private final static int SETTLE_DURATION = 200;

    /**
     * insertCard calls this without a null check, so setCardViewProxy must run before the first
     * card is inserted.
     */
    private CardViewProxy cardViewProxy;

    ScrollLockHelper scrollLockHelper;

    /**
     * Matches the -1 that indexOfChild returns for a view that is not a child.
     */
    private final static int NO_INDEX = -1;

    /**
     * Returns the same container as getCardLayout.
     */
    public LinearLayout getCardContainer () {
        return cardContainer;
    }

    public CardListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root makes the layout's views children of this scroll view, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.control_cardlist, this);
        setVerticalScrollBarEnabled(false);
        cardContainer = (LinearLayout) findViewById(R.id.pnlCardContainer);
        cardListStub = findViewById(R.id.cardList_stub);
        cardListMakeup = findViewById(R.id.cardList_makeup);
        manageTopPanel = (ViewGroup) findViewById(R.id.card_mange_top);
        manageBottomPanel = (ViewGroup) findViewById(R.id.card_mange_bottom);
        // Both manage panels start hidden, and later only the bottom one is toggled, by
        // setCardManageVisibility.
        manageTopPanel.setVisibility(View.GONE);
        manageBottomPanel.setVisibility(View.GONE);
        refreshHintView = (TextView) findViewById(R.id.refreshDataTv);
        manageCardButton = (Button) findViewById(R.id.manageCardBtn);

        manageCardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AppRouter.getInstance().openCardManager();
            }
        });

        addCardButton = (Button) findViewById(R.id.addCardBtn);
        addCardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both add buttons start CardManageWebActivity with the context given to the
                // constructor.
                Intent intent = new Intent();
                intent.setClass(context, CardManageWebActivity.class);
                context.startActivity(intent);
            }
        });

        addCardButtonBottom = (Button) findViewById(R.id.addCardBtn_bottom);
        addCardButtonBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CardManageWebActivity.class);
                context.startActivity(intent);
            }
        });

        mContext = context;
    }

    public void setCardListVisibility(int visible) {
        cardContainer.setVisibility(visible);
    }

    /**
     * The top manage panel is left as it is; only the bottom panel follows the flag.
     */
    public void setCardManageVisibility(boolean isManagemode) {
        if (isManagemode) {
            manageBottomPanel.setVisibility(View.VISIBLE);
        } else {
            manageBottomPanel.setVisibility(View.GONE);
        }
    }

    public View getCardListStub (){
        return cardListStub;
    }

    public View getCardListMakeup (){
        return cardListMakeup;
    }

    public ViewGroup getManageBottomPanel () {
        return  manageBottomPanel;
    }

    public LinearLayout getCardLayout() {
        return cardContainer;
    }

    public void setRefreshHint(String text) {
        refreshHintView.setText(text);
    }


    /**
     * Counts every child, including a card whose removal animation is still running, since it is
     * detached only after the animation ends.
     */
    public int getCardCount() {
        return cardContainer.getChildCount();
    }

    /**
     * Passes 0, the resting left edge used by the swipe code, and clears activeCard so other cards
     * can be dragged again.
     */
    public void resetCardPosition(final CardView cardView) {
        final ViewGroup contentContainer = cardView.getContentContainer();

        DynamicLayouter.shiftXBasedOnLeft(contentContainer, 0);
        activeCard = null;
    }


    /**
     * The card is detached first, so that addCardAt, which skips views that still have a parent,
     * re-inserts it. newIndex counts positions after that removal. Example: A,B,C with A moved to
     * 2 becomes B,C,A. Re-insertion replays the add animation and notifies the proxy again.
     */
    public void moveCard(final CardView cardView, int newIndex) {
        for (int i = 0; i < getCardCount(); i++) {
            if (cardView.equals((CardView) cardContainer.getChildAt(i))) {
                cardContainer.removeView(cardView);
            }
        }

        addCardAt(cardView, newIndex);
        final ViewGroup contentContainer = cardView.getContentContainer();
        DynamicLayouter.shiftXBasedOnLeft(contentContainer, 0);
        activeCard = null;
    }

    public void addCardAtTop(final CardView cardView) {
        addCardAt(cardView, 0);
    }

    public void addCardAtEnd(final CardView cardView) {
        // An index equal to the count appends the card after the last one.
        addCardAt(cardView, this.getCardCount());
    }

    /**
     * A card that already has any parent is ignored silently; adding such a view would make
     * addView throw IllegalStateException.
     */
    public void addCardAt(final CardView cardView, int index) {
        if (cardView.getParent() == null) {
            insertCard(cardView, index);
        }
    }

    private void insertCard(final CardView cardView, int index) {
        // A negative index inserts nothing, attaches no listener and skips the proxy call.
        if (index < 0) {
            return;
        }

        // Too-large indexes are clamped to the end. Example: with 3 cards, index 7 becomes 3.
        if (index > this.getCardCount()) {
            index = this.getCardCount();
        }

        // The CardView override also stores this listener for its interception path.
        cardView.setOnTouchListener(swipeTouchListener);
        cardContainer.addView(cardView, index);
        // The proxy receives the clamped index, which is the card's real position.
        cardViewProxy.cardViewAdded(cardView, index);

        // The card starts 500 px below its slot and fully transparent; both properties run
        // together over ADD_ANIM_DURATION.
        final ObjectAnimator translateAnim = ObjectAnimator.ofFloat(cardView, "translationY", 500f, 0f);
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(cardView, "alpha", 0f, 1f);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translateAnim, alphaAnim);
        animSet.setDuration(ADD_ANIM_DURATION);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                cardView.clearAnimation();
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animSet.start();
    }


    /**
     * The card slides out toward the side it already leans to while fading out, and is detached
     * only when the animation finishes.
     */
    public void removeCardWithAnimation(final CardView cardView) {
        boolean isOverLeft = cardView.getLeft() < 0;
        // When the left edge is negative, the shift moves the right edge to 0. Otherwise it moves
        // the left edge to the list's width. Example: list width 600, card left 0, shift 600.
        TranslateAnimation anim = new TranslateAnimation(0, isOverLeft ? -(cardView.getWidth() + cardView.getLeft()) : (this.getWidth() - cardView.getLeft()), 0, 0);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0f);
        // Passing true makes the translate and the fade share one interpolator.
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(anim);
        animSet.addAnimation(alphaAnim);
        animSet.setDuration(REMOVE_ANIM_DURATION);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to the container's queue rather than done inside the animation
                // callback.
                cardContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        removeCardView(cardView);
                    }
                });
            }
        });
        cardView.startAnimation(animSet);
        // activeCard is cleared at once, before the animation completes.
        activeCard = null;
    }

    /**
     * The index check skips cards already removed or never attached, so a repeated call for the
     * same card does nothing.
     */
    private void removeCardView(final CardView cardView) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (cardView != null && indexOfCard(cardView) != NO_INDEX) {
                    cardContainer.removeView(cardView);
                }
            }
        });
    }

    public void setCardViewProxy(CardViewProxy proxy) {
        cardViewProxy = proxy;
    }

    private int indexOfCard(final View view) {
        return cardContainer.indexOfChild(view);
    }

    /**
     * The view's context must be an Activity, or the cast throws ClassCastException; a null
     * context just skips the runnable.
     */
    private void runOnUiThread(Runnable r) {
        Activity activity = (Activity) this.getContext();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    /**
     * Content can be pulled left by at most half its width, which is also the open position used
     * on release.
     */
    private final static float DRAG_RATIO = 0.5f;
    /**
     * Compared with 1.5 times the finger's travel from the down point, so dragging starts after
     * about 33 px in either direction.
     */
    private final static float DRAG_THRESHOLD = 50.0f;

    /**
     * Card left open after the last release; while set, moves on any other card are ignored.
     */
    private View activeCard = null;

    /**
     * One instance serves every card, so downX, lastX and swipeEnabled always belong to whichever
     * card is being touched.
     */
    private OnTouchListener swipeTouchListener = new OnTouchListener() {
        private boolean swipeEnabled = true;

        private float downX;
        private float lastX;

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(final View view, MotionEvent event) {

            // Masking strips the pointer-index bits so multi-touch actions compare against the
            // plain constants.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            final ViewGroup contentContainer = ((CardView) view).getContentContainer();

            // Read on every event, so each card's own setting applies even though the listener is
            // shared.
            swipeEnabled = ((CardView) view).getCardItem().getIsLeftSideable();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // =================================
                    // 记录按下时的位置
                    // =================================

                    downX = event.getRawX();
                    // lastX moves with each event for incremental shifts, while downX stays at the
                    // press point for the threshold test.
                    lastX = event.getRawX();
                    break;

                case MotionEvent.ACTION_MOVE:

                    // With swiping off, moves are consumed but nothing moves.
                    if (!swipeEnabled) {
                        return true;
                    }

                    // Another card is open, so this move is ignored but still reported as
                    // consumed.
                    if (activeCard != null && activeCard != view) {
                        break;
                    }

                    // =================================
                    // 计算拖动距离
                    // =================================

                    int distanceShould = (int)((event.getRawX() - downX) * 1.5);
                    // The change since the previous event is added to the current left edge;
                    // distanceShould only decides whether a drag has started.
                    int distance = (int) (event.getRawX() - lastX);
                    lastX = event.getRawX();

                    // =================================
                    // 检查是否已入拖动模式，尝试拦截事件
                    // =================================

                    if (Math.abs(distanceShould) > DRAG_THRESHOLD) {

                        // Example: a press at rawX 200 and a move to 165 give (165-200)*1.5 =
                        // -52.5, cast to -52, past 50. The list and the card then lock, and later
                        // moves find the list already locked.
                        if (!CardListView.this.isLocked()) {
                            CardListView.this.setLocked(true);
                            ((CardView) view).lock();
                        }
                    }


                    // While locked, every move shows the card's buttons and shifts its content.
                    if (CardListView.this.isLocked()) {

                        ((CardView)view).setBtnVisible(true);

                        // =================================
                        // 拖动操作
                        // =================================

                        int maxDistance = -(int) (contentContainer.getWidth() * DRAG_RATIO);
                        // Example: width 600 gives maxDistance -300. With left -280 and distance
                        // -40, targetX is -320 and is held at -300. Positive targets are held at
                        // 0, so content never passes right of rest.
                        int targetX = contentContainer.getLeft() + distance;

                        if (targetX >= 0) {
                            DynamicLayouter.shiftXBasedOnLeft(contentContainer, 0);
                        }
                        else if (targetX < 0) {
                            if (targetX > maxDistance) {
                                DynamicLayouter.shiftXBasedOnLeft(contentContainer, targetX);
                            }
                            else {
                                DynamicLayouter.shiftXBasedOnLeft(contentContainer, maxDistance);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                // Cancel settles the card exactly like a release.
                case MotionEvent.ACTION_UP:

                    // performClick runs on every release or cancel, before the swipe checks, even
                    // after a drag.
                    view.performClick();

                    // With swiping off, the card is not settled.
                    if (!swipeEnabled) {
                        return false;
                    }

                    // Settling happens only when no other card is open.
                    if (activeCard == null || activeCard == view) {

                        // =================================
                        // 是否滑动了一定距离，执行滑动/复位动画
                        // =================================
                        ((CardView) view).getCardItem();

                        // Example: width 600 gives a threshold of -150. Left -200 is animated to
                        // -300 and the card becomes activeCard; left -100 is animated back to 0.
                        if (contentContainer.getLeft() < -contentContainer.getWidth() / 4) {
                            Utils.shiftXBasedOnLeftAnim(contentContainer, (int) (-contentContainer.getWidth() * DRAG_RATIO),
                                    100, new AccelerateInterpolator());
                            ((CardView) view).setBtnClickable(true);
                            ((CardView) view).setBtnVisible(true);
                            activeCard = view;
                        } else {
                            Utils.shiftXBasedOnLeftAnim(contentContainer, 0, 100,
                                new AccelerateInterpolator());
                            activeCard = null;

                            // The Handler binds to the current thread's looper; the buttons are
                            // disabled and hidden 30 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((CardView) view).setBtnClickable(false);
                                    ((CardView) view).setBtnVisible(false);
                                }
                            }, 30);
                        }

                        ((CardView) view).unlock();

                        // Clearing both the list's and the card's locked flags lets the next touch
                        // start undragged.
                        CardListView.this.setLocked(false);
                    }
                    LogUtils.i(LogUtils.eventWatchTag, "cardview onTouchEvent-" + event.getAction() + " event time" + event.getEventTime() + (CardListView.this.isLocked()?"locked":"unlocked") + "; return " + false);
                    // Release and cancel report the event as not consumed.
                    return false;

                default:
                    break;
            }
            LogUtils.i(LogUtils.eventWatchTag, "cardview onTouchEvent-" + action + " event time" + event.getEventTime() + (CardListView.this.isLocked()?"locked":"unlocked") + "; return " + true);
            // Down, move and other actions report the event as consumed.
            return true;
        }
    };
}
