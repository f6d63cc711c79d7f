/*
 * Checks the toasts MainActivity shows as connectivity broadcasts report a network going away and
 * coming back. networkBecomes sets the shadowed active network, sends CONNECTIVITY_ACTION and
 * idles the main looper. The receiver and any toast therefore finish before the caller asserts.
 */
package com.veldalio.so.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldalio.so.AppRunner;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A network change reaches the home tab through NetBroadcastReceiver, BaseActivity and NetChangeEvent. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    private static void networkBecomes(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        AppRunner.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeTabTellsWhenTheNetworkDropsAndComesBack() throws Exception {
        AppRunner.loadInitData();
        Robolectric.buildActivity(MainActivity.class).setup();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The first wifi broadcast sets the known state. Toasts are then cleared, so a repeat of
        // the same state can be shown to produce none.
        networkBecomes(wifi);
        ShadowToast.reset();
        networkBecomes(wifi);
        assertEquals(0, ShadowToast.shownToastCount());

        // A null active network counts as disconnected; the following wifi broadcast reports
        // reconnection with its own toast.
        networkBecomes(null);
        assertEquals("网络连接断开！", ShadowToast.getTextOfLatestToast());
        networkBecomes(wifi);
        assertEquals("连接网络，请刷新加载数据", ShadowToast.getTextOfLatestToast());
    }
}
