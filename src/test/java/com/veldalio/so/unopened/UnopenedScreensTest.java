package com.veldalio.so.unopened;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.module.card.changecity.CityInfo;
import com.veldalio.so.module.card.changecity.CityListActivity;
import com.veldalio.so.module.card.sort.CardSortItem;
import com.veldalio.so.ui.component.CardManageActivity;
import com.veldalio.so.ui.component.CardManageWebActivity;
import com.veldalio.so.ui.component.LocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** J32: current-version screens that nothing opens start from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /** Starts the activity from its manifest entry (failing when it has none). */
    private static <T extends Activity> T start(Class<T> cls, Intent extras) throws PackageManager.NameNotFoundException {
        AppRunner.loadInitData();
        ComponentName name = new ComponentName(AppRunner.app(), cls);
        AppRunner.app().getPackageManager().getActivityInfo(name, 0);
        return Robolectric.buildActivity(cls, extras.setComponent(name)).setup().get();
    }

    @Test
    public void cardManageListsTheCardsAndReordersThemInPlace() throws Exception {
        ArrayList<CardSortItem> cards = new ArrayList<>(Arrays.asList(
                new CardSortItem("天气", 0), new CardSortItem("新闻", 1), new CardSortItem("视频", 2)));
        CardManageActivity manage = start(CardManageActivity.class, new Intent().putExtra("cardSortItems", cards));
        ListView list = manage.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("新闻", ((CardSortItem) list.getAdapter().getItem(1)).name);
        manage.findViewById(R.id.back).performClick();
        assertTrue(manage.isFinishing());
    }

    @Test
    public void cardManageWebShowsTheCardManagementPage() throws Exception {
        CardManageWebActivity web = start(CardManageWebActivity.class, new Intent());
        WebView page = web.findViewById(R.id.webviewCardManage);
        assertEquals("http://mob.searchportal.example/html/cardManage.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppRunner.texts(web.getWindow().getDecorView()).contains("添加卡片"));
    }

    @Test
    public void locationPickerShowsTheCityAndFindsCitiesByPinyin() throws Exception {
        LocationActivity picker = start(LocationActivity.class, new Intent().putExtra("location", "杭州"));
        assertTrue(AppRunner.texts(picker.getWindow().getDecorView()).contains("杭州"));
        ((EditText) picker.findViewById(R.id.editTxt_input)).setText("shanghai");
        AppRunner.waitFor(() -> picker.findViewById(R.id.city_history_rv).getVisibility() == View.VISIBLE);
        View suggestions = picker.findViewById(R.id.city_history_rv);
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 480, 800);
        assertTrue(AppRunner.texts(suggestions).contains("上海"));
    }

    @Test
    public void cityListReturnsAndRemembersTheTappedCity() throws Exception {
        CityListActivity cities = start(CityListActivity.class, new Intent());
        ListView list = cities.findViewById(R.id.city_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(list).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("成都", shadowOf(cities).getResultIntent().getStringExtra("cityNameSelected"));
        ListView again = start(CityListActivity.class, new Intent()).findViewById(R.id.city_list);
        assertEquals("成都", ((CityInfo) again.getAdapter().getItem(0)).getName());
        assertEquals("最近选择的城市", ((CityInfo) again.getAdapter().getItem(0)).getLetter());
    }
}
