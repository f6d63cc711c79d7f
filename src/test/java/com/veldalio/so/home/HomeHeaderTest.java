/*
 * Checks the home tab's header: weather and pictures loaded from the backend, the logo, search,
 * voice and scan buttons, the columns screen, an offline start, and the switch of the news list to
 * full screen and back. Every test starts through Home.startMain. Some tests change the
 * connectivity shadow and the JVM-wide proxy port, so the @After step always restores the network
 * for the next test.
 */
package com.veldalio.so.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.client.android.CaptureActivity;
import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.news.NewsListActivity;
import com.veldalio.so.ui.component.AboutUsActivity;
import com.veldalio.so.ui.component.AppColumnsActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.MainChannelActivity;
import com.veldalio.so.ui.view.freshrecyler.FreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.TestBackend;

/** The home tab's header: weather, background, logo, search box, voice and scan, columns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeHeaderTest {

    @After
    public void online() {
        Home.goOnline();
    }

    @Test
    public void headerShowsWeatherAndPicturesAndOpensAboutAndSearch() throws Exception {
        MainActivity main = Home.startMain();
        // Waits until the weather, served by the backend, has been bound.
        Home.await(() -> Home.shows(main, "18℃"));
        assertTrue(AppRunner.texts(main.findViewById(R.id.include_weather)).containsAll(List.of("北京", "晴", "35 优")));
        assertTrue(TestBackend.requests().toString().contains("/1/newcityweather"));
        ImageView background = main.findViewById(R.id.rootBgImg), logo = main.findViewById(R.id.home_logo);
        // The background must be loaded and the logo no longer drawn from its built-in resource,
        // which shows that the server's images were applied.
        Home.await(() -> background.getDrawable() != null
                && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.mipmap.home_logoo);

        main.findViewById(R.id.home_logo).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        // The about link comes from the loaded server data, not from a fixed string.
        assertEquals(SoAPP.getServerData().getAbouturl(), about.getStringExtra("url"));

        main.findViewById(R.id.control_search_bar_layout).findViewById(R.id.edtSearch).performClick();
        assertEquals(InputSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void columnsOpenTheNewsListTheChannelPageOrTheLink() throws Exception {
        MainActivity main = Home.startMain();
        main.findViewById(R.id.setChannelsImg).performClick();
        Activity columns = Home.follow(main);
        assertTrue(columns instanceof AppColumnsActivity);

        // A news column opens the news list carrying its column entry. The entry's title, 国搜头条,
        // differs from the row label 新闻.
        Home.clickRow(columns, "新闻");
        Intent news = shadowOf(columns).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("国搜头条", news.<NewColumnItem>getParcelableExtra("newsColumn").getTitle());

        // A channel column opens the channel page with its link; a plain link column opens the
        // search-result screen with its URL.
        Home.clickRow(columns, "视频");
        Intent channel = shadowOf(columns).getNextStartedActivity();
        assertEquals(MainChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("http://m.portal.example/video/index.html", channel.<NewColumnItem>getParcelableExtra("newsColumn").getLinkUrl());

        Home.clickRow(columns, "导航");
        Intent link = shadowOf(columns).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://m.123.portal.example/", link.getStringExtra("url"));
    }

    @Test
    public void voiceAndScanWaitForTheirPermission() throws Exception {
        MainActivity main = Home.startMain();
        // Without RECORD_AUDIO, the tap asks for the permission, which shows up as a started
        // activity with the request-permissions action.
        main.findViewById(R.id.control_search_bar_layout).findViewById(R.id.btnAudio).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Granting it through the result callback then starts VoiceActivity.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The camera permission is granted beforehand, so the scan button starts the capture
        // screen directly, with request code 256.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.control_search_bar_layout).findViewById(R.id.btnCodebar).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(256, scan.requestCode);
    }

    @Test
    public void startedOfflineTheHomeTabSaysSoAndAPullOnceOnlineLoadsIt() throws Exception {
        // An offline start shows a network toast and leaves the server data null.
        MainActivity main = Home.startMain(false);
        Home.await(() -> ShadowToast.showedToast("请检查网络是否可用"));
        assertNull(SoAPP.getServerData());

        // While still offline, a pull shows a toast and loads nothing.
        Home.pullDown(main.findViewById(R.id.pull_refresh_scrollview));
        assertTrue(ShadowToast.showedToast("请连接网络"));

        Home.goOnline();
        // Once online, the same pull loads the server data and news, and the tab strip then holds
        // its channels.
        Home.pullDown(main.findViewById(R.id.pull_refresh_scrollview));
        Home.await(() -> Home.shows(main, "全国大部地区迎来降温，气象台发布寒潮预警"));
        assertTrue(AppRunner.texts(main.findViewById(R.id.newsMagicIndicator)).containsAll(List.of("推荐", "要闻", "本地")));
    }

    @Test
    public void scrollingPastTheHeaderPinsTheNewsFullScreenAndTappingHomePutsItBack() throws Exception {
        MainActivity main = Home.startMain();
        // The first child fragment of the home tab is the first news page.
        FreshRecyclerView list = Home.list(Home.home(main).getChildFragmentManager().getFragments().get(0));
        Home.await(() -> Home.rows(list) > 10);
        // Lets the list settle after the rows arrive.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View news = main.findViewById(R.id.addFrameLayout);
        // While the header shows, the list cannot scroll on its own; the outer scroll view moves
        // it.
        assertFalse(list.getLayoutManager().canScrollVertically());

        // the inner scroll view reports a scroll past the header
        Home.home(main).onScrollChanged(0, (int) (178 * main.getResources().getDisplayMetrics().density), 0, 0);
        // Past the header, the news frame moves into the full-screen layout, the divider shows and
        // the list scrolls on its own.
        assertSame(main.findViewById(R.id.newsListFullScreenLayout), news.getParent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.divider003).getVisibility());
        assertTrue(list.getLayoutManager().canScrollVertically());

        Home.goOffline();
        // Offline, a home tap only shows a toast, and the news stays pinned.
        main.findViewById(R.id.home_framelayout).performClick();
        Home.await(() -> ShadowToast.showedToast("请连接网络,并点击主页按钮刷新"));
        assertSame(main.findViewById(R.id.newsListFullScreenLayout), news.getParent());

        Home.goOnline();
        // Online, a home tap moves the frame back under the header, and the list stops scrolling
        // on its own.
        main.findViewById(R.id.home_framelayout).performClick();
        Home.await(() -> news.getParent() == main.findViewById(R.id.newsListNoFullScreenLayout));
        assertFalse(list.getLayoutManager().canScrollVertically());
    }
}
