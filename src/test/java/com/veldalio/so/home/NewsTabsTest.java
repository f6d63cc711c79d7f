/*
 * Robolectric tests drive the main screen's news tabs against TestBackend and check the results.
 * Most steps poll with Home.await until a row or text appears, then inspect started intents, the
 * history DAO, toasts, view visibility or the backend's request log. Some state carries across
 * steps within a test: the history DAO, the "newslistcache_1" AppCache that a later
 * NewsListActivity reads, and the online or offline switch that the @After method turns back on.
 * Page 0 of the home fragment is channel id 1, which is where the request strings come from.
 */
package com.veldalio.so.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsListActivity;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.NewsWebChannelFragment;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.view.freshrecyler.FreshRecyclerView;
import com.veldalio.so.utility.AppCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

/** The news tabs of the home tab: channel lists, refresh, load more, cache, web channels, taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabsTest {

    /**
     * Title of an item on channel 1's first page. The offline tests expect it to disappear when
     * the cache loses its first three items, and to return after an online pull.
     */
    private static final String FIRST = "全国大部地区迎来降温，气象台发布寒潮预警";

    /**
     * Runs after every test, including failed ones, so a test that called Home.goOffline ends
     * online again.
     */
    @After
    public void online() {
        Home.goOnline();
    }

    private static Fragment page(MainActivity main, int index) {
        // Index follows the child fragment manager's list order; index 0 is the first tab's page,
        // which requests channel id 1.
        return Home.home(main).getChildFragmentManager().getFragments().get(index);
    }

    private static Fragment web(MainActivity main) {
        // Fragments whose view is null are skipped. A null result means no web channel has built
        // its view yet, and callers poll on that.
        for (Fragment f : Home.home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof NewsWebChannelFragment && f.getView() != null) return f;
        }
        return null;
    }

    private static List<String> historyTitles() {
        List<String> titles = new ArrayList<>();
        // Titles keep the DAO's order, so a list equality also checks the count of recorded reads.
        for (ListItem item : SoAPP.getHistoryManagerDao().getAllItem()) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void firstTabListsItsChannelAndATapOpensTheArticleAndRecordsTheRead() throws Exception {
        MainActivity main = Home.startMain();
        Home.await(() -> Home.shows(main, FIRST));
        // The first load must ask the backend for page 0 of channel 1; the check is a substring
        // search over the whole request log.
        assertTrue(TestBackend.requests().toString().contains("/1/news/list?id=1&page=0"));
        // A native channel keeps its embedded web view gone.
        assertEquals(View.GONE, page(main, 0).getView().findViewById(R.id.otherWebView).getVisibility());

        Home.clickRow(main, FIRST);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(VerticalDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://m.news.portal.example/a/1001.html", article.getStringExtra("newsShowUrl"));
        // A single tap records exactly one history entry, holding this title.
        assertEquals(List.of(FIRST), historyTitles());
        // The tapped row's title switches to the pressed colour, which marks the item as read.
        assertEquals(main.getResources().getColor(R.color.pressed_title_color),
                ((TextView) Home.withText(main.getWindow().getDecorView(), FIRST)).getCurrentTextColor());
    }

    @Test
    public void videoAlbumAndWebItemsOpenThePlayerTheArticleOrTheBrowser() throws Exception {
        MainActivity main = Home.startMain();
        FreshRecyclerView list = Home.list(page(main, 0));
        // More than ten rows must be bound before the later video, album and web items can be
        // scrolled to.
        Home.await(() -> Home.rows(list) > 10);
        Home.scrollTo(main, list, "三分钟看懂今年的政府工作报告");
        Home.clickRow(main, "三分钟看懂今年的政府工作报告");
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsVideoActivity.class.getName(), video.getComponent().getClassName());
        ListItem played = video.getParcelableExtra("videoInfo");
        assertEquals("http://video.portal.example/v/1004.mp4", played.getVideoUrl());
        // History stores the item's page URL as its id, not the video URL; get(0) is the only
        // entry, since this is the first tap.
        assertEquals("http://m.news.portal.example/v/1004.html", SoAPP.getHistoryManagerDao().getAllItem().get(0).getId());

        Home.scrollTo(main, list, "航拍春日田野：油菜花海连成一片");
        Home.clickRow(main, "航拍春日田野：油菜花海连成一片");
        // An album item opens the article screen with its album page as newsShowUrl.
        assertEquals("http://m.news.portal.example/album/1003.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("newsShowUrl"));

        Home.scrollTo(main, list, "示例品牌新品发布会今晚举行");
        Home.clickRow(main, "示例品牌新品发布会今晚举行");
        Intent web = shadowOf(main).getNextStartedActivity();
        // A web-type item opens the search-result browser and passes its link under "url", not
        // "newsShowUrl".
        assertEquals(CommonSearchResultActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.portal.example/topic/1006.html", web.getStringExtra("url"));
    }

    @Test
    public void pullRefreshesAndTheListsEndLoadsOlderNewsUntilNoneAreLeft() throws Exception {
        MainActivity main = Home.startMain();
        FreshRecyclerView list = Home.list(page(main, 0));
        Home.await(() -> Home.rows(list) > 10);
        // Row count after the first page, used as the baseline for the pull and both load-more
        // steps.
        int shown = Home.rows(list);

        TestBackend.reset();
        Home.pullList(list);
        // The pull brings nothing new, so the list shows the no-update message and keeps its rows.
        Home.await(() -> Home.shows(main, "暂无更新"));
        assertEquals(shown, Home.rows(list));

        Home.scrollToEnd(list);
        // The first load-more adds exactly two older rows.
        Home.await(() -> Home.rows(list) == shown + 2);
        // The older page is page=1 with a before= timestamp whose first four characters are
        // digits, so the request must carry a time cursor and not only a page number.
        assertTrue(TestBackend.requests().toString().matches(".*/1/news/list\\?id=1&page=1&devType=0&appversion=2\\.1\\.0&before=\\d{4}-.*"));

        Home.scrollToEnd(list);
        // A second load-more finds nothing, shows the no-more toast, and leaves the count at shown
        // + 2.
        Home.await(() -> ShadowToast.showedToast("没有更多数据了"));
        assertEquals(shown + 2, Home.rows(list));
    }

    /**
     * There are no assertions. The test passes when the pull's late answer reaches a screen that
     * has been left, and nothing throws.
     */
    @Test
    public void aPullWhoseAnswerComesAfterTheUserLeftEndsQuietly() throws Exception {
        MainActivity main = Home.startMain();
        FreshRecyclerView list = Home.list(page(main, 0));
        Home.await(() -> Home.rows(list) > 10);
        TestBackend.reset();
        Home.pullList(list);
        Home.leave(main);
        // Waits until the refresh request has reached the backend, so the answer is really in
        // flight after leaving.
        AppRunner.waitFor(() -> TestBackend.requests().toString().contains("/1/news/list?id=1&page=0"));
        // Twenty rounds of 50 ms sleep plus a main-looper drain, about one second, give the
        // response time to be delivered to the departed screen.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void offlineTheListSaysSoAndShowsTheCacheAndOnlineAPullAddsAndCountsWhatIsNew() throws Exception {
        MainActivity main = Home.startMain();
        FreshRecyclerView list = Home.list(page(main, 0));
        Home.await(() -> Home.rows(list) > 10);

        Home.goOffline();
        Home.pullList(list);
        // An offline pull reports the network failure in the list's header text.
        Home.await(() -> Home.shows(main, "网络不给力，请检查网络"));
        Home.scrollToEnd(list);
        // An offline load-more reports it with a toast instead.
        Home.await(() -> ShadowToast.showedToast("请检查网络是否可用"));

        // the list saved on an earlier day lacks the three newest items
        AppCache<ListItem> cache = new AppCache<>(main, "newslistcache_1");
        // Keeps cached items 3 through 9, seven in all, dropping the three newest. subList needs
        // at least ten cached items, which the earlier wait for more than ten rows provides.
        cache.saveAppCache(cache.getAppCache().subList(3, 10));
        // Opens the channel editor and, through its "新闻" row, a NewsListActivity that starts from
        // the shortened cache while still offline.
        main.findViewById(R.id.setChannelsImg).performClick();
        Activity columns = Home.follow(main);
        Home.clickRow(columns, "新闻");
        NewsListActivity news = Home.follow(columns);
        FreshRecyclerView cached = Home.list(news.getSupportFragmentManager().getFragments().get(0));
        Home.await(() -> Home.shows(news, "城市夜市重新开张，市民排队品尝小吃"));
        // The dropped newest items, FIRST among them, must not come back from the cache.
        assertFalse(Home.shows(news, FIRST));

        Home.goOnline();
        Home.pullList(cached);
        // Online, the pull counts only the three items missing from the cache: 10 on the first
        // page minus 7 kept gives "3 updates".
        Home.await(() -> Home.shows(news, "为您推荐3条更新"));
        assertTrue(Home.shows(news, FIRST));
    }

    @Test
    public void aPullThatBringsOnlyNewsNotYetListedAddsThemAll() throws Exception {
        MainActivity main = Home.startMain();
        FreshRecyclerView list = Home.list(page(main, 0));
        Home.await(() -> Home.rows(list) > 10);
        int shown = Home.rows(list);
        Home.scrollToEnd(list);
        // Loading page 1 puts the first page plus the two older items into the channel cache.
        Home.await(() -> Home.rows(list) == shown + 2);

        // the list saved on an earlier day holds only the two oldest items, none of the first page
        AppCache<ListItem> cache = new AppCache<>(main, "newslistcache_1");
        List<ListItem> saved = cache.getAppCache();
        // Keeps only the last two saved entries, so none of the first page's items is already
        // listed.
        cache.saveAppCache(saved.subList(saved.size() - 2, saved.size()));
        Home.goOffline();
        main.findViewById(R.id.setChannelsImg).performClick();
        Activity columns = Home.follow(main);
        Home.clickRow(columns, "新闻");
        NewsListActivity news = Home.follow(columns);
        FreshRecyclerView cached = Home.list(news.getSupportFragmentManager().getFragments().get(0));
        // Waits for the oldest kept item, which shows the list was built from the cut-down cache.
        Home.await(() -> Home.shows(news, saved.get(saved.size() - 1).getTitle()));

        Home.goOnline();
        Home.pullList(cached);
        // None of the fetched first page matches the two cached items, so all ten are counted and
        // added.
        Home.await(() -> Home.shows(news, "为您推荐10条更新"));
        assertTrue(Home.shows(news, FIRST));
    }

    @Test
    public void tabStripOpensNativeAndWebChannelsAndAWebChannelOfflineStaysBlank() throws Exception {
        MainActivity main = Home.startMain();
        // "科技" is a native channel, so its list items appear as rows.
        Home.click(main, "科技");
        Home.await(() -> Home.shows(main, "国产大模型开放测试，用户体验如何"));

        Home.goOffline();
        // "本地" is a web channel; it is opened offline so its page never finishes loading.
        Home.click(main, "本地");
        Home.await(() -> web(main) != null);
        WebView web = web(main).getView().findViewById(R.id.otherWebView);
        // The web channel loads the URL of the fifth selected channel (index 4) from SoAPP's
        // selected list.
        assertEquals(SoAPP.getSelectedChannels().get(4).getUrl(), shadowOf(web).getLastLoadedUrl());
        // Offline, the web view stays invisible and the tab stays blank.
        assertEquals(View.INVISIBLE, web.getVisibility());

        // a link of the page to an article opens the article screen
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.search-portal.example/a/1005.html");
        assertEquals("http://m.search-portal.example/a/1005.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("newsShowUrl"));
    }
}
