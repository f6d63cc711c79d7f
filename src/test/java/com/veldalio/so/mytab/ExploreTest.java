package com.veldalio.so.mytab;

import android.app.Activity;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        MainActivity main = MyTab.openMyTab();
        AppRunner.show(main, "mytab-my");
        int[] ids = {R.id.tv_collection, R.id.tv_message, R.id.tv_backguide, R.id.tv_read_history, R.id.layout_skin_manage,
                R.id.tv_system_setting, R.id.tv_cooperative_extension, R.id.paidServiceTV, R.id.tv_feedback, R.id.tv_help,
                R.id.user_icon, R.id.user_login, R.id.tv_comment, R.id.tv_mode};
        for (int id : ids) {
            String name = main.getResources().getResourceEntryName(id);
            try {
                main.findViewById(id).performClick();
                android.content.Intent next = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
                System.out.println("CLICK " + name + " -> " + (next == null ? null : next.getComponent().getClassName() + " " + next.getExtras())
                        + " toast=" + ShadowToast.getTextOfLatestToast());
                if (next != null) {
                    Activity a = AppRunner.follow(main);
                    AppRunner.waitFor(() -> true);
                    AppRunner.show(a, "mytab-" + name);
                }
            } catch (Throwable t) {
                System.out.println("FAIL " + name + ": " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
