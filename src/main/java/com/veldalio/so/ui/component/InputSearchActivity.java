/*
 * Runs the search-input screen as the view half of a presenter. It binds the layout's widgets,
 * passes each user action to the presenter (typing, the keyboard's search key, buttons, list taps,
 * the history switch), and offers small show, hide and set methods that the presenter calls back
 * to change what is on screen. Each edit sets hasInput and asks the presenter to refresh the
 * contact and suggestion lists. Hot words are laid out six per grid page inside a looping pager.
 * The screen is left through the main, search-result or dial activity; the first two also finish
 * this one, but only when the input method manager reports active.
 */
package com.veldalio.so.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnEditorAction;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.inputsearch.InputSearchPresenterImpl;
import com.veldalio.so.common.entity.search.InputSearchBaseModel;
import com.veldalio.so.common.entity.search.InputSearchContactInfo;
import com.veldalio.so.ui.view.inputsearch.InputSearchGridViewAdapter;
import com.veldalio.so.ui.view.inputsearch.InputSearchHybridAdapter;
import com.veldalio.so.ui.view.inputsearch.InputSearchView;
import com.veldalio.so.ui.view.looperkeyword.LooperAdapter;
import com.veldalio.so.ui.view.looperkeyword.LooperViewPager;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.MessageDialog;
import com.veldalio.so.utility.EditTextUtil;
import com.veldalio.so.utility.PermissionPrefs;
import com.veldalio.so.utility.PermissionUtils;
import com.veldalio.so.utility.PrefUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the buttons and the load-more footer, as the item listener for
 * both lists, and as the InputSearchView the presenter drives.
 */
public class InputSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, InputSearchView {

    //显示搜索建议的LIstView
    @BindView(R.id.lv_suggest)
    ListView suggestListView;

    //输入区image btn
    @BindView(R.id.imageBtn_clear_input)
    ImageButton clearInputImageBtn;
    //清空历史按钮
    @BindView(R.id.btn_clear_history)
    Button clearHistoryBtn;
    //清空历史会话的linearLayout
    @BindView(R.id.ll_control_history)
    LinearLayout controlHistoryLL;
    //搜索按钮
    @BindView(R.id.btn_search)
    Button searchBtn;
    //输入框
    @BindView(R.id.editTxt_input)
    public EditText inputEditTxt;

    //是否显示记录switch
    @BindView(R.id.check_switch_history)
    CheckBox switchHistoryCheck;
    //是否显示记录switch
    @BindView(R.id.btn_switch_history)
    Button switchHistoryBtn;
    //显示历史记录的ListView
    @BindView(R.id.lv_history)
    ListView historyListView;
    //app热词轮换区
    @BindView(R.id.vp_hotWords)
    LooperViewPager hotWordsViewPager;
    /**
     * Holds the hot-word pager and its close control, so hiding it hides the whole rotation area.
     */
    @BindView(R.id.rl_hotWords)
    RelativeLayout relativeLayoutHotWords;
    //热词轮询关闭按钮
    @BindView(R.id.delete_viewpager)
    TextView mDeleteViewPager;

    /**
     * Created in the constructor, so it exists for every lifecycle callback; widgets are only
     * usable after ButterKnife.bind in onCreate.
     */
    public InputSearchPresenterImpl presenter;
    /**
     * Built on the first suggestion result and only refreshed after that; it stays null until
     * then, which notifySuggestAdapter checks.
     */
    private InputSearchHybridAdapter suggestAdapter;
    /**
     * Replaced with a new adapter on each initHistoryListView call.
     */
    private InputSearchHybridAdapter historyAdapter;
    /**
     * Keeps only the last grid built; the full set of pages lives in pagerViews.
     */
    private GridView hotWordsGridView;
    /**
     * Reflects whether the box held text at the last change; it decides whether the search button
     * searches or closes the screen.
     */
    private boolean hasInput;
    private InputMethodManager inputMethodManager;
    Button loadMoreBtn;
    View historyFooterView;
    /**
     * Number of hot-word grid pages, rounded up from the word count.
     */
    private int pageCount;
    /**
     * Hot words per grid page.
     */
    private int mPagerSize = 6;
    /**
     * One GridView per page, read by position in HotWordsLooperAdapter; each initHotWordsGridView
     * call appends to it and nothing here clears it.
     */
    private ArrayList<View> pagerViews = new ArrayList<>();

    public InputSearchActivity(){
        presenter = new InputSearchPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bind, because the views are looked up in the content set
        // here.
        setContentView(R.layout.input_search_activity);
        ButterKnife.bind(this);
        // Cached for the search button and the navigation methods, which check isActive before
        // closing the screen.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called after binding, so any view method the presenter calls finds its widgets already
        // set.
        presenter.onCreate();
        relativeLayoutHotWords.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        hasInput = false;
        // The footer is inflated once and reused, so addFooterView and removeFooterView always
        // refer to the same instance.
        historyFooterView = View.inflate(this, R.layout.input_search_item_board, null);
        loadMoreBtn = (Button) historyFooterView.findViewById(R.id.btn_load_more);
        loadMoreBtn.setOnClickListener(this);

        clearInputImageBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);
        switchHistoryBtn.setOnClickListener(this);

        mDeleteViewPager.setOnClickListener(this);


        inputEditTxt.addTextChangedListener(searchTextWatcher);

        presenter.initHistorySwitchFunc();
        suggestListView.setOnItemClickListener(this);
        historyListView.setOnItemClickListener(this);
        // Contacts are loaded here only if permission is already granted; otherwise
        // onRequestPermissionsResult loads them after a grant.
        if (PermissionUtils.hasReadContactsPermission(this)) {
            presenter.initLocalContactInfo();
        }
        showInputMethodDelayed();
    }

    /**
     * Shows the keyboard 500 ms later, on a java.util.Timer thread that runs its single task once.
     */
    private void showInputMethodDelayed() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputEditTxt
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputEditTxt, 0);
            }
        }, 500);
    }


    /**
     * onTextChanged picks the empty or non-empty branch and passes the matching button label;
     * afterTextChanged then refreshes contacts and suggestions after every edit, clearing
     * included.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Tests the widget's current text rather than the s argument.
            if (EditTextUtil.notEmptyText(inputEditTxt)) {
                hasInput = true;
                presenter.onInputTextChangedNotEmpty(getString(R.string.search_text));
            } else {
                hasInput = false;
                presenter.onInputTextChangedEmpty(getString(R.string.search_exit));
            }
        }

        public void afterTextChanged(Editable s) {
            presenter.initContactListView();
            presenter.initSuggestListView();
        }
    };

    @OnEditorAction(R.id.editTxt_input)
    boolean onInputEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action and UNSPECIFIED are both handled; returning true consumes
        // them even when the box is empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // The length test uses untrimmed text, so input of two spaces passes it and
            // searchKeyWord receives an empty string after trim.
            if (v.getText().toString().length() > 0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the presenter starts the search.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                presenter.searchKeyWord(v.getText().toString().trim());
            }
            return true;
        }
        return false;
    }

    @OnCheckedChanged(R.id.check_switch_history)
    void onSwitchHistoryCheckChanged(CompoundButton view, boolean checked) {
        // The preference is written on every change; checking it shows history only while the box
        // is empty, because typed text shows suggestions instead.
        if (checked) {
            PrefUtil.setBrowseLog(true);
            if (!EditTextUtil.notEmptyText(inputEditTxt)) {
                presenter.showHistoryListView();
            }
        } else {
            PrefUtil.setBrowseLog(false);
            presenter.hideHistoryListView();
        }
    }

    @Override
    public void initSuggestListView(List<InputSearchBaseModel> results) {
        // On later calls the results argument is ignored and only a refresh is asked for, so the
        // adapter keeps the list object from the first call.
        if (suggestAdapter == null) {
            suggestAdapter = new InputSearchHybridAdapter(this, results, true);
            suggestListView.setAdapter(suggestAdapter);
        } else {
            presenter.notifySuggestAdapter();
        }
    }

    @Override
    public void initHistoryListView(List<InputSearchBaseModel> results, boolean hasLargeData) {
        // The footer is requested before setAdapter, because ListView on older platform levels
        // accepts footers only before an adapter is set.
        if (hasLargeData) {
            presenter.addHistoryListViewFooter();
        }
        historyAdapter = new InputSearchHybridAdapter(this, results, false);
        historyListView.setAdapter(historyAdapter);

    }

    @Override
    public void initHotWordsGridView(List<InputSearchBaseModel> results) {
        // For example, 13 words give ceil(13 / 6.0) = 3 pages; 0 words give 0 pages, so no grid is
        // built and the pager gets no adapter.
        pageCount = (int) Math.ceil(results.size() * 1.0 / mPagerSize);
        if (pageCount != 0) {
            for (int i = 0; i < pageCount; i++) {
                hotWordsGridView = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview,
                        hotWordsViewPager, false);
                // Each grid adapter gets the full list together with page index i and the page
                // size; a tap searches the keyword at the position in the list passed back.
                hotWordsGridView.setAdapter(new InputSearchGridViewAdapter(InputSearchActivity.this, results, i, mPagerSize, new InputSearchGridViewAdapter.OnKeyWordListener() {
                    @Override
                    public void onKeyWordClick(List<InputSearchBaseModel> results, int position, View view) {
                        presenter.searchKeyWord(results.get(position).keyWord);
                    }
                }));
                pagerViews.add(hotWordsGridView);
            }
            // The looper adapter reads pagerViews, so every page must be added before this line.
            hotWordsViewPager.setAdapter(new HotWordsLooperAdapter(hotWordsViewPager));
            hotWordsViewPager.setDelay(4000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // With text it searches. With an empty box it hides the keyboard and closes only
                // when the input method manager is active; otherwise the tap does nothing.
                if (hasInput) {
                    presenter.gotoSearchFunc();
                } else if (inputMethodManager.isActive()) {
                    hideInputMethodOfWindow();
                    finish();
                }
                break;
            case R.id.imageBtn_clear_input:
                presenter.clearInputFunc();
                break;
            case R.id.btn_clear_history:
                presenter.clearHistoryDialog();
                break;
            case R.id.btn_load_more:
                presenter.loadMoreHistoryFunc();
                break;
            case R.id.delete_viewpager:
                // Hides through the presenter and also sets the container to GONE directly.
                presenter.hideHotWordsViewPager();
                relativeLayoutHotWords.setVisibility(View.GONE);
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener and the branch depends on the history list's visibility,
        // so only one list should be visible at a time.
        if (historyListView.getVisibility() == View.VISIBLE) {
            presenter.onHistoryItemClickFunc(position);
        } else {
            presenter.onSuggestItemClickFunc(position);
        }
    }


    @Override
    public String getSearchInput() {
        return inputEditTxt.getText().toString().trim();
    }

    @Override
    public String getSearchInputHint() {
        return inputEditTxt.getHint().toString().trim();
    }

    @Override
    public void setSearchInput(String keyword) {
        // setText fires searchTextWatcher, so the presenter's change callbacks and list refreshes
        // run again for the new text.
        inputEditTxt.setText(keyword.trim());
    }

    @Override
    public void setSearchInputHint(String keyword) {
        inputEditTxt.setHint(keyword.trim());
    }

    @Override
    public void clearSearchInput() {
        // Clearing also fires the watcher, through its empty branch.
        inputEditTxt.setText("");
    }

    @Override
    public void showSoftInput() {
        // Focus comes first because showSoftInput acts on the view that has focus.
        inputEditTxt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) inputEditTxt
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputEditTxt, 0);
    }

    @Override
    public void showHistoryListView() {
        historyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHistoryListView() {
        historyListView.setVisibility(View.GONE);
    }

    @Override
    public void showSuggestListView() {
        suggestListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSuggestListView() {
        suggestListView.setVisibility(View.GONE);
    }

    @Override
    public void showHotWordsViewPager() {
        relativeLayoutHotWords.setVisibility(View.VISIBLE);
        // Pager rotation follows visibility: it starts when shown and stops when hidden.
        hotWordsViewPager.startPlay();
    }

    @Override
    public void hideHotWordsViewPager() {
        relativeLayoutHotWords.setVisibility(View.GONE);
        hotWordsViewPager.stopPlay();
    }

    @Override
    public void setHotWordsWheel(boolean isStart) {
        if (isStart) {
            hotWordsViewPager.startPlay();
        } else {
            hotWordsViewPager.stopPlay();
        }
    }

    @Override
    public void showControlHistoryLL() {
        controlHistoryLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControlHistoryLL() {
        controlHistoryLL.setVisibility(View.GONE);
    }

    @Override
    public void notifySuggestAdapter() {
        if (suggestAdapter != null)
            suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyHistoryAdapter() {
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addHistoryListViewFooter() {
        // The true flag lets the footer be selected.
        historyListView.addFooterView(historyFooterView, null, true);
    }

    @Override
    public void removeHistoryListViewFooter() {
        // Loops until no footer is left, so copies added by repeated initHistoryListView calls are
        // all removed.
        while (historyListView.getFooterViewsCount() > 0)
            historyListView.removeFooterView(historyFooterView);
    }

    /**
     * Confirming clears the data, removes the load-more footer and then refreshes the adapter, so
     * the list redraws from the already-emptied data; cancelling only dismisses.
     */
    @Override
    public void clearHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(getResources().getString(R.string.clear_history_message))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearHistory();
                        presenter.removeHistoryListViewFooter();
                        presenter.notifyHistoryAdapter();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void clearHistory() {
        presenter.clearHistory();
    }

    @Override
    public void setCursorAtEnd(EditText editText) {
        // A null EditText is ignored. Only Spannable text gets its caret moved to the end, which
        // covers an EditText's Editable.
        if (editText != null) {
            CharSequence text = editText.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    @Override
    public void gotoMainActivity(String keyword) {
        // It starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("keyword", keyword);
        getApplicationContext().startActivity(mainIntent);
        // Finishes only when the input method manager is active; otherwise this screen stays in
        // the back stack.
        if (inputMethodManager.isActive()) {
            hideInputMethodOfWindow();
            finish();
        }
    }

    @Override
    public void gotoDialActivity(InputSearchContactInfo contactInfo) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call, and this screen stays open.
        Uri phoneUri = Uri.parse("tel:" + contactInfo.number);
        Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    /**
     * The URL is chosen in one of three branches: a fixed keyword opens a fixed page, a template
     * containing "search?word=" is also passed as otherSearchUrl, and any other template also
     * records a statistic.
     */
    @Override
    public void gotoCommonSearchResultActivity(String keyword) {
        String otherSearchUrl = getSearchUrl();
        Intent searchIntent = new Intent(getApplicationContext(), CommonSearchResultActivity.class);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Exact match, so the keyword must arrive already trimmed to hit this branch.
        if (keyword.equals("示例移动事业部集结号")) {
            searchIntent.putExtra("url", "http://weixin.portal.example/static/recruit.html");
        }
        else if(otherSearchUrl.contains("search?word="))
        {
            searchIntent.putExtra("otherSearchUrl",otherSearchUrl);

            String encodeUrl = presenter.encodeURL(keyword);
            // replaceAll treats {key} as a regex and replaces every placeholder; a template with
            // no {key} is passed through unchanged.
            searchIntent.putExtra("url", otherSearchUrl.replaceAll("\\{key\\}", encodeUrl));

        }
        else {
            String encodeUrl = presenter.encodeURL(keyword);
            searchIntent.putExtra("url", otherSearchUrl.replaceAll("\\{key\\}", encodeUrl));

            String encode = null;
            try {
                // For the template "...keys={key}&from=client" and the keyword "a b", UTF-8
                // encoding gives "a+b", so the statistic records "...keys=a+b&from=client".
                encode = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StatisticManager.getInstance(getApplicationContext()).statistic("search",otherSearchUrl
                    .replaceAll("\\{key\\}", encode), "search");
        }
        // The raw keyword goes out in every branch.
        searchIntent.putExtra("keyword", keyword);
        getApplicationContext().startActivity(searchIntent);
        if (inputMethodManager.isActive()) {
            hideInputMethodOfWindow();
            finish();
        }
    }

    /**
     * A column's own template (the "url" extra) comes first. Else the server-provided template is
     * used unless server data is missing or the URL is empty, in which case the built-in template
     * with a {key} placeholder is used.
     */
    private String getSearchUrl(){
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if(SoAPP.getServerData()==null ) {
            url="http://m.portal.example/page_mobile/search.htm?keys={key}&from=client";
        }else {
            url=SoAPP.getServerData().getSearchboxurl();
            boolean isValid = !TextUtils.isEmpty(url);
            if (!isValid) {
                url="http://m.portal.example/page_mobile/search.htm?keys={key}&from=client";
            }
        }
        return url;
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so the presenter can use it wherever an Activity context is
        // required.
        return InputSearchActivity.this;
    }

    @Override
    public Activity getActivity() {
        return InputSearchActivity.this;
    }

    @Override
    public void openHistorySwitch() {
        // setChecked fires onSwitchHistoryCheckChanged only when the state actually changes, so
        // opening the switch also writes the preference and may show history.
        switchHistoryCheck.setChecked(true);
    }

    @Override
    public void closeHistorySwitch() {
        switchHistoryCheck.setChecked(false);
    }

    @Override
    public void setSearchBtnText(String text) {
        searchBtn.setText(text);
    }

    @Override
    public void showClearInputImageBtn() {
        clearInputImageBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearInputImageBtn() {
        clearInputImageBtn.setVisibility(View.GONE);
    }


    /**
     * Hands the pager the stored grid for each real position, so each page is always the same View
     * instance.
     */
    private class HotWordsLooperAdapter extends LooperAdapter {
        public HotWordsLooperAdapter(LooperViewPager viewPager) {
            super(viewPager);
        }

        @Override
        protected View getView(ViewGroup container, int realPosition) {

            return pagerViews.get(realPosition);
        }

        @Override
        protected int getRealCount() {
            return pagerViews.size();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 3 is handled here, and only grantResults[0] is checked, so only the
            // first permission counts.
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LogUtils.i("Search", "Confirm");
                        presenter.initLocalContactInfo();

                    } else if (!PermissionPrefs.getHasShowContact()) {
                        PermissionPrefs.setHasShowContact(true);
                        new MessageDialog(this, "关闭联系人权限无法搜索本地联系人");
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onStart() {
        presenter.onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestory();
        super.onDestroy();
    }

    private void hideInputMethodOfWindow() {
        // peekDecorView returns null when the window has no decor yet, and then nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
