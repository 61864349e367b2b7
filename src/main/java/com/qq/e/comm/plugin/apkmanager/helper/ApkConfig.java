/*
 * Reads integer settings from the plugin's statistics configuration and turns them into download,
 * retry, timeout, level and switch values. Most getters use a small value as is, while a larger
 * one becomes a string key that NumberResolver maps to the final value, with a default. getLevel
 * keeps its result and a derived name in static fields, so later calls can skip the configuration.
 * isLevelOne, isLevelTwo, isNotDisabled and isModeTwo read their setting again on every call.
 */
package com.qq.e.comm.plugin.apkmanager.helper;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.HashMap;
import java.util.Map;

public class ApkConfig {

	/**
	 * Starts below every valid level so the first getLevel call reads the configuration; later
	 * calls stop early only when the stored value is 1 or more.
	 */
	private static int cachedLevel = Integer.MIN_VALUE;

	/**
	 * Set only when getLevel resolves a raw value above 10000, and null if the resolved level has
	 * no entry in levelNames.
	 */
	private static String levelName;

	/**
	 * Built on first need with names for levels 1 to 4, then reused.
	 */
	private static Map<Integer, String> levelNames;

	public static int getDownloadMode() {
		NumberResolver resolver;
		int value = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] {
				27361, 147, 136, 128, 133, 130
		}), 0);
		// Values up to 10 are the mode itself; for example 11 is looked up as the key "11" in the
		// resolver's params, falling back to 0.
		if (value <= 10) {
			return value;
		}
		// Larger values are looked up through the resolver.
		resolver = NumberResolver.getInstance();
		return resolver.getInt(resolver.getParams(), String.valueOf(value), 0);
	}

	public static int getRetryLimit(AdRecord adRecord) {
		// Per-position value with default 3; Math.max keeps it at least 1, so a configured 0 or a
		// negative value still gives one attempt.
		return Math.max(1, PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] {
				17101, 172, 169, 172, 174, 185
		}), adRecord.getPosId(), 3));
	}

	public static final int getTimeoutMode() {
		NumberResolver resolver;
		int value = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] {
				58868, 158, 129, 135, 153, 151
		}), 0);
		// Same split as getDownloadMode: up to 10 is used directly, larger values go through the
		// resolver with default 0.
		if (value <= 10) {
			return value;
		}
		resolver = NumberResolver.getInstance();
		return resolver.getInt(resolver.getParams(), String.valueOf(value), 0);
	}

	public static int getLevel(AdRecord adRecord) {
		int level = cachedLevel;
		if (level >= 1) {
			return level;
		}
		// Read per position id, default 4.
		level = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] {
				48359, 134, 131, 132, 131, 147
		}), adRecord.getPosId(), 4);
		// Above 10000 the value is a key resolved against the ad's data model; for example 10001
		// looks up "10001" with default 4.
		if (level > 10000) {
			level = NumberResolver.getInstance().getInt(adRecord.getAdDataModel(), String.valueOf(level), 4);
			String name;
			if (levelNames == null) {
				levelNames = new HashMap();
				Map map = levelNames;
				Integer key = Integer.valueOf(1);
				name = decrypt_string.decrypt(new int[] {
						10474, 171, 171
				});
				map.put(key, name);
				Map map2 = levelNames;
				Integer key2 = Integer.valueOf(2);
				name = decrypt_string.decrypt(new int[] {
						50585, 216, 219
				});
				map2.put(key2, name);
				map2 = levelNames;
				key2 = Integer.valueOf(3);
				name = decrypt_string.decrypt(new int[] {
						57596, 189, 191
				});
				map2.put(key2, name);
				map2 = levelNames;
				key2 = Integer.valueOf(4);
				name = decrypt_string.decrypt(new int[] {
						22472, 137, 140
				});
				map2.put(key2, name);
			}
			// A resolved level outside 1 to 4 has no entry, so levelName becomes null.
			name = (String) levelNames.get(Integer.valueOf(level));
			levelName = name;
		}
		// Stored even when below 1, but the check at the top ignores such values, so the next call
		// reads the configuration again.
		cachedLevel = level;
		return level;
	}

	private static int readCheckMode() {
		int value = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] {
				64216, 170, 172, 177, 185, 187
		}), 0);
		// Raw values 0 to 3 are used directly; only larger ones go through the resolver.
		if (value <= 3) {
			return value;
		}
		return NumberResolver.getInstance().getInt(NumberResolver.getInstance().getParams(), String.valueOf(value), 0);
	}

	private static int readSwitch() {
		int value = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] {
				37941, 71, 81, 80, 86
		}), 2);
		if (value <= 3) {
			return value;
		}
		return NumberResolver.getInstance().getInt(NumberResolver.getInstance().getParams(), String.valueOf(value), 2);
	}

	public static String getLevelName() {
		return levelName;
	}

	public static final boolean isLevelOne() {
		int readCheckMode = readCheckMode();
		// Reads the mode as two bits: 1 sets the first, 2 the second, 3 both and 0 neither.
		return readCheckMode == 1 || readCheckMode == 3 ? true : false;
	}

	public static final boolean isLevelTwo() {
		int readCheckMode = readCheckMode();
		return readCheckMode == 2 || readCheckMode == 3 ? true : false;
	}

	public static boolean isNotDisabled() {
		// Only the value 1 counts as disabled; every other value, including the default 2,
		// enables.
		return readSwitch() != 1;
	}

	public static boolean isModeTwo() {
		return readSwitch() == 2;
	}
}
