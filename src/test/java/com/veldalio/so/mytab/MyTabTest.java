/*
 * Checks the my tab of MainActivity with no user logged in: where each row leads, which rows need
 * a login, the night-mode switch and the unread-message dot. Each test opens the tab through
 * MyTab.openMyTab and taps views by id. It reads the started intent from Robolectric's shadow
 * activity.
 */
package com.veldalio.so.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.news.ShowWebActivity;
import com.veldalio.so.ui.component.CollectionActivity;
import com.veldalio.so.ui.component.CoverActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.MessageActivity;
import com.veldalio.so.ui.component.SkinActivity;
import com.veldalio.so.ui.component.SystemSettingActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab of MainActivity, logged out. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each tap sees only its own. The result is
        // null when the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_name).getVisibility());
        // Each row lists the view id, the expected activity and the expected paidUrl extra, which
        // is null for native screens.
        Object[][] rows = {
                {R.id.tv_collection, CollectionActivity.class, null},
                {R.id.tv_message, MessageActivity.class, null},
                {R.id.tv_backguide, CoverActivity.class, null},
                {R.id.tv_system_setting, SystemSettingActivity.class, null},
                {R.id.user_login, LoginActivity.class, null},
                {R.id.tv_feedback, ShowWebActivity.class, "http://mob.portal.example/html/feedback/qa.html"},
                {R.id.tv_help, ShowWebActivity.class, "http://m.portal.example/help/index.html"},
                {R.id.tv_cooperative_extension, ShowWebActivity.class, "http://m.portal.example/hztg/index.html"},
        };
        for (Object[] row : rows) {
            Intent opened = tap(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            // getStringExtra returns null for a missing extra, so the null entries assert that no
            // paidUrl was set.
            assertEquals(row[2], opened.getStringExtra("paidUrl"));
        }
        main.findViewById(R.id.layout_skin_manage).performClick();
        ShadowActivity.IntentForResult skin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SkinActivity.class.getName(), skin.intent.getComponent().getClassName());
        // The skin screen is started for a result, with request code 5.
        assertEquals(5, skin.requestCode);
    }

    @Test
    public void loggedOutTheLoginGatedRowsOpenLoginOrOnlyTellWhy() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        for (int id : new int[]{R.id.tv_read_history, R.id.user_icon}) {
            Intent opened = tap(main, id);
            assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
            // Logged out, both the history row and the avatar open LoginActivity with from set to
            // 0.
            assertEquals(0, opened.getIntExtra("from", -1));
        }
        // These rows start nothing and only show a toast explaining why.
        assertNull(tap(main, R.id.paidServiceTV));
        assertEquals("请检查是否已登录", ShadowToast.getTextOfLatestToast());
        assertNull(tap(main, R.id.tv_comment));
        assertEquals("请先登录用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modeRowSwitchesBetweenNightAndDay() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        TextView mode = main.findViewById(R.id.tv_mode);
        assertEquals("日间模式", mode.getText().toString());
        // The first tap turns night mode on, shows the nightmode overlay and switches the label to
        // txt_state_night. The second tap hides the overlay and restores 日间模式.
        mode.performClick();
        assertTrue(PrefUtil.getIsNightMode());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nightmode).getVisibility());
        assertEquals(main.getString(R.string.txt_state_night), mode.getText().toString());
        mode.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.nightmode).getVisibility());
        assertEquals("日间模式", mode.getText().toString());
    }

    @Test
    public void anUnreadPushShowsTheDotUntilItIsReadInTheMessageCenter() throws Exception {
        // The push happens before the tab is opened, so MainActivity starts with one unread
        // message.
        MyTab.push("降温", "{\"t\":\"1\",\"u\":\"http://m.news.portal.example/a/1001.html\"}");
        ActivityController<MainActivity> main = MyTab.openMyTab();
        View dot = main.get().findViewById(R.id.img_message_redDot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        MessageActivity inbox = MyTab.open(main.get(), R.id.tv_message);
        android.widget.ListView list = MyTab.rows(inbox, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The dot is only checked again after MainActivity passes through pause and resume. By
        // then the only message has been read.
        main.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
