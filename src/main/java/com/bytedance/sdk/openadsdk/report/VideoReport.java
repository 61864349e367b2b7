/*
 * Report carrying a session id and a long value. writeTo writes both, then a long read from the
 * video config, then the config values added by fillVideoInfo.
 */
package com.bytedance.sdk.openadsdk.report;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoReport extends BaseVideoReport {

    private long value;
    private String sessionId;

    public VideoReport(String sessionId, long value) {
        this.sessionId = sessionId;
        this.value = value;
    }

    @Override
    public void writeTo(JSONObject json) {
        // This key is both read from the config's JSON and used as the written name; it is
        // computed even when json is null.
        String decrypt = decrypt_string.decrypt(new int[]{42442, 184, 191, 164, 149, 190, 171, 185, 161, 149, 167, 163, 166, 166, 185});
        if (json == null) {
            return;
        }
        // If the session id cannot be written, the method returns and nothing else is added.
        try {
            json.put(decrypt_string.decrypt(new int[]{46769, 193, 195, 212, 221, 222, 208, 213, 238, 196, 195, 221}), this.sessionId);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{26146, 82, 80, 71, 78, 77, 67, 70, 125, 81, 75, 88, 71}), this.value);
            VideoConfig videoController = getVideoController();
            if (videoController != null) {
                // optLong gives 0 when the config lacks the key.
                json.put(decrypt, videoController.getJsonConfig().optLong(decrypt));
            }
            // fillVideoInfo catches its own exceptions, so failures inside it never reach the
            // catch below.
            fillVideoInfo(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
