package com.bytedance.sdk.openadsdk.core.settings2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event record written by toJson and read back by fromJson keeps its code. */
@RunWith(RobolectricTestRunner.class)
public class EventData2Test {
    @Test
    public void codeSurvivesTheJsonRoundTrip() {
        EventData2 event = new EventData2();
        event.setCode(7);

        assertEquals(7, EventData2.fromJson(event.toJson()).getCode());
    }
}
