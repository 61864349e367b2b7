/*
 * Base for video reports that write themselves into a JSONObject. It holds a VideoConfig that is
 * set from outside, and offers fillVideoInfo, which a subclass calls from its own writeTo to
 * append values taken from that config.
 */
package com.bytedance.sdk.openadsdk.report;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class BaseVideoReport implements JsonWritable {
    /**
     * Stays null until setVideoController is called, and while it is null fillVideoInfo writes
     * nothing.
     */
    private VideoConfig videoController;

    public VideoConfig getVideoController() {
        return this.videoController;
    }

    public void setVideoController(VideoConfig videoConfig) {
        this.videoController = videoConfig;
    }

    // copies the video config values into the report; failures are ignored
    protected void fillVideoInfo(JSONObject json) {
        // Each of these two keys is used twice: once to read from the config's JSON, then as the
        // name written into the report, so the copied value keeps its key.
        String objectKey = decrypt_string.decrypt(new int[]{61928, 152, 137, 139, 131, 137, 143, 141});
        String intKey = decrypt_string.decrypt(new int[]{56440, 29, 0, 12, 39, 8, 20, 13, 31, 17, 22, 39, 27, 23, 28, 29});
        try {
            VideoConfig videoConfig = this.videoController;
            if (videoConfig != null) {
                if (json != null) {
                    // If getJsonConfig returns null, the three puts below still succeed, but
                    // optInt then throws and the catch drops the last two values.
                    JSONObject jsonConfig = videoConfig.getJsonConfig();
                    json.put(decrypt_string.decrypt(new int[]{55219, 195, 218, 199, 210, 202, 210, 236, 208, 210, 208, 219, 214, 236, 192, 218, 201, 214}), this.videoController.getJsonIntFirst());
                    json.put(decrypt_string.decrypt(new int[]{44918, 6, 31, 2, 23, 15, 23, 41, 21, 25, 18, 19}), this.videoController.getJsonIntSecond());
                    json.put(decrypt_string.decrypt(new int[]{54967, 199, 222, 195, 214, 206, 214, 232, 218, 196, 208}), this.videoController.getJsonString());
                    // optInt yields 0 for a missing key and optJSONObject yields null, and putting
                    // a null value removes that key from json.
                    json.put(intKey, jsonConfig.optInt(intKey));
                    json.put(objectKey, jsonConfig.optJSONObject(objectKey));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
