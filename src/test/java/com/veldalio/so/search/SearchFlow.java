package com.veldalio.so.search;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.veldalio.so.AppRunner;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.utility.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test support for the search jobs: the app's start (launcher, splash, init data) into MainActivity. */
final class SearchFlow {

    private SearchFlow() {
    }

    static MainActivity startMain() throws Exception {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefUtil.setAppIsFirstLauched(false);
        Intent launch = AppRunner.launcherIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppRunner.loadInitData();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity main = AppRunner.follow(splash);
        AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("homeBar") != null);
        return main;
    }
}
