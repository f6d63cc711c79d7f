/*
 * Robolectric tests open SystemSettingActivity from the "my" tab and click its rows. They check
 * PrefUtil values, the latest toast, the notification posted under id 200, and which activity gets
 * started. Each test starts a fresh main screen with MyTab.openMyTab and opens settings through
 * the helper. The text-size test also follows the settings restart and the main screen's rebuild
 * through its ActivityController.
 */
package com.veldalio.so.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.SystemSettingActivity;
import com.veldalio.so.utility.PrefUtil;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The system settings screen, opened from the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

    private static SystemSettingActivity openSettings(MainActivity main) throws Exception {
        // Opens settings through the "my" tab's system-setting row, returning the activity that
        // row starts.
        return MyTab.open(main, R.id.tv_system_setting);
    }

    @Test
    public void switchesKeepThePushChoiceAndPostTheShortcutNotification() throws Exception {
        SystemSettingActivity settings = openSettings(MyTab.openMyTab().get());
        assertEquals("V 2.1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // With no user logged in, the logout row is hidden; the edit-profile check below relies on
        // the same logged-out state.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_logout).getVisibility());

        // Each click flips the push preference and toasts the new state, so two clicks bring it
        // back to off.
        settings.findViewById(R.id.openpush).performClick();
        assertTrue(PrefUtil.getIsPUSHOPEN());
        assertEquals("新闻推送已打开，助您关注热点新闻", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.openpush).performClick();
        assertFalse(PrefUtil.getIsPUSHOPEN());
        assertEquals("新闻推送关闭，建议打开", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.notification).performClick();
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shortcut notification is posted under id 200.
        Notification notification = shadowOf(manager).getNotification(200);
        // assertEquals means FLAG_ONGOING_EVENT must be the only flag set, not merely one of them.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
        // Inflates the notification's RemoteViews into a throwaway parent, so its buttons exist as
        // real views whose click intents can fire.
        View shortcuts = notification.contentView.apply(settings, new FrameLayout(settings));
        // Each pair matches a button id in the notification layout with the activity that button
        // must start.
        Object[][] targets = {{R.id.tv_set, MainActivity.class}, {R.id.iv_voice, VoiceActivity.class},
                {R.id.iv_scan, CaptureActivity.class}, {R.id.tv_notification_search, InputSearchActivity.class}};
        for (Object[] target : targets) {
            shortcuts.findViewById((Integer) target[0]).performClick();
            assertEquals(((Class<?>) target[1]).getName(),
                    shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
        }
        // A second click cancels notification 200 and clears the preference.
        settings.findViewById(R.id.notification).performClick();
        assertNull(shadowOf(manager).getNotification(200));
        assertFalse(PrefUtil.getIsNotification());
    }

    @Test
    public void aTextSizeChoiceRestartsSettingsLargerAndLeavingRedrawsTheMainScreen() throws Exception {
        ActivityController<MainActivity> main = MyTab.openMyTab();
        MainActivity before = main.get();
        SystemSettingActivity settings = openSettings(before);
        settings.findViewById(R.id.tv_text_size).performClick();
        AppRunner.waitFor(() -> true);
        // The size dialog is not reachable through the activity, so its root view is taken from
        // WindowManagerGlobal's private mViews list; the last entry is the newest window.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Choosing the large size finishes settings so it can restart under the new scale.
        windows.get(windows.size() - 1).findViewById(R.id.btn_size_l).performClick();
        assertTrue(settings.isFinishing());

        SystemSettingActivity restarted = AppRunner.follow(settings);
        // The restarted instance runs with a font scale of 1.25.
        assertEquals(1.25f, restarted.getResources().getConfiguration().fontScale, 0.001f);
        restarted.onBackPressed();
        // Leaving settings recreates the main screen; the wait ends when the controller holds a
        // different MainActivity instance.
        AppRunner.waitFor(() -> main.get() != before);
        assertTrue(before.isDestroyed());
        // The rebuilt main screen holds three fragments in R.id.content again.
        assertEquals(3, main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content).count());
    }

    @Test
    public void theModeDialogChoiceChangesWhatTheMainModeButtonOpens() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        SystemSettingActivity settings = openSettings(main);
        settings.findViewById(R.id.tv_menuset).performClick();
        // The mode dialog is a DialogFragment added under the tag "dialog"; the wait covers its
        // asynchronous commit.
        AppRunner.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Dialog dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // Picks the search layout and confirms it, which stores mode type 2.
        dialog.findViewById(R.id.layout_search).performClick();
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(2, (int) PrefUtil.getModeType());

        ImageView modeButton = main.findViewById(R.id.voice_text);
        // The main screen's mode button switches to the search icon without being recreated, and
        // now opens the search input screen.
        assertEquals(R.drawable.home_bottom_search, shadowOf(modeButton.getDrawable()).getCreatedFromResId());
        modeButton.performClick();
        assertEquals(InputSearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndEditProfileAsksForALogin() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        File cached = new File(main.getCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes in the cache directory make sure the size label shows more than "0K"
            // when settings opens.
            out.write(new byte[4096]);
        }
        SystemSettingActivity settings = openSettings(main);
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertNotEquals("0K", size.getText().toString());
        settings.findViewById(R.id.tv_cache).performClick();
        // Clearing the cache deletes the file and toasts a confirmation.
        assertFalse(cached.exists());
        assertEquals("缓存已清除哦", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.tv_edit).performClick();
        // While logged out, edit profile starts no activity and only asks for a login.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("请先登录用户", ShadowToast.getTextOfLatestToast());
    }
}
