package com.bytedance.sdk.openadsdk.core.component.reward.task.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogView;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward task info handed to the next ad's page travels as JSON text, carrying the reward
 * dialog's state as its key. (Its JSON keys are hidden strings, so only the written values are
 * checked, and text that isn't JSON must leave the defaults.)
 */
@RunWith(RobolectricTestRunner.class)
public class RewardInfoTest {
    @Test
    public void jsonCarriesEveryFieldWithTheDialogStateAsKey() throws Exception {
        RewardDialogView task = (RewardDialogView) Proxy.newProxyInstance(RewardDialogView.class.getClassLoader(),
                new Class<?>[]{RewardDialogView.class}, (proxy, method, args) ->
                        "toJson".equals(method.getName()) ? "{\"stage\":2}" : null);
        RewardInfo info = new RewardInfo.Builder().setId("ad-7").setType(3).setEnabled(true)
                .setIds(new LinkedHashSet<>(Arrays.asList(11, 12))).setFlag(false).setTask(task).build();

        assertEquals("{\"stage\":2}", info.getKey());
        assertEquals(2, info.getIdMap().size());
        assertTrue(info.getIdMap().get(11) && info.getIdMap().get(12));

        JSONObject json = info.toJson();
        assertEquals(6, json.length());
        boolean stateWritten = false;
        boolean idsWritten = false;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            Object value = json.get(keys.next());
            stateWritten |= "{\"stage\":2}".equals(value);
            idsWritten |= value instanceof JSONArray && ((JSONArray) value).length() == 2;
        }
        assertTrue(stateWritten);
        assertTrue(idsWritten);
    }

    @Test
    public void malformedTextLeavesDefaults() {
        RewardInfo info = new RewardInfo("not json");

        assertNull(info.getId());
        assertEquals(0, info.getType());
        assertFalse(info.isEnabled());
        assertTrue(info.getIdMap().isEmpty());
    }
}
