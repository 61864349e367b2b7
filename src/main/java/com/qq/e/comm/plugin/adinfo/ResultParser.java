/*
 * Fills a ResultWrapper from JSON: two integer flags plus a ConfigInfo parsed from a JSON string
 * nested under one key.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ResultParser {
	static void populate(ResultWrapper item, JSONObject json) {
		// ok requires exactly 2 and enabled exactly 1. A missing key reads as 0, so both become
		// false.
		item.ok = json.optInt(decrypt_string.decrypt(new int[] { 3817, 133, 136, 135, 141, 128, 135, 142, 182, 153, 136, 142, 140 })) == 2;
		item.enabled = json.optInt(decrypt_string.decrypt(new int[] { 25351, 111, 102, 116, 88, 98, 105, 99, 100, 102, 117, 99 })) == 1;
		// 解析配置信息
		JSONObject config = null;
		String rawConfig = json.optString(decrypt_string.decrypt(new int[] { 11762, 151, 138, 134 }));
		// Strings shorter than two characters cannot hold a JSON object and are not parsed. Parse
		// errors are swallowed and lead to the fallback below.
		if (rawConfig != null && rawConfig.length() >= 2) {
			try {
				config = new JSONObject(rawConfig);
			} catch (Exception e) {
			}
		}
		// A built-in fallback string is tried next. If that also fails to parse, configInfo is
		// left as it was.
		if (config == null) {
			String fallbackConfig = decrypt_string.decrypt(new int[] { 44398, 21, 19 });
			try {
				config = new JSONObject(fallbackConfig);
			} catch (Exception e) {
			}
		}

		if (config != null) {
			item.configInfo = new ConfigInfo(config);
		}
	}

}
