/*
 * Drives the home screen's channel manager: it drags one cell, moves channels between the user's
 * grid and the other grids, returns home and checks the rebuilt tabs. It then reloads the saved
 * channel lists the way a new start would, including a start whose channel version differs. The
 * drag helper feeds raw touch events and advances the main looper between them, so a long press
 * and the move animations really run. Each test ends with Home.newProcess, so the database
 * manager, event bus and tracked controllers are not carried into the next test.
 */
package com.veldalio.so.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.module.channel.data.ChannelDataManager;
import com.veldalio.so.module.channel.data.ChannelItem;
import com.veldalio.so.news.ToutiaoChannelManageActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Channel management: add, remove, order; the home tabs rebuild and the choice is saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelManageTest {

    @After
    public void forgetTheSavedChannels() throws Exception {
        Home.newProcess();
    }

    /**
     * Maps channels to their names in list order, so whole lists can be compared with List.of.
     */
    private static List<String> names(List<ChannelItem> channels) {
        List<String> out = new ArrayList<>();
        for (ChannelItem c : channels) out.add(c.getName());
        return out;
    }

    /** A long press on one cell, then the finger moving it a little past another cell, and letting go. */
    private static void drag(RecyclerView grid, View from, View to) {
        // Starts at the centre of the source cell. The target goes 1.25 times the offset between
        // the two cells, so it lands past the other cell's centre; cells 100 px apart put it 125
        // px away.
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        float tx = x + (to.getLeft() - from.getLeft()) * 1.25f, ty = y + (to.getTop() - from.getTop()) * 1.25f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A second of looper time with the finger down outlasts the long-press timeout, so the
        // grid starts the drag before the finger moves.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Ten moves of a tenth of the way each, 50 ms apart; at i = 5 the finger is halfway, which
        // gives the drag helper steady movement to follow.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        // Lets the drop and its settle animation finish before the next tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void addRemoveAndOrderRebuildTheHomeTabsAndAreSaved() throws Exception {
        MainActivity main = Home.startMain();
        main.findViewById(R.id.moreChannelImg).performClick();
        Activity manage = Home.follow(main);
        assertTrue(manage instanceof ToutiaoChannelManageActivity);
        RecyclerView mine = manage.findViewById(R.id.userGridView);

        Home.clickRow(manage, "推荐"); // locked: stays first
        // Dragging 体育 past 科技 puts 体育 before 科技 in the saved order checked below.
        drag(mine, Home.withText(mine, "体育"), Home.withText(mine, "科技"));
        // A tap moves a channel between the user's grid and the other grids: 娱乐 is added and 本地 is
        // removed.
        Home.clickRow(manage, "娱乐");
        Home.clickRow(manage, "本地");
        // Switches the other-channels area to its local tab, where the removed 本地 must appear.
        Home.click(manage, "地方");
        Home.await(() -> Home.withText(manage.findViewById(R.id.other_channels), "本地") != null);

        manage.onBackPressed();
        assertTrue(manage.isFinishing());
        // Main was paused and stopped when the manager opened, so it is restarted here; the tab
        // strip is then rebuilt in the new order.
        Home.comeBack(main);
        List<String> chosen = List.of("推荐", "要闻", "体育", "科技", "娱乐");
        Home.await(() -> AppRunner.texts(main.findViewById(R.id.newsMagicIndicator)).equals(chosen));
        Home.click(main, "娱乐");
        Home.await(() -> Home.shows(main, "新片定档暑期，主演阵容公布"));

        // Building a ChannelDataManager reloads the saved lists into SoAPP, as the next start
        // does.
        new ChannelDataManager(); // what the next start reads
        assertEquals(chosen, names(SoAPP.getSelectedChannels()));
        assertEquals(List.of("本地"), names(SoAPP.getUnSelectedLocalChannels()));
        assertEquals(List.of("财经"), names(SoAPP.getUnSelectedRecChannels()));

        // With a different channel version stored, reloading still keeps the user's selection and
        // its order.
        PrefUtil.setChannelVersion("0"); // a start whose server channel list has another version
        new ChannelDataManager();
        assertEquals(chosen, names(SoAPP.getSelectedChannels()));
    }
}
