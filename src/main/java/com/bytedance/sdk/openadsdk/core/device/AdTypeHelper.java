/*
 * Classifies an AdInfo into one of four numbered kinds, or 0 for none, and routes each public
 * query to the config reader that matches that kind. getAdType is the single point of
 * classification. Every public method except getAdLevel calls it and switches on its result, so
 * changing its check order changes the answers of all of them. Most methods answer null input with
 * their own default before classifying.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.core.settings2.AdConfig2;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AppInfoConfig;
import com.bytedance.sdk.openadsdk.core.settings2.FeedConfig;
import com.bytedance.sdk.openadsdk.core.settings2.SwitchConfig;
import com.common.decrypt_string;

public class AdTypeHelper {
	/**
	 * Kinds 1 to 4 each read a different field. Kind 0 and null input both return the same local
	 * fallback string.
	 */
	public static String getAdName(AdInfo adInfo) {
		String empty = decrypt_string.decrypt(new int[]{3008});
		if (adInfo == null) {
			return empty;
		}
		switch (getAdType(adInfo)) {
			case 1:
				return AdConfig2.getSlotId(adInfo);
			case 2:
				return AppInfoConfig.getName(adInfo);
			case 3:
				return AdDisplayConfig.getSource(adInfo);
			case 4:
				return SwitchConfig.getRequestId(adInfo);
			default:
				return empty;
		}
	}

	/**
	 * Kinds 1 and 2 map as in getAdName, but kinds 3 and 4 fall through to the fallback string.
	 */
	public static String getAdTag(AdInfo adInfo) {
		String empty = decrypt_string.decrypt(new int[]{62412});
		if (adInfo == null) {
			return empty;
		}
		switch (getAdType(adInfo)) {
			case 1:
				return AdConfig2.getSlotId(adInfo);
			case 2:
				return AppInfoConfig.getName(adInfo);
			default:
				return empty;
		}
	}

	public static boolean isValidAd(AdInfo adInfo) {
		if (adInfo == null) {
			return false;
		}
		return getAdType(adInfo) != 0;
	}

	/**
	 * Kind 3 counts as valid for isValidAd but not as known here.
	 */
	public static boolean isKnownAd(AdInfo adInfo) {
		if (adInfo == null) {
			return false;
		}
		int type = getAdType(adInfo);
		return type != 0 && type != 3;
	}

	/**
	 * The checks run in a fixed priority. An AdInfo that both has a name and passes
	 * AdConfig2.isValid is kind 2, never kind 1. Kind 4 is chosen only when the three earlier
	 * checks all fail.
	 */
	private static int getAdType(AdInfo adInfo) {
		if (AppInfoConfig.hasName(adInfo)) {
			return 2;
		}
		if (AdConfig2.isValid(adInfo)) {
			return 1;
		}
		if (AdDisplayConfig.hasSource(adInfo)) {
			return 3;
		}
		if (SwitchConfig.isSupported(adInfo)) {
			return 4;
		}
		return 0;
	}

	public static boolean isAdClickable(AdInfo adInfo) {
		if (adInfo == null) {
			return false;
		}
		// A URL from FeedConfig makes the ad non-clickable whatever its kind, so this test runs
		// before classification.
		if (FeedConfig.hasUrl(adInfo)) {
			return false;
		}
		switch (getAdType(adInfo)) {
			case 1:
				return AdConfig2.isValidTypeOne(adInfo);
			case 2:
				return AppInfoConfig.isActive(adInfo);
			case 3:
				// Kind 3 was chosen because hasSource returned true, so this case repeats that
				// same check.
				return AdDisplayConfig.hasSource(adInfo);
			default:
				return false;
		}
	}

	public static boolean isAdVideo(AdInfo adInfo) {
		if (adInfo == null) {
			return false;
		}
		switch (getAdType(adInfo)) {
			case 1:
				return AdConfig2.isValidTypeZero(adInfo);
			case 2:
				return AppInfoConfig.isInactive(adInfo);
			// Kind 4 is reported as video without reading any field, while kinds 3 and 0 are never
			// video.
			case 4:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Every type except 3, including 0, reads from AdConfig2.
	 */
	public static int getAdVersion(AdInfo adInfo) {
		if (adInfo == null) {
			return 0;
		}
		if (getAdType(adInfo) != 3) {
			return AdConfig2.getRewardCount(adInfo);
		}
		return AdDisplayConfig.getShowCount(adInfo);
	}

	public static int getAdIndex(AdInfo adInfo) {
		if (adInfo == null) {
			// Null gives -1 here, unlike the 0 that getAdVersion and getAdLevel return.
			return -1;
		}
		if (getAdType(adInfo) != 3) {
			return AdConfig2.getIntervalSeconds(adInfo);
		}
		return AdDisplayConfig.getClickLimit(adInfo);
	}

	public static boolean isRewardAd(AdInfo adInfo) {
		return getAdType(adInfo) == 3;
	}

	public static int getAdLevel(AdInfo adInfo) {
		if (adInfo == null) {
			return 0;
		}
		// Read from AdConfig2 whatever the kind, including kinds 3 and 0.
		return AdConfig2.getTimeoutSeconds(adInfo);
	}
}
