/*
 * Copies three string values from the ad JSON into package-private fields of RewardVideoAdData,
 * and is called from its constructor after the superclass has parsed. optString gives "" for
 * missing keys, so these fields are never null. json must not be null.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class RewardVideoFieldLoader {

    static void fillFields(RewardVideoAdData ad, JSONObject json) {
        ad.title = json.optString(decrypt_string.decrypt(new int[] { 62404,
                161, 170, 160, 167, 165, 182, 160 }));
        ad.url = json.optString(decrypt_string.decrypt(new int[] { 40721,
                125, 112, 127, 117, 120, 127, 118, 78, 97, 112, 118, 116 }));
        ad.videoUrl3 = json.optString(decrypt_string.decrypt(new int[] { 54041,
                107, 124, 110, 120, 107, 125, 70, 109, 97, 109 }));
    }
}
