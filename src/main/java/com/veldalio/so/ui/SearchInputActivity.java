/*
 * Provides a search input screen whose text field switches one button between searching and
 * exiting, and requests suggestions from NetworkService on every edit; a non-empty result replaces
 * the history list on screen. History is kept in mHistoryList, loaded from SharedPreferences
 * during onCreate, changed by addHistory or clearHistory, and written back in onPause only when
 * hasHistoryChanged is set. A search records the word, builds a result URL, starts a result
 * activity and finishes this one. Item clicks and row buttons index whichever list is visible, so
 * the lists' visibility decides which data a position refers to.
 */
package com.veldalio.so.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.veldalio.so.R;
import com.veldalio.so.net.NetworkService;
import com.veldalio.so.ui.control.SuggestAdapter;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchInputActivity extends BaseActivity implements
        android.widget.AdapterView.OnItemClickListener {

    private static final Pattern URL_PATTERN = Pattern
            .compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
    private Context mContext;
    private EditText mSearchEdit;
    private ImageButton mSearchHistory;
    private ListView mHistoryListView;
    /**
     * mSearchButtonEnabled and mClearButtonEnabled follow whether the field has text, set in
     * onTextChanged; hasHistoryChanged is the dirty flag that saveHistoryList checks so an
     * unchanged history is not rewritten.
     */
    private boolean mSearchButtonEnabled, mClearButtonEnabled, hasHistoryChanged;
    private List<String> mHistoryList;
    /**
     * Holds the last non-empty suggestion list given to mSuggestListView, so a position from that
     * view can be turned back into a word.
     */
    private List<String> mSuggestList;
    private CheckBox mIncognitoButton;
    private Button mSearchButton;
    private ListView mSuggestListView;
    private ImageButton mSearchClear, mHistoryClear;
    private View mButtonPanel;
    private String placeHolder;
    /**
     * Without a "url" extra this default has no {key}, so searchWord takes its fallback branch and
     * builds the default result URL itself.
     */
    private String url = "http://m.search-portal.example/page/search.htm?keys="; // 外部运用传过来的搜索结果页URL，默认是本站搜索结果页，url中包含{key}，是要替换掉的字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        this.mSearchButtonEnabled = false; // 是否是“搜索”文字，是->true，否则为“退出”
        this.mClearButtonEnabled = false; // 是否有x清除文字显示
        this.hasHistoryChanged = false;
        this.mContext = getBaseContext();
        // initResources must run before the extras are read, because the extras call setText on
        // mSearchEdit and addHistory reads mIncognitoButton.
        initResources();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("url")) {
                this.url = bundle.getString("url");
            }
            if (bundle.containsKey("speechResult")) {
                String speechText = bundle.getString("speechResult");
                // The speech text goes into the field only when Utils.checkURL returns false;
                // setText also fires mSearchEditWatcher, which switches the button to search and
                // requests suggestions.
                if (!Utils.checkURL(speechText, getApplicationContext())) {
                    mSearchEdit.setText(speechText);
                    setCursorAtEnd();
                }
            }
            if (bundle.containsKey("qrcodeResult")) {
                String qrcodeText = bundle.getString("qrcodeResult");
                if (!Utils.checkURL(qrcodeText, getApplicationContext())) {
                    mSearchEdit.setText(qrcodeText);
                    setCursorAtEnd();
                }
            }
            if (bundle.containsKey("searchWord")) {
                String searchWord = bundle.getString("searchWord");
                // Recorded at once, though it reaches SharedPreferences only when onPause runs
                // saveHistoryList.
                addHistory(searchWord);
            }
            if (bundle.containsKey("placeHolder")) {
                placeHolder = bundle.getString("placeHolder");
                mSearchEdit.setHint(placeHolder);
            }
        }
    }

    private void initResources() {
        mSearchButton = (Button) this.findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(mOnClickListener);
        mSearchEdit = (EditText) this.findViewById(R.id.search_edit);
        mSearchEdit.addTextChangedListener(mSearchEditWatcher);
        mSearchClear = (ImageButton) this.findViewById(R.id.search_clear);
        mSearchClear.setOnClickListener(mOnClickListener);
        mIncognitoButton = (CheckBox) this
                .findViewById(R.id.search_incognito_button);
        mHistoryClear = (ImageButton) this
                .findViewById(R.id.history_clear_button);
        mSearchHistory = (ImageButton) this
                .findViewById(R.id.search_history_button);
        mHistoryClear.setOnClickListener(mOnClickListener);
        mSearchHistory.setOnClickListener(mOnClickListener);
        mButtonPanel = this.findViewById(R.id.button_panel);

        mSuggestList = new ArrayList<String>();
        mHistoryList = new ArrayList<String>();
        // Loading has to follow list creation and come before showSuggest, whose adapter is built
        // on this same list object.
        loadHistoryList();

        mHistoryListView = (ListView) this.findViewById(R.id.history_list);
        mHistoryListView.setOnItemClickListener(this);

        mSuggestListView = (ListView) this.findViewById(R.id.suggest_list);
        mSuggestListView.setOnItemClickListener(this);

        showSuggest();
    }

    /**
     * Writes each entry followed by a comma, so ["a","b"] is stored as "a,b,"; an empty list is
     * stored as "", which loadHistoryList treats as no history.
     */
    private void saveHistoryList() {
        if (hasHistoryChanged) {
            SharedPreferences sp = getSharedPreferences("suggest_history_list",
                    0);
            if (this.mHistoryList.size() == 0) {
                sp.edit().putString("history", "").commit();
            } else {
                int listSize = this.mHistoryList.size();
                StringBuilder historySaveString = new StringBuilder(
                        this.mHistoryList.get(0) + ",");
                for (int i = 1; i < listSize; ++i) {
                    historySaveString.append(mHistoryList.get(i) + ",");
                }
                sp.edit()
                        .putString("history", historySaveString.toString())
                        .commit();
            }
        }
    }

    private void loadHistoryList() {
        String save_history = getSharedPreferences("suggest_history_list", 0)
                .getString("history", "");
        if (!save_history.isEmpty()) {
            // String.split drops trailing empty strings, so "a,b," yields exactly ["a","b"] and
            // the final comma from saveHistoryList adds no empty entry.
            String[] hisArrays = save_history.split(",");
            for (String temp : hisArrays) {
                mHistoryList.add(temp);
            }
        }
    }

    private void showSuggest() {
        mHistoryListView.setAdapter(new SuggestAdapter(
                this, mHistoryList, mSuggestButtonListener, false));
    }

    /**
     * When the incognito box is checked nothing changes. Otherwise an existing equal word is
     * removed first, so the word appears once and moves to the front; adding "b" to ["a","b"]
     * gives ["b","a"]. Calling it twice with the same word leaves the same single entry.
     */
    private void addHistory(String addWord) {
        if (!mIncognitoButton.isChecked()) {
            if (mHistoryList.contains(addWord)) {
                mHistoryList.remove(addWord);
            }
            hasHistoryChanged = true;
            mHistoryList.add(0, addWord);
        }
    }

    /**
     * Only the in-memory list and the dirty flag change here; the emptied history reaches
     * SharedPreferences as "" on the next onPause.
     */
    private void clearHistory() {
        mHistoryList.clear();
        hasHistoryChanged = true;
        mHistoryListView.setAdapter(new SuggestAdapter(
                this, mHistoryList, mSuggestButtonListener, false));
        showSuggest();
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_clear:
                    mSearchEdit.setText("");
                    break;
                case R.id.search_button:
                    // With an empty field the button reads as exit, so a click closes the screen
                    // instead of searching an empty word.
                    if (!mSearchButtonEnabled) { // 退出点击后
                        finish();
                    } else {
                        // searchWord calls addHistory again with the same word; because duplicates
                        // move to the front, the list still holds it once.
                        addHistory(mSearchEdit.getText().toString());
                        searchWord(mSearchEdit.getText().toString());
                    }
                    break;
                case R.id.history_clear_button:
                    clearHistory();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Saving on pause keeps the history when the user leaves this screen, including through
        // the finish() calls in searchWord.
        saveHistoryList();
    }

    private void searchWord(String keyword) {
        addHistory(keyword);
        // A fixed keyword opens MainActivity in place of a result page.
        if (keyword.equals("中国搜索")) { // 关键字为特定词时，进入为搜索首页
            Intent intent = new Intent(getApplicationContext(),
                    MainActivity.class);
            // 为了能在activity以外的地方启动，设置此标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("keyword", keyword);
            getApplicationContext().startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(),
                    CommonSearchResultActivity.class);
            // 为了能在activity以外的地方启动，设置此标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A second fixed keyword sends a fixed page URL and skips the template logic.
            if (keyword.equals("国搜移动事业部集结号")) {
                intent.putExtra("url",
                        "http://weixin.search-portal.example/static/recruit.html");
            } else if (url.contains("{key}")) {
                if (url.contains("search?word=")) {
                    intent.putExtra("otherSearchUrl", url);
                }
                intent.putExtra("url", url.replaceAll("\\{key\\}",
                        encodeURL(keyword)));
            } else {
                // Fallback used when the url field has no {key}: keyword "a b" gives
                // ...search.htm?keys=a+b&from=client.
                intent.putExtra("url",
                        "http://m.search-portal.example/page/search.htm?keys="
                                + encodeURL(keyword) + "&from=client");
            }
            intent.putExtra("keyword", keyword);
            getApplicationContext().startActivity(intent);
            finish();
        }
    }

    /**
     * Encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c"; the result stays null only if
     * UTF-8 were reported as unsupported, which the Java platform does not do.
     */
    private String encodeURL(String key) {
        String decodeKey = key;
        String encodeKey = null;
        try {
            encodeKey = URLEncoder.encode(decodeKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeKey;
    }

    private final TextWatcher mSearchEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the field, not the changed range, so the panel, clear button and history view
            // come back only once the text is fully empty.
            if (mSearchEdit.getText().length() > 0) {
                mSearchButtonEnabled = true;
                mSearchButton.setText(getString(R.string.search_text));

                mClearButtonEnabled = true;
                mSearchClear.setVisibility(View.VISIBLE);

                mButtonPanel.setVisibility(View.GONE);
            } else {
                mSearchButtonEnabled = false;
                mSearchButton.setText(getString(R.string.search_exit));

                mClearButtonEnabled = false;
                mSearchClear.setVisibility(View.GONE);

                mButtonPanel.setVisibility(View.VISIBLE);
                mHistoryListView.setVisibility(View.VISIBLE);
                mSuggestListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, empty text included; the callback ignores failures and
            // empty lists, so the view on screen stays as it was in those cases.
            NetworkService
                    .getInstance()
                    .getSuggestList(mSearchEdit.getText().toString(),
                            new Callback<List<String>>() {
                                @Override
                                public void failure(RetrofitError error) {
                                }

                                @Override
                                public void success(List<String> list, Response response) {
                                    if (list == null || list.size() < 1) {
                                        DebugUtil
                                                .i(DebugUtil.TAG_NET_ERR, "SuggestList Data 获取异常");
                                    } else {
                                        // A non-empty result always hides history, which switches
                                        // onItemClick and the row buttons to index mSuggestList.
                                        mHistoryListView.setVisibility(View.GONE);
                                        mSuggestListView.setVisibility(View.VISIBLE);
                                        if (list != null && list.size() > 0) {
                                            mSuggestListView
                                                    .setAdapter(new SuggestAdapter(
                                                            mContext, list,
                                                            mSuggestButtonListener,
                                                            true));
                                            mSuggestList = list;
                                        }
                                    }
                                }
                            });
        }
    };

    /**
     * Row buttons copy the word into the field rather than searching; the resulting setText
     * triggers a new suggestion request for that word.
     */
    private SuggestAdapter.SuggestButtonListener mSuggestButtonListener = new SuggestAdapter.SuggestButtonListener() {
        @Override
        public void suggestButtonOnClick(int position, View v) {
            // 按当前显示的列表取词
            if (mHistoryListView.getVisibility() == View.VISIBLE) {
                mSearchEdit.setText(mHistoryList.get(position));
            } else {
                mSearchEdit.setText(mSuggestList.get(position));
            }
            setCursorAtEnd();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long itemId) {
        // The position belongs to whichever list view is visible, so it is looked up in the
        // matching backing list before searching.
        if (mHistoryListView.getVisibility() == View.VISIBLE) {
            searchWord(mHistoryList.get(position));
        } else {
            searchWord(mSuggestList.get(position));
        }
    }

    /**
     * 当在输入框指向选择词汇时，调用setText会将光标固定在末端
     */
    private void setCursorAtEnd() {
        // Moves the cursor to the end of the current text, e.g. after "abc" is set the selection
        // becomes position 3.
        CharSequence text = mSearchEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
