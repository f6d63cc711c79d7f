/*
 * Robolectric tests that start on the "my" tab and check where its skin, cover and web-page
 * entries lead. Each test opens the main screen with MyTab.openMyTab() and reaches the target
 * screen in one of two ways: by clicking the entry, or by building the activity from the intent
 * that the click queued. The tests then assert on Robolectric shadow state: activity results,
 * started intents, toasts and the URL each WebView last loaded. Calling started before an action
 * clears the queue of started intents, because it drains them, so the next call sees only what
 * that action started.
 */
package com.veldalio.so.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.ShowWebActivity;
import com.veldalio.so.ui.component.AboutUsActivity;
import com.veldalio.so.ui.component.CoverActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.ServiceAgreementActivity;
import com.veldalio.so.ui.component.SkinActivity;
import com.veldalio.so.ui.component.WeatherDetailActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Skins, start-up pages and web pages, from the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Drains every intent the activity has started, oldest first, into "ShortClassName extras"
     * strings. getNextStartedActivity removes each intent as it reads it, so a second call returns
     * only intents started since the first call. An intent without extras prints as, for example,
     * ".ui.component.MainActivity null".
     */
    private static List<String> started(Activity activity) {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent().getShortClassName() + " " + i.getExtras());
        }
        return out;
    }

    /**
     * Returns the last URL that Robolectric recorded for the given view. The id must name a
     * WebView, or the cast throws ClassCastException.
     */
    private static String loaded(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void aSkinChosenInTheSkinCentreBecomesTheHomeBackground() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        main.findViewById(R.id.layout_skin_manage).performClick();
        // The skin centre is started for a result, so its intent comes from the for-result queue.
        // The same intent is used to build SkinActivity and later to deliver the result back to
        // main.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        SkinActivity skins = Robolectric.buildActivity(SkinActivity.class, asked).setup().get();
        ViewGroup styles = skins.findViewById(R.id.styleLl);
        // Waits until the style container holds two child groups. AppRunner.texts then collects
        // the style names from the nested views inside both groups.
        AppRunner.waitFor(() -> styles.getChildCount() == 2);
        assertTrue(AppRunner.texts(styles).containsAll(List.of("纯色", "经典红", "风景", "海边")));

        skins.findViewById(R.id.stateTv).performClick();
        assertTrue(skins.isFinishing());
        // The two activities were built separately, so SkinActivity's result code and result
        // intent are passed back to main by hand.
        shadowOf(main).receiveResult(asked, shadowOf(skins).getResultCode(), shadowOf(skins).getResultIntent());
        // The home background's tag holds an image request object, and its private "model" field,
        // read by reflection, is the URL that request loads.
        Object request = main.findViewById(R.id.rootBgImg).getTag();
        assertEquals("https://skin-host.example/skins/red.png", ReflectionHelpers.getField(request, "model"));
    }

    @Test
    public void coverShowsTheCachedStartupPageAndATapOpensItsLinkOverTheMainScreen() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        CoverActivity cover = MyTab.open(main, R.id.tv_backguide);
        AppRunner.waitFor(() -> AppRunner.texts(cover.getWindow().getDecorView()).contains("春日出游指南"));
        // Throws away whatever the cover started while it was showing, so the list read after the
        // tap holds only what the tap started.
        started(cover);
        cover.findViewById(R.id.splash_ad).performClick();
        List<String> opened = started(cover);
        // A single tap starts two screens: the main screen with no extras, and the news detail
        // screen with the page link in its extras.
        assertEquals(2, opened.size());
        assertTrue(opened.contains(".ui.component.MainActivity null"));
        assertTrue(opened.contains(".news.VerticalDetailActivity Bundle[{newsShowUrl=http://m.news.portal.example/a/1003.html}]"));
    }

    @Test
    public void coverRecreatedStillShowsTheCachedStartupPage() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        main.findViewById(R.id.tv_backguide).performClick();
        ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AppRunner.waitFor(() -> AppRunner.texts(cover.get().getWindow().getDecorView()).contains("春日出游指南"));

        // recreate destroys the cover and builds a new instance from the saved state. The new
        // instance must neither finish nor lose the cached page's title.
        cover.recreate();
        assertFalse(cover.get().isFinishing());
        AppRunner.waitFor(() -> AppRunner.texts(cover.get().getWindow().getDecorView()).contains("春日出游指南"));
    }

    @Test
    public void coverWithNoCachedPageSaysSoAndCloses() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        // Deletes every row under the cover URI, so the cover screen finds no cached start-up page
        // and takes its empty path.
        main.getContentResolver().delete(WebURLContentProvider.COVER_CONTENT_URI, null, null);
        CoverActivity cover = MyTab.open(main, R.id.tv_backguide);
        AppRunner.waitFor(cover::isFinishing);
        assertEquals("还没有封面信息哦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsAndFeedbackLoadTheirPagesAndFeedbackOpensTheFormThePageNames() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        // About us is not on the "my" tab itself, so it is reached through the system settings
        // screen: the inner open returns settings, and the outer open clicks about us there.
        AboutUsActivity about = MyTab.open(MyTab.open(main, R.id.tv_system_setting), R.id.tv_aboutus);
        assertEquals("http://m.portal.example/aboutus_app.html", loaded(about, R.id.aboutUsWebView));
        assertTrue(AppRunner.texts(about.getWindow().getDecorView()).contains("关于我们"));

        ShowWebActivity feedback = MyTab.open(main, R.id.tv_feedback);
        assertEquals("http://mob.portal.example/html/feedback/qa.html", loaded(feedback, R.id.webView));
        // Takes the JavaScript interface registered under "ActionBridge". Its class is not visible
        // to this test, so post(String) is found and called through reflection, with setAccessible
        // as well.
        Object bridge = shadowOf((WebView) feedback.findViewById(R.id.webView)).getJavascriptInterface("ActionBridge");
        Method post = bridge.getClass().getMethod("post", String.class);
        post.setAccessible(true);
        // A ShowNavWeb message sent as the page would send it. The expected effect is that the
        // same WebView loads the given URL and the title text shows on screen.
        post.invoke(bridge, "{\"action\":\"ShowNavWeb\",\"title\":\"反馈\",\"url\":\"http://mob.portal.example/html/feedback/qa.html?sent=1\"}");
        AppRunner.waitFor(() -> "http://mob.portal.example/html/feedback/qa.html?sent=1".equals(loaded(feedback, R.id.webView)));
        assertTrue(AppRunner.texts(feedback.getWindow().getDecorView()).contains("反馈"));
    }

    @Test
    public void serviceAgreementFromItsManifestEntryAndWeatherFromTheHomeHeaderLoadTheirPages() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        Intent agreement = new Intent().setComponent(new ComponentName(main, ServiceAgreementActivity.class));
        // Checks that the manifest declares ServiceAgreementActivity; getActivityInfo resolves the
        // component and reports its class name.
        assertEquals(ServiceAgreementActivity.class.getName(), main.getPackageManager().getActivityInfo(agreement.getComponent(), 0).name);
        ServiceAgreementActivity page = Robolectric.buildActivity(ServiceAgreementActivity.class, agreement).setup().get();
        assertEquals("http://mob.portal.example/html/serviceAgreement.html", loaded(page, R.id.webviewService));

        main.findViewById(R.id.home_framelayout).performClick();
        WeatherDetailActivity weather = MyTab.open(main, R.id.include_weather);
        // The expected URL is the weather page with the selected city name appended straight after
        // '?', without encoding.
        assertEquals("http://m.portal.example/appweather/index.html?" + PrefUtil.getCityNameSelected(),
                loaded(weather, R.id.weather_webView));
    }
}
