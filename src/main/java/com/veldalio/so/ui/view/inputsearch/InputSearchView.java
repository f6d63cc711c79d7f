/*
 * Declares the contract a search screen view implements, as seen from whatever drives it: reading
 * and writing the search text and hint, toggling the clear button, the history list with its
 * footer, the suggestion list and the hot-words pager, plus navigation to other screens. All
 * methods are abstract; the order of calls is up to the caller.
 */
package com.veldalio.so.ui.view.inputsearch;

import android.widget.EditText;

import com.veldalio.so.app.base.BaseView;
import com.veldalio.so.common.entity.search.InputSearchBaseModel;
import com.veldalio.so.common.entity.search.InputSearchContactInfo;

import java.util.List;

/**
 * Extends BaseView, so an implementer must also satisfy that base contract.
 */
public interface InputSearchView extends BaseView {
    String getSearchInput();
    void setSearchInput(String inputSearchTxt);

    void setSearchInputHint(String searchInputHint);
    String getSearchInputHint() ;

    void setCursorAtEnd(EditText editText);

    void showClearInputImageBtn();
    void hideClearInputImageBtn();
    void clearSearchInput();
    void clearHistory();

    void setSearchBtnText(String searchBtnText);

    void showHistoryListView();
    void addHistoryListViewFooter();
    void removeHistoryListViewFooter();
    void hideHistoryListView();

    /**
     * The list and the isClean flag are handed over as they are; what the flag changes is decided
     * by the implementing view.
     */
    void initHistoryListView(List<InputSearchBaseModel> inputSearchModelList, boolean isClean);
    void notifyHistoryAdapter();

    void showSuggestListView();
    void hideSuggestListView();

    void initSuggestListView(List<InputSearchBaseModel> inputSearchModelList);
    void notifySuggestAdapter();

    void showControlHistoryLL();
    void hideControlHistoryLL();

    void openHistorySwitch();
    void closeHistorySwitch();

    void gotoMainActivity(String searchInput);
    /**
     * Navigation takes either a plain query string or a contact entry, depending on the target
     * screen.
     */
    void gotoDialActivity(InputSearchContactInfo inputSearchContactInfo);
    void gotoCommonSearchResultActivity(String telno);

    void clearHistoryDialog();

    void initHotWordsGridView(List<InputSearchBaseModel> hotWordsList);
    void hideHotWordsViewPager();
    void showHotWordsViewPager();

    void showSoftInput();
    void setHotWordsWheel(boolean hotWordsWheel);
}
