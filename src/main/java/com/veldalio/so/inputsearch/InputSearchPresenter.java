/*
 * Declares the operations of the input-search screen's presenter: reading launch extras, switching
 * between the history, hot-word and suggestion views as the input changes, running searches, and
 * managing search history. It also inherits the Lifecycle callbacks, which the implementation uses
 * to set up the screen and save history.
 */
package com.veldalio.so.inputsearch;

import com.veldalio.so.app.base.Lifecycle;
import com.veldalio.so.common.entity.search.InputSearchContactInfo;

public interface InputSearchPresenter extends Lifecycle {

    void initKeyWordFunc();

    void clearInputFunc();

    void gotoSearchFunc();

    void gotoDialActivity(InputSearchContactInfo entity);

    void loadMoreHistoryFunc();

    void onHistoryItemClickFunc(int position);

    void onSuggestItemClickFunc(int position);

    void showAllSuggestListFunc();

    void initHistorySwitchFunc();

    void onInputTextChangedEmpty(String string);

    void onInputTextChangedNotEmpty(String string);

    void initLocalContactInfo();

    void initContactListView();

    void initSuggestListView();

    void loadHistoryList();

    void initHistoryListView();

    void initHotWordsGridView();

    void clearHistory();

    void addHistoryListViewFooter();

    void removeHistoryListViewFooter();

    void notifyHistoryAdapter();

    void notifySuggestAdapter();

    void showHistoryListView();

    void hideHistoryListView();

    void showHotWordsViewPager();

    void hideHotWordsViewPager();

    void clearHistoryDialog();

    /**
     * Runs one search for the given keyword; callers pass text taken from the input, the hint, a
     * history entry or a suggestion.
     */
    void searchKeyWord(String keyword);
}
