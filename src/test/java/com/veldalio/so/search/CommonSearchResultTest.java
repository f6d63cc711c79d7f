package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

/** J12: the in-app browser that a search opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonSearchResultTest {

    private static final String PAGE = "http://m.portal.example/page_mobile/search.htm?keys=abc&from=client";

    private static CommonSearchResultActivity open(String url) {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), CommonSearchResultActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(CommonSearchResultActivity.class, intent).setup().get();
    }

    private static WebView web(CommonSearchResultActivity page) {
        return page.findViewById(R.id.myWeb);
    }

    private static int stored(String url) {
        try (Cursor c = AppRunner.app().getContentResolver().query(WebURLContentProvider.CONTENT_URI,
                null, "url=?", new String[]{url}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void searchOpensPageAndCollectButtonStoresThenRemovesIt() throws Exception {
        MainActivity main = SearchFlow.startMain();
        main.findViewById(R.id.edtSearch).performClick();
        InputSearchActivity input = AppRunner.follow(main);
        input.inputEditTxt.setText("abc");
        input.findViewById(R.id.btn_search).performClick();
        CommonSearchResultActivity page = AppRunner.follow(input);
        AppRunner.show(page, "search-result");
        assertEquals(PAGE, shadowOf(web(page)).getLastLoadedUrl());

        page.findViewById(R.id.layout_collection).performClick();
        assertEquals(1, stored(PAGE));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.imageButtonCollection).performClick();
        assertEquals(0, stored(PAGE));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonShortensTheUrlAndOpensTheShareBoard() throws Exception {
        CommonSearchResultActivity page = open(PAGE);
        TestBackend.reset();
        page.findViewById(R.id.layout_share).performClick();
        AppRunner.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertTrue(TestBackend.requests().toString(), TestBackend.requests().get(0).contains("/shorten"));
    }

    @Test
    public void menuNightCopyFeedbackAndSettings() throws Exception {
        CommonSearchResultActivity page = open(PAGE);
        page.findViewById(R.id.imageButtonMenu).performClick();
        AppRunner.waitFor(() -> ShadowApplication.getInstance().getLatestPopupWindow() != null);
        PopupWindow menu = ShadowApplication.getInstance().getLatestPopupWindow();
        View menuView = menu.getContentView();
        AppRunner.show(page, "search-result-menu");
        menuView.findViewById(R.id.tv_search_bottom_copy).performClick();
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, cm.getPrimaryClip().getItemAt(0).getText().toString());
        menuView.findViewById(R.id.tv_search_bottom_night).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nightmode).getVisibility());
        menuView.findViewById(R.id.tv_search_bottom_feedback).performClick();
        Intent feedback = shadowOf(page).getNextStartedActivity();
        assertEquals("com.veldalio.so.news.ShowWebActivity", feedback.getComponent().getClassName());
        assertNotNull(feedback.getStringExtra("paidUrl"));
    }
}
