/*
 * Adds home navigation and page refresh to the bottom menu presenter.
 */
package com.veldalio.so.news.bottommenu;

public interface HomeRefreshPresenter extends BottomMenuPresenter {

    void goHome();

    void refresh();
}
