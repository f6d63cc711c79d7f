package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.SearchInputActivity;
import com.veldalio.so.ui.component.VerticalListWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

import backend.TestBackend;

/** The list page's search button opens SearchInputActivity, which searches with the page's own template. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchInputTest {

    /**
     * {key} is replaced by the URL-encoded keyword: 春运 gives ...keys=%E6%98%A5%E8%BF%90.
     */
    private static final String TEMPLATE = "http://m.portal.example/page/search.htm?keys={key}";

    /** A result page's list link, then the list page's search button. */
    private static SearchInputActivity openFromListPage() throws Exception {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), CommonSearchResultActivity.class).putExtra("url", "http://m.portal.example/");
        CommonSearchResultActivity page = Robolectric.buildActivity(CommonSearchResultActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.myWeb);
        // The link is handed to the page's WebViewClient as if the page had navigated to it; the
        // query names the action, the list URL, its title, the search template (otherSearchUrl)
        // and the placeholder.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "veldalio.app://?action=ShowNavWeb"
                + "&url=http://m.portal.example/list.html&title=列表&otherSearchUrl=" + TEMPLATE + "&placeHolder=搜列表");
        VerticalListWebViewActivity list = AppRunner.follow(page);
        // The action bar's right image on the list page opens the search screen.
        list.findViewById(R.id.custom_action_bar_right_img).performClick();
        return AppRunner.follow(list);
    }

    private static EditText box(SearchInputActivity search) {
        return search.findViewById(R.id.search_edit);
    }

    @Test
    public void listPageSearchShowsSuggestionsAndSearchesWithThePageTemplate() throws Exception {
        SearchInputActivity search = openFromListPage();
        // The placeholder from the link becomes the box's hint.
        assertEquals("搜列表", box(search).getHint().toString());
        TestBackend.reset();
        box(search).setText("春运");
        ListView suggest = search.findViewById(R.id.suggest_list);
        AppRunner.waitFor(() -> suggest.getAdapter() != null && suggest.getAdapter().getCount() > 0);
        AppRunner.show(search, "search-input");
        // The first request after the reset is the suggestion request, with the keyword
        // percent-encoded.
        assertTrue(TestBackend.requests().get(0).contains("/1/suggestionword?key=%E6%98%A5%E8%BF%90"));
        assertTrue(AppRunner.texts(suggest).contains("春运火车票"));

        search.findViewById(R.id.search_button).performClick();
        Intent result = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), result.getComponent().getClassName());
        // The page's template, not the home search template, builds the URL, and the search screen
        // finishes itself after starting the result page.
        assertEquals("http://m.portal.example/page/search.htm?keys=%E6%98%A5%E8%BF%90", result.getStringExtra("url"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void historyIsKeptUnlessIncognitoAndAnEmptyBoxOnlyCloses() throws Exception {
        // The search screen is built directly with the template as url, and the same intent is
        // reused for all three instances.
        Intent fromList = new Intent(AppRunner.app(), SearchInputActivity.class).putExtra("url", TEMPLATE);
        org.robolectric.android.controller.ActivityController<SearchInputActivity> first =
                Robolectric.buildActivity(SearchInputActivity.class, fromList).setup();
        box(first.get()).setText("甲");
        first.get().findViewById(R.id.search_button).performClick();
        first.pause();
        org.robolectric.android.controller.ActivityController<SearchInputActivity> second =
                Robolectric.buildActivity(SearchInputActivity.class, fromList).setup();
        ((CheckBox) second.get().findViewById(R.id.search_incognito_button)).setChecked(true);
        box(second.get()).setText("乙");
        second.get().findViewById(R.id.search_button).performClick();
        second.pause();
        SearchInputActivity third = Robolectric.buildActivity(SearchInputActivity.class, fromList).setup().get();
        ListView history = third.findViewById(R.id.history_list);
        // Only 甲 was recorded, so history has exactly one row.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(Arrays.asList("甲"), AppRunner.texts(history.getAdapter().getView(0, null, history)));

        shadowOf(AppRunner.app()).clearNextStartedActivities();
        // With an empty box the button closes the screen and starts nothing.
        third.findViewById(R.id.search_button).performClick();
        assertTrue(third.isFinishing());
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void contactsMatchingTheTextAreListed() throws Exception {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
        contacts.setResults(new Object[][]{{"张三", "138 0000 1111", "张三"}, {"李四", "139-0000-2222", "李四"}});
        shadowOf(AppRunner.app().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        SearchInputActivity search = openFromListPage();
        // Unlike InputSearchActivity, this screen keeps the contact list in a field of the
        // activity itself, read here by reflection until loading has filled it.
        AppRunner.waitFor(() -> !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(search, "mAllContactsList")).isEmpty());
        // The letters zs must match 张三 through the pinyin initials of the name.
        box(search).setText("zs");
        ListView suggest = search.findViewById(R.id.suggest_list);
        AppRunner.waitFor(() -> suggest.getAdapter() != null && suggest.getAdapter().getCount() > 0);
        android.view.View row = suggest.getAdapter().getView(0, null, suggest);
        assertEquals(Arrays.asList("张三", "138 0000 1111"), AppRunner.texts(row));
        row.performClick();
        Intent dial = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps the stored number unchanged, spaces included.
        assertEquals("tel:138 0000 1111", dial.getDataString());
    }

    @Test
    public void suggestionArrowPutsTheSuggestionIntoTheBox() throws Exception {
        SearchInputActivity search = openFromListPage();
        box(search).setText("春运");
        ListView suggest = search.findViewById(R.id.suggest_list);
        // At least two rows are needed, because row 1 is used below.
        AppRunner.waitFor(() -> suggest.getAdapter() != null && suggest.getAdapter().getCount() > 1);
        android.view.View row = suggest.getAdapter().getView(1, null, suggest);
        assertEquals(Arrays.asList("春运是什么意思"), AppRunner.texts(row));
        // The row's arrow button copies that suggestion's text into the box.
        row.findViewById(R.id.suggest_button).performClick();
        assertEquals("春运是什么意思", box(search).getText().toString());
    }
}
