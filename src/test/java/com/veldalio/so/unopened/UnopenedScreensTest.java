/*
 * Robolectric tests build activities directly from their manifest entries, without navigating to
 * them. The start helper loads init data, fails if the manifest does not declare the class, and
 * runs the activity through setup. Several tests force a 480×800 measure and layout so that list
 * rows are created with real positions and widths before touches are sent or sizes are checked.
 * The screens covered are card management with drag reordering, the card-management web page, the
 * city picker with pinyin search, the home cards pull, the browser toolbar and the city list's
 * result.
 */
package com.veldalio.so.unopened;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.module.card.changecity.CityInfo;
import com.veldalio.so.module.card.changecity.CityListActivity;
import com.veldalio.so.module.card.sort.CardSortItem;
import com.veldalio.so.module.card.ui.CardListView;
import com.veldalio.so.ui.WebViewActivity;
import com.veldalio.so.ui.component.CardManageActivity;
import com.veldalio.so.ui.component.CardManageWebActivity;
import com.veldalio.so.ui.component.FragmentHome;
import com.veldalio.so.ui.component.LocationActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Screens that nothing opens (and an older version's browser screen) start from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /** Starts the activity from its manifest entry (failing when it has none). */
    private static <T extends Activity> T start(Class<T> cls, Intent extras) throws PackageManager.NameNotFoundException {
        AppRunner.loadInitData();
        ComponentName name = new ComponentName(AppRunner.app(), cls);
        // getActivityInfo throws NameNotFoundException when the manifest has no entry. Its return
        // value is unused, because the call serves only as that check.
        AppRunner.app().getPackageManager().getActivityInfo(name, 0);
        // Sets the component on the caller's intent, so the activity is built from that manifest
        // entry; setup runs it through create, start and resume.
        return Robolectric.buildActivity(cls, extras.setComponent(name)).setup().get();
    }

    @Test
    public void cardManageListsTheCardsAndReordersThemInPlace() throws Exception {
        // Three cards in order 0, 1, 2, so the drag below should move "视频" from last to first.
        ArrayList<CardSortItem> cards = new ArrayList<>(Arrays.asList(
                new CardSortItem("天气", 0), new CardSortItem("新闻", 1), new CardSortItem("视频", 2)));
        CardManageActivity manage = start(CardManageActivity.class, new Intent().putExtra("cardSortItems", cards));
        ListView list = manage.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("新闻", ((CardSortItem) list.getAdapter().getItem(1)).name);

        // a long press on the last card, dragged up onto the first and let go
        View root = manage.getWindow().getDecorView();
        // The list has no rows until a layout pass. After an exact 480×800 layout, getChildAt
        // returns rows with real tops and heights.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Vertical centre of the third row; for example, a top of 200 and a height of 100 give
        // 250.
        int from = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2;
        int onto = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Advances the clock past the long-press timeout by 100 ms, so the long press fires and
        // dragging begins before the move.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_MOVE, 100, onto, 0));
        // Letting go over the first row drops the dragged card there, and the adapter reorders in
        // place.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 100, onto, 0));
        assertEquals("视频", ((CardSortItem) list.getAdapter().getItem(0)).name);
        manage.findViewById(R.id.back).performClick();
        assertTrue(manage.isFinishing());
    }

    @Test
    public void cardManageWebShowsTheCardManagementPage() throws Exception {
        CardManageWebActivity web = start(CardManageWebActivity.class, new Intent());
        WebView page = web.findViewById(R.id.webviewCardManage);
        // The page loads the card-management URL directly from the activity.
        assertEquals("http://mob.searchportal.example/html/cardManage.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppRunner.texts(web.getWindow().getDecorView()).contains("添加卡片"));
    }

    @Test
    public void locationPickerShowsTheCityAndFindsCitiesByPinyin() throws Exception {
        // The current city from the "location" extra is shown as text on the screen.
        LocationActivity picker = start(LocationActivity.class, new Intent().putExtra("location", "杭州"));
        assertTrue(AppRunner.texts(picker.getWindow().getDecorView()).contains("杭州"));
        ((EditText) picker.findViewById(R.id.editTxt_input)).setText("shanghai");
        // The suggestion list only becomes visible once results arrive, so the test waits for it,
        // then lays it out so its rows are bound.
        AppRunner.waitFor(() -> picker.findViewById(R.id.city_history_rv).getVisibility() == View.VISIBLE);
        View suggestions = picker.findViewById(R.id.city_history_rv);
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 480, 800);
        assertTrue(AppRunner.texts(suggestions).contains("上海"));

        ArrayList<View> city = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the given string, ignoring case;
        // the first match is the suggestion row.
        suggestions.findViewsWithText(city, "上海", View.FIND_VIEWS_WITH_TEXT);
        city.get(0).performClick();
        // Tapping a suggestion saves the city as selected and closes the picker.
        assertEquals("上海", PrefUtil.getCityNameSelected());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void homeCardsScreenBuildsTheBackendsCardsWhenPulled() throws Exception {
        MainActivity main = AppRunner.startMain();
        FragmentHome home = new FragmentHome();
        // commitNow attaches FragmentHome synchronously over the content view, so getView is ready
        // on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View swipe = home.getView().findViewById(R.id.swipe);
        // Down at y=10, then twelve moves from 60 to 610 in 50 px steps, then up at 610: a 600 px
        // pull that starts the swipe refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 100, 610, 0));
        CardListView cards = home.getView().findViewById(R.id.lstCards);
        // The refresh ends when the backend's three cards have been built into the card list.
        AppRunner.waitFor(() -> cards.getCardCount() == 3);
    }

    @Test
    public void olderBrowserScreenShowsItsToolbarButtons() throws Exception {
        // The page address is passed in the "iek_url" extra.
        WebViewActivity browser = start(WebViewActivity.class, new Intent().putExtra("iek_url", "http://m.portal.example/"));
        View root = browser.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ViewGroup buttons = browser.findViewById(R.id.pnlButtons);
        // The toolbar holds six buttons, and each must get a non-zero width after layout.
        assertEquals(6, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            assertTrue(buttons.getChildAt(i).getWidth() > 0);
        }
    }

    @Test
    public void cityListReturnsAndRemembersTheTappedCity() throws Exception {
        CityListActivity cities = start(CityListActivity.class, new Intent());
        ListView list = cities.findViewById(R.id.city_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Taps the third row, which is expected to be "成都".
        shadowOf(list).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The tapped city is returned to the caller with RESULT_OK under "cityNameSelected".
        assertEquals("成都", shadowOf(cities).getResultIntent().getStringExtra("cityNameSelected"));
        // A new instance lists the remembered city first, under the recent-selection header.
        ListView again = start(CityListActivity.class, new Intent()).findViewById(R.id.city_list);
        assertEquals("成都", ((CityInfo) again.getAdapter().getItem(0)).getName());
        assertEquals("最近选择的城市", ((CityInfo) again.getAdapter().getItem(0)).getLetter());
    }
}
