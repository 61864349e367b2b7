package com.bytedance.filecache.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The crash monitor's report of an uncaught throwable (its field names are hidden strings, so the
 * values are looked at).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventParamsTest {

    private static List<Object> values(JSONObject json) {
        List<Object> values = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            values.add(json.opt(keys.next()));
        }
        return values;
    }

    private static JSONObject threadInfo(List<Object> values) {
        JSONObject found = null;
        for (Object value : values) {
            if (value instanceof JSONObject && ((JSONObject) value).length() > 0) {
                found = (JSONObject) value;
            }
        }
        return found;
    }

    @Test
    public void crashReportCarriesStackTimeThreadAndOtherThreads() throws Exception {
        Thread other = new Thread("other-worker") {
            @Override
            public void run() {
                try {
                    Thread.sleep(10_000);
                } catch (InterruptedException ignored) {
                }
            }
        };
        other.start();
        while (other.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(1);
        }
        try {
            Throwable crash = new IllegalStateException("boom");
            String crashed = Thread.currentThread().getName();

            JSONObject json = EventParams.buildCrashReport(1234L, RuntimeEnvironment.getApplication(),
                    Thread.currentThread(), crash).toJson();
            List<Object> values = values(json);

            boolean hasStack = false;
            for (Object value : values) {
                hasStack |= value instanceof String && ((String) value).contains("IllegalStateException: boom")
                        && ((String) value).contains("crashReportCarriesStackTimeThreadAndOtherThreads");
            }
            assertTrue(hasStack);
            assertTrue(values.contains(1234L));
            assertTrue(values.contains(crashed));
            // not thrown on the app's main entry
            assertTrue(values.contains(Boolean.FALSE));
            JSONObject threads = threadInfo(values);
            assertNotNull(threads);
            assertTrue(threads.optString("other-worker").contains("java.lang.Thread.sleep"));
            assertFalse(threads.has(crashed));
        } finally {
            other.interrupt();
        }
    }

    @Test
    public void noTimeMeansNowAndNoThreadKeepsAllThreads() {
        long before = System.currentTimeMillis();
        JSONObject json = EventParams.buildCrashReport(0L, RuntimeEnvironment.getApplication(),
                null, new RuntimeException()).toJson();
        List<Object> values = values(json);

        int times = 0;
        for (Object value : values) {
            if (value instanceof Long && (Long) value >= before && (Long) value <= System.currentTimeMillis()) {
                times++;
            }
        }
        // the report time and the crash time both take the clock
        assertEquals(2, times);
        assertTrue(threadInfo(values).has(Thread.currentThread().getName()));
    }
}
