/*
 * Robolectric tests of the app's start: the launcher intent goes through SplashActivity into
 * MainActivity and its three tab fragments, edited backend data brings up an update dialog, a
 * second MainActivity is brought to front, and a denied storage permission ends the start. The
 * tests drive the app with AppRunner helpers and read its state from SoAPP. Tabs are found by the
 * fragment tags "homeBar", "neighbour" and "my". GraphicsMode NATIVE has Robolectric use its
 * native graphics.
 */
package com.veldalio.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.MainService;
import com.veldalio.so.ui.component.PermissionsActivity;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.ui.view.UpdateDialog;
import com.veldalio.so.utility.DownloadService;
import com.veldalio.so.utility.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.TestBackend;

/** The launcher goes through the splash screen into MainActivity with its three tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMainActivityWithItsThreeTabsFilledFromTheBackend() throws Exception {
        // Granting storage keeps the splash from asking for it (the last test takes that path);
        // the first-launch flag is cleared as well.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefUtil.setAppIsFirstLauched(false);
        Intent launch = AppRunner.launcherIntent();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Setting up the splash must start MainService; this reads the first service the shadow
        // recorded.
        assertEquals(MainService.class.getName(),
                shadowOf(AppRunner.app()).getNextStartedService().getComponent().getClassName());
        // Init data is loaded before the main looper is idled for three seconds, after which the
        // splash must be finishing.
        AppRunner.loadInitData();
        AppRunner.show(splash, "splash-screen");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());

        // follow builds whatever activity the splash started.
        MainActivity main = AppRunner.follow(splash);
        // After waiting for the "my" fragment, the home and neighbour fragments are expected
        // without further waiting.
        AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("my") != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("homeBar"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("neighbour"));
        AppRunner.show(main, "main-screen");
        // The first news channel's name from the server data must be rendered somewhere in the
        // window.
        String firstChannel = SoAPP.getServerData().getNewsMenuVoList().get(0).getName();
        assertTrue(AppRunner.texts(main.getWindow().getDecorView()).contains(firstChannel));

        // The neighbour tab must come to show the first video channel's name.
        main.findViewById(R.id.home_neighbour).performClick();
        String firstVideoChannel = SoAPP.getServerData().getVideoMenuVoList().get(0).getName();
        AppRunner.waitFor(() -> AppRunner.texts(main.getWindow().getDecorView()).contains(firstVideoChannel));
        AppRunner.show(main, "video-tab");
        main.findViewById(R.id.home_my).performClick();
        AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("my").isVisible());
        AppRunner.show(main, "my-tab");
    }

    @Test
    public void aNewerVersionInTheBackendDataShowsTheUpdateDialogWhoseButtonStartsTheDownload() throws Exception {
        // The stub data is copied to a temp directory so only the copy is edited.
        Path data = Files.createTempDirectory("backend-data");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
            for (Path f : files) Files.copy(f, data.resolve(f.getFileName()));
        }
        Path misc = data.resolve("misc.json");
        // The regex replaces the version object only when it sits on one line, since . doesn't
        // match newlines; the new name, log and APK URL are the values checked below.
        Files.writeString(misc, Files.readString(misc).replaceAll("\"version\": \\{.*\\}", "\"version\": {\"versionName\": \"2.2.0\", "
                + "\"versionCode\": 1290, \"updateLog\": \"新增夜间模式\", \"apkUrl\": \"http://mob.portal.example/download/veldalio-2.2.0.apk\"}"));
        // The backend is stopped after the property is set, and again in finally after it is
        // cleared, so the edited data stays with this test.
        System.setProperty("backend.data", data.toString());
        TestBackend.stop();
        try {
            AppRunner.startMain();
            AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog must show both the version name and the update log.
            assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).containsAll(List.of("2.2.0", "新增夜间模式")));

            dialog.findViewById(R.id.btn_install).performClick();
            List<Intent> services = shadowOf(AppRunner.app()).getAllStartedServices();
            // The install button's service is the last one started; its URL extra must match the
            // edited data.
            Intent download = services.get(services.size() - 1);
            assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
            assertEquals("http://mob.portal.example/download/veldalio-2.2.0.apk", download.getStringExtra("download_url"));
        } finally {
            System.clearProperty("backend.data");
            TestBackend.stop();
        }
    }

    @Test
    public void aSecondMainScreenBroughtToFrontClosesAndLeavesTheRunningOneAsItWas() throws Exception {
        MainActivity main = AppRunner.startMain();
        AppRunner.waitFor(() -> !SoAPP.getSelectedChannels().isEmpty());
        int channels = SoAPP.getSelectedChannels().size();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set, and only create runs; the new activity must
        // already be finishing.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        // Destroying the second activity must leave the selected channel count unchanged.
        assertEquals(channels, SoAPP.getSelectedChannels().size());
    }

    @Test
    public void deniedStoragePermissionClosesTheApp() throws Exception {
        Intent launch = AppRunner.launcherIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Without the grant the splash starts PermissionsActivity for a result.
        Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());

        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, asked).setup().get();
        // The denial is handed straight to the callback, with request code 0.
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(PermissionsActivity.RESULT_DENIED, shadowOf(permissions).getResultCode());

        // The denied result goes back to the splash, which must then be finishing.
        shadowOf(splash).receiveResult(asked, PermissionsActivity.RESULT_DENIED, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // Every activity the splash started is drained; intents without a component pass, and none
        // may be MainActivity.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }
}
