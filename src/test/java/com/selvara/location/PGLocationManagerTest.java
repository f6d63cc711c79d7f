/*
 * Tests a network location request end to end. setUp puts the device on mobile data with Wi-Fi
 * associated, setDevice sets the serving cell and the Wi-Fi scan, and requestLocation sets the
 * options, registers a listener that queues every delivered location, and waits on that queue.
 * Each test then checks the status code and coordinates the server sent back, or how the request
 * fails when the server does not answer.
 */
package com.selvara.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import backend.TestBackend;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

/**
 * A location request through PGLocationManager: the device's cell and Wi-Fi scan (Robolectric
 * shadows) are posted to the location server (backend stand-in), whose answer reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PGLocationManagerTest {

    /** The library's singletons keep the first context they get, so every test gives them this one. */
    private static Context context;

    /**
     * JUnit makes a new instance for each test method, so every test gets an empty queue.
     */
    private final BlockingQueue<PGLocation> received = new LinkedBlockingQueue<>();
    /**
     * The same listener object is added and removed, so requestLocation can take it off the shared
     * manager afterwards.
     */
    private final PGLocationListener listener = received::add;

    @Before
    public void setUp() {
        TestBackend.start();
        if (context == null) {
            context = RuntimeEnvironment.getApplication();
        }
        // On mobile data (so the library goes through the proxy host), with Wi-Fi associated.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Mobile is the active network while the Wi-Fi entry also reports connected; the Wi-Fi-off
        // test overrides that entry.
        shadowOf(cm).setActiveNetworkInfo(mobile);
    }

    /**
     * The varargs come in pairs of BSSID and signal level as text; each pair becomes one scan
     * result named after the loop index (ap0, ap2, ap4 and so on), and an odd count throws on
     * wifis[i + 1].
     */
    private void setDevice(int lac, int cid, String... wifis) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        shadowOf(tm).setCellLocation(cell);
        List<ScanResult> scan = new ArrayList<>();
        for (int i = 0; i < wifis.length; i += 2) {
            scan.add(ShadowScanResult.newInstance("ap" + i, wifis[i], "[ESS]", Integer.parseInt(wifis[i + 1]), 2412));
        }
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(scan);
    }

    private PGLocation requestLocation(long waitSeconds) throws InterruptedException {
        PGLocationManager manager = PGLocationManager.getInstance(context);
        PGLocationOption option = new PGLocationOption(PGLocationOption.ELocationPriority.NETWORKFIRST, 0);
        // An address is requested, which the first test checks through hasAddress.
        option.setNeedAddress(true);
        manager.setOption(option);
        manager.addListener(listener);
        try {
            // The status is checked right after addListener, so the request must be accepted at
            // once; only the location arrives later.
            assertEquals(PGLocationManager.ELocRequestStatus.OK, manager.getRequestStatus());
            // poll returns null after waitSeconds, which the next line turns into a clear failure.
            PGLocation location = received.poll(waitSeconds, TimeUnit.SECONDS);
            assertNotNull("no location delivered", location);
            return location;
        } finally {
            // Removed even when an assertion fails, so the singleton manager does not keep calling
            // listeners of finished tests.
            manager.removeListener(listener);
        }
    }

    @Test
    public void requestReturnsTheLocationTheServerComputed() throws Exception {
        // Two access points the server knows (levels -45 and -70 weigh 55 and 30) and one it doesn't:
        // the answer is their weighted mean position, rounded.
        setDevice(4301, 20442, "00:1a:2b:3c:4d:01", "-45", "00:1a:2b:3c:4d:02", "-70", "66:55:44:33:22:11", "-30");

        PGLocation location = requestLocation(20);

        assertEquals(PGLocStatusCode.OK, location.getStatusCode());
        assertTrue(location.isOk());
        // Long arithmetic is needed because 55 × 39914200 already exceeds the int range; adding
        // 42, half of 85 rounded down, makes the division round to nearest: 3392689000 / 85 ≈
        // 39913988.2 gives 39913988.
        assertEquals((55L * 39914200 + 30L * 39913600 + 42) / 85, location.getLatitudeE6());
        assertEquals((55L * 116410800 + 30L * 116411400 + 42) / 85, location.getLongitudeE6());
        assertEquals(34, location.getAccuracy());
        assertTrue(location.hasAddress());
        assertEquals("network", location.getProvider());
    }

    @Test
    public void withWifiOffTheCellLocatesAndWifiStaysOff() throws Exception {
        // No access points, and below Wi-Fi is both disconnected and switched off, so only the
        // cell can locate.
        setDevice(4301, 20442);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);

        PGLocation location = requestLocation(20);

        assertEquals(39908700, location.getLatitudeE6());
        // The request must leave Wi-Fi switched off.
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void unknownCellAndAccessPointGiveTheServersErrorStatus() throws Exception {
        // The single BSSID is the one the first test shows the server doesn't know, and the server
        // fails to locate; latitude then reads -1.
        setDevice(1, 1, "66:55:44:33:22:11", "-40");

        PGLocation location = requestLocation(20);

        assertEquals(PGLocStatusCode.ERROR_LCATE_FAILED, location.getStatusCode());
        assertEquals(-1, location.getLatitudeE6());
    }

    @Test
    public void silentServerGivesANetworkErrorAfterTheTimeouts() throws Exception {
        setDevice(4301, 20442);
        String proxy = System.getProperty("http.proxyHost");
        // Port 80 of another loopback address takes the connection (backlog) and never answers.
        try (ServerSocket silent = new ServerSocket(80, 10, InetAddress.getByName("127.0.0.2"))) {
            // The device is on mobile data, so the library connects through this proxy host; the
            // old value is put back in finally.
            System.setProperty("http.proxyHost", "127.0.0.2");
            long start = System.currentTimeMillis();

            // Waits up to 30 s, more than the two 5 s read timeouts take.
            PGLocation location = requestLocation(30);

            assertEquals(PGLocStatusCode.ERROR_NETWORK, location.getStatusCode());
            assertTrue(System.currentTimeMillis() - start >= 2 * 5000); // read timeout, then once more
        } finally {
            System.setProperty("http.proxyHost", proxy);
        }
    }
}
