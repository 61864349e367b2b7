package com.ss.android.socialbase.downloader.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The bandwidth sampled from the receive counters, one tick a second.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficStatsMonitorTest {

    @After
    public void tearDown() {
        ShadowTrafficStats.restoreDefaults();
    }

    private static void activeNetwork(Context context, int type) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A switch from mobile data to Wi-Fi restarts the count on the Wi-Fi counter. */
    @Test
    public void networkSwitchRecordsOnlyBytesOfOneCounter() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager2.setAppContext(context);
        TrafficStatsMonitor monitor = TrafficStatsMonitor.getInstance();
        monitor.resetSample();
        TrafficSampler sampler = TrafficSampler.getInstance();
        ReflectionHelpers.setField(sampler, "bytesPerSecond", -1d);

        activeNetwork(context, ConnectivityManager.TYPE_MOBILE);
        ShadowTrafficStats.setMobileRxBytes(1000);
        ShadowTrafficStats.setTotalRxBytes(1000);
        monitor.sampleTraffic();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activeNetwork(context, ConnectivityManager.TYPE_WIFI);
        ShadowTrafficStats.setTotalRxBytes(2_000_000);
        monitor.sampleTraffic();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowTrafficStats.setTotalRxBytes(2_100_000);
        monitor.sampleTraffic();

        assertEquals(100_000d, (double) ReflectionHelpers.getField(sampler, "bytesPerSecond"), 0.5);
    }
}
