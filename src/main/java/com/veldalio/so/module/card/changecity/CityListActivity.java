/*
 * Shows a city picker: recently chosen cities come first, then every city from a bundled JSON
 * resource, and each group has a letter header. A side letter bar jumps the list to a group.
 * onCreate inflates the layout and wires the action bar. initView then loads the rows and builds
 * the adapter, whose constructor fills the letter-to-position map that the bar reads. Tapping a
 * row stores the choice in the app and in preferences, returns the city name and real name as the
 * activity result, and closes the screen.
 */
package com.veldalio.so.module.card.changecity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.ui.component.BaseActivity;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.utility.FileUtils;
import com.veldalio.so.utility.PrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能:选择城市
 */
public class CityListActivity extends BaseActivity {

    private ListView listView;
    /**
     * The side letter bar; its touch callback scrolls listView to the rows found in
     * letterPositions.
     */
    private MyLetterListView letterListView;    // 字母索引对象

    private BaseAdapter adapter;
    private ArrayList<CityInfo> cityList;
    // 字母索引数据集合
    private HashMap<String, Integer> letterPositions;
    /**
     * Holds the group letter at each row index that starts a group and null at every other index;
     * filled by the adapter constructor.
     */
    private String[] sectionLetters;

    /**
     * Default choice before any row is tapped; onItemClick overwrites it.
     */
    private String selectedCityName = "北京市";
    private String selectedCityRealName = "北京市";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initActionBar and initView, which look up their views in this layout.
        setContentView(R.layout.city_activity);
        initActionBar();
        initView();
    }

    private void initActionBar(){
        final CustomActionBar actionBar =   (CustomActionBar)findViewById(R.id.cityactionbar);
        actionBar.setLeftViewImg(R.mipmap.actionbar_back);
        actionBar.setTitleView(getResources().getString(R.string.card_weather_set_city));
        // Only the left back button does anything; the other callbacks are empty.
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                finish();
            }

            @Override
            public void rightImgClick() {

            }

            @Override
            public void rightTVClick() {

            }

            @Override
            public void openNewsClick() {

            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.city_list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        listView.setOnItemClickListener(new ItemClickListener());
        // 设置字母索引监听
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        // 获取城市列表
        cityList = loadCities();
        // The CityItemAdapter constructor replaces this map again and refills it from the loaded
        // rows.
        letterPositions = new HashMap<>();
        // Runs after loadCities, so the adapter gets the recent cities first and the bundled list
        // after them.
        setupAdapter(cityList);
    }

    /**
     * 加载城市列表：先是最近选择的城市，再是全部城市
     */
    private ArrayList<CityInfo> loadCities() {
        ArrayList<CityInfo> items = new ArrayList<>();

        // Read as ';'-separated entries of the form name_realName, the same form that onItemClick
        // stores.
        String cities = PrefUtil.getCitySelected();

        String[] cityList = cities.split(";");

        for (int i = 0; i < cityList.length; i++) {
            // An empty preference string still splits into one empty entry, and this check ends
            // the loop before a blank row can be added.
            if (StringUtil.isEmptyText(cities)) {
                break;
            }
            // The first entry without '_' ends the loop, so no entry after it is read.
            if (cityList[i].indexOf("_")== -1) {
                break;
            }
            CityInfo ci = new CityInfo();
            // Splits at the first '_', so "X_Y_Z" gives name "X" and real name "Y_Z". All recent
            // rows share one header text, so they form a single group at the top.
            ci.setName(cityList[i].substring(0, cityList[i].indexOf("_")));
            ci.setRealName(cityList[i].substring(cityList[i].indexOf("_") + 1));
            ci.setLetter("最近选择的城市");
            items.add(ci);
        }


        // Parsed as a JSON array of objects, each with a letter "key" and a "list" of cities that
        // hold "displayname" and "realname".
        String cityString = new FileUtils(this).getFromRaw();

        try {
            JSONArray jsonArray = new JSONArray(cityString);
            int arrayLength = jsonArray.length();
            for (int s = 0; s < arrayLength; s++) {
                JSONObject jb = jsonArray.getJSONObject(s);
                String key = jb.getString("key");
                JSONArray array = jb.getJSONArray("list");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject cityObj = array.getJSONObject(j);
                    String realname = cityObj.getString("realname");
                    String displayname = cityObj.getString("displayname");
                    CityInfo item = new CityInfo();
                    item.setName(displayname);
                    item.setRealName(realname);
                    item.setLetter(key);
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the error is only printed, and the rows parsed so far, including
            // the recent cities, are still returned.
            e.printStackTrace();
        }

        return items;
    }

    private void setupAdapter(List<CityInfo> items) {
        // A null list leaves listView without an adapter.
        if(items == null)
            return;
        adapter = new CityItemAdapter(CityListActivity.this, items);
        listView.setAdapter(adapter);
    }

    private class CityItemAdapter extends BaseAdapter {
        private List<CityInfo> list;
        private LayoutInflater inflater;

        public CityItemAdapter(Context context, List<CityInfo> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            // The section index is rebuilt each time an adapter is made, so the letter bar follows
            // this adapter's rows.
            letterPositions = new HashMap<>();
            sectionLetters = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                String currentStr = list.get(i).getLetter();
                // Index 0 is compared with a single space, so the first row opens a group unless
                // its letter is a space. Example: letters [R, R, A, A, B] give letterPositions
                // {R=0, A=2, B=4}, because only the first index of each run is stored.
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getLetter() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getLetter();
                    letterPositions.put(name, i);
                    sectionLetters[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent ignores the root layout params of listcity_item.
                convertView = inflater.inflate(R.layout.listcity_item, null);
                holder = new ViewHolder();
                holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.realNameView = (TextView) convertView.findViewById(R.id.realname);
                convertView.setTag(holder);
            } else {
                // Recycled rows reuse their cached views, so every field below is set again to
                // clear the previous row's content.
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(list.get(position).getName());
            holder.realNameView.setText(list.get(position).getRealName());
            final String currentStr = list.get(position).getLetter();
            String previewStr = (position - 1) >= 0 ? list.get(position - 1).getLetter() : " ";
            // Shows the header only on the first row of a group, by the same rule as the
            // constructor. Setting GONE on the other rows stops a recycled row from showing a
            // stale letter.
            if (!previewStr.equals(currentStr)) {
                holder.alphaView.setVisibility(View.VISIBLE);
                holder.alphaView.setText(currentStr);
            } else {
                holder.alphaView.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alphaView;//字母
            TextView nameView;//城市名
            TextView realNameView;//城市译名
        }

    }

    /**
     * 字母索引触摸监听
     */
    private class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // A letter with no group in the list scrolls back to the top.
            if (letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                listView.setSelection(position);
            } else {
                listView.setSelection(0);
            }
        }
    }

    /**
     * ListView点击监听
     *
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Casts the row's root view to RelativeLayout, the root type this code expects for
            // listcity_item rows.
            RelativeLayout layout = (RelativeLayout) view;
            // 获取选中的某一项城市名称及译名
            TextView nameView = (TextView) layout.findViewById(R.id.name);
            // Reads the chosen names back from the row's text views rather than from the adapter
            // data.
            selectedCityName = (String) nameView.getText();
            TextView realNameView = (TextView) layout.findViewById(R.id.realname);
            selectedCityRealName = (String) realNameView.getText();

            SoAPP.setCityRealName(selectedCityRealName);
            // Saves the pick as name_realName, the form that loadCities parses back into a
            // recent-city row.
            PrefUtil.setCitySelected(selectedCityName + "_" + selectedCityRealName);
            // 将数据放入到意图对象
            Intent intent = new Intent();
            // The caller receives these two extras with RESULT_OK through its activity result.
            intent.putExtra("cityNameSelected", selectedCityName);
            intent.putExtra("cityRealNameSelected", selectedCityRealName);

            // 将意图对象传回
            setResult(RESULT_OK, intent);
            // 关闭当前活动
            finish();
        }
    }


    /**
     * 返回点击监听
     *
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each visible period of this screen is
        // reported to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
