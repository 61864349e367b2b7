package com.bytedance.sdk.component.panglearmor.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.common.decrypt_string;

import java.util.LinkedList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSignalsTest {
    // The keys FrequencyRecorder compares against (same int arrays as getRecords and addRecord).
    private static final String RECENT = decrypt_string.decrypt(new int[]{39028, 7, 4, 43, 21, 26, 19, 24, 17});
    private static final String TS = decrypt_string.decrypt(new int[]{60840, 220});
    private static final long HOUR = 3600000L;

    private FrequencyRecorder recorder;
    private long now;

    @Before
    public void setUp() {
        recorder = new FrequencyRecorder();
        recorder.getRecords(RECENT).clear();
        now = System.currentTimeMillis();
    }

    private JSONObject record(long ts) throws Exception {
        return new JSONObject().put(TS, ts);
    }

    @Test
    public void addRecordDropsExpiredAndFutureButKeepsNewestExpiredWhenFewerThanTwo() throws Exception {
        JSONObject old1 = record(now - 14 * HOUR);
        JSONObject old2 = record(now - 13 * HOUR);
        recorder.addRecord(old1, RECENT);
        recorder.addRecord(old2, RECENT);
        LinkedList<JSONObject> records = recorder.getRecords(RECENT);
        assertEquals(1, records.size());
        assertSame(old2, records.getFirst());

        JSONObject a = record(now - 1000);
        recorder.addRecord(a, RECENT);
        recorder.addRecord(record(now + HOUR), RECENT);
        assertEquals(2, records.size());
        assertSame(old2, records.getFirst());
        assertSame(a, records.getLast());

        JSONObject b = record(now);
        recorder.addRecord(b, RECENT);
        assertEquals(2, records.size());
        assertSame(a, records.getFirst());
        assertSame(b, records.getLast());
    }

    @Test
    public void addRecordCapsListAtLongOverShortInterval() throws Exception {
        // 12 h / 3 min with the default RemoteConfig.
        long cap = RemoteConfig.getInstance().getLongIntervalMs() / RemoteConfig.getInstance().getShortIntervalMs();
        JSONObject first = record(now);
        JSONObject second = record(now);
        recorder.addRecord(first, RECENT);
        recorder.addRecord(second, RECENT);
        for (int i = 2; i <= cap; i++) {
            recorder.addRecord(record(now), RECENT);
        }
        LinkedList<JSONObject> records = recorder.getRecords(RECENT);
        assertEquals(cap, records.size());
        assertSame(second, records.getFirst());
    }
}
