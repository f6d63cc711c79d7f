package com.veldalio.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.MainService;
import com.veldalio.so.ui.component.PermissionsActivity;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J1/J2: the launcher goes through the splash screen into MainActivity with its three tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMainActivityWithItsThreeTabsFilledFromTheBackend() throws Exception {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefUtil.setAppIsFirstLauched(false);
        Intent launch = AppRunner.launcherIntent();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(MainService.class.getName(),
                shadowOf(AppRunner.app()).getNextStartedService().getComponent().getClassName());
        AppRunner.loadInitData();
        AppRunner.show(splash, "splash-screen");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());

        MainActivity main = AppRunner.follow(splash);
        AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("my") != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("homeBar"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("neighbour"));
        AppRunner.show(main, "main-screen");
        String firstChannel = SoAPP.getServerData().getNewsMenuVoList().get(0).getName();
        assertTrue(AppRunner.texts(main.getWindow().getDecorView()).contains(firstChannel));

        main.findViewById(R.id.home_neighbour).performClick();
        String firstVideoChannel = SoAPP.getServerData().getVideoMenuVoList().get(0).getName();
        AppRunner.waitFor(() -> AppRunner.texts(main.getWindow().getDecorView()).contains(firstVideoChannel));
        AppRunner.show(main, "video-tab");
        main.findViewById(R.id.home_my).performClick();
        AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("my").isVisible());
        AppRunner.show(main, "my-tab");
    }

    @Test
    public void deniedStoragePermissionClosesTheApp() throws Exception {
        Intent launch = AppRunner.launcherIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());

        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, asked).setup().get();
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(PermissionsActivity.RESULT_DENIED, shadowOf(permissions).getResultCode());

        shadowOf(splash).receiveResult(asked, PermissionsActivity.RESULT_DENIED, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }
}
