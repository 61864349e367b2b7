/*
 * Loads a remote JSON config and stores parts of it as files under the app's data cache directory,
 * then reads them back as AdItem objects. The constructor resolves the directory and starts the
 * remote load. When CachedFileLoader delivers parsed JSON, applyConfig takes a URL from one entry,
 * and a second loader writes each key of that URL's JSON to its own file. readCachedConfig reads
 * one such file and falls back to a bundled asset.
 */
package com.qq.e.comm.plugin.download;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigLoader {
	/**
	 * Stays null until the loader callback runs, so applyConfig checks it.
	 */
	private JSONObject configJson;
	private final File cacheDir;

	public ConfigLoader() {
		// Must be assigned before loadRemoteConfig, which uses cacheDir through the loader and
		// getConfigFile.
		cacheDir = FileUtils2
				.getCacheSubDirOfData();
		loadRemoteConfig();
	}

	private File getConfigFile(String path) {
		// Resolves the given name plus a fixed suffix under the cache directory.
		return new File(cacheDir, path + decrypt_string.decrypt(
				new int[]{
						44069,
						122,
						67,
						71
				}));
	}

	private void loadRemoteConfig() {
		String remoteUrl = PluginManager.getInstance().getStatistics()
				.getStringOrDefault(
						decrypt_string.decrypt(new int[]{52471, 131, 135, 155, 152, 130}),
						decrypt_string.decrypt(new int[]{18447}));
		new CachedFileLoader(cacheDir, remoteUrl, true) {
			@Override
			void onJsonParsed(JSONObject json, boolean fromNetwork) {
				ConfigLoader.this.configJson = json;
				applyConfig();
			}
		}.load();
	}

	// Writes each entry of the loaded JSON into its own file below the given directory
	private void saveConfigFiles(String url, File cacheDir) {
		new CachedFileLoader(cacheDir, url, false) {
			@Override
			public void onJsonParsed(JSONObject json, boolean fromNetwork) {
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					try {
						File target = new File(cacheDir, key);
						// Canonical paths make keys such as "../x" resolve outside the directory,
						// and those keys are skipped.
						if (!isWithinDir(cacheDir, target)) {
							continue;
						}
						// Any failure on one key is swallowed by the catch, so the remaining keys
						// are still written.
						FileUtils2.writeText(target,
								json.optString(key));
					} catch (Exception e) {
					}
				}
			}
		}.load();
	}

	private static boolean isWithinDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Adding the separator keeps a sibling such as "cache2" from matching the base "cache".
		// The directory's own path fails the test too.
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	private void applyConfig() {
		// An empty or missing config writes nothing.
		if (configJson != null && configJson.length() > 0) {
			String key = decrypt_string.decrypt(
					new int[]{
							42544,
							93,
							84
					});
			saveConfigFiles(configJson.optString(key), getConfigFile(key));
		}
	}

	AdItem readCachedConfig(int adType, String name) {
		// Only adType 2 has a directory, so every other type returns null.
		File cacheDir = adType != 2 ? null
				: getConfigFile(decrypt_string.decrypt(
						new int[]{
								32162,
								207,
								198
						}));

		if (cacheDir == null) {
			return null;
		}

		File file = new File(cacheDir, name);
		String content = file.exists() ? FileUtils2.readText(file) : null;

		// Source 2 is the cached file, 3 the bundled fallback
		int source = 2;
		// A missing or empty file falls back to the bundled asset and marks the item source as 3.
		if (TextUtils.isEmpty(content)) {
			if (adType == 2) {
				content = ConfigAssets.readAsset(name);
			}
			source = 3;
		}

		if (TextUtils.isEmpty(content)) {
			return null;
		}

		try {
			return new AdItem(new JSONObject(content), source);
		} catch (JSONException e) {
			// Malformed JSON yields null instead of an exception.
			return null;
		}
	}
}
