/*
 * Overlays two string values from a JSON object onto an AdRecord, first creating a default record
 * with the cache store's app id when none is given.
 */
package com.qq.e.comm.plugin.adinfo;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;

public class AdInfoMerger {
	public static AdRecord merge(AdRecord ad, JSONObject json) {
		if (ad == null) {
			ad = new AdRecord(PluginManager.getInstance().getCacheStore().getAppId(), null, null, null, AdType.DEFAULT, null, AdPosition.DEFAULT);
		}
		// A null json returns the record unchanged, or the new default one if ad was null.
		if (json == null) {
			return ad;
		}
		// Only non-empty values overwrite. A missing key gives an empty string, so the existing
		// product id or source URL is kept.
		String productId = json.optString(decrypt_string.decrypt(new int[] { 61349, 196, 193, 236, 193 }));
		if (!TextUtils.isEmpty(productId)) {
			ad.productId = productId;
		}

		String srcUrl = json.optString(decrypt_string.decrypt(new int[] { 20454, 150, 148, 137, 130, 147, 133, 146, 175, 130 }));
		if (!TextUtils.isEmpty(srcUrl)) {
			ad.sourceUrl = srcUrl;
		}

		return ad;
	}
}
