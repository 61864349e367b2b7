package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.IInterface;
import android.util.Log;

import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.logger.Logger2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's client of the download process's service. (The service's descriptor is a hidden
 * string, so here its binder answers for itself, as it does in the same process.)
 */
@RunWith(RobolectricTestRunner.class)
public class IndependentServiceClientTest {

    @Before
    public void setUp() {
        DownloadManager2.setAppContext(RuntimeEnvironment.getApplication());
        Logger2.setLevel(Log.INFO);
    }

    @After
    public void tearDown() {
        Logger2.setLevel(Log.INFO);
    }

    /** A log level set before or after the service connects becomes the service's log level. */
    @Test
    public void logLevelReachesTheService() {
        IndependentDownloadBinder service = new IndependentDownloadBinder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return this;
            }
        };
        IndependentServiceClient client = new IndependentServiceClient();

        client.setLogLevel(Log.DEBUG);
        client.onServiceConnected(null, service);
        assertTrue(Logger2.isDebugEnabled());

        client.setLogLevel(Log.INFO);
        assertFalse(Logger2.isDebugEnabled());
    }
}
