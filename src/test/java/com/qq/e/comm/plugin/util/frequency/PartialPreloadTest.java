package com.qq.e.comm.plugin.util.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Partial video preload: an ad that does not qualify (here one with no close delay) loads its
 * whole video and never asks for a bigger share.
 */
@RunWith(RobolectricTestRunner.class)
public class PartialPreloadTest {

    @Before
    public void init() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void anAdThatDoesNotQualifyLoadsTheWholeVideo() {
        final AtomicInteger asked = new AtomicInteger();
        AdRecord ad = new DefaultStatListener().getAdData();
        ProgressiveLoadListener listener = new ProgressiveLoadListener(ad, new RatioListener() {
            @Override
            public void onRatioChanged(StatListener statListener, double ratio) {
                asked.incrementAndGet();
            }
        });

        assertFalse(listener.isEnabled());
        assertEquals(1.0, listener.getLoadRatio(), 0.0);
        listener.onPlayProgress(15000, 1, 50);
        listener.onFinish(null);
        listener.reportFinalState();
        assertEquals(0, asked.get());
        assertSame(ad, listener.getAdData());
    }
}
