/*
 * Follows a channel page's in-app link into the vertical list screen, then checks that screen's
 * page load, pull-to-refresh, search button and download handling in one run. Each
 * AppRunner.follow reads the activity that the step before it started, so the steps must stay in
 * this order. The page script must register its refresh callback before the pull, or the pull has
 * nothing to call. External storage must be marked mounted before the download starts, and the run
 * then waits, because the viewer is started only once the file is saved.
 */
package com.veldalio.so.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.MainChannelActivity;
import com.veldalio.so.ui.component.SearchInputActivity;
import com.veldalio.so.ui.component.VerticalListWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A channel page's list link opens VerticalListWebViewActivity: page, refresh, search, download. */
@RunWith(RobolectricTestRunner.class)
public class VerticalListWebViewActivityTest {

    @Test
    public void listLinkOpensTheSearchListPageWithRefreshSearchAndDownload() throws Exception {
        MainChannelActivity channel = MainChannelActivityTest.openColumn(1);
        WebView channelWeb = channel.getWebView();
        // The custom-scheme link carries the page URL, the title, a search URL and a placeholder
        // as query parameters. The search URL's own "?keys={key}" comes through whole, as the
        // search screen's extras show below.
        shadowOf(channelWeb).getWebViewClient().shouldOverrideUrlLoading(channelWeb,
                "veldalio.app://?action=ShowNavWeb&url=http://m.portal.example/list.html&title=列表"
                        + "&otherSearchUrl=http://m.portal.example/page/search.htm?keys={key}&placeHolder=搜列表");
        VerticalListWebViewActivity list = AppRunner.follow(channel);
        WebView web = list.getWebView();
        assertEquals("http://m.portal.example/list.html", shadowOf(web).getLastLoadedUrl());

        // The page registers pull-to-refresh with the callback refreshList(), and only after that
        // does the web view report that it can pull down.
        MainChannelActivityTest.js(web, "NeedPullToRefresh", "initRefresh", "refreshList()");
        assertTrue(list.getWebView().canPullDown());
        MainChannelActivityTest.pullDown(list.findViewById(R.id.refresh_view));
        // Runs the work that the release posted, so the callback has been loaded when it is read.
        ShadowLooper.idleMainLooper();
        // The pull is answered by loading the registered callback as a javascript: URL.
        assertEquals("javascript: refreshList()", shadowOf(web).getLastLoadedUrl());

        list.findViewById(R.id.custom_action_bar_right_img).performClick();
        SearchInputActivity search = AppRunner.follow(list);
        // The {key} placeholder reaches the search screen unexpanded.
        assertEquals("http://m.portal.example/page/search.htm?keys={key}", search.getIntent().getStringExtra("url"));
        assertEquals("搜列表", search.getIntent().getStringExtra("placeHolder"));

        // A download is saved from the server to external storage and handed to a viewer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The user agent and content disposition are empty and the length is 0, so the saved name
        // comes from the URL's last path segment, guide.html, as checked below.
        shadowOf(web).getDownloadListener().onDownloadStart("http://m.portal.example/files/guide.html",
                "", "", "text/html", 0);
        AppRunner.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/html", view.getType());
        File saved = new File(view.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "guide.html"), saved);
        // The saved body holds the requested path, which shows that the bytes were fetched from
        // the server for this URL.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("/files/guide.html"));
    }
}
