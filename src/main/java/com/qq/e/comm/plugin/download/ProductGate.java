/*
 * Decides whether a per-type gate is on and builds a formatted report string describing a request.
 * isEnabled needs a tablet, a global switch and the ad type's id in a configured id list. The
 * switch and the list are read from statistics once per process and held in volatile fields filled
 * by double-checked locking, so they are not refreshed later. buildReportParams pairs the gate
 * result with a string formatted from source, position, network and type flags.
 */
package com.qq.e.comm.plugin.download;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.DeviceTypeUtil;

import java.util.HashSet;
import java.util.Locale;

public class ProductGate {
	private static volatile Boolean gateEnabled;
	private static volatile HashSet<Integer> enabledTypeIds;

	// Splash ads in scene 4 report a dedicated code
	private static int getTypeCode(AdRecord record) {
		// Splash ads in scene 4 report the code 51, and every other record uses its loader's id.
		if (record.getAdLoader() == AdType.SPLASH
				&& record.getSceneType() == 4) {
			return 51;
		}
		return record.getAdLoader().id;
	}

	static Pair<Boolean, String> buildReportParams(AdRecord record, boolean isVerify) {
		boolean wifi = PluginManager.getInstance().getNetworkHelper().getAdDescriptor() == AdDescriptor.WIFI;
		// A flag of 2 means: ext info on a non-verify call, wifi, and an adType above the slot
		// index; otherwise each flag is 1. Banner and splash then zero the network and position
		// flags. Interstitial zeroes only the network flag, or with source flag 2 returns a fixed
		// string early.
		int sourceFlag = (record.hasExtInfo() && !isVerify) ? 2 : 1;
		int netFlag = wifi ? 2 : 1;
		int posFlag = record.getAdType() > record.getSlotIndex() ? 2 : 1;
		AdType adType = record.getAdLoader();
		switch (adType) {
			case UNIFIED_BANNER:
			case SPLASH:
				netFlag = 0;
				posFlag = 0;
				break;
			case UNIFIED_INTERSTITIAL:
				if (sourceFlag == 2) {
					return new Pair<>(isEnabled(adType), decrypt_string.decrypt(new int[]{50040}));
				}
				netFlag = 0;
				break;
		}
		boolean enabled = isEnabled(adType);
		int typeCode = getTypeCode(record);
		Locale locale = Locale.getDefault();
		String pattern = enabled
				? decrypt_string.decrypt(new int[]{29264, 97, 117, 52, 117, 52, 117, 52, 117, 96, 98, 52})
				: decrypt_string.decrypt(new int[]{22561, 4, 69, 4, 69, 4, 69, 4, 17, 19, 69});
		// The arguments fill the pattern in the order source, position, network, type code, using
		// the default locale.
		return new Pair<>(enabled, String.format(locale, pattern,
				sourceFlag, posFlag, netFlag, typeCode));
	}

	public static boolean isEnabled(AdType adType) {
		// On non-tablets it returns false before reading any config, leaving both fields null.
		if (!DeviceTypeUtil.isTablet()) {
			return false;
		}
		if (gateEnabled == null) {
			synchronized (ProductGate.class) {
				if (gateEnabled == null) {
					// When the switch is unset, the default 1 turns the gate on.
					gateEnabled = PluginManager.getInstance().getStatistics().getInt(
							decrypt_string.decrypt(new int[]{62661, 181, 176, 172, 177}),
							decrypt_string.decrypt(new int[]{35249, 240, 225, 225}), 1) == 1;
				}
			}
		}
		if (!gateEnabled) {
			return false;
		}
		if (enabledTypeIds == null) {
			synchronized (ProductGate.class) {
				if (enabledTypeIds == null) {
					HashSet<Integer> typeIds = new HashSet<>();
					String ids = PluginManager.getInstance().getStatistics()
							.getStringOrDefault(
									decrypt_string.decrypt(new int[]{
											9024, 48, 53, 41, 52, 33, 52
									}),
									decrypt_string.decrypt(new int[]{
											41000, 27, 4, 29,
											4, 16, 4, 17
									}));
					String[] parts = ids.split(decrypt_string.decrypt(new int[]{26983, 75}));
					for (String part : parts) {
						// A non-numeric part throws NumberFormatException out of isEnabled and
						// leaves enabledTypeIds null, so the next call reads the list again.
						typeIds.add(Integer.parseInt(part));
					}
					// Published only after the set is complete, so other threads never see a
					// partly filled set.
					enabledTypeIds = typeIds;
				}
			}
		}
		// Matches on adType.id, not on getTypeCode, so a scene-4 splash still checks the splash
		// id.
		return enabledTypeIds.contains(adType.id);
	}
}
