/*
 * Stacks several card views in one container, each offset lower than the one behind it, so only a
 * strip of each back card shows and the last card in mCardViews is the front, unfolded one. absorb
 * adds a duplicate of a card and lays the stack out again. explode hands duplicates back out
 * through a CardViewChangedObserver. Clicking a back card's header brings that card to the front:
 * a background thread staggers translate animations on the UI thread, then the list is rotated to
 * match. The order of mCardViews, the child view order and each card's top margin must stay in
 * step.
 */
package com.veldalio.so.card.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.card.AbsCardItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 组合卡片视图<br>
 * 用于展示组合卡片<br>
 * 可供单个卡片视图或其他组合卡片视图加入，实现卡片组合<br>
 */
public class GroupedCardView extends CardView {

	/**
	 * Length in ms of each card's move animation.
	 */
	private static final int ANIM_DURATION_CARD_REPOS = 400;
	/**
	 * Pause in ms between staggered steps on the background thread.
	 */
	private static final int ANIM_DELAY = 100;
	/**
	 * Offset in px per stack position, used both as the top margin (index 2 gives 100) and as the
	 * unit of animated travel.
	 */
	private static final int BACK_CARD_VISIBLE_HEIGHT = 50;

	/**
	 * Relies on each header's tag holding its card view.
	 */
	private OnClickListener mCardHeaderOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View clickedCardViewHeader) {
			// 通过获取卡片头的tag值即可获取到卡片视图
			final View clickedCardView = (View) clickedCardViewHeader.getTag();

			final int totalCardViewCount = mCardViews.size();
			// 从后往前遍历
			for (int i = totalCardViewCount - 1; i >= 0; i--) {
				CardView currentCardView = mCardViews.get(i);
				final int frontCardViewIndex = totalCardViewCount - 1;

				if (currentCardView.equals(clickedCardView)) {
					// Clicking the front card's header does nothing.
					if (i != frontCardViewIndex) {
						// 折叠显示的卡片至当前点击的卡片下方
						mCardViews.get(frontCardViewIndex).setFolding(true);
						// 移出折叠状态
						currentCardView.setFolding(false);
						// 将当前点击的卡片显示在最前
						bringChildToFront(currentCardView);
						// 刷新卡片视图
						postInvalidate();
						final int index = i;
						// The sleeps run off the UI thread; each animation step is posted back to
						// the UI thread by playCardReposAnim.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(ANIM_DELAY);

									// 当前点击的卡片移至最前位置
									playCardReposAnim(mCardViews.get(index), index, totalCardViewCount - 1);
									Thread.sleep(ANIM_DELAY);
									// 其后的卡片依次前移一个位置
									for (int j = index + 1; j < totalCardViewCount; j++) {
										final int index = j;
										playCardReposAnim(mCardViews.get(index), index, index - 1);
										Thread.sleep(ANIM_DELAY);
									}

									// Reordering the list last, on the UI thread, makes it match
									// the new layout after every move has been scheduled.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											reposCards(index);
										}
									});
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				}
			}
		}
	};
	/**
	 * Stacking order: index 0 is the back card, the last index is the front card.
	 */
	private ArrayList<CardView> mCardViews;

	public GroupedCardView(Context context, AttributeSet attrs) {
		super(context, attrs ,0,R.layout.item_grouped_card);
		mCardViews = new ArrayList<CardView>();
	}

	/**
	 * 将给定卡片视图吸纳到当前卡片视图中，以形成组合卡片
	 * 
	 * @param cardView
	 *            给定卡片视图
	 * @param atEnd
	 *            是否插入到最前卡片之下
	 * @return 返回吸纳后生成的卡片视图
	 */
	public CardView absorb(CardView cardView,boolean atEnd) {
		// The duplicate, not the passed view, joins this group.
		CardView newCardView = cardView.duplicate();
		
		newCardView.setHeaderOnClickListener(mCardHeaderOnClickListener);

		int insertPos;
		// 指定插入末尾且已有卡片时,插在最前卡片之下;否则插在最底层（即第0个卡片）
		if (atEnd&&(mCardViews.size() > 0)) {
			insertPos = mCardViews.size() - 1;
		} else {
			insertPos = 0;
		}
		
		mCardViews.add(insertPos, newCardView);
		
		// 更新已存在的卡片视图位置及样式
		for (int i = insertPos; i < mCardViews.size(); i++) {
			CardView currentCardView = mCardViews.get(i);
			updateCardViewLayout(currentCardView, i);
			currentCardView.setTopBorder((i != 0));
		}
		// Child index matches list index, so later children, drawn on top, are the ones in front.
		addView(newCardView, insertPos);

		return newCardView;
	}

	/**
	 * 将当前卡片展开为单独的一个个卡片视图<br>
	 * 展开后仍保证原先顺序不变
	 * 
	 * @param cardViewChangeObserver
	 *            对卡片展开进行监听的监听器
	 * @return 返回展开后的卡片视图数组
	 */
	public CardView[] explode(CardViewChangedObserver cardViewChangeObserver) {
		CardView[] cardViews = new CardView[mCardViews.size()];
		for (int i = 0; i < mCardViews.size(); i++) {
			CardView oldCardView = mCardViews.get(i);
			CardView newCardView = oldCardView.duplicate();
			cardViews[i] = newCardView ;
			// The observer is told about each card in stack order.
			cardViewChangeObserver.cardViewReplaced(oldCardView, newCardView);
		}
		
		removeAllViews();
		
		return cardViews;
	}

	/**
	 * 获取当前含有的全部卡片视图
	 * @return
	 */
	public ArrayList<CardView> getCardViews() {
		// Returns the internal list itself, so changes by callers affect this group.
		return mCardViews;
	}

	/**
	 * 重绘当前所有子卡片
	 */
	@Override
	public void updateContent(){
		for(CardView cv : mCardViews){
			cv.updateContent() ;
		}
	}

	@Override
	public AbsCardItem getCardItem() {
		if(mCardViews==null||mCardViews.size()==0){
			return null;
		}
		// The back card's item stands for the whole group; null when empty.
		return mCardViews.get(0).getCardItem();
	}
	
	/**
	 * 对指定索引后的所有卡片进行位置交换操作,将该索引处的卡片移至列表末尾
	 * 
	 * @param fromIndex
	 *            索引值
	 */
	private void reposCards(int fromIndex) {
		// Adjacent swaps bubble the card at fromIndex to the end: [A,B,C,D] with fromIndex 1
		// becomes [A,C,D,B].
		for (int i = fromIndex; i < mCardViews.size() - 1; i++) {
			Collections.swap(mCardViews, i, i + 1);
		}
	}

	/**
	 * 播放卡片位置变化的动画
	 * 
	 * @param cardView
	 * @param currentPos
	 * @param newPos
	 */
	private void playCardReposAnim(final CardView cardView, final int currentPos, final int newPos) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 根据新位置设置上边框
				cardView.setTopBorder((newPos != 0));
				// Travel is (newPos - currentPos) * 50 px; negative moves up.
				TranslateAnimation ta = new TranslateAnimation(0, 0, 0, (newPos - currentPos) * BACK_CARD_VISIBLE_HEIGHT);
				ta.setDuration(ANIM_DURATION_CARD_REPOS);
				ta.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
				ta.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The animation only moves the drawing, so the margins are set at its end
						// to make the new position real.
						cardView.clearAnimation();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 在UI线程中更新卡片位置
								updateCardViewLayout(cardView, newPos);
							}
						});
					}
				});

				cardView.startAnimation(ta);
			}
		});
	}

	/**
	 * 更新的子卡片视图的位置及样式
	 * 
	 * @param cardView
	 *            指定子卡片
	 * @param index
	 *            子卡片对应的位置
	 */
	private void updateCardViewLayout(CardView cardView, int index) {
		// Expects RelativeLayout.LayoutParams; null before the view has any, so defaults are made.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.setMargins(0, BACK_CARD_VISIBLE_HEIGHT * index, 0, 0);
		cardView.setLayoutParams(layoutParams);
		// Uses the current list size, so it must run after the list is changed.
		cardView.setFolding(index != mCardViews.size() - 1);
		cardView.postInvalidate();

		postInvalidate();
	}
	
}
