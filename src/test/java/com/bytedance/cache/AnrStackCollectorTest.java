package com.bytedance.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ANR report's stack part: the main thread's stack at the moment of the call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnrStackCollectorTest {

    @Test
    public void capturesTheMainThreadStack() throws Exception {
        // Robolectric runs the test on the main looper's thread
        JSONObject json = AnrStackCollector.buildStackJson(false);

        assertEquals(2, json.length());
        String stack = null;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            Object value = json.get(keys.next());
            if (value instanceof String) {
                stack = (String) value;
            } else {
                assertEquals(1, value);
            }
        }
        assertTrue(stack.contains("capturesTheMainThreadStack"));
        assertTrue(stack.contains("buildStackJson"));
    }

    @Test
    public void noErrorStateNoReport() {
        // the activity manager's service name is hidden: no error state is found, at once
        assertNull(AnrStackCollector.findAnrReport(RuntimeEnvironment.getApplication(), Process.myPid()));
    }
}
