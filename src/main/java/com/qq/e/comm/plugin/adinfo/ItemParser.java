/*
 * Fills an AdMeta's code, title, summary, url and label from five JSON keys. Code defaults to 0
 * and each string to empty when its key is missing.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ItemParser {
	static void populate(AdMeta item, JSONObject json) {
		item.code = json.optInt(decrypt_string.decrypt(new int[] { 8390, 178, 191, 182, 163 }));
		item.title = json.optString(decrypt_string.decrypt(new int[] { 2326, 117, 98, 119, 73, 98, 110, 98 }));
		item.summary = json.optString(decrypt_string.decrypt(new int[] { 5460, 50, 59, 38, 57, 11, 33, 38, 56 }));
		item.url = json.optString(decrypt_string.decrypt(new int[] { 4957, 62, 50, 51, 46, 40, 49, 41, 2, 40, 47, 49 }));
		item.label = json.optString(decrypt_string.decrypt(new int[] { 39253, 33, 48, 57 }));
	}
}
