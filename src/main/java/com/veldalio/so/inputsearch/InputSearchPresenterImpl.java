/*
 * Drives the input-search screen by sitting between an InputSearchView, which owns the widgets,
 * and its own InputSearchBizImpl, which holds the history, suggestion, hot-word and contact data.
 * Lifecycle calls set the screen up and save history. User events become biz updates followed by
 * view refreshes. List data comes back through initListSucceed, the SearchListView callback the
 * biz receives as this. Every search goes through searchKeyWord, which records the keyword in
 * history before leaving the screen.
 */
package com.veldalio.so.inputsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.veldalio.so.mvp.SearchListView;
import com.veldalio.so.common.entity.search.InputSearchBaseModel;
import com.veldalio.so.common.entity.search.InputSearchBizImpl;
import com.veldalio.so.common.entity.search.InputSearchContactInfo;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.view.inputsearch.InputSearchView;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.PrefUtil;

import java.util.List;

public class InputSearchPresenterImpl implements InputSearchPresenter, SearchListView {

    private InputSearchView view;
    /**
     * Created once in the constructor and never replaced, so history and suggestion state lasts as
     * long as this presenter.
     */
    private InputSearchBizImpl inputBiz;

    public InputSearchPresenterImpl(InputSearchView view) {
        this.view = view;
        inputBiz = new InputSearchBizImpl();
    }

    @Override
    public void onCreate() {
        // The view is initialised first because the later steps read its widgets, such as the
        // input field and its current text.
        view.initView();
        // History is loaded before the history list is built from it. initKeyWordFunc may then
        // fill the input from launch extras, and initSuggestListView fetches suggestions only when
        // that input is non-empty.
        loadHistoryList();
        initHistoryListView();
        initKeyWordFunc();
        initSuggestListView();
        initHotWordsGridView();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // History is saved on every pause and the hot-words wheel stops; onStart turns the wheel
        // back on.
        inputBiz.saveHistory();
        view.setHotWordsWheel(false);
    }

    @Override
    public void onDestory() {
        view.setHotWordsWheel(false);
    }

    @Override
    public void onStart() {
        view.setHotWordsWheel(true);
    }

    /**
     * Reads the launch extras. Speech and QR results fill the input only when Utils.checkURL
     * returns false for them. A non-empty "searchWord" goes into history; when "activityFlag" is
     * "FragmentHome" the activity finishes at once. A "placeHolder" becomes the input hint.
     */
    @Override
    public void initKeyWordFunc() {
        InputSearchActivity activity = (InputSearchActivity) view.getActivity();
        EditText inputEditTxt = activity.inputEditTxt;
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("speechResult")) {
                String result = extras.getString("speechResult");
                if (!Utils.checkURL(result, activity)) {
                    view.setSearchInput(result);
                    view.setCursorAtEnd(inputEditTxt);
                }
            }
            if (extras.containsKey("qrcodeResult")) {
                String result = extras.getString("qrcodeResult");
                if (!Utils.checkURL(result, activity)) {
                    view.setSearchInput(result);
                    view.setCursorAtEnd(inputEditTxt);
                }
            }
            if (extras.containsKey("searchWord")) {
                String result = extras.getString("searchWord");
                if (!StringUtil.isEmptyText(result)) {
                    // Only the CommonSearchResultActivity flag puts the trimmed word back into the
                    // input; other flags leave the input as it was.
                    if (extras.containsKey("activityFlag") && extras.getString("activityFlag").equals("CommonSearchResultActivity")) {
                        view.setSearchInput(result.trim());
                    }
                    // With the FragmentHome flag the word is recorded in history and the activity
                    // is asked to finish; finish() does not end this method, so the statements
                    // after this block still run.
                    if (extras.containsKey("activityFlag") && extras.getString("activityFlag").equals("FragmentHome")) {
                        LogUtils.i("FragmentHome", "SearchInputActivity");
                        inputBiz.addToHistoryList(result);
                        activity.finish();
                    }
                    view.setCursorAtEnd(inputEditTxt);
                    inputBiz.addToHistoryList(result);
                }
            }
            if (extras.containsKey("placeHolder")) {
                String placeHolder = extras.getString("placeHolder");
                view.setSearchInputHint(placeHolder);
            }
        }
    }

    @Override
    public void clearInputFunc() {
        // Clearing the input also empties the suggestions and shows the keyboard. The history list
        // comes back only when the browse-log preference is on, while the hot words always return.
        view.clearSearchInput();
        view.showSoftInput();
        inputBiz.removeAllSuggestList();
        view.notifySuggestAdapter();
        if (PrefUtil.getBrowseLog()) {
            view.showHistoryListView();
        } else {
            view.hideHistoryListView();
        }
        view.showHotWordsViewPager();
    }

    @Override
    public void gotoSearchFunc() {
        // Empty input falls back to the hint: with input "" and hint "news", the search runs for
        // "news".
        if (!StringUtil.isEmptyText(view.getSearchInput())) {
            searchKeyWord(view.getSearchInput());
        } else {
            searchKeyWord(view.getSearchInputHint());
        }
    }

    @Override
    public void gotoDialActivity(InputSearchContactInfo entity) {
        view.gotoDialActivity(entity);
    }

    @Override
    public void loadMoreHistoryFunc() {
        // Expands history to its full length, hides the hot words, and removes the footer that
        // offered more entries. It then closes the soft keyboard through the focused window's
        // token.
        Activity activity = view.getActivity();
        inputBiz.loadMoreHistory();
        view.notifyHistoryAdapter();
        view.hideHotWordsViewPager();
        view.showControlHistoryLL();
        view.removeHistoryListViewFooter();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onHistoryItemClickFunc(int position) {
        // Flag 0 asks the biz for the clicked history entry; suggestion clicks use flag 1.
        String keyword = getClickKeyWord(position, 0).keyWord;
        searchKeyWord(keyword);
    }

    @Override
    public void onSuggestItemClickFunc(int position) {
        // A suggestion whose keyword is "FLAG" is not searched. The type check below is separate,
        // so an entry of type 3 expands the full suggestion list whether or not it was searched.
        // Each getClickKeyWord call asks the biz again for the same position.
        if (!getClickKeyWord(position, 1).keyWord.equals("FLAG")) {
            String keyWord = getClickKeyWord(position, 1).keyWord;
            searchKeyWord(keyWord);
        }

        // 点击显示全部时
        if (getClickKeyWord(position, 1).getType() == 3) {
            inputBiz.showAllSuggestList();
            view.notifySuggestAdapter();
        }
    }


    @Override
    public void showAllSuggestListFunc() {
        inputBiz.showAllSuggestList();
        view.notifySuggestAdapter();
    }

    @Override
    public void initHistorySwitchFunc() {
        // The switch and the history list both follow the stored browse-log preference.
        if (PrefUtil.getBrowseLog()) {
            view.openHistorySwitch();
            view.showHistoryListView();
        } else {
            view.closeHistorySwitch();
            view.hideHistoryListView();
        }
    }

    @Override
    public void onInputTextChangedEmpty(String string) {
        // Empty input returns the screen to history and hot-word mode and hides the suggestion
        // list; the history list is shown only if browse logging is on.
        view.setSearchBtnText(string);
        view.hideClearInputImageBtn();
        if (PrefUtil.getBrowseLog()) {
            view.showHistoryListView();
        }
        view.showControlHistoryLL();
        view.showHotWordsViewPager();
        view.hideSuggestListView();
    }

    @Override
    public void onInputTextChangedNotEmpty(String string) {
        // Typing switches to suggestion mode: history, hot words and the history controls are
        // hidden, and the clear button appears.
        view.hideHistoryListView();
        view.hideHotWordsViewPager();
        view.hideControlHistoryLL();
        view.showSuggestListView();
        view.setSearchBtnText(string);
        view.showClearInputImageBtn();
    }

    @Override
    public void initLocalContactInfo() {
        inputBiz.initLocalContactInfo(view.getContext());
    }

    @Override
    public void initContactListView() {
        // Contacts matched against the current input are shown in the suggestion list; empty input
        // leaves that list unchanged.
        if (!StringUtil.isEmptyText(view.getSearchInput())) {
            view.initSuggestListView(inputBiz.initContactList(view.getSearchInput()));
        }
    }

    @Override
    public void initSuggestListView() {
        if (!StringUtil.isEmptyText(view.getSearchInput())) {
            // The presenter passes itself so the biz can hand the list back through
            // initListSucceed.
            inputBiz.getSuggestList(view.getSearchInput(), this);
        }
    }

    @Override
    public void loadHistoryList() {
        inputBiz.loadHistoryList();
    }

    @Override
    public void initHistoryListView() {
        inputBiz.initHistoryList(this);
    }

    @Override
    public void initHotWordsGridView() {
        inputBiz.getHotWordsList(this);
    }

    @Override
    public void initListSucceed(List<InputSearchBaseModel> resultList, int type, boolean hasShowMore) {
        // The type code chooses the target list: 0 for history, 1 for suggestions, 4 for hot
        // words. Any other code is ignored, and hasShowMore is used only for history.
        switch (type) {
            case 0:
                view.initHistoryListView(resultList, hasShowMore);
                break;
            case 1:
                view.initSuggestListView(resultList);
                break;
            case 4:
                view.initHotWordsGridView(resultList);
                break;
        }
    }

    /**
     * A failed load changes nothing on the screen from here.
     */
    @Override
    public void initListFailed() {
    }

    @Override
    public void clearHistory() {
        inputBiz.clearHistory();
    }

    @Override
    public void addHistoryListViewFooter() {
        view.addHistoryListViewFooter();
    }

    @Override
    public void removeHistoryListViewFooter() {
        view.removeHistoryListViewFooter();
    }

    @Override
    public void notifyHistoryAdapter() {
        view.notifyHistoryAdapter();
    }

    @Override
    public void notifySuggestAdapter() {
        view.notifySuggestAdapter();
    }

    @Override
    public void showHistoryListView() {
        view.showHistoryListView();
    }

    @Override
    public void hideHistoryListView() {
        view.hideHistoryListView();
    }

    @Override
    public void showHotWordsViewPager() {
        view.showHotWordsViewPager();
    }

    @Override
    public void hideHotWordsViewPager() {
        view.hideHotWordsViewPager();
    }

    @Override
    public void clearHistoryDialog() {
        view.clearHistoryDialog();
    }

    public String encodeURL(String string) {
        return inputBiz.encodeURL(string);
    }

    public InputSearchBaseModel getClickKeyWord(int position, int flag) {
        return inputBiz.getClickKeyWord(position, flag);
    }

    @Override
    public void searchKeyWord(String keyword) {
        // The keyword goes into history before navigation. The one fixed keyword compared below
        // opens the main activity instead of the result page. Every search stops the hot-words
        // wheel.
        inputBiz.addToHistoryList(keyword);
        if (keyword.equals("中国搜索")) {
            view.gotoMainActivity(keyword);
        } else {
            view.gotoCommonSearchResultActivity(keyword);
        }
        view.setHotWordsWheel(false);
    }
}
