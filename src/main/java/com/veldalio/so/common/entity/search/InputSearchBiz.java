/*
 * Contract for the search input's data layer: reading and saving history, hot words, contact
 * matching and network suggestions. Methods that take a SearchListView deliver results through its
 * callbacks instead of return values; initContactList and getClickKeyWord return data directly.
 */
package com.veldalio.so.common.entity.search;

import android.content.Context;

import com.veldalio.so.mvp.SearchListView;

import java.util.List;

/**
 * InputSearchBiz实现类的接口，提供一些所需功能的方法
 */
public interface InputSearchBiz {

    //读取历史记录
    void loadHistoryList();

    void initHistoryList(SearchListView onGetHistoryListListener);

    void getHotWordsList(SearchListView onGetHotWordsListListener);

    void initLocalContactInfo(Context context);

    List<InputSearchBaseModel> initContactList(String keyWord);

    void getSuggestList(String str, SearchListView onGetSuggestListListener);

    void addToHistoryList(String keyword);

    void removeAllSuggestList();

    void showAllSuggestList();

    void saveHistory();

    void clearHistory();

    void loadMoreHistory();

    String encodeURL(String str);

    InputSearchBaseModel getClickKeyWord(int position, int type);
}
