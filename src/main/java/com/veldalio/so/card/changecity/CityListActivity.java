/*
 * Lets the user pick a city from a sectioned list and returns the choice to the caller. On create,
 * the list is built from recently chosen cities stored in SharedPreferences, followed by cities
 * grouped by section key from a JSON resource. The adapter records where each section starts, so
 * the row headers and the side letter bar share the same boundaries, and touching a letter scrolls
 * to its section's first row. Tapping a row stores the city as the app-wide selection, saves it in
 * preferences in the same display_real form read at startup, and finishes with RESULT_OK and both
 * names as extras.
 */
package com.veldalio.so.card.changecity;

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

import com.veldalio.app.SoAPP;
import com.veldalio.so.R;
import com.veldalio.so.ui.BaseActivity;
import com.veldalio.so.view.CustomActionBar;
import com.veldalio.utility.FileUtil;
import com.veldalio.utility.SharedPreferencesUtil;
import com.veldalio.utility.ValidityCheckUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity {
    private ListView mCityList;
    private BaseAdapter adapter;
    private MyLetterListView letterListView;
    /**
     * Maps a section name to its first row index; the ListAdapter constructor replaces the map
     * made in initView.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * One slot per row, non-null only at a row where a new section begins.
     */
    private String[] sections;

    private ArrayList<CityModel> mCityNames;
    /**
     * Defaults until a row is tapped; the tap overwrites both before they are returned.
     */
    private String mCityNameSelected = "北京市";
    private String mCityRealNameSelected = "北京市";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_activity);
        initBar();
        initView();
    }

    private void initBar() {
        CustomActionBar bar=(CustomActionBar)findViewById(R.id.cityactionbar);
        bar.setLeftViewImg(R.mipmap.actionbar_back);
        bar.setTitleView(getResources().getString(R.string.card_weather_set_city));
        bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                finish();
            }

            @Override
            public void rightTVClick() {

            }

            @Override
            public void rightImgClick() {

            }
        });
    }

    private void initView() {
        mCityList = (ListView) findViewById(R.id.city_list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        mCityList.setOnItemClickListener(new CityOnItemClickListener());
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        mCityNames = getCityNamesFromJsonFile();
        alphaIndexer = new HashMap<String, Integer>();
        setAdapter(mCityNames);
    }

    /**
     * Recent entries are added first, so the list opens with that section.
     */
    private ArrayList<CityModel> getCityNamesFromJsonFile() {
        ArrayList<CityModel> names = new ArrayList<CityModel>();
        //最新选择的城市
        String citys_raw = SharedPreferencesUtil.getCitySelected();
        // Each entry has the form display_real and is split at the first underscore, so the real
        // name may itself contain underscores. The loop stops at the first entry without an
        // underscore, and an empty stored string adds no recent rows.
        String[] citys = citys_raw.split(";");
        for (int i = 0; i < citys.length;i ++ ) {
            if( ValidityCheckUtil.isEmptyText(citys_raw) ||
                    citys[i].indexOf("_") == -1 )
                break;
            CityModel citySelected = new CityModel();
            citySelected.setCityName(citys[i].substring(0,citys[i].indexOf("_")));
            citySelected.setRealName(citys[i].substring(citys[i].indexOf("_") + 1));
            citySelected.setNameSort("最近选择的城市");
            names.add(citySelected);
        }

        //raw目录下的json文件
        String JsonStr = FileUtil.getFromRaw(this);
        // Expects an array of objects, each with a section key and a list of entries holding
        // realname and displayname. A JSONException ends parsing but keeps every city added before
        // it.
        try {
            JSONArray jsonArray = new JSONArray(JsonStr);
            int size = jsonArray.length();
            for(int i = 0; i < size; i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String nameSort=jsonObject.getString("key");
                JSONArray jsonCityArray = jsonObject.getJSONArray("list");
                for (int j = 0; j < jsonCityArray.length(); j++) {
                    JSONObject jsonCityObject = jsonCityArray.getJSONObject(j);
                    String realName = jsonCityObject.getString("realname");
                    String displayName = jsonCityObject.getString("displayname");
                    CityModel cityModel = new CityModel();
                    cityModel.setCityName(displayName);
                    cityModel.setRealName(realName);
                    cityModel.setNameSort(nameSort);
                    names.add(cityModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;

    }

    /**
     * A null list leaves the ListView without an adapter.
     */
    private void setAdapter(List<CityModel> list) {
        if (list != null) {
            adapter = new ListAdapter(this, list);
            mCityList.setAdapter(adapter);
        }
    }

    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityModel> list;

        public ListAdapter(Context context, List<CityModel> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            alphaIndexer = new HashMap<>();
            sections = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = list.get(i).getNameSort();
                // 上一个汉语拼音首字母，如果不存在为“ ”
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
                // Example: section names recent, recent, A, A, B give alphaIndexer {recent: 0, A:
                // 2, B: 4}. Rows of one section must be adjacent; if a name reappears later, its
                // entry moves to the later start.
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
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
            // Reuses a recycled row when given one; the ViewHolder tagged here is what the else
            // branch reads back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listcity_item, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.realname = (TextView) convertView.findViewById(R.id.realname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getCityName());
            holder.realname.setText(list.get(position).getRealName());
            String currentStr = list.get(position).getNameSort();
            String previewStr = (position - 1) >= 0 ? list.get(position - 1).getNameSort() : " ";
            // Same comparison as the constructor, so headers appear exactly at the indexes stored
            // in alphaIndexer.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
            TextView realname;
        }

    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // A letter with no section jumps to the top of the list.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCityList.setSelection(position);
            } else {
                mCityList.setSelection(0);
            }
        }
    }

    public class CityOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the names back from the tapped row's views rather than from the adapter data,
            // so each row must be a RelativeLayout whose name and realname views hold String text.
            RelativeLayout rl = (RelativeLayout) view;
            TextView tv = (TextView) rl.findViewById(R.id.name);
            mCityNameSelected = (String) tv.getText();

            tv = (TextView) rl.findViewById(R.id.realname);
            mCityRealNameSelected = (String) tv.getText();

            // The app-wide selection holds only the real name, while preferences keep both names
            // joined by an underscore for the recent section.
            SoAPP.setCityNameSelected(mCityRealNameSelected);
            SharedPreferencesUtil.setCitySelected(mCityNameSelected + "_" + mCityRealNameSelected);

            Intent data = new Intent();
            data.putExtra("cityNameSelected", mCityNameSelected);
            data.putExtra("cityRealNameSelected", mCityRealNameSelected);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public class BackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can track this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
