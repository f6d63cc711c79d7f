/*
 * Lets the user pick a city from a grouped list read from a raw JSON resource, or from search
 * suggestions that replace that list while the input field has text. onCreate first fills
 * currentCity, letterGroups, cityGroups and allCityInfos from the intent and the JSON, then builds
 * the views, search index and both lists that read those collections, so that order must be kept.
 * Each text change runs the search on an io thread and shows the results on the main thread;
 * clearing the text restores the grouped list. A click on an item in either list broadcasts
 * "setCity", hides the keyboard and finishes; a "locationSuccess" broadcast also finishes the
 * activity.
 */
package com.veldalio.so.ui.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.search.InputSearchContactInfo;
import com.veldalio.so.module.profile.UserProfile;
import com.veldalio.so.ui.adapter.citylist.ContactSearcher;
import com.veldalio.so.ui.adapter.citylist.SuggestAdapter;
import com.veldalio.so.ui.adapter.citylist.CityGroupAdapter;
import com.veldalio.so.ui.adapter.citylist.RecyclerTouchListener;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.utility.model.CharacterParser;
import com.veldalio.so.utility.model.ContactSortLetter;
import com.veldalio.so.utility.model.PinyinSortKey;
import com.veldalio.so.utility.DisplayUtils;
import com.veldalio.utility.FileUtils;
import com.veldalio.so.utility.EditTextUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements RecyclerTouchListener.OnItemClickListener {

    /**
     * Maps each JSON group "key" to its cities, each carrying display and real name; filled by
     * parseCityGroup and handed to the list adapter together with letterGroups.
     */
    private ArrayMap<String, ArrayList<UserProfile>> cityGroups = new ArrayMap<>();
    /**
     * One entry per JSON group in file order, holding only the group key through setNameSort.
     */
    private ArrayList<UserProfile> letterGroups = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private FinishReceiver finishReceiver;

    private CityGroupAdapter cityListAdapter;
    @BindView(R.id.list_cyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.iv_search)
    ImageView mSearchIV;
    @BindView(R.id.editTxt_input)
    EditText mEditCity;
    @BindView(R.id.rl_search_bar)
    RelativeLayout mRelContSearch;
    @BindView(R.id.actionbar)
    CustomActionBar mAcitionBar;
    @BindView(R.id.btn_search)
    Button mCancleBtn;
    @BindView(R.id.search_input_divider)
    View mDivider;
    @BindView(R.id.tv_location)
    TextView mLocationTV;
    @BindView(R.id.imageBtn_clear_input)
    ImageButton mClearIB;
    @BindView(R.id.city_history_rv)
    RecyclerView mCityHistoryRV;
    @BindView(R.id.rl_show)
    RelativeLayout mRlShow;
    @BindView(R.id.tv_fail)
    TextView mShowFailTV;
    @BindView(R.id.tv_current_city)
    TextView mCurrentShowCity;
    private SuggestAdapter cityHistoryAdapter;
    /**
     * Location passed in by the starting intent; when null, initView shows the failure text and
     * the locate button instead of a city.
     */
    private String currentCity;
    private ContactSearcher citySearcher;
    /**
     * One entry per element of allCityInfos, built in buildSearchIndex.
     */
    private List<InputSearchContactInfo> searchItems = new ArrayList<>();
    /**
     * Flat list of every parsed city holding only its display name; it feeds the search index.
     */
    private ArrayList<UserProfile> allCityInfos = new ArrayList<>();
    /**
     * Set in initView and used by onItemClick to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // Must run before initView, which reads currentCity, and before buildSearchIndex and
        // setupCityList, which read the collections it fills.
        loadCitiesFromRaw();
        initView();

        //构建搜索建议数据
        buildSearchIndex();
        setupCityList();
        setupHistoryList();

        //注册定位成功的广播
        registerLocationReceiver();
    }

    /**
     * Clearing the text on btn_search also fires afterTextChanged through the text watcher with
     * empty input, which hides the suggestions; the visibility calls here restore the grouped list
     * as well.
     */
    @OnClick({R.id.btn_search, R.id.tv_location, R.id.imageBtn_clear_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                //取消搜索
                mEditCity.setText(null);
                mRecyclerview.setVisibility(View.VISIBLE);
                mRlShow.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_location:
                //发送定位广播
                Intent LocationIntent = new Intent("location");
                sendBroadcast(LocationIntent);
                break;
            case R.id.imageBtn_clear_input:
                //清理编辑框
                mEditCity.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Called from the binding's onTextChanged, so it runs on every edit. Non-empty input starts a
     * new search each time; empty input restores the grouped list and hides the suggestions.
     */
    @OnTextChanged(R.id.editTxt_input)
    void afterTextChanged(Editable s) {
        if (EditTextUtil.notEmptyText(mEditCity)) {
            //有输入内容
            mCancleBtn.setFocusable(true);
            // Captured as final so the background subscriber reads the text as it was when this
            // change happened.
            final String keyword = EditTextUtil.getTextString(mEditCity);
            // The search runs on the io scheduler and the result is delivered on the main thread,
            // because only that thread may change views.
            Observable.create(new ObservableOnSubscribe<List<InputSearchContactInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<List<InputSearchContactInfo>> e) throws Exception {
                    List<InputSearchContactInfo> _result = citySearcher.search(keyword);
                    e.onNext(_result);
                    e.onComplete();
                }

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<InputSearchContactInfo>>() {
                        @Override
                        public void accept(List<InputSearchContactInfo> result) throws Exception {
                            //正式的处理结果
                            mRecyclerview.setVisibility(View.GONE);
                            mRlShow.setVisibility(View.GONE);
                            // The adapter's data is replaced by each result, and the adapter is
                            // attached on every result because setupHistoryList leaves
                            // mCityHistoryRV without one.
                            cityHistoryAdapter.setData(result);
                            mCityHistoryRV.setAdapter(cityHistoryAdapter);
                            mCityHistoryRV.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            //还原初始界面
            mRecyclerview.setVisibility(View.VISIBLE);
            mRlShow.setVisibility(View.VISIBLE);
            mCityHistoryRV.setVisibility(View.GONE);
            mCancleBtn.setFocusable(false);
        }
    }

    /**
     * Prepares the suggestion list; its adapter gets data and is attached only when the first
     * search result arrives.
     */
    private void setupHistoryList() {
        mCityHistoryRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cityHistoryAdapter = new SuggestAdapter(this);
        cityHistoryAdapter.setOnItemClictener(this);
    }

    /**
     * For each city, stores its sort letter and pinyin sort key next to its display name so the
     * searcher can match on them; allCityInfos must already be filled.
     */
    private void buildSearchIndex() {
        for (UserProfile info : allCityInfos) {
            InputSearchContactInfo c = new InputSearchContactInfo(info.getCityName(), null, info.getCityName());
            CharacterParser parser = CharacterParser.getInstance();
            c.sortLetters = new ContactSortLetter(parser, info.getCityName()).getSortLetter();
            c.sortToken = new PinyinSortKey(parser, info.getCityName()).parseSortKey();
            searchItems.add(c);
        }
        citySearcher = new ContactSearcher(searchItems);
    }

    /**
     * Shows either the located city or the failure text with the locate button, then sets the
     * search bar height to 45dp and lays the input out to the right of the search icon, vertically
     * centred.
     */
    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (currentCity != null) {
            //定位成功
            mShowFailTV.setVisibility(View.GONE);
            mLocationTV.setVisibility(View.GONE);
            mCurrentShowCity.setVisibility(View.VISIBLE);
            mCurrentShowCity.setText(currentCity);
        } else {
            mShowFailTV.setVisibility(View.VISIBLE);
            mLocationTV.setVisibility(View.VISIBLE);
            mCurrentShowCity.setVisibility(View.GONE);
        }
        // The cast requires the search bar's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelContSearch.getLayoutParams();
        params.height = DisplayUtils.Dp2Px(this, 45.0F);
        mRelContSearch.setLayoutParams(params);

        // These params replace the ones from the layout file, so only the two rules added here
        // apply to the input.
        RelativeLayout.LayoutParams editparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editparams.addRule(RelativeLayout.RIGHT_OF, mSearchIV.getId());
        editparams.addRule(RelativeLayout.CENTER_VERTICAL);
        mEditCity.setLayoutParams(editparams);
        mEditCity.setHint("请输入城市名称");
        mEditCity.setTextSize(16);
        mCancleBtn.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mSearchIV.setVisibility(View.VISIBLE);
        mAcitionBar.setLeftViewImg(R.mipmap.back);
        mAcitionBar.setTitleView(getString(R.string.change_city));
        mAcitionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                finish();
            }
        });

    }

    private void setupCityList() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cityListAdapter = new CityGroupAdapter(this);
        cityListAdapter.setData(letterGroups);
        cityListAdapter.setCityName(cityGroups);
        cityListAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(cityListAdapter);
    }

    /**
     * Expects an array of objects, each with a "key" string and a "list" array of cities. A
     * JSONException here stops the loop, keeping the groups parsed before it.
     */
    private void loadCitiesFromRaw() {
        currentCity = getIntent().getStringExtra("location");
        Log.e("TAG", "currentName::" + currentCity);
        String contents = new FileUtils(this).getFromRaw();
        try {
            JSONArray jsonArray = new JSONArray(contents);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempObject = jsonArray.getJSONObject(i);
                String key = tempObject.getString("key");
                JSONArray tempArray = tempObject.getJSONArray("list");
                UserProfile letterGroup = new UserProfile();
                letterGroup.setNameSort(key);
                // A key seen twice adds its cities to the existing cityGroups entry, while
                // letterGroups gets a second entry for it.
                parseCityGroup(key, tempArray);
                letterGroups.add(letterGroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each "list" element is expected to hold "realname" and "displayname". If reading one fails,
     * the exception is logged and cityPro is still added with whatever was set before the failure,
     * but allCityPro is not, so cityGroups and allCityInfos can differ in count.
     */
    private void parseCityGroup(String groupName, JSONArray tempArray) {
        if (!cityGroups.containsKey(groupName)) {
            cityGroups.put(groupName, new ArrayList<UserProfile>());
        }
        for (int i = 0; i < tempArray.length(); i++) {
            UserProfile cityPro = new UserProfile();
            UserProfile allCityPro = new UserProfile();
            try {
                JSONObject tempObject = tempArray.getJSONObject(i);
                String realName = tempObject.getString("realname");
                String dispayName = tempObject.getString("displayname");
                cityPro.setCityName(dispayName);
                cityPro.setRealName(realName);

                allCityPro.setCityName(dispayName);
                allCityInfos.add(allCityPro);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Safe lookup because the key was put into the map above when absent.
            cityGroups.get(groupName).add(cityPro);
        }
    }

    /**
     * Only the "locationSuccess" action reaches FinishReceiver.
     */
    private void registerLocationReceiver() {
        IntentFilter intentBR = new IntentFilter("locationSuccess");
        finishReceiver = new FinishReceiver();
        registerReceiver(finishReceiver, intentBR);
    }

    /**
     * Reached for touches no child view handles. While a view has focus, it hides the keyboard and
     * returns that call's result without passing the event to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            //隐藏软键盘
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }


    /**
     * Shared by both lists. The "setCity" broadcast carries only its action; the keyboard is
     * hidden before finish so it does not stay open over the next screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        //发送设置城市广播
        Intent intent = new Intent("setCity");
        sendBroadcast(intent);
        //隐藏输入法
        if (inputMethodManager.isActive()) {
            hideKeyboard();
        }
        finish();
    }

    /**
     * peekDecorView returns null when the window has no decor view yet, in which case nothing is
     * hidden.
     */
    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Finishes the activity on any broadcast it receives; it only receives what the filter in
     * registerLocationReceiver lets through.
     */
    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
