package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.ReportData;
import com.vivo.mobilead.constant.AdConstants;
import com.vivo.mobilead.model.AdResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Slot choice: the task waits for every slot, then picks the slot with the lowest priority value
 * (weights split ties), unless the config slot named priority ids.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSelectTaskTest {
    private final List<String> events = new ArrayList<>();
    private AdResult lastResult;

    private static ReportData slot(int id, int priority, int weight) {
        ReportData data = new ReportData();
        data.id = id;
        data.priority = priority;
        data.weight = weight;
        return data;
    }

    private AdSelectTask<Object> task(ReportData... slots) {
        HashMap<Integer, ReportData> infos = new HashMap<>();
        HashMap<Integer, Object> ads = new HashMap<>();
        for (ReportData s : slots) {
            infos.put(s.id, s);
            ads.put(s.id, new Object());
        }
        AdSelectTask<Object> task = new AdSelectTask<>(infos, ads, "uuid-1", "params");
        task.setListener(new AdSelectTask.AdResultListener() {
            @Override
            public void onSelected(Integer selectedId) {
                events.add("selected " + selectedId);
            }

            @Override
            public void onResult(AdResult result) {
                lastResult = result;
                events.add("result");
            }

            @Override
            public void onError(int code, String errorMsg) {
                events.add("error " + code + " " + errorMsg);
            }
        });
        return task;
    }

    @Test
    public void lowestPriorityWinsOnceEverySlotAnswered() {
        AdSelectTask<Object> task = task(slot(5, 2, 1), slot(7, 1, 1));
        task.onAdResult(new AdResponse().setId(5).setSuccess(true).setCode(0));
        assertEquals(0, events.size());
        task.onAdResult(new AdResponse().setId(7).setSuccess(true).setCode(0));

        assertEquals(java.util.Arrays.asList("result", "selected 7"), events);
        assertEquals(7, lastResult.targetId);
        assertEquals("7", lastResult.selectedId);
        assertEquals("0" + lastResultSeparator() + "0", lastResult.codes);
        assertEquals("uuid-1", lastResult.uuid);
        // a late answer after the choice is ignored
        task.onAdResult(new AdResponse().setId(5).setSuccess(true));
        assertEquals(2, events.size());
    }

    @Test
    public void failedSlotsAreSkippedAndAllFailedReportsTheLastError() {
        AdSelectTask<Object> task = task(slot(5, 1, 1), slot(7, 2, 1));
        task.onAdResult(new AdResponse().setId(5).setSuccess(false).setCode(402).setMessage("no fill"));
        task.onAdResult(new AdResponse().setId(7).setSuccess(true));
        assertEquals(java.util.Arrays.asList("result", "selected 7"), events);

        events.clear();
        task = task(slot(5, 1, 1), slot(7, 2, 1));
        task.onAdResult(new AdResponse().setId(5).setSuccess(false).setCode(401).setMessage("a"));
        task.onAdResult(new AdResponse().setId(7).setSuccess(false).setCode(402).setMessage("b"));
        // no slot succeeded: the first answer is the target, and the last error is reported
        assertEquals(java.util.Arrays.asList("result", "error 402 b"), events);
        assertEquals(-1, lastResult.targetId);
    }

    @Test
    public void tiedSlotsWithoutWeightStillGiveAChoice() {
        AdSelectTask<Object> task = task(slot(5, 1, 0), slot(7, 1, 0));
        task.onAdResult(new AdResponse().setId(5).setSuccess(true));
        task.onAdResult(new AdResponse().setId(7).setSuccess(true));

        assertEquals(2, events.size());
        assertEquals("result", events.get(0));
        assertEquals("selected " + lastResult.targetId, events.get(1));
    }

    @Test
    public void configSlotPriorityIdsComeFirst() {
        int config = AdConstants.Config.POSITION_ID;
        AdSelectTask<Object> task = task(slot(config, 9, 1), slot(5, 1, 1), slot(7, 2, 1));
        task.onAdResult(new AdResponse().setId(5).setSuccess(true));
        task.onAdResult(new AdResponse().setId(7).setSuccess(true));
        task.onAdResult(new AdResponse().setId(config).setSuccess(false).setShowPriority(new int[]{7, 5}));

        assertEquals(java.util.Arrays.asList("result", "selected 7"), events);
        assertEquals(7, lastResult.targetId);
    }

    private static String lastResultSeparator() {
        return com.common.decrypt_string.decrypt(new int[]{59392, 58});
    }
}
