package com.veldalio.so.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.module.channel.data.GreenDaoManager;
import com.veldalio.so.ui.component.FragmentHomeNews;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.ui.view.freshrecyler.FreshRecyclerView;
import com.veldalio.so.utility.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Test support for the home tab jobs: the app's start into MainActivity, taps, pulls and a lost network. */
final class Home {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private Home() {
    }

    /** The launcher's way into MainActivity (as AppStartTest), the home tab built. */
    static MainActivity startMain() throws Exception {
        return startMain(true);
    }

    /** As startMain; offline the app starts with no init data (MainService gets no answer). */
    static MainActivity startMain(boolean online) throws Exception {
        newProcess();
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefUtil.setAppIsFirstLauched(false);
        Intent launch = AppRunner.launcherIntent();
        if (!online) {
            SoAPP.setServerData(null); // a new process holds none (the JVM keeps an earlier test's)
            goOffline();
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        if (online) AppRunner.loadInitData();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity main = follow(splash);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("homeBar") != null);
        return main;
    }

    /**
     * As AppRunner.follow, and the activity left behind is paused and stopped as on a device (a stopped
     * window is not laid out while the screen above it runs).
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        ActivityController<T> started = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        ActivityController<?> left = CONTROLLERS.get(from);
        if (left != null) left.pause().stop();
        CONTROLLERS.put(started.get(), started);
        return started.get();
    }

    /** The user leaves the screen: it is paused, stopped and destroyed. */
    static void leave(Activity a) {
        CONTROLLERS.get(a).pause().stop().destroy();
    }

    /** The screen above has finished: the user is back on this one. */
    static void comeBack(Activity to) {
        CONTROLLERS.get(to).restart().resume();
    }

    /** As AppRunner.waitFor, with the app's clock running (frames, posted delays) while it waits. */
    static void await(java.util.concurrent.Callable<Boolean> condition) {
        AppRunner.waitFor(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** A new process opens its database afresh and has its own event bus (the JVM keeps an earlier test's). */
    static void newProcess() throws Exception {
        CONTROLLERS.clear();
        java.lang.reflect.Field instance = GreenDaoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    static FragmentHomeNews home(MainActivity main) {
        return (FragmentHomeNews) main.getSupportFragmentManager().findFragmentByTag("homeBar");
    }

    static View withText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing the text once it shows. */
    static void click(Activity a, String text) {
        await(() -> shows(a, text));
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the list row (or grid cell) that shows the text. */
    static void clickRow(Activity a, String text) {
        await(() -> shows(a, text));
        View v = withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** The news list of the page (fragment) the pager shows. */
    static FreshRecyclerView list(Fragment page) {
        return (FreshRecyclerView) page.getView().findViewById(R.id.newsList);
    }

    /** A finger pulling the view down by 500 px and letting go. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** The news list pulled down from its top (the list itself takes the gesture once it scrolls). */
    static void pullList(FreshRecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** The news list scrolled to its end and come to rest. */
    static void scrollToEnd(FreshRecyclerView list) {
        list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
        await(() -> !list.isLayoutRequested());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The news list scrolled until the row showing the text is on screen. */
    static void scrollTo(Activity a, FreshRecyclerView list, String text) {
        for (int p = 0; p < list.getLayoutManager().getItemCount() && !shows(a, text); p++) {
            list.scrollToPosition(p);
            await(() -> !list.isLayoutRequested());
        }
    }

    static int rows(FreshRecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).getItemCount();
    }

    /**
     * Takes the device off the network: no active connection, and the backend can't be reached (until
     * the next AppRunner.app(), which points the proxy settings at the backend again).
     */
    static void goOffline() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        System.setProperty("http.proxyPort", "1");
    }

    static void goOnline() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        System.setProperty("http.proxyPort", String.valueOf(backend.TestBackend.port()));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
