package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reporting a Kuaishou ad request: the report carries the position and ad type and is queued by the
 * report manager (sending waits for the first network found).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUtilTest {

    @Test
    public void ksAdRequestIsQueuedUntilSendingStarts() {
        ReportUtil.reportKsAdRequest("pos-1", 10);
        ReportUtil.reportKsAdRequest("pos-2", 9);

        List<String> queued = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportManager")) {
            // once sending has started (another test may have started it), failed sends log too
            if (item.msg.startsWith("report queued")) {
                queued.add(item.msg);
            }
        }
        assertEquals(2, queued.size());
        assertTrue(queued.get(0), queued.get(0).contains("sdk=ks") && queued.get(0).contains("positionId=pos-1")
                && queued.get(0).contains("adType=10"));
        assertTrue(queued.get(1), queued.get(1).contains("positionId=pos-2") && queued.get(1).contains("adType=9"));
    }
}
