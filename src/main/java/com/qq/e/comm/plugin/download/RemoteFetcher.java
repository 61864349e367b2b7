/*
 * Supplies JSON config strings for each ad type from one of two ConfigSource instances and caches
 * the parsed result per type. getSourceJson picks the source through ProductGate.isEnabled and the
 * getter by ad type. getConfigValue parses that text once per type and returns single string
 * values by key.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RemoteFetcher {
	private static final ConfigSource fallbackSource;
	private static final ConfigSource primarySource;
	/**
	 * A plain HashMap, never cleared, so the parse made on a type's first lookup serves every
	 * later call for that type.
	 */
	private static final Map<AdType, JSONObject> jsonCache;

	interface ConfigSource {
		String getSplashConfig();
		String getNativeConfig();
		String getFeedConfig();
		String getBannerConfig();
		String getInterstitialConfig();
		String getRewardVideoConfig();
		String getPopupConfig();
	}

	static {
		jsonCache = new HashMap<>(6);
		fallbackSource = new PrimaryConfigSource();
		primarySource = new PrimaryConfigSource();
	}

	static String getSourceJson(AdType type) {
		ConfigSource source;
		if (ProductGate.isEnabled(type)) {
			source = primarySource;
		} else {
			source = fallbackSource;
		}
		switch (type) {
			case REWARDVIDEOAD:
				return source.getRewardVideoConfig();
			case NATIVE_EXPRESS:
				return source.getFeedConfig();
			case SPLASH:
				return source.getSplashConfig();
			case UNIFIED_BANNER:
				return source.getBannerConfig();
			case UNIFIED_INTERSTITIAL_FULLSCREEN:
				return source.getInterstitialConfig();
			case UNIFIED_INTERSTITIAL:
				return source.getPopupConfig();
			case NATIVE:
				return source.getNativeConfig();
			default:
				// Ad types without their own getter get a fixed string.
				return decrypt_string.decrypt(new int[]{37858, 153, 159});
		}
	}

	static String getConfigValue(AdType type, String key) {
		JSONObject json = jsonCache.get(type);
		if (json == null) {
			try {
				json = new JSONObject(getSourceJson(type));
			} catch (JSONException e) {
				// Unparseable text is cached as an empty object, so later lookups for that type
				// skip parsing and get empty strings.
				json = new JSONObject();
			}
			jsonCache.put(type, json);
		}
		// optString returns an empty string for a missing key.
		return json.optString(key);
	}
}
