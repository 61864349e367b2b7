package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;

import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.depend.ReceiverCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The delayed check that DownloadAdHandler arms through AppConfig's retry monitor.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdHandlerTest {

    @Test
    public void aSecondTimerReportsToItsOwnCallback() {
        DownloadManager2.setAppContext(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        AppConfig.getInstance().unregisterDownloadReceiver();
        DownloadAdHandler.getInstance().scheduleDelayedCallback(600, recorder("first", calls));
        AppConfig.getInstance().unregisterDownloadReceiver();
        DownloadAdHandler.getInstance().scheduleDelayedCallback(600, recorder("second", calls));

        assertEquals("second registered", calls.get(calls.size() - 1));
    }

    private static ReceiverCallback recorder(final String name, final List<String> calls) {
        return new ReceiverCallback() {
            @Override
            public void onReceiverRegistered() {
                calls.add(name + " registered");
            }

            @Override
            public void onReceiverUnregistered() {
                calls.add(name + " unregistered");
            }
        };
    }
}
