/*
 * Robolectric tests of CommonSearchResultActivity, the in-app browser a search opens. One test
 * reaches it through the full search flow. The others build it straight from a "url" extra after
 * AppRunner.loadInitData. The tests drive its buttons and popup menu, and they call its
 * WebViewClient directly to check how tel:, news, app-scheme and search links are routed.
 * TestBackend records outgoing HTTP requests, and tests reset it just before the action under
 * test, so the request at index 0 is the first one that action sent. Every test runs in native
 * graphics mode except the image-upload test, which switches to legacy mode.
 */
package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

/** The in-app browser that a search opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonSearchResultTest {

    /**
     * The URL that a search for "abc" loads. Tests that build the page directly open this URL too.
     */
    private static final String PAGE = "http://m.portal.example/page_mobile/search.htm?keys=abc&from=client";

    /**
     * Loads the app's init data, then builds the browser screen with the given URL in the "url"
     * extra.
     */
    private static CommonSearchResultActivity open(String url) {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), CommonSearchResultActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(CommonSearchResultActivity.class, intent).setup().get();
    }

    private static WebView web(CommonSearchResultActivity page) {
        return page.findViewById(R.id.myWeb);
    }

    /**
     * Counts the rows in the collection provider whose url column equals url exactly.
     * try-with-resources closes the cursor.
     */
    private static int stored(String url) {
        try (Cursor c = AppRunner.app().getContentResolver().query(WebURLContentProvider.CONTENT_URI,
                null, "url=?", new String[]{url}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void searchOpensPageAndCollectButtonStoresThenRemovesIt() throws Exception {
        MainActivity main = AppRunner.startMain();
        main.findViewById(R.id.edtSearch).performClick();
        InputSearchActivity input = AppRunner.follow(main);
        input.inputEditTxt.setText("abc");
        input.findViewById(R.id.btn_search).performClick();
        CommonSearchResultActivity page = AppRunner.follow(input);
        AppRunner.show(page, "search-result");
        assertEquals(PAGE, shadowOf(web(page)).getLastLoadedUrl());

        // Collecting and un-collecting use two different views: layout_collection adds the row and
        // imageButtonCollection removes it.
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
        // Reset after the page has loaded, so requests made while opening it are not counted and
        // the first recorded request is the share click's call to /shorten.
        TestBackend.reset();
        SearchFlow.shareBoardAfter(() -> page.findViewById(R.id.layout_share).performClick());
        assertTrue(TestBackend.requests().toString(), TestBackend.requests().get(0).contains("/shorten"));
    }

    @Test
    public void menuCopiesUrlTurnsNightOnAndOpensFeedbackFavouritesAndSettings() throws Exception {
        CommonSearchResultActivity page = open(PAGE);
        page.findViewById(R.id.imageButtonMenu).performClick();
        // The menu is a PopupWindow owned by the application's shadow, so the test waits for it
        // before using its content view.
        AppRunner.waitFor(() -> shadowOf(AppRunner.app()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(AppRunner.app()).getLatestPopupWindow();
        View menuView = menu.getContentView();
        menuView.findViewById(R.id.tv_search_bottom_copy).performClick();
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, cm.getPrimaryClip().getItemAt(0).getText().toString());
        menuView.findViewById(R.id.tv_search_bottom_night).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nightmode).getVisibility());
        menuView.findViewById(R.id.tv_search_bottom_feedback).performClick();
        // The feedback page URL travels in the "paidUrl" extra of a ShowWebActivity intent.
        Intent feedback = shadowOf(page).getNextStartedActivity();
        assertEquals("com.veldalio.so.news.ShowWebActivity", feedback.getComponent().getClassName());
        assertEquals("http://mob.finder.example/html/feedback/qa.html", feedback.getStringExtra("paidUrl"));
        menuView.findViewById(R.id.tv_search_bottom_go_collection).performClick();
        assertEquals("com.veldalio.so.ui.component.CollectionActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The subscriber is registered only around the settings click, so it catches just that
        // HomeButtonEvent. It is unregistered right after so it does not stay on the default bus.
        // Tab 3 is expected.
        TabEvents events = new TabEvents();
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        menuView.findViewById(R.id.tv_search_bottom_setting).performClick();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(java.util.Collections.singletonList(3), events.tabs);
    }

    public static class TabEvents {
        final java.util.List<Integer> tabs = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.veldalio.so.common.entity.Event.HomeButtonEvent event) {
            tabs.add(event.getmTab());
        }
    }

    @Test
    public void pageLinksAreRoutedToDialerNewsPagesAndAppActions() throws Exception {
        CommonSearchResultActivity page = open(PAGE);
        WebView web = web(page);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is overridden and turned into an ACTION_DIAL intent that carries the same
        // URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // A link on the news host is overridden and opens a detail screen, with the link in
        // "newsShowUrl".
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.news.finder.example/a/1.html"));
        assertEquals("http://m.news.finder.example/a/1.html",
                shadowOf(page).getNextStartedActivity().getStringExtra("newsShowUrl"));
        // An app-scheme ShowWeb link opens a new instance of this activity, with the
        // percent-decoded url parameter in "url".
        assertTrue(client.shouldOverrideUrlLoading(web, "veldalio.app://?action=ShowWeb&url=http%3A%2F%2Fm.portal.example%2Fx"));
        Intent web2 = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), web2.getComponent().getClassName());
        assertEquals("http://m.portal.example/x", web2.getStringExtra("url"));
        // A search URL on the portal loads in place (the method returns false). The test expects
        // its percent-encoded keys parameter to become the search box hint "天气".
        assertEquals(false, client.shouldOverrideUrlLoading(web, "http://m.portal.example/s?keys=%E5%A4%A9%E6%B0%94"));
        assertEquals("天气", ((android.widget.TextView) page.findViewById(R.id.edtSearch)).getHint().toString());
    }

    @Test
    public void appLinksOpenNewsAndSearchScreensSetTheKeywordOrGoHome() throws Exception {
        CommonSearchResultActivity page = open(PAGE);
        WebView web = web(page);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        String news = "http://m.news.portal.example/a/1.html";
        // ShowNews and ShowManager both open the news detail screen for a result, with request
        // codes 5 and 4.
        for (String[] link : new String[][]{{"ShowNews", "5"}, {"ShowManager", "4"}}) {
            assertTrue(client.shouldOverrideUrlLoading(web, "veldalio.app://?action=" + link[0] + "&url=" + news));
            org.robolectric.shadows.ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
            assertEquals("com.veldalio.so.news.VerticalDetailActivity", detail.intent.getComponent().getClassName());
            assertEquals(news, detail.intent.getStringExtra("newsShowUrl"));
            assertEquals(Integer.parseInt(link[1]), detail.requestCode);
        }
        // ShowSearchBar opens SearchInputActivity with the content parameter as "searchWord".
        client.shouldOverrideUrlLoading(web, "veldalio.app://?action=ShowSearchBar&content=春运");
        Intent bar = shadowOf(page).getNextStartedActivity();
        assertEquals(com.veldalio.so.ui.component.SearchInputActivity.class.getName(), bar.getComponent().getClassName());
        assertEquals("春运", bar.getStringExtra("searchWord"));
        // SetKeywords changes only the search box hint and starts nothing.
        client.shouldOverrideUrlLoading(web, "veldalio.app://?action=SetKeywords&content=新词");
        assertEquals("新词", ((android.widget.TextView) page.findViewById(R.id.edtSearch)).getHint().toString());
        // A ShowWeb link to the search portal with type=app finishes this page instead of opening
        // another browser screen.
        client.shouldOverrideUrlLoading(web, "veldalio.app://?action=ShowWeb&url=http://m.searchportal.example/?type=app");
        assertTrue(page.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the native BitmapFactory.decodeFile needs java.io opened on JDK 17
    public void shituUploadSendsThePickedImageAndOpensItsResultPage() throws Exception {
        CommonSearchResultActivity page = open("http://shitu.portal.example/");
        // Calls the page's "Shitu" upload through SearchFlow.js. The page then starts an
        // ACTION_PICK image picker for a result.
        SearchFlow.js(web(page), "Shitu", "upload");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Writes a real 40×30 PNG into the cache, so the picked path points at an image that can
        // be decoded.
        java.io.File image = new java.io.File(page.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri picked = android.net.Uri.parse("content://gallery.test/images/7");
        // Fakes the gallery: querying the picked URI returns a one-row cursor whose MediaStore
        // DATA column holds the PNG's path.
        org.robolectric.fakes.RoboCursor cursor = new org.robolectric.fakes.RoboCursor();
        cursor.setColumnNames(java.util.Collections.singletonList(android.provider.MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{image.getPath()}});
        shadowOf(page.getContentResolver()).setCursor(picked, cursor);
        // Reset just before delivering the picked image, so the first recorded request is the
        // upload POST.
        TestBackend.reset();
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        // After the upload, the WebView is expected to load a URL containing "result.html".
        // String.valueOf keeps the check working while no URL has been loaded yet.
        AppRunner.waitFor(() -> String.valueOf(shadowOf(web(page)).getLastLoadedUrl()).contains("result.html"));
        assertTrue(TestBackend.requests().toString(), TestBackend.requests().get(0).startsWith("POST http://shitu.portal.example/index.php/Home/ClassifiyApp/androidUpload"));
    }

    @Test
    public void apkLinksAndScannedApksGoToTheDownloadService() throws Exception {
        AppRunner.loadInitData();
        // An ACTION_VIEW intent for an .apk link starts DownloadService as soon as the page is
        // built.
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://m.portal.example/app.apk"))
                .setClass(AppRunner.app(), CommonSearchResultActivity.class);
        CommonSearchResultActivity page = Robolectric.buildActivity(CommonSearchResultActivity.class, view).setup().get();
        Intent download = shadowOf(AppRunner.app()).getNextStartedService();
        assertEquals("com.veldalio.so.utility.DownloadService", download.getComponent().getClassName());

        page.findViewById(R.id.btnCodebar).performClick();
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.CaptureActivity", scan.getComponent().getClassName());
        // A scanned result ending in upper-case ".APK" also goes to DownloadService.
        shadowOf(page).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "http://d.portal.example/b.APK"));
        assertEquals("com.veldalio.so.utility.DownloadService",
                shadowOf(AppRunner.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void failedPageShowsErrorViewAndReloadWithoutNetworkSaysSo() throws Exception {
        CommonSearchResultActivity page = open(PAGE);
        WebView web = web(page);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The page swaps the WebView out for the error
        // view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        View error = page.findViewById(R.id.default_errorview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping the error view shows the connection-failed toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        error.performClick();
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageStateIsSavedAndRestored() {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), CommonSearchResultActivity.class).putExtra("url", PAGE);
        org.robolectric.android.controller.ActivityController<CommonSearchResultActivity> controller =
                Robolectric.buildActivity(CommonSearchResultActivity.class, intent).setup();
        // Gives the shadow WebView a history entry, so saving the activity's state has a visit to
        // store.
        shadowOf(web(controller.get())).pushEntryToHistory(PAGE); // what the browser engine keeps of the visit
        android.os.Bundle saved = new android.os.Bundle();
        controller.saveInstanceState(saved);
        // Builds a new instance from the saved bundle. Its WebView must report PAGE as its URL.
        CommonSearchResultActivity restored = Robolectric.buildActivity(CommonSearchResultActivity.class, intent).setup(saved).get();
        assertEquals(PAGE, web(restored).getUrl());
    }

    @Test
    public void pageOnABlockedHostOpensTheDisablePage() {
        // A URL on a blocked host is never loaded; the page loads the disable page instead.
        CommonSearchResultActivity page = open("http://www.blocked-host.example/news/1.html");
        assertEquals("http://mob.veldalio.com/html/disable.html", shadowOf(web(page)).getLastLoadedUrl());
    }
}
