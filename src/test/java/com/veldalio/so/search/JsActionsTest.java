/*
 * Sends JSON action messages into a CommonSearchResultActivity's WebView through SearchFlow.post
 * and checks what each action does. The effects checked are: the screen started and its extras, a
 * javascript: URL loaded back into the page with a callback's answer, stored preferences and
 * broadcasts, the search hint, reloads, finishing, a share request to a shortening endpoint, and
 * nothing at all for unknown or non-JSON input. page() builds the activity on a fixed search URL
 * plus the caller's extras. next() takes the next activity that this page started and asserts its
 * component.
 */
package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.news.QueryCommentActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.TestBackend;

/**
 * The page actions a result page's script sends through ActionBridge.post, dispatched by
 * JsBridge.JsActionBuilder. (GetVideo, NewsSetting, Reply, ShowCommentToolbar, ShowCommentListToolbar
 * and ShowSearchBar are driven from their own pages by the article and channel tests.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JsActionsTest {

    /**
     * Init data is loaded before each build; the caller's extras are applied after url, so they
     * could replace it.
     */
    private static ActivityController<CommonSearchResultActivity> page(Intent extras) {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), CommonSearchResultActivity.class)
                .putExtra("url", "http://m.portal.example/page_mobile/search.htm?keys=a&from=client").putExtras(extras);
        return Robolectric.buildActivity(CommonSearchResultActivity.class, intent).setup();
    }

    private static WebView web(CommonSearchResultActivity page) {
        return page.findViewById(R.id.myWeb);
    }

    private static void post(CommonSearchResultActivity page, String json) {
        SearchFlow.post(web(page), json);
    }

    private static Intent next(CommonSearchResultActivity page, String screen) {
        // The activity's own shadow is used, so only starts made by this page count; each call
        // consumes one intent, which lets the checks follow the order of the posts.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(screen, started.getComponent().getClassName());
        return started;
    }

    @Test
    public void navigationActionsOpenTheirScreens() throws Exception {
        CommonSearchResultActivity page = page(new Intent()).get();
        // NewsSearch opens the input screen and passes placeHolder through as an extra of the same
        // name.
        post(page, "{\"action\":\"NewsSearch\",\"url\":\"http://m.portal.example/s?k={key}\",\"placeHolder\":\"搜新闻\"}");
        assertEquals("搜新闻", next(page, "com.veldalio.so.ui.component.InputSearchActivity").getStringExtra("placeHolder"));
        // The action's id reaches the channel screen as the channelId extra.
        post(page, "{\"action\":\"ShowChannel\",\"id\":\"12\",\"name\":\"体育\"}");
        assertEquals("12", next(page, "com.veldalio.so.news.NewsListOneChannelActivity").getStringExtra("channelId"));
        post(page, "{\"action\":\"ShowNews\",\"url\":\"http://m.news.portal.example/a/1001.html\"}");
        assertEquals("http://m.news.portal.example/a/1001.html",
                next(page, "com.veldalio.so.news.VerticalDetailActivity").getStringExtra("newsShowUrl"));
        // The comment URL, double slash included, is handed on unchanged as commentUrl.
        post(page, "{\"action\":\"ShowNavWeb\",\"title\":\"评论\",\"url\":\"http://mob.example//1/commentNew/queryComment?nid=1001\"}");
        Intent comments = next(page, QueryCommentActivity.class.getName());
        assertEquals("http://mob.example//1/commentNew/queryComment?nid=1001", comments.getStringExtra("commentUrl"));

        // The comment screen is built from the very intent the page started, and NeedLogin posted
        // to its own WebView must start the login screen.
        QueryCommentActivity list = Robolectric.buildActivity(QueryCommentActivity.class, comments).setup().get();
        SearchFlow.post(list.findViewById(R.id.webviewComment), "{\"action\":\"NeedLogin\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callbackActionsAnswerThePageScript() throws Exception {
        // The city is stored before the page opens, and GetCity answers by loading
        // javascript:callback('value').
        PrefUtil.setCityNameSelected("杭州");
        CommonSearchResultActivity page = page(new Intent()).get();
        post(page, "{\"action\":\"GetCity\",\"callback\":\"onCity\"}");
        assertEquals("javascript:onCity('杭州')", shadowOf(web(page)).getLastLoadedUrl());
        post(page, "{\"action\":\"GetUserID\",\"callback\":\"onUser\"}");
        // GetUserID answers '0' in this test's state.
        assertEquals("javascript:onUser('0')", shadowOf(web(page)).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, PlayVideo shows a dialog instead of calling the page's play
        // function.
        shadowOf(cm).setActiveNetworkInfo(null);
        post(page, "{\"action\":\"PlayVideo\",\"function\":\"play()\"}");
        assertEquals("您没有接入网络，暂时无法播放", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void stateActionsSetTheCityKeywordsReloadAndGoBack() throws Exception {
        CommonSearchResultActivity page = page(new Intent()).get();
        // SetCity both stores the city and broadcasts a setCity intent.
        post(page, "{\"action\":\"SetCity\",\"city\":\"成都\"}");
        assertEquals("成都", PrefUtil.getCityNameSelected());
        assertTrue(shadowOf(AppRunner.app()).getBroadcastIntents().stream().anyMatch(i -> "setCity".equals(i.getAction())));
        post(page, "{\"action\":\"SetKeywords\",\"content\":\"新词\"}");
        // SetKeywords changes the hint of the search field, not its text.
        assertEquals("新词", ((TextView) page.findViewById(R.id.edtSearch)).getHint().toString());
        post(page, "{\"action\":\"Refresh\"}");
        // Exactly one reload is counted since the page was set up.
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        post(page, "{\"action\":\"Back\"}");
        // On a page opened normally, Back finishes the activity.
        assertTrue(page.isFinishing());

        // On a page opened with the mpush extra, Back starts MainActivity instead.
        CommonSearchResultActivity pushed = page(new Intent().putExtra("mpush", "mpush")).get();
        post(pushed, "{\"action\":\"Back\"}");
        next(pushed, MainActivity.class.getName());
    }

    @Test
    public void shareActionShortensTheLinkAndOpensTheShareBoard() throws Exception {
        CommonSearchResultActivity page = page(new Intent()).get();
        // The request log is cleared, so index 0 below is the first request made by the share
        // action.
        TestBackend.reset();
        SearchFlow.shareBoardAfter(() -> post(page, "{\"action\":\"Share\",\"platform\":\"\",\"title\":\"标题\","
                + "\"content\":\"\",\"pic\":\"\",\"url\":\"http://m.portal.example/x\"}"));
        // Before the share board opens, the link is sent in a POST to the shortening endpoint.
        assertTrue(TestBackend.requests().get(0).startsWith("POST http://t.portal.example/shorten"));
    }

    @Test
    public void unknownOrMalformedActionsDoNothing() throws Exception {
        CommonSearchResultActivity page = page(new Intent()).get();
        post(page, "{\"action\":\"OpenTheDoor\"}");
        // If the bridge method threw, SearchFlow.post would turn that into an AssertionError, so
        // reaching the checks means both inputs were absorbed.
        post(page, "not json");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(!page.isFinishing());
    }
}
