/*
 * Chooses a level value for an ad record from remote configuration and the ad item's mode, and
 * reads a few related integer settings. Every key gets a separator and the record's loader name
 * appended, so each ad type can carry its own value. getConfigInt tries that typed key in the
 * statistics store first and falls back to the plain key. pickLevel and getConfiguredLimit read
 * only the typed key, through ConfigCache.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.Random;

public class AdLevelPolicy {
	/**
	 * Created lazily on the first pickLevel call that sees a positive boundary; the check is not
	 * synchronized.
	 */
	private static Random random;

	static int getLevelFromConfig(AdRecord record) {
		return getConfigInt(record, decrypt_string.decrypt(new int[]{56296, 140, 132, 139, 156, 141}), 0);
	}

	public static int pickLevel(AdRecord record, AdItem item) {
		int boundary = com.qq.e.comm.plugin.cache6.ConfigCache.getIntFromSource(
				buildConfigKey(record, decrypt_string.decrypt(
						new int[]{48862, 173, 181, 173, 189, 174, 172, 189})),
				record.getPosId(), 0, record.getAdDataModel());

		// With a positive boundary, a call that passes returns the item's mode if above 0, else 1,
		// and a call that fails returns 0. With a boundary of 0 or less, a mode of 0 or more is
		// returned as is, else -1. Example: boundary 30 means nextInt values 30..99 return 0, so
		// about 70% of calls get 0.
		if (boundary > 0) {
			if (random == null) {
				random = new Random();
			}
			// Values below 100 act as a percentage: only that share of calls passes
			if (boundary < 100 && random.nextInt(100) >= boundary) {
				return 0;
			}
			if (item != null) {
				int mode = item.getMode();
				if (mode > 0) {
					return mode;
				}
			}
			return 1;
		}

		if (item != null) {
			int mode = item.getMode();
			if (mode >= 0) {
				return mode;
			}
		}

		return -1;
	}

	// Prefers the ad-type specific key and falls back to the generic one
	private static int getConfigInt(AdRecord record, String key, int defaultValue) {
		String mkey = buildConfigKey(record, key);
		// -1 as the default marks the typed key as unset, so a typed value of 0 still wins and
		// only negative values fall back.
		int value = PluginManager.getInstance().getStatistics().getInt(mkey, record.getPosId(), -1);
		return value >= 0 ? value
				: PluginManager.getInstance().getStatistics().getInt(key, record.getPosId(), defaultValue);
	}

	private static String buildConfigKey(AdRecord record, String key) {
		return key + decrypt_string.decrypt(new int[]{63456, 191}) + record.getAdLoader().getName();
	}

	public static int getConfiguredLimit(AdRecord record) {
		return com.qq.e.comm.plugin.cache6.ConfigCache.getIntFromSource(
				buildConfigKey(record, decrypt_string.decrypt(
						new int[]{39120, 163, 187, 163, 179, 177, 179, 179, 164})),
				record.getPosId(), 0, record.getAdDataModel());
	}

	public static int getDefaultFrequency(AdRecord record) {
		// Falls back to 8 when neither key is set.
		return getConfigInt(record, decrypt_string.decrypt(new int[]{43922, 246, 254, 241, 230, 246}), 8);
	}
}
