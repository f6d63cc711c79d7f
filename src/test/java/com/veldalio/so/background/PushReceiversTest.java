/*
 * Feeds push messages into three entry points: the MiPushMessage broadcasts,
 * UmengPushService.onMessage and the JPushInterface notification broadcast. It checks what each
 * leaves behind: rows in WebURLContentProvider's message table, the red dot on a new MainActivity,
 * a notification, and the activity a tap opens. The screen is chosen by the payload field t: 0 and
 * 1 open a detail page, 2 a search result and 3 a video. The JPush path instead opens a list page
 * for 0 and nothing for an unknown type. payload builds the JSON all paths share, and
 * storedMessages flattens rows for one-line comparison.
 */
package com.veldalio.so.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.UmengPushService;
import com.veldalio.so.ui.component.VerticalListWebViewActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The three push receivers (declared in the manifest) store a message, light the red dot and open it by type. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    private static final String URL = "http://m.portal.example/a/1001.html";
    /**
     * The video item a type 3 message carries. It is stored as the row's data and also parsed into
     * the ListItem handed to NewsVideoActivity.
     */
    private static final String VIDEO = "{\"nid\":\"v9\",\"title\":\"春运首日\",\"videoUrl\":\"http://m.portal.example/v/9.mp4\"}";

    /** The push payload of type t, as the push server sends it. */
    private static String payload(String t) {
        return "{\"t\":\"" + t + "\",\"u\":\"" + URL + "\",\"n\":\"要闻\",\"s\":\"示例新闻网\",\"i\":\"http://m.portal.example/img/p.png\""
                + ("3".equals(t) ? ",\"v\":" + org.json.JSONObject.quote(VIDEO) : "") + "}";
    }

    /** The stored message rows: activity_page|title|url|title_bar|data, in arrival order. */
    private static List<String> storedMessages() {
        // String concatenation turns a null column into "null", which the expected rows rely on.
        // Rows come in the provider's order, since no sort order is passed.
        List<String> rows = new ArrayList<>();
        try (Cursor c = AppRunner.app().getContentResolver().query(WebURLContentProvider.MESSAGE_CONTENT_URI,
                new String[]{"activity_page", "title", "url", "title_bar", "data"}, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
            }
        }
        return rows;
    }

    private static void assertRedDotShown() {
        // A fresh MainActivity is built, so the dot is checked as a newly created home screen
        // shows it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_message_img).getVisibility());
    }

    @Test
    public void xiaomiPushStoresEachTypeAndOpensItsScreen() throws Exception {
        AppRunner.loadInitData();
        Application app = AppRunner.app();
        // Indexed by type t: the screen that a tap on a type 0, 1, 2 or 3 message should open.
        String[] opens = {VerticalDetailActivity.class.getName(), VerticalDetailActivity.class.getName(),
                CommonSearchResultActivity.class.getName(), NewsVideoActivity.class.getName()};
        MiPushMessage[] messages = new MiPushMessage[4];
        for (int t = 0; t < 4; t++) {
            messages[t] = new MiPushMessage();
            messages[t].setTitle("推送" + t);
            messages[t].setContent(payload(String.valueOf(t)));
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).putExtra("message", messages[t]));
            // Each arrival is processed before the next is sent, which keeps the stored rows in
            // type order.
            ShadowLooper.idleMainLooper();
        }
        // title_bar holds n only for types 0 and 3, and data holds VIDEO only for type 3. The
        // title comes from the message, not the payload.
        assertEquals(List.of("0|推送0|" + URL + "|要闻|null", "1|推送1|" + URL + "|null|null",
                "2|推送2|" + URL + "|null|null", "3|推送3|" + URL + "|要闻|" + VIDEO), storedMessages());
        assertRedDotShown();

        for (int t = 0; t < 4; t++) {
            // The same messages, now flagged as notified, are sent as ACTION_RECEIVE_MESSAGE;
            // every type is expected to start its screen.
            messages[t].setNotified(true);
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra("message", messages[t]));
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(opens[t], opened.getComponent().getClassName());
            assertEquals("mpush", opened.getStringExtra("mpush"));
            // Types 0 to 2 carry u as pushUrl; type 3 instead carries the parsed VIDEO as the
            // videoInfo Parcelable.
            if (t < 3) assertEquals(URL, opened.getStringExtra("pushUrl"));
            else assertEquals("春运首日", ((ListItem) opened.getExtras().getParcelable("videoInfo")).getTitle());
        }
    }

    @Test
    public void umengPushStoresTheMessageAndNotifiesWithItsTarget() throws Exception {
        AppRunner.loadInitData();
        // onMessage is called directly on the created service, with the body extra that it parses.
        UmengPushService service = Robolectric.buildIntentService(UmengPushService.class).create().get();
        // The display title comes from body.title, and extra is the same type 3 payload as in the
        // MiPushMessage case.
        String body = "{\"body\":{\"title\":\"视频推送\",\"text\":\"春运首日\",\"ticker\":\"春运\"},\"extra\":"
                + payload("3") + "}";
        service.onMessage(service, new Intent().putExtra("body", body));

        assertEquals(List.of("3|视频推送|" + URL + "|要闻|" + VIDEO), storedMessages());
        NotificationManager notifications = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("视频推送", shadowOf(shown).getContentTitle().toString());
        // The notification's content intent targets NewsVideoActivity with the parsed video item,
        // so the tap needs no further lookup.
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NewsVideoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("春运首日", ((ListItem) target.getExtras().getParcelable("videoInfo")).getTitle());
        assertRedDotShown();
    }

    @Test
    public void jpushOpenedNotificationOpensTheListPageWhoseBackLeadsHome() throws Exception {
        AppRunner.loadInitData();
        Application app = AppRunner.app();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, payload("0")));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // On this path type 0 opens VerticalListWebViewActivity, which loads u and shows n as its
        // title, unlike the detail page the MiPushMessage path opens.
        assertEquals(VerticalListWebViewActivity.class.getName(), opened.getComponent().getClassName());
        VerticalListWebViewActivity list = Robolectric.buildActivity(VerticalListWebViewActivity.class, opened).setup().get();
        assertEquals(URL, shadowOf(list.getWebView()).getLastLoadedUrl());
        assertTrue(AppRunner.texts(list.getWindow().getDecorView()).contains("要闻"));

        list.findViewById(R.id.custom_action_bar_left_img).performClick();
        // The left bar button starts MainActivity, so going back from the pushed page leads home.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, payload("2")));
        ShadowLooper.idleMainLooper();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(URL, search.getStringExtra("url"));

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, payload("7")));
        ShadowLooper.idleMainLooper();
        // Type 7 matches no screen, so nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void jpushOpenedNotificationWithoutExtrasOpensNothing() {
        AppRunner.loadInitData();
        Application app = AppRunner.app();
        // Only the alert text is set; without EXTRA_EXTRA there is no payload to route.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "春运首日"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
