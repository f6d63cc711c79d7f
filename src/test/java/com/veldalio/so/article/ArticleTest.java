/*
 * Robolectric tests of VerticalDetailActivity, the web article screen, opened from a home row,
 * directly with an extra, or from a push. The page's side is played by Articles.post JSON actions
 * and by JavaScript interfaces fetched from the WebView's shadow, whose methods are called by
 * reflection. The tests check the comment bar's requests and badge, the share board, collecting
 * into WebURLContentProvider and the collection list, URL overrides, load errors, the push title
 * and back, and the font setting. Articles.reset runs before each test.
 */
package com.veldalio.so.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.QueryCommentActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CollectionActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.view.CommentToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

/** The web article page (news.VerticalDetailActivity), its bars, share, collect and JS actions. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * The article the home row opens; also the key collected rows are looked up by.
     */
    static final String URL = "http://m.news.portal.example/a/1001.html";

    @Before
    public void reset() throws Exception {
        Articles.reset();
    }

    /**
     * Loads the init data, then builds and sets up the activity with a single string extra.
     */
    static VerticalDetailActivity article(String key, String value) {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), VerticalDetailActivity.class).putExtra(key, value);
        return Robolectric.buildActivity(VerticalDetailActivity.class, intent).setup().get();
    }

    /**
     * Posts the ShowCommentToolbar action and waits until the bar is visible.
     */
    static CommentToolBar commentBar(VerticalDetailActivity a) throws Exception {
        Articles.post(a, "{\"action\":\"ShowCommentToolbar\",\"nid\":\"1001\",\"contentId\":\"1001\"}");
        AppRunner.waitFor(() -> a.findViewById(R.id.comment_toolbar_view).getVisibility() == View.VISIBLE);
        return a.findViewById(R.id.comment_toolbar_view);
    }

    /**
     * Counts rows in the provider with this URL; try-with-resources closes the cursor.
     */
    static int collected(String url) {
        try (Cursor c = AppRunner.app().getContentResolver().query(WebURLContentProvider.CONTENT_URI,
                new String[]{"title"}, "url=?", new String[]{url}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void homeRowOpensArticleWhoseCommentBarSharesCollectsListsAndAsksGuestsToLogIn() throws Exception {
        MainActivity main = AppRunner.startMain();
        Articles.clickRow(main, "全国大部地区迎来降温，气象台发布寒潮预警");
        VerticalDetailActivity detail = AppRunner.follow(main);
        assertEquals(URL, shadowOf(detail.getWebView()).getLastLoadedUrl());

        CommentToolBar bar = commentBar(detail);
        // Showing the bar queries the comment count for nid 1001; the badge must read 2.
        assertTrue(TestBackend.requests().toString().contains("/1/commentNew/querycommentnum?nid=1001"));
        assertEquals(2, Articles.field(bar.commentButton, "notificationNumber"));

        // The short share URL is fetched in the background with a POST to the shortener, so the
        // test waits for the field.
        AppRunner.waitFor(() -> Articles.field(detail, "shareShortUrl") != null);
        assertTrue(TestBackend.requests().toString().contains("POST http://t.shortener.example/shorten"));
        Articles.tap(detail, R.id.imageButtonShare1);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The board lists 9 entries; the first must end in a failure toast whose text starts with
        // a space.
        assertEquals(9, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0);
        AppRunner.waitFor(() -> " 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));

        Articles.tap(detail, R.id.imageButtonCollection1);
        // Collecting shows a toast and adds exactly one row for the URL.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, collected(URL));

        // The comment button opens QueryCommentActivity with a URL built from nid and contentId.
        Articles.tap(detail, R.id.imageButtonComment);
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(QueryCommentActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("http://mob.portal.example//1/comment/queryComment?nid=1001&contentId=1001", list.getStringExtra("commentUrl"));

        // For a guest, the write box opens LoginActivity.
        Articles.tap(detail, R.id.layout_write);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The collected article must then appear in the collection list on the "my" tab.
        main.findViewById(R.id.home_my).performClick();
        AppRunner.waitFor(() -> main.findViewById(R.id.tv_collection) != null);
        main.findViewById(R.id.tv_collection).performClick();
        CollectionActivity favourites = AppRunner.follow(main);
        ListView rows = favourites.findViewById(R.id.collection_listview);
        AppRunner.waitFor(() -> rows.getCount() == 1);
        assertTrue(AppRunner.texts(rows.getChildAt(0)).contains(URL));
    }

    @Test
    public void pageWithoutCommentsGetsHomeRefreshShareCollectBar() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        // The share-toolbar bridge is called with a title, the URL and two empty strings;
        // setAccessible lets the call through even if the bridge's class is not public.
        Object toolbar = shadowOf(detail.getWebView()).getJavascriptInterface("ShowShareToolbar");
        java.lang.reflect.Method init = toolbar.getClass().getMethod("initToolbar", String.class, String.class, String.class, String.class);
        init.setAccessible(true);
        init.invoke(toolbar, "标题", URL, "", "");
        // Idling runs any work the bridge posted before the buttons are tapped.
        ShadowLooper.idleMainLooper();

        Articles.tap(detail, R.id.tvButtonCollection);
        assertEquals(1, collected(URL));
        Articles.tap(detail, R.id.tvButtonHome);
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry FLAG_ACTIVITY_CLEAR_TOP; the mask ignores other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void videoBridgeCalledFromThePagesThreadOnMobileDataAsksBeforePlaying() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        Object video = shadowOf(detail.getWebView()).getJavascriptInterface("PlayVideo");
        java.lang.reflect.Method play = video.getClass().getMethod("initPlayVideo", String.class);
        play.setAccessible(true);
        // Carries a throwable out of the lambda, which can't assign a local.
        Throwable[] thrown = new Throwable[1];
        // a page's script calls the bridge on a thread of its own
        Thread page = new Thread(() -> {
            try {
                play.invoke(video, "player.play()");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        page.start();
        // join makes the call complete before anything is checked.
        page.join();
        assertEquals(null, thrown[0]);
        ShadowLooper.idleMainLooper();
        // The prompt appears only after the main looper runs, so the bridge call must not fail off
        // the main thread.
        assertEquals("您当前正在移动网络下观看，是否继续？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void failedLoadShowsErrorViewInsteadOfThePage() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        // A load error with code -2 must swap the page and share bar for the error view.
        shadowOf(detail.getWebView()).getWebViewClient().onReceivedError(detail.getWebView(), -2, "down", URL);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.default_errorview).getVisibility());
        assertEquals(View.GONE, detail.getWebView().getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.share_layout).getVisibility());
    }

    @Test
    public void showNewsLinkInTheArticleLoadsInPlace() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        String next = "http://m.news.portal.example/a/1002.html";
        // An app-scheme link with the ShowNews action is overridden and loaded in the same
        // WebView; no activity starts.
        assertTrue(shadowOf(detail.getWebView()).getWebViewClient().shouldOverrideUrlLoading(detail.getWebView(),
                "veldalio.app://news?action=ShowNews&url=" + next));
        assertEquals(next, shadowOf(detail.getWebView()).getLastLoadedUrl());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        // an app link with no action is taken and does nothing
        assertTrue(shadowOf(detail.getWebView()).getWebViewClient().shouldOverrideUrlLoading(detail.getWebView(),
                "veldalio.app://news"));
        // The last loaded URL is still the ShowNews target.
        assertEquals(next, shadowOf(detail.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pushedArticleShowsItsTitleAndBackGoesToMain() throws Exception {
        AppRunner.loadInitData();
        // Extras as a push would send them; the title extra must be shown on screen.
        Intent intent = new Intent(AppRunner.app(), VerticalDetailActivity.class)
                .putExtra("pushUrl", URL).putExtra("title", "推送标题").putExtra("mpush", "mpush");
        VerticalDetailActivity detail = Robolectric.buildActivity(VerticalDetailActivity.class, intent).setup().get();
        assertEquals(URL, shadowOf(detail.getWebView()).getLastLoadedUrl());
        assertTrue(AppRunner.texts(detail.getWindow().getDecorView()).contains("推送标题"));

        // Back from a pushed article opens MainActivity and finishes this one.
        detail.findViewById(R.id.custom_action_bar_left_img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void newsSettingShowsTheMenuWhoseFontSizeThePageGetsBack() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        View bar = detail.findViewById(R.id.verticalDetailActionbar);
        // The action bar stays hidden until the page sends NewsSetting.
        assertEquals(View.GONE, bar.getVisibility());
        Articles.post(detail, "{\"action\":\"NewsSetting\",\"font\":\"setFont\"}");
        AppRunner.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        // The page's font callback is called with the current size, 'M'.
        assertEquals("javascript:setFont('M')", shadowOf(detail.getWebView()).getLastLoadedUrl());

        detail.findViewById(R.id.custom_action_bar_right_img).performClick();
        View menu = shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView();
        ((ViewGroup) menu.findViewById(R.id.segment_control)).getChildAt(3).performClick();
        Articles.post(detail, "{\"action\":\"NewsSetting\",\"font\":\"setFont\"}");
        AppRunner.waitFor(() -> "javascript:setFont('XL')".equals(shadowOf(detail.getWebView()).getLastLoadedUrl()));
    }
}
