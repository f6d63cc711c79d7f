package com.veldalio.so.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.ui.component.FragmentHomeNews;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.utility.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test support for the home tab jobs: the app's start into MainActivity, taps, and a lost network. */
final class Home {

    private Home() {
    }

    /** The launcher's way into MainActivity (as AppStartTest), with the home tab's news list shown. */
    static MainActivity startMain() throws Exception {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefUtil.setAppIsFirstLauched(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppRunner.launcherIntent()).setup().get();
        AppRunner.loadInitData();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity main = AppRunner.follow(splash);
        AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("homeBar") != null);
        return main;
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

    /** Taps the list row (or grid cell) that shows the text. */
    static void clickRow(Activity a, String text) {
        AppRunner.waitFor(() -> shows(a, text));
        View v = withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** Takes the device off the network: no active connection, and the backend can't be reached. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("http.proxyPort", "1");
    }

    static void goOnline() {
        System.setProperty("http.proxyPort", String.valueOf(backend.TestBackend.port()));
    }
}
