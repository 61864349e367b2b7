package com.qq.e.comm.plugin.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.config.AdInfo;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad view's tracking: registered views get a reporter; its values follow the report's rules (-999: not known). */
@RunWith(RobolectricTestRunner.class)
public class ViewEventReporterTest {

    @Test
    public void aTrackedViewsReporterKeepsTheReportsRules() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        View view = new View(RuntimeEnvironment.getApplication());
        AdRecord ad = new AdRecord("app", "pos-1", "name", "trace", AdType.NATIVE, new JSONObject(), null);
        ViewTracker tracker = ViewTracker.getInstance();
        assertNull(tracker.getReporter(view));

        tracker.register(view, ad);
        ViewEventReporter reporter = tracker.getReporter(view);
        assertNotNull(reporter);
        assertSame(ad, reporter.getAdItem());

        reporter.setDuration(0);
        reporter.setClickCount(-999);
        reporter.setMotion(new float[]{1.234f, -0.567f, 0f});
        reporter.setSensorData(new int[]{1, 2}, 77L);
        AdInfo extra = reporter.getExtraReport();
        assertEquals("-999", extra.duration);
        assertEquals("-999", extra.clickCount);
        // each axis times 100, truncated toward zero, in order (the separator is a hidden string)
        assertTrue(extra.motion.startsWith("123"));
        assertTrue(extra.motion.indexOf("-56") > 3);
        assertTrue(extra.motion.endsWith("0"));
        // two values are not a reading: no coordinates, but the time is kept
        assertNull(extra.sensorX);
        assertEquals("77", extra.sensorTime);
        reporter.setDuration(1500);
        reporter.setClickCount(3);
        assertEquals("1500", extra.duration);
        assertEquals("3", extra.clickCount);

        tracker.unregister(view);
        assertNull(tracker.getReporter(view));
    }
}
