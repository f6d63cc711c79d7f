package com.veldalio.so.mytab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.utility.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test support: the app from its launcher into MainActivity, then its "my" tab. */
final class MyTab {

    private MyTab() {
    }

    static MainActivity openMyTab() throws Exception {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefUtil.setAppIsFirstLauched(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppRunner.launcherIntent()).setup().get();
        AppRunner.loadInitData();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity main = AppRunner.follow(splash);
        main.findViewById(R.id.home_my).performClick();
        AppRunner.waitFor(() -> main.findViewById(R.id.tv_collection) != null);
        return main;
    }

    /** Clicks the view on the main screen and starts the activity it asked for. */
    static <T extends android.app.Activity> T open(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        return AppRunner.follow(main);
    }
}
