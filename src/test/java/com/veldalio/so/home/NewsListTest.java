/*
 * Drives the two news list screens of the running app under Robolectric. One is the tabbed list
 * reached from the column picker on MainActivity. The other is the single-channel list that an
 * article page opens by posting a ShowChannel action to its ActionBridge script interface. Each
 * test starts at MainActivity through the Home helpers and follows each started activity in turn.
 * It then checks the tab strip, the loaded rows, the pager position and the intents each screen
 * fires. Channel edits go through ToutiaoChannelManageActivity and come back to the list.
 */
package com.veldalio.so.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.news.NewsListActivity;
import com.veldalio.so.news.NewsListOneChannelActivity;
import com.veldalio.so.news.ToutiaoChannelManageActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.List;

/** NewsListActivity (from the news column) and NewsListOneChannelActivity (from a page's ShowChannel). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsListTest {

    @After
    public void forgetTheSavedChannels() throws Exception {
        // This runs after every test because the tests add 财经 to the selected channels and set
        // PrefUtil's has-new flag. The first test asserts the exact default five-tab strip, so it
        // depends on that state being undone.
        Home.newProcess();
    }

    /** An article page opened from the home list. */
    private static Activity article() throws Exception {
        // Taps the first home headline and returns the screen MainActivity started for it. That
        // screen holds the WebView whose ActionBridge interface showChannel calls.
        MainActivity main = Home.startMain();
        Home.clickRow(main, "全国大部地区迎来降温，气象台发布寒潮预警");
        return Home.follow(main);
    }

    /** The page's script asking for a channel (ShowChannel). */
    private static NewsListOneChannelActivity showChannel(Activity article, String id, String name) throws Exception {
        // Robolectric's WebView shadow keeps the objects registered as script interfaces, so the
        // bridge can be called the way the page's script would call it. The name must match the
        // one the article screen registers.
        Object bridge = shadowOf((WebView) article.findViewById(R.id.webView)).getJavascriptInterface("ActionBridge");
        // The method is looked up by reflection because the bridge's class is not known here.
        // setAccessible lets the call through even if that class is not public.
        Method post = bridge.getClass().getMethod("post", String.class);
        post.setAccessible(true);
        // The JSON is built by plain concatenation, so id and name must not contain quotes. With
        // id 3 and name 科技 it reads {"action":"ShowChannel","id":"3","name":"科技"}.
        post.invoke(bridge, "{\"action\":\"ShowChannel\",\"id\":\"" + id + "\",\"name\":\"" + name + "\"}");
        // The test waits until the article has actually started an activity before following it,
        // because the action may be handled after post returns.
        Home.await(() -> shadowOf(article).peekNextStartedActivity() != null);
        return Home.follow(article);
    }

    @Test
    public void newsColumnOpensTheTabbedListUnderItsTitleAndItsTabsFollowChannelEdits() throws Exception {
        // The flag is set before MainActivity starts, so the tab list shows the new-channel marker
        // that is asserted visible below.
        PrefUtil.setHasNew(true); // the last start found a new channel
        MainActivity main = Home.startMain();
        main.findViewById(R.id.setChannelsImg).performClick();
        Activity columns = Home.follow(main);
        Home.clickRow(columns, "新闻");
        NewsListActivity news = Home.follow(columns);
        assertTrue(Home.shows(news, "国搜头条"));
        // This is the default strip order. 科技 sits at index 2, which the later tests rely on for
        // pager positions.
        assertTrue(AppRunner.texts(news.findViewById(R.id.magic_indicator1)).equals(List.of("推荐", "要闻", "科技", "体育", "本地")));
        Home.await(() -> Home.shows(news, "全国大部地区迎来降温，气象台发布寒潮预警"));
        Home.click(news, "科技");
        Home.await(() -> Home.shows(news, "国产大模型开放测试，用户体验如何"));

        assertEquals(View.VISIBLE, news.findViewById(R.id.new_channel_img).getVisibility());
        news.findViewById(R.id.channel_more).performClick();
        // Opening channel management clears the marker by making it INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, news.findViewById(R.id.new_channel_img).getVisibility());
        Activity manage = Home.follow(news);
        assertTrue(manage instanceof ToutiaoChannelManageActivity);
        // Tapping an unselected channel row adds it. After back and resume, the list must rebuild
        // its strip, so the test polls for 财经 rather than checking once.
        Home.clickRow(manage, "财经");
        manage.onBackPressed();
        Home.comeBack(news);
        Home.await(() -> AppRunner.texts(news.findViewById(R.id.magic_indicator1)).contains("财经"));
    }

    @Test
    public void aSelectedChannelFromAPageShowsItsListAndViewOpensTheTabsAtIt() throws Exception {
        // Channel 3, 科技, is already selected, so the screen offers 查看 and not an add button.
        NewsListOneChannelActivity one = showChannel(article(), "3", "科技");
        assertTrue(Home.shows(one, "科技"));
        Home.await(() -> Home.shows(one, "国产大模型开放测试，用户体验如何"));

        Home.click(one, "查看");
        Intent all = shadowOf(one).peekNextStartedActivity();
        assertEquals("3", all.getStringExtra("channelId"));
        NewsListActivity news = Home.follow(one);
        // The id travels as the channelId extra. The tabbed list opens at page 2 because 科技 is the
        // third entry of the default strip 推荐, 要闻, 科技.
        assertEquals(2, ((ViewPager) news.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void tabsOpenedAtAChannelKeepThePageTheUserMovedToAcrossAChannelEdit() throws Exception {
        NewsListOneChannelActivity one = showChannel(article(), "3", "科技");
        Home.click(one, "查看");
        NewsListActivity news = Home.follow(one);
        ViewPager pager = news.findViewById(R.id.view_pager);
        Home.click(news, "体育");
        // 体育 is the fourth tab, so the pager moves from 2 to 3.
        assertEquals(3, pager.getCurrentItem());

        news.findViewById(R.id.channel_more).performClick();
        Activity manage = Home.follow(news);
        Home.clickRow(manage, "财经");
        manage.onBackPressed();
        Home.comeBack(news);
        Home.await(() -> AppRunner.texts(news.findViewById(R.id.magic_indicator1)).contains("财经"));
        // After the strip is rebuilt, the pager must stay on the page the user chose (3) rather
        // than jump back to the channelId it was opened with (2).
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void anUnselectedChannelOffersToAddItAndAWebChannelShowsItsPage() throws Exception {
        Activity article = article();
        // Channel 5, 娱乐, is not in the default strip, so the action bar shows the add image, and
        // tapping it opens channel management.
        NewsListOneChannelActivity other = showChannel(article, "5", "娱乐");
        Home.await(() -> Home.shows(other, "新片定档暑期，主演阵容公布"));
        View add = other.findViewById(R.id.custom_action_bar_right_img);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertTrue(Home.follow(other) instanceof ToutiaoChannelManageActivity);

        // The same article page serves a second ShowChannel post. Channel 7, 本地, is a web channel,
        // so its screen loads a page into otherWebView instead of a list.
        NewsListOneChannelActivity local = showChannel(article, "7", "本地");
        // The WebView is only looked up once it exists, since the web channel's view is not
        // necessarily built when the activity is followed.
        Home.await(() -> local.findViewById(R.id.otherWebView) != null);
        assertEquals("http://m.news.portal.example/channel/local.html",
                shadowOf((WebView) local.findViewById(R.id.otherWebView)).getLastLoadedUrl());
    }
}
