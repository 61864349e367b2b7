/*
 * Fills a VideoAd's video URL, image URL list and play mode from JSON. The image list comes from
 * ListParser.parseStringList applied to an optional array, and the play mode defaults to 0.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class VideoInfoParser {
	static void populate(VideoAd videoAdInfo, JSONObject json) {

		videoAdInfo.videoUrl4 = json.optString(decrypt_string.decrypt(new int[] { 19911, 162, 169, 163, 164, 166, 181, 163 }));
		videoAdInfo.imageUrls = ListParser.parseStringList(json.optJSONArray(decrypt_string.decrypt(new int[] { 18808, 17, 21, 31, 39, 20, 17, 11, 12 })));
		videoAdInfo.playMode = json.optInt(decrypt_string.decrypt(new int[] { 17989, 53, 36, 49, 49, 32, 55, 43, 26, 49, 60, 53, 32 }));

	}
}
