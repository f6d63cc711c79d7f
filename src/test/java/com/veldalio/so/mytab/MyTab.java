/*
 * Shared helpers for the my-tab tests. They launch the app as the launcher would, through
 * SplashActivity into MainActivity, and tap its my tab. They also follow taps into new activities,
 * feed push messages to MIPushReceiver, and find rows and swipe-menu items. rows and menu expect a
 * list with id collection_listview, which both the favourites and message screens use.
 */
package com.veldalio.so.mytab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.MIPushReceiver;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.utility.PrefUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** Test support: the app from its launcher into MainActivity and its "my" tab. */
final class MyTab {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private MyTab() {
    }

    /**
     * Launcher -> SplashActivity -> MainActivity, then a tap on the "my" tab. The event bus starts
     * empty, as in a new process: screens of earlier tests in this JVM stay registered otherwise.
     */
    static ActivityController<MainActivity> openMyTab() {
        // With defaultInstance null, the next EventBus.getDefault call builds a fresh bus, so no
        // subscriber from an earlier test receives this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission is granted and the first-launch flag cleared before SplashActivity is set
        // up, so the splash proceeds to MainActivity.
        PrefUtil.setAppIsFirstLauched(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppRunner.launcherIntent()).setup().get();
        AppRunner.loadInitData();
        // Runs the main looper over three seconds of clock time, so work the splash posted within
        // that span, including its start of the next screen, has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // MainActivity is built from the splash's own intent, so it receives whatever extras the
        // splash set.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        main.get().findViewById(R.id.home_my).performClick();
        // The test waits until the my tab's content exists before any caller taps its rows.
        AppRunner.waitFor(() -> main.get().findViewById(R.id.tv_collection) != null);
        return main;
    }

    /** Taps the view and starts the activity it asked for. */
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRunner.follow(from);
    }

    /** A Mi push notification arriving, as MIPushReceiver stores it. */
    static void push(String title, String content) {
        MiPushMessage message = new MiPushMessage();
        message.setTitle(title);
        message.setContent(content);
        // The receiver is called directly with the app context, so the message is stored as an
        // arriving notification would store it, without a broadcast.
        new MIPushReceiver().onNotificationMessageArrived(AppRunner.app(), message);
    }

    /** The screen's list, once it holds the given number of rows. */
    static ListView rows(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.collection_listview);
        AppRunner.waitFor(() -> list.getCount() == count);
        return list;
    }

    /** Taps the swipe-menu item with the given title on the row. */
    static void menu(ListView list, int position, String title) {
        // position is an adapter position. Subtracting the first visible one gives the child
        // index, which is valid only for rows on screen.
        find(list.getChildAt(position - list.getFirstVisiblePosition()), title).performClick();
    }

    /** The first text view under the view that shows the text. */
    static View find(View view, String text) {
        // This is a depth-first search for an exact text match that returns the first hit, or null
        // if none is found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
