/*
 * Copies one ad's JSON object onto the fields of an AdRecord in a single pass, each key being
 * produced at runtime by decrypt_string.decrypt from an int array, except four plain keys at the
 * end. Scalars are read with the org.json opt getters, so a missing or mistyped key yields the
 * getter's fallback (empty string, 0, false, or NaN for optDouble) instead of throwing. Nested
 * objects are wrapped in IntConfig, AdMeta, KeyConfig or AdItem only when present, while arrays go
 * through AdNode.parseNodes and ListParser.parseStringList. Nothing is returned, and each scalar
 * field is overwritten even when its key is absent.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Package-private holder for the static parser. It has no state, so repeated calls on the same
 * record simply reassign every field.
 */
final class AdFieldLoader {

    /**
     * Both arguments must be non-null, since json and ad are dereferenced on the first line. The
     * assignments do not depend on each other, so their order does not matter, and the caller
     * decides when the record is filled.
     */
    static void parseFields(AdRecord ad, JSONObject json) {
        ad.productId = json.optString(decrypt_string.decrypt(new int[] { 42799, 76, 67 }));
        ad.ctaText = json.optString(decrypt_string.decrypt(new int[] { 62204, 136, 132, 136 }));
        ad.brandName = json.optString(decrypt_string.decrypt(new int[] { 16391, 115, 110, 115, 107, 98 }));
        ad.description = json.optString(decrypt_string.decrypt(new int[] { 28468, 80, 81, 71, 87 }));
        ad.iconUrl = json.optString(decrypt_string.decrypt(new int[] { 35912, 33, 37, 47 }));
        ad.buttonText = json.optString(decrypt_string.decrypt(new int[] { 1976, 209, 213, 223, 138 }));
        ad.adType = json.optInt(decrypt_string.decrypt(new int[] { 61562, 10, 19, 25, 37, 13, 19, 30, 14, 18 }));
        ad.slotIndex = json.optInt(decrypt_string.decrypt(new int[] { 63426, 178, 171, 161, 157, 170, 167, 171, 165, 170, 182 }));
        ad.landingUrl = json.optString(decrypt_string.decrypt(new int[] { 42734, 143, 158, 155, 156, 130 }));
        ad.coverUrl = json.optString(decrypt_string.decrypt(new int[] { 45640, 62, 23, 41, 56, 61, 58, 36 }));
        ad.videoUrl = json.optString(decrypt_string.decrypt(new int[] { 34861, 95, 65 }));
        ad.adId = json.optString(decrypt_string.decrypt(new int[] { 16016, 243, 229, 227, 228, 255, 253, 249, 234, 245, 244, 224, 249, 254, 247, 229, 226, 252 }));
        ad.adStyle = json.optInt(decrypt_string.decrypt(new int[] { 21543, 87, 85, 72, 67, 82, 68, 83, 83, 94, 87, 66 }));
        ad.adSubType = json.optInt(decrypt_string.decrypt(new int[] { 65211, 223, 222, 200, 207, 228, 207, 194, 203, 222 }));
        ad.coverWidth = json.optString(decrypt_string.decrypt(new int[] { 33633, 13, 0, 15, 5, 8, 15, 6, 62, 17, 0, 6, 4, 62, 19, 4, 17, 14, 19, 21, 62, 20, 19, 13 }));
        ad.placementId = json.optString(decrypt_string.decrypt(new int[] { 31649, 213, 211, 192, 194, 196, 200, 197 }));
        ad.slotId = json.optString(decrypt_string.decrypt(new int[] { 11741, 169, 178, 182, 184, 179 }));
        ad.actionUrl = json.optString(decrypt_string.decrypt(new int[] { 53761, 111, 100, 117, 109, 110, 102, 94, 117, 115, 96, 98, 100, 104, 101 }));
        // Flags stored as ints become true only for exactly 1, so 2, -1 or a missing key (read as
        // 0) all give false.
        ad.valid = json.optInt(decrypt_string.decrypt(new int[] { 1074, 83, 66, 66, 109, 94, 83, 92, 86, 91, 92, 85, 109, 66, 83, 85, 87 })) == 1;
        ad.isOnline = json.optInt(decrypt_string.decrypt(new int[] { 24348, 125, 112, 108, 120, 112 })) == 1;
        ad.price = json.optString(decrypt_string.decrypt(new int[] { 40030, 42, 59, 51, 46, 50, 63, 42, 59, 1, 55, 58 }));
        ad.tierLevel = json.optInt(decrypt_string.decrypt(new int[] { 29832, 252, 237, 229, 248, 228, 233, 252, 237, 215, 255, 225, 236, 252, 224 }));
        ad.minWidth = json.optInt(decrypt_string.decrypt(new int[] { 58125, 121, 104, 96, 125, 97, 108, 121, 104, 82, 101, 104, 100, 106, 101, 121 }));
        ad.bidToken = json.optString(decrypt_string.decrypt(new int[] { 34080, 86, 73, 68, 69, 79, 127, 84, 82, 65, 67, 75, 73, 78, 71, 127, 85, 82, 76 }));
        // An explicit default of -1 lets a missing key be told apart from a real value of 0.
        ad.progress = json.optInt(decrypt_string.decrypt(new int[] { 13571, 102, 96, 115, 110 }), -1);
        ad.appName = json.optString(decrypt_string.decrypt(new int[] { 61598, 251, 253, 238, 243, 193, 242, 251, 232, 251, 242 }));
        // Defaults to 1 when the key is absent or not numeric, not to optInt's usual 0.
        ad.slotCount = json.optInt(decrypt_string.decrypt(new int[] { 6668, 110, 121, 117, 101, 98, 107, 120, 117, 124, 105 }), 1);

        // Only replaces loaderState when the key holds an object, so an absent key leaves whatever
        // value the field already had.
        JSONObject stateJson = json.optJSONObject(decrypt_string.decrypt(new int[] { 29120, 179, 179, 176, 159, 165, 184, 180 }));
        if (stateJson != null) {
            ad.loaderState = new IntConfig(stateJson);
        }

        JSONObject adMetaJson = json.optJSONObject(decrypt_string.decrypt(new int[] { 56489, 202, 198, 196, 217, 198, 199, 204, 199, 221 }));
        if (adMetaJson != null) {
            ad.adMeta = new AdMeta(adMetaJson);
        }

        ad.templateType = json.optInt(decrypt_string.decrypt(new int[] { 34166, 5, 3, 20, 41, 2, 15, 6, 19 }));
        ad.sceneId = json.optString(decrypt_string.decrypt(new int[] { 63987, 133, 154, 151, 150, 156 }));
        // optBoolean accepts a JSON boolean or the strings "true" and "false" in any case;
        // anything else gives false.
        ad.isNetworkAd = json.optBoolean(decrypt_string.decrypt(new int[] { 44673, 232, 242, 222, 247, 233, 229 }));
        // The explicit 0 matches optInt's own default, so absent and zero read the same here.
        ad.extraInt = json.optInt(decrypt_string.decrypt(new int[] { 60518, 16, 57, 18, 31, 22, 3 }), 0);
        ad.bannerStyle = json.optInt(decrypt_string.decrypt(new int[] { 48745, 31, 0, 13, 12, 6, 54, 30, 0, 13, 29, 1 }));
        ad.width = json.optInt(decrypt_string.decrypt(new int[] { 9465, 143, 144, 157, 156, 150, 166, 145, 156, 144, 158, 145, 141 }));
        ad.closeDelay = json.optInt(decrypt_string.decrypt(new int[] { 64778, 124, 99, 110, 111, 101, 85, 110, 127, 120, 107, 126, 99, 101, 100 }));

        // optJSONArray yields null when the key is missing or is not an array, and that null is
        // handed straight to parseNodes.
        JSONArray startNodesJson = json.optJSONArray(decrypt_string.decrypt(new int[] { 30974, 140, 155, 142, 145, 140, 138, 161, 139, 140, 146 }));
        ad.startNodes = AdNode.parseNodes(startNodesJson);

        JSONArray endNodesJson = json.optJSONArray(decrypt_string.decrypt(new int[] { 20535, 69, 82, 71, 88, 69, 67, 104, 66, 69, 91, 104, 68, 83, 92 }));
        ad.endNodes = AdNode.parseNodes(endNodesJson);

        JSONArray trackUrlsJson = json.optJSONArray(decrypt_string.decrypt(new int[] { 2793, 138, 133, 128, 138, 130, 182, 132, 134, 182, 156, 155, 133 }));
        // The same null pass-through applies to each ListParser.parseStringList call below.
        ad.trackUrls = ListParser.parseStringList(trackUrlsJson);

        JSONArray impressionUrlsJson = json.optJSONArray(decrypt_string.decrypt(new int[] { 34936, 27, 20, 17, 27, 19, 39, 21, 23, 39, 13, 10, 20, 39, 11, 28, 19 }));
        ad.impressionUrls = ListParser.parseStringList(impressionUrlsJson);

        ad.videoId = json.optString(decrypt_string.decrypt(new int[] { 28272, 6, 25, 20, 21, 31, 47, 7, 25, 20, 23, 21, 4, 47, 5, 2, 28 }));
        ad.cachedTitle = json.optString(decrypt_string.decrypt(new int[] { 14087, 101, 114, 115, 115, 104, 105, 88, 115, 127, 115 }));

        JSONObject settingsJson = json.optJSONObject(decrypt_string.decrypt(new int[] { 26046, 223, 206, 206, 225, 205, 202, 223, 202, 219, 225, 202, 198, 202 }));
        if (settingsJson != null) {
            ad.settings = new KeyConfig(settingsJson);
        }

        ad.pageBgColor = json.optString(decrypt_string.decrypt(new int[] { 23874, 33, 45, 47, 50, 46, 43, 35, 44, 33, 39, 29, 32, 55, 54, 54, 45, 44, 29, 54, 58, 54 }));
        ad.rankIndex = json.optInt(decrypt_string.decrypt(new int[] { 14955, 6, 2, 5, 2, 52, 27, 25, 4, 12, 25, 10, 6, 52, 31, 18, 27, 14 }));
        ad.nativeType = json.optString(decrypt_string.decrypt(new int[] { 55400, 11, 29, 27, 28, 7, 5, 1, 18, 13, 12, 55, 1, 6, 30, 7, 3, 13, 55, 29, 26, 4 }));

        ad.isLoading = json.optInt(decrypt_string.decrypt(new int[] { 43912, 233, 248, 248, 215, 251, 252, 231, 250, 237 })) == 1;
        ad.sourceUrl = json.optString(decrypt_string.decrypt(new int[] { 63809, 49, 51, 46, 37, 52, 34, 53, 40, 37 }));
        // Unlike the other nested objects, the wrapper is always built, even from a null object,
        // so adDataModel is replaced on every call.
        ad.adDataModel = new JsonWrapper(json.optJSONObject(decrypt_string.decrypt(new int[] { 13814, 134, 153, 133, 181, 144, 145 })));

        JSONArray tagsJson = json.optJSONArray(decrypt_string.decrypt(new int[] { 12538, 137, 153, 136, 159, 159, 148, 137, 146, 149, 142, 165, 143, 136, 150, 165, 150, 147, 137, 142 }));
        ad.tags = ListParser.parseStringList(tagsJson);

        ad.templateId = json.optString(decrypt_string.decrypt(new int[] { 54067, 82, 67, 67, 108, 90, 93, 85, 92, 108, 70, 65, 95 }));
        ad.playable = json.optInt(decrypt_string.decrypt(new int[] { 17172, 118, 108, 115, 75, 102, 113, 103, 96, 102, 125, 119, 96 })) == 1;
        ad.fullscreenEnabled = json.optBoolean(decrypt_string.decrypt(new int[] { 5860, 141, 151, 187, 130, 145, 136, 136, 151, 135, 150, 129, 129, 138 }));
        ad.extraParams = json.optString(decrypt_string.decrypt(new int[] { 6872, 180, 183, 187, 185, 180, 135, 172, 170, 185, 187, 189, 135, 177, 188 }));
        ad.reportFlag = json.optInt(decrypt_string.decrypt(new int[] { 15249, 240, 245, 206, 244, 233, 225, 248, 227, 244 }));
        ad.subTitle = json.optString(decrypt_string.decrypt(new int[] { 57679, 38, 63, 16, 63, 38, 33, 40, 16, 58, 61, 35 }));
        ad.shareTitle = json.optString(decrypt_string.decrypt(new int[] { 8739, 81, 70, 82, 86, 81, 79 }));
        ad.landingPage = json.optString(decrypt_string.decrypt(new int[] { 23840, 87, 69, 67, 72, 65, 84, 127, 67, 65, 78, 86, 65, 83, 127, 69, 88, 84, 127, 73, 78, 70, 79 }));
        ad.deepUrl = json.optString(decrypt_string.decrypt(new int[] { 24607, 104, 103, 126, 111, 111, 118, 123 }));
        ad.isVideo = json.optInt(decrypt_string.decrypt(new int[] { 20939, 162, 184, 148, 185, 174, 188, 170, 185, 175, 148, 170, 175 })) == 1;
        ad.extraData = json.optString(decrypt_string.decrypt(new int[] { 51404, 191, 191, 186, 147, 190, 169, 188, 163, 190, 184, 147, 185, 190, 160 }));
        ad.apkName = json.optString(decrypt_string.decrypt(new int[] { 27365, 139, 144, 151, 137 }));
        ad.jsonTitle = json.optString(decrypt_string.decrypt(new int[] { 53997, 129, 152, 159, 129 }));
        ad.sceneType = json.optInt(decrypt_string.decrypt(new int[] { 6768, 25, 30, 4, 21, 2, 17, 19, 4, 25, 6, 21, 47, 4, 9, 0, 21 }));
        // optLong reads 0 when the key is missing, so a zero loadTime cannot be told apart from no
        // value.
        ad.loadTime = json.optLong(decrypt_string.decrypt(new int[] { 30228, 103, 97, 100, 100, 123, 102, 96, 75, 121, 114 }));
        ad.closed = json.optInt(decrypt_string.decrypt(new int[] { 46643, 90, 64, 108, 93, 86, 68, 108, 71, 86, 94, 67, 95, 82, 71, 86 })) == 1;

        JSONObject adResultJson = json.optJSONObject(decrypt_string.decrypt(new int[] { 65373, 41, 45, 49, 2, 52, 51, 59, 50, 2, 51, 60, 41, 52, 43, 56 }));
        if (adResultJson != null) {
            ad.adResult = new AdItem(adResultJson);
        }

        ad.sceneStyle = json.optInt(decrypt_string.decrypt(new int[] { 13530, 185, 170, 169, 188 }));
        // optDouble yields NaN for a missing key, so callers must test with Double.isNaN rather
        // than compare against 0.
        ad.score = json.optDouble(decrypt_string.decrypt(new int[] { 42257, 117, 99 }));
        ad.reportUrl = json.optString(decrypt_string.decrypt(new int[] { 30186, 137, 133, 135, 154, 134, 139, 131, 132, 158, 181, 159, 152, 134 }));
        ad.deepLink = json.optString(decrypt_string.decrypt(new int[] { 12103, 54, 50, 46, 36, 44, 24, 38, 55, 55, 24, 43, 46, 41, 44 }));
        ad.clickCount = json.optInt(decrypt_string.decrypt(new int[] { 1518, 141, 155, 157, 154, 129, 131, 177, 141, 130, 135, 141, 133, 177, 130, 129, 137, 135, 141 }));
        ad.hasAudio = json.optInt(decrypt_string.decrypt(new int[] { 59795, 250, 224, 254, 255 })) == 1;
        ad.tier = json.optString(decrypt_string.decrypt(new int[] { 40888, 221, 192, 204, 139 }));
        ad.priority = json.optInt(decrypt_string.decrypt(new int[] { 53202, 179, 182, 141, 187, 188, 182, 183, 170 }));
        ad.orientation = json.optInt(decrypt_string.decrypt(new int[] { 61997, 93, 95, 65, 73 }));
        // Keeps a reference to the nested JSONObject itself rather than a copy, so later changes
        // made through json show up here; null when absent.
        ad.extInfo = json.optJSONObject(decrypt_string.decrypt(new int[] { 20825, 43, 60, 46, 56, 43, 61, 6, 58, 54, 55, 45, 60, 55, 45 }));
        ad.startTime = json.optLong(decrypt_string.decrypt(new int[] { 47537, 208, 213, 242, 208, 210, 217, 212, 213, 229, 216, 220, 212 }));
        // Under this project's own keys (the ad answer's are not known).
        ad.rewardDuration = json.optInt("reward_duration");
        ad.clickId = json.optString("click_id");
        ad.productType = json.optInt("product_type");
        ad.adInfo = json.optString("ad_info");
    }
}
