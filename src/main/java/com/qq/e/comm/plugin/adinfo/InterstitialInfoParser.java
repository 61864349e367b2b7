/*
 * Copies a title and a description string from JSON into an InterstitialAd, leaving empty strings
 * when the keys are absent.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class InterstitialInfoParser {
	static void populate(InterstitialAd ad, JSONObject json) {
		ad.title = json.optString(decrypt_string.decrypt(new int[] { 22544, 117, 126, 116, 115, 113, 98, 116 }));
		ad.desc = json.optString(decrypt_string.decrypt(new int[] { 47061, 185, 180, 187, 177, 188, 187, 178, 138, 165, 180, 178, 176 }));
	}
}
