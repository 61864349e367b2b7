/*
 * An AdRecord for full-screen unified interstitial ads that also acts as an AdDataProvider. The
 * constructor fixes the ad type, copies title and description through InterstitialInfoParser, and
 * computes a status with AdInfoHelper. It then writes that status back into the same JSON object
 * under one key.
 */
package com.qq.e.comm.plugin.adinfo;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.intersitial2.helper.AdInfoHelper;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.AdValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd extends AdRecord implements AdDataProvider {

	String title;
	String desc;
	int adStatus;

	/**
	 * json must be non-null. The caller's object is mutated, and a JSONException from putOpt is
	 * ignored so construction still completes. computeStatus runs after the parser, so title and
	 * description are already set when it is called.
	 */
	public InterstitialAd(String posId, String productId, String appId, String adId, JSONObject json, AdPosition adPosition) {
		super(posId, productId, appId, adId, AdType.UNIFIED_INTERSTITIAL_FULLSCREEN, json, adPosition);
		InterstitialInfoParser.populate(this, json);
		adStatus = AdInfoHelper.computeStatus(this);
		try {
			json.putOpt(decrypt_string.decrypt(new int[] { 15788, 207, 205, 222, 200, 243, 223, 196, 195, 219, 243, 216, 197, 193, 201 }), adStatus);
		} catch (JSONException e) {
		}
	}

	@Override
	public final AdRecord getSelf() {
		return this;
	}

	@Override
	public final String getAdTitle() {
		return title;
	}

	@Override
	public final String getAdDesc() {
		return desc;
	}

	/**
	 * True only when the loader type is the full-screen interstitial type and the scene id is
	 * empty.
	 */
	@Override
	public boolean isUnfilled() {
		return getAdLoader() == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN && TextUtils.isEmpty(getSceneId());
	}

	/**
	 * Validity depends only on the page index as judged by AdValidator.
	 */
	@Override
	public final boolean isValid2() {
		return AdValidator.isValid(getPageIndex());
	}
}
