/*
 * Converts between an AdRecord and JSON. create builds a record from an integer ad type, a
 * position id and an optional JSON object, and toJson writes four record values into a new JSON
 * object. The two methods share no state.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonBuilder;

import org.json.JSONObject;

public class AdBuilder {
	/**
	 * The record's app id comes from the plugin's cache store, not from the appId parameter, which
	 * is stored as productId instead. The position is always AdPosition.DEFAULT, and the type is
	 * resolved through AdType.fromValue.
	 */
	public static AdRecord create(String appId, String str, int type, String posId, JSONObject json) {
		AdRecord ad = new AdRecord(PluginManager.getInstance().getCacheStore().getAppId(), str, null, null, AdType.fromValue(type), json, AdPosition.DEFAULT);
		ad.productId = appId;
		ad.placementId = posId;
		// With null json, style, source URL, close delay and tier are not touched here. Otherwise
		// optInt yields 0 and optString an empty string for a missing key.
		if (json != null) {
			ad.adStyle = json.optInt(decrypt_string.decrypt(new int[] { 4356, 116, 118, 107, 96, 113, 103, 112, 112, 125, 116, 97 }));
			ad.sourceUrl = json.optString(decrypt_string.decrypt(new int[] { 38197, 69, 71, 90, 81, 64, 86, 65, 92, 81 }));

			ad.closeDelay = json.optInt(decrypt_string.decrypt(new int[] { 37351, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137 }));
			ad.tier = json.optString(decrypt_string.decrypt(new int[] { 65152, 229, 248, 244, 179 }));
		}
		return ad;
	}

	public static JSONObject toJson(AdRecord ad) {
		JSONObject json = new JsonBuilder().put(decrypt_string.decrypt(new int[] { 58503, 247, 245, 232, 227, 242, 228, 243, 243, 254, 247, 226 }), ad.getAdStyle())
				.put(decrypt_string.decrypt(new int[] { 17032, 248, 250, 231, 236, 253, 235, 252, 225, 236 }), ad.getSourceUrl()).put(decrypt_string.decrypt(new int[] { 37124, 114, 109, 96, 97, 107, 91, 96, 113, 118, 101, 112, 109, 107, 106 }), ad.getCloseDelay()).put(decrypt_string.decrypt(new int[] { 61069, 232, 245, 249, 190 }), ad.getVastUrl())
				.getJson();
		return json;
	}
}
