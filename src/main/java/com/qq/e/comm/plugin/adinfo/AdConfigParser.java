/*
 * Copies fields from one JSON object onto an AdData through the single static method fill. Every
 * read uses optInt, optString or optDouble, so a missing or mistyped key leaves a default instead
 * of throwing. The first nine keys are decoded with decrypt_string on each call, and the last four
 * are plain keys.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class AdConfigParser {

    static void fill(AdData ad, JSONObject dataJson) {
        ad.position = dataJson.optInt(decrypt_string.decrypt(new int[]{12729, 218, 208, 221}));
        // Only a value of exactly 1 gives true. A value of 0, a missing key or any other number
        // leaves the flag false.
        ad.clickable = dataJson.optInt(decrypt_string.decrypt(new int[]{53143, 249, 242, 242, 243, 200, 242, 250, 231, 227, 238, 200, 229, 242, 231, 248, 229, 227})) == 1;
        ad.skippable = dataJson.optInt(decrypt_string.decrypt(new int[]{16823, 222, 196, 232, 210, 218, 199, 195, 206})) == 1;
        ad.videoUrl2 = dataJson.optString(decrypt_string.decrypt(new int[]{43420, 233, 243, 245, 248}));
        // The fallback is -1 rather than optInt's usual 0, so a missing sequence can be told apart
        // from a real sequence of 0.
        ad.sequence = dataJson.optInt(decrypt_string.decrypt(new int[]{23935, 13, 16, 11, 32, 22, 17, 27, 26, 7}), -1);
        ad.playDuration = dataJson.optInt(decrypt_string.decrypt(new int[]{22787, 119, 106, 110, 102, 111, 106, 101, 102}));
        ad.title = dataJson.optString(decrypt_string.decrypt(new int[]{18517, 35, 60, 49, 48, 58, 10, 56, 49, 96}));
        ad.subtitle = dataJson.optString(decrypt_string.decrypt(new int[]{59444, 94, 91, 93, 90, 64, 107, 65, 91, 93, 80}));
        ad.description2 = dataJson.optString(decrypt_string.decrypt(new int[]{48926, 116, 113, 119, 112, 106, 65, 114, 113, 125}));
        // The material fields under this project's own keys (the ad answer's are not known).
        ad.preloadRatio = dataJson.optDouble("preload_ratio", 1);
        ad.videoFileSize = dataJson.optInt("video_size");
        // The null fallback leaves videoMd5 null, not an empty string, when the key is absent.
        ad.videoMd5 = dataJson.optString("video_md5", null);
        ad.verify = dataJson.optInt("video_verify") == 1;
    }
}
