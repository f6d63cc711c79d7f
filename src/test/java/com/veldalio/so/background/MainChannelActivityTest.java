/*
 * Checks MainChannelActivity's WebView page: the url it loads, the JavaScript interfaces the page
 * calls, pull-to-refresh, the bar's search, routing of app-scheme links, the launcher shortcut and
 * retry from the error view. openColumn reaches the activity through MainActivity and
 * AppColumnsActivity, as a user would. js and pullDown act as the page's script and the user's
 * finger. Robolectric's WebView runs no page, so the tests read what its shadow recorded: the last
 * loaded url, the registered interfaces and the WebViewClient.
 */
package com.veldalio.so.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.AppColumnsActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.MainChannelActivity;
import com.veldalio.so.ui.component.VerticalListWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A home column opens MainChannelActivity, whose page, JS bridges, search and links work. */
@RunWith(RobolectricTestRunner.class)
public class MainChannelActivityTest {

    /** MainActivity -> home header's channel button -> AppColumnsActivity -> tap on column "position". */
    static MainChannelActivity openColumn(int position) throws Exception {
        AppRunner.loadInitData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() alone is not enough here; clicking before the button exists would throw a
        // NullPointerException.
        AppRunner.waitFor(() -> main.findViewById(R.id.setChannelsImg) != null);
        main.findViewById(R.id.setChannelsImg).performClick();
        AppColumnsActivity columns = AppRunner.follow(main);
        RecyclerView grid = columns.findViewById(R.id.columnRecycler);
        // RecyclerView binds view holders only during layout. Without this measure and layout at
        // 480 by 800, findViewHolderForAdapterPosition returns null and the click throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // columnRl is the tappable area of a column cell; position 1 is expected to open the video
        // column's /video/index.html.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.columnRl).performClick();
        return AppRunner.follow(columns);
    }

    /** Calls a method of a JS interface the page sees under "name", as the page's script would. */
    static void js(WebView web, String name, String method, String arg) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        // getMethod finds only a public method taking one String. setAccessible is still needed
        // when the bridge class itself is not public; otherwise invoke throws
        // IllegalAccessException. Exceptions the method throws come back wrapped in
        // InvocationTargetException.
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }

    /** The user's finger pulls the view down by 300 px and lets go. */
    static void pullDown(View view) {
        // The touch goes down at y 10, moves in 50 px steps from 60 to 310 and lifts at 310, a 300
        // px pull; event times rise with y.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 310; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 100, 310, 0));
    }

    @Test
    public void columnPageLoadsAndAnswersItsBridgesSearchAndLinks() throws Exception {
        MainChannelActivity channel = openColumn(1);
        WebView web = channel.getWebView();
        assertEquals("http://m.portal.example/video/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled()); // else the page's bridge calls below never run

        // The page asks for pull-to-refresh; a refresh then calls the function it named.
        assertFalse(channel.getWebView().canPullDown());
        js(web, "ActionBridge", "post", "{\"action\":\"NeedPullToRefresh\",\"function\":\"reloadList()\"}");
        assertTrue(channel.getWebView().canPullDown());
        pullDown(channel.findViewById(R.id.refresh_view));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript: reloadList()", shadowOf(web).getLastLoadedUrl());

        // Other actions go through the jsUtil dispatcher.
        js(web, "ActionBridge", "post", "{\"action\":\"ShowSearchBar\",\"content\":\"春运\"}");
        // Idling runs the work the dispatcher posted to the main looper before the started intent
        // is read.
        ShadowLooper.idleMainLooper();
        Intent searchBar = shadowOf(channel).getNextStartedActivity();
        assertEquals(InputSearchActivity.class.getName(), searchBar.getComponent().getClassName());
        assertEquals("春运", searchBar.getStringExtra("searchWord"));

        // The bar's search button opens the column's own search.
        channel.findViewById(R.id.custom_action_bar_right_img).performClick();
        InputSearchActivity search = AppRunner.follow(channel);
        // The search activity receives the column's url template, still holding {key}, along with
        // that column's hint text.
        assertEquals("http://m.portal.example/search?word={key}&channel=video", search.getIntent().getStringExtra("url"));
        assertEquals("搜视频", search.inputEditTxt.getHint().toString());
        search.inputEditTxt.setText("春晚");
        search.findViewById(R.id.btn_search).performClick();
        Intent result = shadowOf(AppRunner.app()).getNextStartedActivity();
        // The typed word takes the place of {key}, percent-encoded as UTF-8.
        assertEquals("http://m.portal.example/search?word=%E6%98%A5%E6%99%9A&channel=video", result.getStringExtra("url"));

        // Links of the app's scheme are routed; others load in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "veldalio.app://?action=ShowNavWeb&url=http://m.portal.example/list.html&title=列表"));
        Intent nav = shadowOf(channel).getNextStartedActivity();
        assertEquals(VerticalListWebViewActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals("http://m.portal.example/list.html", nav.getStringExtra("url"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.portal.example/a.html"));
    }

    @Test
    public void newsFlashPageInstallsALauncherShortcutBackToItself() throws Exception {
        AppRunner.loadInitData();
        // Only a title is passed; the open-news button then broadcasts a launcher shortcut
        // request.
        Intent start = new Intent(AppRunner.app(), MainChannelActivity.class).putExtra("title", "示例快讯");
        MainChannelActivity channel = Robolectric.buildActivity(MainChannelActivity.class, start).setup().get();
        channel.findViewById(R.id.custom_action_bar_open_news).performClick();
        // The last broadcast is taken, since the app may have sent others earlier.
        Intent shortcut = shadowOf(AppRunner.app()).getBroadcastIntents().get(
                shadowOf(AppRunner.app()).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Launching the shortcut's own intent must bring up a MainChannelActivity that loads the
        // site root.
        MainChannelActivity fromShortcut = Robolectric.buildActivity(MainChannelActivity.class, target).setup().get();
        assertEquals("http://m.portal.example", shadowOf(fromShortcut.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void failedPageShowsTheErrorViewWhichReloadsOnlyWithANetwork() throws Exception {
        AppRunner.loadInitData();
        MainChannelActivity channel = Robolectric.buildActivity(MainChannelActivity.class,
                new Intent(AppRunner.app(), MainChannelActivity.class)).setup().get();
        WebView web = channel.getWebView();
        View error = channel.findViewById(R.id.default_errorview);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the client hides the WebView and shows the error
        // view in its place.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "http://m.portal.example");
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        ConnectivityManager manager = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the offline click.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        error.performClick();
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // With no network, a tap only shows a toast and leaves the error view up.
        assertEquals(View.VISIBLE, error.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(network);
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        // With the network back, a tap swaps the error view for the WebView.
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
