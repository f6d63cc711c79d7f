/*
 * Runs the search input screen: typing fetches server suggestions, an empty box shows the saved
 * search history, and submitting a keyword opens the result screen. The history list is loaded
 * from private preferences in initResources and written back in onPause, but only after addHistory
 * or clearHistory has marked it changed. The text watcher keeps the search button, clear button,
 * button panel and the two lists in step with whether the box is empty. Taps on either list read
 * the position from whichever list is visible, so both lists must stay in the same order as their
 * adapters.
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
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.ui.control.SuggestAdapter;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.utility.NetworkService;
import com.veldalio.so.utility.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
	private ListView mSuggestListView;	// 联想列表
	private ListView mHistoryListView;
	private EditText mSearchEdit;	// 输入关键字
	private Button mSearchButton;	// 按键“取消” / “搜索”一体
	private ImageButton mHistoryClear;	// 清空搜索历史记录
	private ImageButton mSearchHistory;
	private ImageButton mSearchClear;	// 清空输入框中的关键字
	private View mButtonPanel;
	private CheckBox mIncognitoButton;	// 无痕模式按键

	/**
	 * True only while the edit box holds text; the search button then searches, otherwise it
	 * closes the screen.
	 */
	private boolean mSearchButtonEnabled;
	private boolean mClearButtonEnabled;
	/**
	 * Set by addHistory and clearHistory; saveHistoryList writes preferences only when this is
	 * true.
	 */
	private boolean hasHistoryChanged;
	/**
	 * Replaced by each non-empty suggestion list the server returns, so click positions index the
	 * list currently shown in mSuggestListView.
	 */
	private List<String> mSuggestList;	// 联想条数存放
	private List<String> mHistoryList;	// 历史记录存放
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mSearchButtonEnabled = false;
		mClearButtonEnabled = false;
		hasHistoryChanged = false;
		mContext = getBaseContext();
		initResources();
		updateNightMode();
		// Text handed over by a voice or QR scan screen is placed in the box, which also fires the
		// text watcher and so a suggestion request.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("speechResult")) {
				String str = extras.getString("speechResult");
				// Speech text is put in the box only when Utils.checkURL returns false; otherwise
				// the box stays empty.
				if (!Utils.checkURL(str, getApplicationContext())) {
					mSearchEdit.setText(str);
					setCursorAtEnd();
				}
			}

			if (extras.containsKey("qrcodeResult")) {
				String str = extras.getString("qrcodeResult");
				mSearchEdit.setText(str);
				setCursorAtEnd();
			}
		}
	}

	private void initResources() {
		mSearchButton = (Button)findViewById(R.id.search_button);
		mSearchButton.setOnClickListener(mOnClickListener);
		mSearchEdit = (EditText)findViewById(R.id.search_edit);
		mSearchEdit.addTextChangedListener(mSearchEditWatcher);
		
		mSearchClear = (ImageButton)findViewById(R.id.search_clear);
		mSearchClear.setOnClickListener(mOnClickListener);

		mIncognitoButton = (CheckBox)findViewById(R.id.search_incognito_button);

		mHistoryClear = (ImageButton)findViewById(R.id.history_clear_button);
		mSearchHistory = (ImageButton)findViewById(R.id.search_history_button);
		mHistoryClear.setOnClickListener(mOnClickListener);
		mSearchHistory.setOnClickListener(mOnClickListener);

		mButtonPanel = findViewById(R.id.button_panel);
		mSuggestList = new ArrayList<String>();
		mHistoryList = new ArrayList<String>();
		// Must run after mHistoryList is created and before showSuggest builds the history adapter
		// over that same list.
		loadHistoryList();
		
		mHistoryListView = (ListView)findViewById(R.id.history_list);
		mHistoryListView.setOnItemClickListener(this);

		mSuggestListView = (ListView)findViewById(R.id.suggest_list);
		mSuggestListView.setOnItemClickListener(this);
		showSuggest();
	}
	
	/**
	 * Joins entries with a trailing comma each, e.g. [b, a] is stored as "b,a,"; an empty list
	 * stores an empty string.
	 */
	private void saveHistoryList() {
		if (hasHistoryChanged) {
			SharedPreferences sp = getSharedPreferences("suggest_history_list", Context.MODE_PRIVATE);
			if (mHistoryList.size() == 0) {
				sp.edit().putString("history", "").commit();
			}
			else {
				int length = mHistoryList.size();
				String history = mHistoryList.get(0) + ",";
				for (int i = 1; i < length; i++) {
					history = history + mHistoryList.get(i) + ",";
				}
				sp.edit().putString("history", history).commit();
			}
		}
	}

	/**
	 * Splitting on commas and dropping trailing empty parts turns "b,a," back into [b, a]; nothing
	 * is added when nothing is stored.
	 */
	private void loadHistoryList() {
		String save_history = getSharedPreferences("suggest_history_list", Context.MODE_PRIVATE).getString("history", "");
		if (!save_history.isEmpty()) {
			for (String s : save_history.split(",")) {
				mHistoryList.add(s);
			}
		}
	}

	private void showSuggest() {
		mHistoryListView.setAdapter(new SuggestAdapter(SearchActivity.this, mHistoryList, mSuggestButtonListener, false));
	}
	
	/**
	 * Does nothing in incognito mode; otherwise moves the word to the front without duplicates,
	 * e.g. [a, b] plus b gives [b, a].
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
	 * The adapter is rebuilt so the history list view shows the now empty list.
	 */
	private void clearHistory() {
		mHistoryList.clear();
		hasHistoryChanged = true;
		mHistoryListView.setAdapter(new SuggestAdapter(SearchActivity.this, mHistoryList, mSuggestButtonListener, false));
		showSuggest();
	}

	/**
	 * Fills the edit box with the tapped entry instead of searching, choosing the history or
	 * suggestion list by which one is visible.
	 */
	private SuggestAdapter.SuggestButtonListener mSuggestButtonListener = new SuggestAdapter.SuggestButtonListener() {
		@Override
		public void suggestButtonOnClick(int tag, View SuggestView) {
			// tag is used as an index into the visible list, as in onItemClick.
			if (mHistoryListView.getVisibility() == View.VISIBLE)	mSearchEdit.setText(mHistoryList.get(tag));
			else	mSearchEdit.setText(mSuggestList.get(tag));
			setCursorAtEnd();
		}
	};
	
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.search_button:
					// An empty box means the button reads as cancel, so the screen just closes.
					if (!mSearchButtonEnabled)	{
						finish();
						break;	// 如果按键之前为"取消"事件
					}
					addHistory(mSearchEdit.getText().toString());
					searchWord(mSearchEdit.getText().toString());
					break;	// 搜索事件
				case R.id.search_clear:	// 清空
					mSearchEdit.setText("");
					break;
				case R.id.history_clear_button:
					clearHistory();
					break;
	
				default:
					break;
			}
		}
	};
	
	/**
	 * Every edit, including clearing the box, sends the current text for suggestions; failures are
	 * ignored and leave the lists as they are.
	 */
	private final TextWatcher mSearchEditWatcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			NetworkService.getInstance().getSuggestList(mSearchEdit.getText().toString(), new retrofit.Callback<List<String>>() {
				@Override
				public void failure(RetrofitError arg0) {
				}

				@Override
				public void success(List<String> list, Response arg1) {
					// Only a non-empty reply hides the history and shows suggestions; an empty or
					// null reply is logged and the current view kept.
					if (list != null && list.size() >= 1) {
						mHistoryListView.setVisibility(ListView.GONE);
						mSuggestListView.setVisibility(ListView.VISIBLE);
						if (list != null && list.size() > 0) {
							mSuggestListView.setAdapter(new SuggestAdapter(mContext, list, mSuggestButtonListener, true));
							mSuggestList = list;
						}
					} else {
						LogUtils.i(LogUtils.netWatchTag, "SuggestList Data 获取异常");
					}
				}
			});
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs before afterTextChanged, so the button label and panels switch at once, before
			// any suggestion reply arrives.
			if (mSearchEdit.getText().length() > 0) {
				mSearchButtonEnabled = true;	// 变成搜索
				mSearchButton.setText(getString(R.string.search_text));
				mClearButtonEnabled = true;
				mSearchClear.setVisibility(View.VISIBLE);
				mButtonPanel.setVisibility(View.GONE);
			} else {
				mSearchButtonEnabled = false;	// 变成取消
				mSearchButton.setText(getString(R.string.search_exit));
				mClearButtonEnabled = false;
				mSearchClear.setVisibility(View.GONE);
				mButtonPanel.setVisibility(View.VISIBLE);
				// With an empty box, the history list is shown again and suggestions hidden.
				mHistoryListView.setVisibility(View.VISIBLE);
				mSuggestListView.setVisibility(View.GONE);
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
		// History is persisted here, so changes made before the screen pauses survive a restart.
		saveHistoryList();
	}

	/**
	 * Records the word, opens the result screen with a search URL built by appending the keyword,
	 * then closes this screen.
	 */
	private void searchWord(String keyword) {
		addHistory(keyword);
		Intent intent = new Intent(getApplicationContext(), CommonSearchResultActivity.class);
		// The activity is started from the application context, which is not an activity, so a new
		// task flag is needed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String url = "http://m.search.example/page/search.htm?keys=" + keyword;
		intent.putExtra("url", url);
		intent.putExtra("keyword", keyword);
		getApplicationContext().startActivity(intent);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		// Picks the list by visibility, matching the rule in mSuggestButtonListener.
		if (mHistoryListView.getVisibility() == View.VISIBLE)	searchWord(mHistoryList.get(position));
		else	searchWord(mSuggestList.get(position));
	}
	
	/**
	 * EditText text is Spannable, so this collapses the selection to a cursor after the last
	 * character.
	 */
	private void setCursorAtEnd() {
		CharSequence text = mSearchEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
	}

}
