/*
 * Keeps the in-memory lists behind the search input screen and fills them from the persisted
 * history cache, server hot words, a network suggestion call and the device contacts. Results
 * reach a SearchListView through initListSucceed, whose second argument marks the list kind (0
 * history, 1 suggestions, 4 hot words), or through initListFailed. loadHistoryList must run before
 * initHistoryList and loadMoreHistory, and initLocalContactInfo before initContactList, because
 * each reads lists the other fills. History changes stay in memory until saveHistory writes the
 * full list to the cache.
 */
package com.veldalio.so.common.entity.search;

import android.content.Context;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.mvp.SearchListView;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.utility.AppCache;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.model.CharacterParser;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * InputSearchBiz接口的实现类，执行耗时的操作，结果返回到回调函数中
 */
public class InputSearchBizImpl implements InputSearchBiz {

    /**
     * allSuggestList holds every contact match and network suggestion; mSuggestList is the visible
     * subset, and showAllSuggestList copies the first into the second.
     */
    private List<InputSearchBaseModel> allSuggestList = new ArrayList<>();
    private List<InputSearchBaseModel> mSuggestList = new ArrayList<>();

    /**
     * Displayed history: at most four entries after loadHistoryList, growing when loadMoreHistory
     * runs.
     */
    private List<InputSearchBaseModel> mHistoryList = new ArrayList<>();

    /**
     * Full dated history; this is the list saveHistory persists.
     */
    private List<InputSearchHistoryModel> mAllHistoryList = new ArrayList<>();

    /**
     * Set by loadHistoryList to true when the cache held five or more entries, meaning more
     * history than is shown.
     */
    private boolean isShowFooter;
    private List<InputSearchBaseModel> mHotWordsList = new ArrayList<>();
    private List<InputSearchContactInfo> mAllContactsList = new ArrayList<>();
    private AppCache<InputSearchHistoryModel> mHistoryWordCache = new AppCache<>(SoAPP.getApp(), "cache_history_hotword");

    @Override
    public void getSuggestList(String str, final SearchListView onGetSuggestListListener) {
        // The call is asynchronous. New suggestions are appended after whatever mSuggestList
        // already holds, such as contact matches put there by initContactList.
        ApiFactory.getInstance().getSuggestList(str).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                List<String> list = response.body();

                // A null body or an empty list is reported as a failure.
                if (list == null || list.size() < 1) {
                    onGetSuggestListListener.initListFailed();
                    LogUtils.i(LogUtils.netWatchTag, "SuggestList Data 获取异常");
                } else {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            InputSearchBaseModel inputSearchBaseModel = new InputSearchBaseModel(list.get(i));
                            mSuggestList.add(inputSearchBaseModel);
                            allSuggestList.add(inputSearchBaseModel);
                        }
                        onGetSuggestListListener.initListSucceed(mSuggestList, 1, false);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

                // On a network error, entries already present, such as contact matches, are still
                // shown; failure is reported only when nothing is there.
                if (mSuggestList.size() > 0) {
                    onGetSuggestListListener.initListSucceed(mSuggestList, 1, false);
                } else {
                    onGetSuggestListListener.initListFailed();
                }
            }
        });
    }

    @Override
    public void loadHistoryList() {
        if (mHistoryWordCache.getAppCache() != null) {
            List<InputSearchHistoryModel> cacheHistoryList = mHistoryWordCache.getAppCache();
            for (int i = 0; i < cacheHistoryList.size(); i++) {
                // Each cached entry is copied with its title and date into the full history list.
                mAllHistoryList.add(new InputSearchHistoryModel(cacheHistoryList.get(i).getNews_title(), cacheHistoryList.get(i).getNews_time()));
            }
            // Example: 3 cached entries are all shown with no footer; 7 cached entries show only
            // the first 4 and set the footer flag.
            if (cacheHistoryList.size() < 5) {
                for (int i = 0; i < cacheHistoryList.size(); i++) {
                    InputSearchBaseModel inputSearchBaseModel = new InputSearchBaseModel(cacheHistoryList.get(i).getNews_title());
                    mHistoryList.add(inputSearchBaseModel);
                }
                isShowFooter = false;
            } else {
                for (int i = 0; i < 4; i++) {
                    InputSearchBaseModel inputSearchBaseModel = new InputSearchBaseModel(cacheHistoryList.get(i).getNews_title());
                    mHistoryList.add(inputSearchBaseModel);
                }
                isShowFooter = true;
            }
        }
    }

    @Override
    public void initHistoryList(SearchListView onGetHistoryListListener) {
        // An empty history triggers no callback at all, so the view's failure handler is not
        // called here.
        if (mHistoryList.size() != 0) {
            onGetHistoryListListener.initListSucceed(mHistoryList, 0, isShowFooter);
        }
    }

    @Override
    public void getHotWordsList(SearchListView onGetHotWordsListListener) {
        // Hot words come from server data held by the application; type 4 marks them for the view.
        List<String> list = SoAPP.getServerData().getHotWordList();
        for (int i = 0; i < list.size(); i++) {
            mHotWordsList.add(new InputSearchBaseModel(list.get(i)));
        }
        onGetHotWordsListListener.initListSucceed(mHotWordsList, 4, false);
    }

    @Override
    public void initLocalContactInfo(final Context context) {
        // Contacts are loaded on a new thread. mAllContactsList is replaced only when that thread
        // finishes, so searches before then run against the previous list, which starts empty.
        final WeakReference<Context> contextWR = new WeakReference<>(context);
        if (contextWR.get() != null) {
            final CharacterParser characterParser = CharacterParser.getInstance();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    InputSearchLocalContactInfo contactInfo = new InputSearchLocalContactInfo(
                            context,
                            characterParser
                    );
                    mAllContactsList = contactInfo.getContractList();
                }
            });

            thread.start();
        }
    }


    @Override
    public List<InputSearchBaseModel> initContactList(String str) {
        // Both suggestion lists are cleared so each query starts fresh; network suggestions
        // fetched later append to them.
        if (mSuggestList != null) {
            mSuggestList.clear();
        }
        if (allSuggestList != null) {
            allSuggestList.clear();
        }

        InputSearchFuzzySearch fuzzySearch = new InputSearchFuzzySearch(mAllContactsList);
        List<InputSearchContactInfo> list = fuzzySearch.search(str);

        // Example: 5 matches put the first two plus a FLAG model of type 3 into mSuggestList,
        // while all 5 go into allSuggestList so showAllSuggestList can expand them; 3 or fewer
        // matches are shown as they are.
        if (list.size() > 3) {
            //type只要不等于0，1，2 就行了
            InputSearchBaseModel flagModel = new InputSearchBaseModel("FLAG");
            flagModel.setType(3);
            mSuggestList.add(list.get(0));
            mSuggestList.add(list.get(1));
            mSuggestList.add(flagModel);
        } else {
            mSuggestList.addAll(list);
        }
        for (int i = 0; i < list.size(); i++) {
            allSuggestList.add(list.get(i));
        }

        return mSuggestList;
    }

    @Override
    public void addToHistoryList(String keyword) {
        InputSearchBaseModel historyModel = new InputSearchBaseModel(keyword);
        // The stored date has day precision and uses the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());//设置日期格式
        String addTime = df.format(new Date());// new Date()为获取当前系统时间
        InputSearchHistoryModel historyAllModel = new InputSearchHistoryModel(keyword, addTime);
        // Earlier entries with the same keyword are removed and the new one is inserted at index
        // 0, so the most recent search comes first.
        for (int i = 0; i < mHistoryList.size(); i++) {
            if (mHistoryList.get(i).keyWord.equals(keyword)) {
                mHistoryList.remove(i);
            }
        }
        mHistoryList.add(0, historyModel);

        for (int i = 0; i < mAllHistoryList.size(); i++) {
            if (mAllHistoryList.get(i).keyWord.equals(keyword)) {
                mAllHistoryList.remove(i);
            }
        }
        mAllHistoryList.add(0, historyAllModel);
    }

    @Override
    public InputSearchBaseModel getClickKeyWord(int position, int type) {
        // An unknown type or an empty list yields a model with an empty keyword. position must be
        // a valid index into the chosen list.
        InputSearchBaseModel clickKeyWord = new InputSearchBaseModel("");
        switch (type) {
            // Type 0 reads the displayed history and type 1 the visible suggestions.
            case 0:
                if (mHistoryList.size() > 0)
                    clickKeyWord.keyWord = mHistoryList.get(position).keyWord;
                break;
            case 1:
                if (mSuggestList.size() > 0)
                    clickKeyWord.keyWord = mSuggestList.get(position).keyWord;
                break;
            default:
                clickKeyWord.keyWord = "";
                break;
        }
        return clickKeyWord;
    }

    @Override
    public void removeAllSuggestList() {
        mSuggestList.clear();
    }

    @Override
    public void showAllSuggestList() {
        // The visible list is replaced by a full copy of every stored suggestion, undoing the
        // collapse done in initContactList.
        mSuggestList.clear();
        for (int i = 0; i < allSuggestList.size(); i++) {
            mSuggestList.add(allSuggestList.get(i));
        }
    }

    @Override
    public void saveHistory() {
        // An empty list is never saved; emptying the stored history relies on clearCache in
        // clearHistory.
        if (!mAllHistoryList.isEmpty()) {
            mHistoryWordCache.saveAppCache(mAllHistoryList);
        }

    }

    @Override
    public void clearHistory() {
        mHistoryList.clear();
        mAllHistoryList.clear();
        mHistoryWordCache.clearCache();
    }

    @Override
    public void loadMoreHistory() {
        // Copying starts at index 4 because loadHistoryList already placed the first four entries,
        // and stops at 20. Example: 12 entries add indices 4–11, and 30 entries add indices 4–19.
        if (mAllHistoryList.size() < 20) {
            for (int i = 4; i < mAllHistoryList.size(); i++) {
                mHistoryList.add(mAllHistoryList.get(i));   //这里获取缓存中的历史记录
            }
        } else {
            for (int i = 4; i < 20; i++) {
                mHistoryList.add(mAllHistoryList.get(i));   //这里获取缓存中的历史记录
            }
        }
    }

    @Override
    public String encodeURL(String str) {
        // UTF-8 is always supported by the Java platform, so the null result is not expected in
        // practice.
        String encoded = null;
        try {
            encoded = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

}
