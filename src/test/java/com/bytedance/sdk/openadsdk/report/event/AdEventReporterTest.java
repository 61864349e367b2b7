package com.bytedance.sdk.openadsdk.report.event;

import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerController;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.network.cache.RequestDispatcher;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.report.model.PlayRecord;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of an ad video's play logs its play record (the ad log) under the log's own type, with
 * the ad's package.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {
    @Test
    public void playEndAdLogKeepsItsType() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The SDK's event log and the report keys, as the build's string stand-in gives them.
        final List<JSONObject> logged = new ArrayList<>();
        String logName = decrypt_string.decrypt(new int[]{28327, 196, 212, 205});
        RequestDispatcher eventLog = ComponentRegistry.managers.get(logName);
        ComponentRegistry.managers.put(logName, new RequestDispatcher() {
            @Override
            public void load(CacheItem item) {
                logged.add(item.getJson());
            }
        });
        String typeKey = decrypt_string.decrypt(new int[]{46027, 191, 178, 187, 174});
        String adLogType = decrypt_string.decrypt(new int[]{43301, 85, 68, 75, 66, 73, 64, 122, 83, 76, 65, 64, 74, 122, 85, 73, 68, 92, 122, 86, 81, 68, 81, 64});
        VideoInfo info = new VideoInfo();
        info.setMimeType("video/mp4");
        info.setCacheKey("v1");
        AdInfo ad = AdModelParser.parse(new JSONObject().put("package_name", "com.example.game"));
        VideoPlayerController player = () -> { };

        try {
            AdEventReporter.reportPlayStart(ad, player, new VideoConfig("http://127.0.0.1/v.mp4", info, null, 0, 0));
            AdEventReporter.reportPlayEnd(player, new PlayRecord.Result().setSuccess(true));
        } finally {
            if (eventLog != null) {
                ComponentRegistry.managers.put(logName, eventLog);
            } else {
                ComponentRegistry.managers.remove(logName);
            }
        }

        boolean found = false;
        for (JSONObject json : logged) {
            found |= json != null && adLogType.equals(json.optString(typeKey))
                    && json.toString().contains("com.example.game");
        }
        assertTrue(String.valueOf(logged), found);
    }
}
