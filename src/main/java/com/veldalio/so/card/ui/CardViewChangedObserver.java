/*
 * Callback for changes to displayed card views: one replaced by another, one added with an
 * animOperation value, or one removed.
 */
package com.veldalio.so.card.ui;

import com.veldalio.so.card.ui.CardView;

/**
 * 卡片视图改变观察者
 */
public interface CardViewChangedObserver {

    void cardViewReplaced(CardView oldCardView, CardView newCardView);

    void cardViewAdded(CardView cardView, int animOperation);

    void cardViewRemoved(CardView cardView);

}
