/*
 * Runs the search entry screen: the user types a query, sees saved history or live suggestions,
 * and launches a result screen. Each text change drives a watcher that merges local contact
 * matches from FuzzySearch with remote suggestions from CardApi, and a request counter drops stale
 * replies. History is held in memory newest first. It is read from shared preferences while the
 * views are set up and written back as a comma-joined string on pause. Contacts load on a worker
 * thread and are published on the UI thread, and intent extras can set the search URL, prefill the
 * box or set the hint.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.search.BaseSearch;
import com.veldalio.so.common.entity.search.ContactInfo;
import com.veldalio.so.common.entity.search.FuzzySearch;
import com.veldalio.so.common.entity.search.InputSearchContactInfo;
import com.veldalio.so.common.entity.search.InputSearchLocalContactInfo;
import com.veldalio.so.common.entity.search.MoreInfo;
import com.veldalio.so.net.api.CardApi;
import com.veldalio.so.ui.control.HybridSuggestAdapter;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.cache.DataCache;
import com.veldalio.so.utility.model.CharacterParser;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("Assert")
public class SearchInputActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Button searchButton;
	private EditText searchEdit;
	private CheckBox incognitoCheckBox;

	private ListView historyListView; // 显示搜索历史
	private ListView suggestListView; // 显示搜索提示

	private ImageButton historyClearButton; // 清空历史搜索记录
	private ImageButton historyButton; // 历史搜索记录
	private ImageButton clearButton;
	/**
	 * Holds every contact match plus every remote suggestion for the current text, while
	 * suggestList may show only two contacts and a more row; tapping that row copies this list
	 * into suggestList.
	 */
	private List<BaseSearch> allSuggestions = new ArrayList<BaseSearch>();

	private View buttonPanel;

	/**
	 * Decides what the search button does: true while the trimmed text is non-empty, so the button
	 * searches; false makes it finish the screen.
	 */
	private boolean isSearchMode;
	private boolean hasText;
	/**
	 * Gates saveHistory, so preferences are rewritten only after addHistory or clearHistory
	 * changed the list.
	 */
	private boolean historyChanged;
	private int suggestRequest; // only the reply to the latest text change is shown
	
	private List<BaseSearch> suggestList;//存放suggest联想词
	private List<BaseSearch> historyList;//历史记录
	private List<BaseSearch> candidateList;
	private Context mContext;

	/**
	 * Replaced as a whole by loadContacts on the UI thread and never changed in place, so a
	 * FuzzySearch built from it sees either the old list or the complete new one.
	 */
	private List<ContactInfo> mAllContactsList = new ArrayList<>();

	private DataCache dataCache;
	private final static String PREFERENCE_FILE_NAME = "suggest_history_list";
	private String placeHolder; // 搜索框的占位符
	/**
	 * When the template contains {key}, doSearch puts the encoded query there; otherwise doSearch
	 * falls back to the default search page.
	 */
	private String url = "http://m.portal.example/page/search.htm?keys=";
	private ImageView searchIcon;

	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		isSearchMode = false;
		hasText = false;
		historyChanged = false;
		// Used as the context for the suggestion adapters.
		mContext = getBaseContext();
		// Views and historyList must exist before the extras are read, because setText fires the
		// text watcher and addHistory prepends to historyList.
		initViews();
		dataCache = DataCache.getInstance();
		loadContacts();
		// Each extra is checked on its own, so later keys can overwrite earlier text; for example,
		// searchWord from the result screen replaces a speech result.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			if (bundle.containsKey("url")) {
				url = bundle.getString("url");
			}
			if (bundle.containsKey("speechResult")) {
				String word = bundle.getString("speechResult");
				// Speech and QR results are put in the box only when Utils.checkURL returns
				// false.
				if (!Utils.checkURL(word, getApplicationContext())) {
					searchEdit.setText(word);
					moveCursorToEnd();
				}
			}
			if (bundle.containsKey("qrcodeResult")) {
				String word = bundle.getString("qrcodeResult");
				if (!Utils.checkURL(word, getApplicationContext())) {
					searchEdit.setText(word);
					moveCursorToEnd();
				}
			}
			if (bundle.containsKey("searchWord")) {
				String searchWord = bundle.getString("searchWord");
				// The box is refilled with the trimmed word only when coming back from the result
				// screen; otherwise the word is just recorded in history.
				if (bundle.containsKey("activityFlag") && bundle.getString("activityFlag").equals("CommonSearchResultActivity")) {
					searchEdit.setText(searchWord.trim());
				}
				
				moveCursorToEnd();
				// addHistory reads the incognito box, which at this point still has its layout
				// default.
				addHistory(searchWord);
			}
			if (bundle.containsKey("placeHolder")) {
				placeHolder = bundle.getString("placeHolder");
				searchEdit.setHint(placeHolder);
			}
		}
	}
	
	/**
	 * 异步加载通讯录数据到缓存中
	 */
	private void loadContacts() {
		// May run again from afterTextChanged while the list is still empty; each run starts a new
		// thread and the last assignment wins.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取系统通讯录数据
				final InputSearchLocalContactInfo contactLoader = new InputSearchLocalContactInfo(SearchInputActivity.this, CharacterParser.getInstance());
				// The loader is built on the worker thread, but the read and the assignment run on
				// the UI thread. This way the text watcher never sees a half-built list.
				SearchInputActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<ContactInfo> contacts = new ArrayList<>();
						// Copies each loaded entry into a ContactInfo, keeping name, number, sort
						// key, sort letters and sort token.
						for (InputSearchContactInfo c : contactLoader.getContractList()) {
							ContactInfo contact = new ContactInfo(c.name, c.number, c.sortKey);
							contact.sortLetters = c.sortLetters;
							contact.sortToken = c.sortToken;
							contacts.add(contact);
						}
						mAllContactsList = contacts;
					}
				});
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(clickListener);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean ret = false;
				// IME_NULL covers a hardware Enter. Both cases consume the event even with an
				// empty box, so an empty search does nothing; with text, the keyboard is hidden
				// and the trimmed text is searched.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_NULL) {
					if (searchEdit.getText().toString().length() > 0) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(SearchInputActivity.this.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						doSearch(searchEdit.getText().toString().trim());
						ret = true;
					}
					ret = true;
				}
				return ret;
			}
		});
		searchEdit.addTextChangedListener(textWatcher);

		clearButton = (ImageButton) findViewById(R.id.search_clear);
		clearButton.setOnClickListener(clickListener);

		incognitoCheckBox = (CheckBox) findViewById(R.id.search_incognito_button);

		historyClearButton = (ImageButton) findViewById(R.id.history_clear_button);
		historyButton = (ImageButton) findViewById(R.id.search_history_button);
		historyClearButton.setOnClickListener(clickListener);
		historyButton.setOnClickListener(clickListener);

		buttonPanel = findViewById(R.id.button_panel);

		// Created before loadHistory, which appends to historyList.
		candidateList = new ArrayList<BaseSearch>();
		historyList = new ArrayList<BaseSearch>();
		suggestList = new ArrayList<BaseSearch>();

		loadHistory();
		historyListView = (ListView) findViewById(R.id.history_list);
		historyListView.setOnItemClickListener(this);
		
		suggestListView = (ListView) findViewById(R.id.suggest_list);
		suggestListView.setOnItemClickListener(this);
		
		// The adapter wraps historyList itself, so later changes to the list show up only after an
		// adapter is set again.
		refreshHistoryAdapter();
		
	}

	/**
	 * Example: [b, a] is stored as "b,a,". String.split drops the trailing empty string, so
	 * loadHistory gets [b, a] back. An empty list is stored as "", which loadHistory skips.
	 */
	private void saveHistory() {

		if (historyChanged) {
			SharedPreferences preferences = getSharedPreferences(PREFERENCE_FILE_NAME, MODE_PRIVATE);
			if (historyList.size() == 0) {
				preferences.edit().putString("history", "").commit();
			} else {
				int len = historyList.size();
				StringBuilder sb = new StringBuilder(historyList.get(0).keyWord + ",");
				for (int i = 1; i < len; ++i) {
					sb.append(historyList.get(i).keyWord + ",");
				}
				preferences.edit().putString("history", sb.toString()).commit();;
			}
		}
	}

	private void loadHistory() {
		SharedPreferences preferences = getSharedPreferences(PREFERENCE_FILE_NAME, MODE_PRIVATE);
		String history = preferences.getString("history", "");
		if (!history.isEmpty()) {
			// The stored order is newest first, so appending in split order keeps the newest entry
			// at index 0.
			String[] histories = history.split(",");
			for (String word : histories) {
				BaseSearch searchEntity = new BaseSearch(word);
				historyList.add(searchEntity);
			}
		}
	}
	
	/**
	 * 刷新历史记录列表
	 */
	private void refreshHistoryAdapter() {
		historyListView.setAdapter(new HybridSuggestAdapter(this,historyList,
				mSuggestButtonListener, false));
	}

	/**
	 * In incognito mode nothing is recorded. Otherwise an earlier entry with the same keyword is
	 * removed and the new one goes to the front, so [a, b] plus b becomes [b, a].
	 */
	private void addHistory(String item) {
		BaseSearch searchEntity = new BaseSearch(item);
		if (!incognitoCheckBox.isChecked()) {
			for (int i = 0; i < historyList.size(); ++i) {
				if (historyList.get(i).keyWord.equals(item)) {
					historyList.remove(i);
				}
			}
			historyChanged = true;
			historyList.add(0, searchEntity); //存放最新的分词在前面 
		}
	}

	private void clearHistory() {
		historyList.clear();
		historyChanged = true;
		historyListView.setAdapter(new HybridSuggestAdapter(this,historyList,mSuggestButtonListener, false));
		refreshHistoryAdapter();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Saving here also covers the finish() calls in doSearch, since onPause runs before the
		// screen leaves.
		saveHistory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware Enter is swallowed at activity level; searching on Enter is left to the editor
		// action listener.
		if (keyCode == KeyEvent.KEYCODE_ENTER) { // 回车
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_button:
				// In search mode the trimmed text is searched, or the hint (the placeholder) when
				// the box holds only spaces; in exit mode the screen closes.
				if (isSearchMode) {
					if (searchEdit.getText().toString().trim().length() > 0) {
						addHistory(searchEdit.getText().toString().trim());
						doSearch(searchEdit.getText().toString().trim());
					} else {
						addHistory(searchEdit.getHint().toString().trim());
						doSearch(searchEdit.getHint().toString().trim());
					}
				} else {
					finish();
				}
				break;
			case R.id.search_clear:
				// Clearing the text fires the watcher, which switches back to the history list and
				// exit mode.
				searchEdit.setText("");
				/**
				 * 清除suggest列表的建议词
				 */
				suggestList.removeAll(suggestList);
				break;
			case R.id.history_clear_button:
				clearHistory();
				
				break;
			}
		}
	};

	/**
	 * 执行搜索
	 * 
	 * @param query
	 *            搜索关键字
	 */
	@SuppressLint("NewApi")
	private void doSearch(String query) {

		// Every search path records the query before choosing a target.
		addHistory(query);
		
		// This fixed keyword opens MainActivity with the keyword instead of a result page.
		if (query.equals("示例门户")) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			// The start goes through the application context, which needs NEW_TASK; finish() then
			// takes this screen off the back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("keyword", query);
			getApplicationContext().startActivity(intent);	
			finish();
			return;
		}
		
		Intent intent = new Intent(getApplicationContext(), CommonSearchResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (query.equals("示例门户移动事业部集结号")) {
			intent.putExtra("url",
					"http://weixin.portal.example/static/recruit.html");
		} else {
			// replaceAll swaps every {key}. URLEncoder output has no '$' or '\', so it is read
			// literally: "...q={key}" with "a b" becomes "...q=a+b". A template that also holds
			// search?word= is passed raw as otherSearchUrl as well.
			if (url.contains("{key}")) {
				if(url.contains("search?word=")){
					intent.putExtra("otherSearchUrl", url);
				}
				intent.putExtra("url", url.replaceAll("\\{key\\}", encodeKeyword(query)));
			} else {
				// Ignores the url field and builds the default page, tagging it with from=client.
				intent.putExtra("url","http://m.portal.example/page/search.htm?keys=" + encodeKeyword(query) + "&from=client");
			}
		}

		intent.putExtra("keyword", query);
		getApplicationContext().startActivity(intent);
		finish();
	}

	/**
	 * 关键字编码
	 */
	private String encodeKeyword(String keyword) {
		String keywordEncode = null;
		try {
			keywordEncode = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return keywordEncode;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists share this listener, and the visible one decides which list the position
		// indexes. Suggestion rows whose keyword is "FLAG" are not searched.
		if (historyListView.getVisibility() == View.VISIBLE) {
			doSearch(historyList.get(position).keyWord);
		}else if (suggestList.size() > 0 && !suggestList.get(position).keyWord.equals("FLAG")) {
			doSearch(suggestList.get(position).keyWord);
		}
		/**
		 * 判断是否点击了更多联系人按钮后的操作
		 */
		if (position < suggestList.size() && suggestList.get(position).getSearchType() == 3) {
			// The shortened suggestion list is swapped for every stored match, and a fresh adapter
			// shows them.
			suggestList.removeAll(suggestList);
			for (int i = 0; i < allSuggestions.size(); i++) {
				LogUtils.i("点击更多", suggestList.size() + "");
				suggestList.add(allSuggestions.get(i));
			}
			suggestListView.setAdapter(new HybridSuggestAdapter(mContext,suggestList, mSuggestButtonListener,true));
		}
	}
	
	/**
	 * 搜索提示输入状态的监听器
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only trimmed text counts, so a box of spaces stays in exit mode with history shown.
			if (searchEdit.getText().toString().trim().length() > 0) {
				isSearchMode = true;
				searchButton.setText(getString(R.string.search_text)); // 自动切换为搜索状态
				hasText = true;
				clearButton.setVisibility(View.VISIBLE);
				buttonPanel.setVisibility(View.GONE);
			} else {
				searchButton.setText(getString(R.string.search_exit)); // 自动切换为退出状态
				isSearchMode = false;
				hasText = false;
				clearButton.setVisibility(View.GONE);
				buttonPanel.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.VISIBLE);
				suggestListView.setVisibility(View.GONE);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void afterTextChanged(Editable s) {
			// Example: typing "ab" then "abc" gives requests 2 and 3; if the reply for 2 arrives
			// after that, it fails the check below and is dropped.
			final int request = ++suggestRequest;
			if (searchEdit.getText().toString().trim().length()>0) {
				if (suggestList != null) {
					suggestList.removeAll(suggestList);
				}
				if (allSuggestions != null) {
					allSuggestions.removeAll(allSuggestions);
				}
				// A load started here does not help this edit; the fuzzy search below still runs
				// on the current empty list.
				if (mAllContactsList.size() == 0) {
					loadContacts();
				}
				FuzzySearch fuzzySearch = new FuzzySearch(mAllContactsList);
				final List<?> fuzzyResults = fuzzySearch.search(searchEdit.getText()
						.toString().trim());
				// With more than three matches, two are shown plus a MoreInfo row: 5 matches give
				// 3 rows, while allSuggestions receives all 5. With three or fewer, every match is
				// shown.
				if (fuzzyResults.size() > 3) {
					MoreInfo moreInfo = new MoreInfo();
					suggestList.add((BaseSearch) fuzzyResults.get(0));
					suggestList.add((BaseSearch) fuzzyResults.get(1));
					suggestList.add(moreInfo);
				} else {
					suggestList.addAll((List<BaseSearch>) fuzzyResults);
				}
				for (int i = 0; i < fuzzyResults.size(); i++) {
					allSuggestions.add((BaseSearch) fuzzyResults.get(i));
				}
				// The reply's callbacks capture request and fuzzyResults from this edit.
				CardApi.getInstance().search(searchEdit.getText().toString().trim(), new Callback<List<String>>() {
					@Override
					public void success(List<String> suggestions, Response response) {
						if (request != suggestRequest) {
							return;
						}
						handleSuggestions(suggestions, response);
					}

					@Override
					public void failure(RetrofitError error) {
						if (request != suggestRequest) {
							return;
						}
						// On failure, only contact matches are shown, and only if there are any.
						if (suggestList.size() > 0) {
							suggestListView.setAdapter(new HybridSuggestAdapter(mContext,
									suggestList, mSuggestButtonListener,true));
							historyListView.setVisibility(View.GONE);
							suggestListView.setVisibility(View.VISIBLE);
						}
					}

					public void handleSuggestions(List<String> suggestions, Response response) {
						// The suggestion list is shown if either source found something; remote
						// suggestions are added after the contact rows.
						if ((suggestions != null && suggestions.size() >= 1) || fuzzyResults.size() >= 1) {
							historyListView.setVisibility(View.GONE);
							suggestListView.setVisibility(View.VISIBLE);
							if (suggestions != null && suggestions.size() > 0) {
								for (int i = 0; i < suggestions.size(); ++i) {
									BaseSearch entity = new BaseSearch(suggestions.get(i));
									suggestList.add(entity);
									allSuggestions.add(entity);
								}
							}
							// 在每行显示suggest
							suggestListView.setAdapter(new HybridSuggestAdapter(mContext,
									suggestList, mSuggestButtonListener,true));
						} else {
							// Nothing on screen changes here, so the previous list stays visible.
							LogUtils.i(LogUtils.netWatchTag, "SuggestList Data 获取异常");
						}
					}
				});
			} else {
				// An empty or all-space box shows history again; no request is made.
				historyListView.setVisibility(View.VISIBLE);
				suggestListView.setVisibility(View.GONE);
			}
		}
	};

	private HybridSuggestAdapter.SuggestButtonListener mSuggestButtonListener =new HybridSuggestAdapter.SuggestButtonListener() {
		@Override
		public void onSuggestButtonClick(int position, View view) {
			// The box is filled with the keyword at that position of the shown list, and the cursor
			// goes to the end.
			List<BaseSearch> source = historyListView.getVisibility() == View.VISIBLE ? historyList : suggestList;
			// setText fires the text watcher, so suggestions refresh for the filled-in keyword.
			searchEdit.setText(source.get(position).keyWord);
			moveCursorToEnd();
		}
	};
	
	/**
	 * 将光标移动到最后
	 */
	private void moveCursorToEnd(){
		CharSequence text = searchEdit.getText();
		// An EditText's text is normally Spannable; the check makes the cursor move a no-op
		// otherwise.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());// 将光标移动到最后
		}
	}
}
