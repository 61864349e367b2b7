/*
 * Records crashes whose stack trace mentions the SDK package and, when they come in quick
 * succession, wipes the SDK's cached data and settings. handleCrash forwards every crash to
 * CrashLogger. For SDK crashes it also calls writeCrashLog, which keeps a count and a start time
 * in a small properties file under the directory chosen by ensureCacheDir. The third SDK crash
 * inside the time window deletes that file and runs clearSdkState, so counting restarts from an
 * empty record. Errors at each step are caught, so handling a crash does not throw further.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheFacade;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCleaner;
import com.bytedance.sdk.openadsdk.core.cache3.CrashLogger;
import com.bytedance.sdk.openadsdk.core.resource.AdResourceCleaner;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.cache.UgenoResourceManager;
import com.bytedance.sdk.openadsdk.helper.StorageUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class CrashHandler {

	private String cacheDir;

	/**
	 * Each call builds a new handler, so the directory lookup in the constructor runs every time.
	 */
	public static CrashHandler getInstance() {
		return new CrashHandler();
	}

	private CrashHandler() {
		ensureCacheDir();
	}

	/**
	 * Uses an app-specific external files subdirectory when external storage is in the expected
	 * state and getExternalFilesDir returns a directory. Otherwise it uses the same subdirectory
	 * under the internal files directory. If the context is missing or an error is thrown,
	 * cacheDir stays unset and writeCrashLog retries this lookup later.
	 */
	private void ensureCacheDir() {
		Context context = AppContext.getContext();
		if (context == null) {
			return;
		}
		try {
			boolean externalMounted = decrypt_string.decrypt(new int[]{7008, 13, 15, 21, 14, 20, 5, 4}).equals(StorageUtils.getExternalStorageState());
			String subDir = decrypt_string.decrypt(new int[]{17574, 242, 242, 229, 199, 197, 206, 195});
			if (externalMounted) {
				File externalDir = context.getExternalFilesDir(subDir);
				if (externalDir != null) {
					externalDir.mkdirs();
					cacheDir = externalDir.getPath();
				}
			}
			if (TextUtils.isEmpty(cacheDir)) {
				File internalDir = context.getFilesDir();
				File crashDir = new File(internalDir, subDir);
				crashDir.mkdirs();
				cacheDir = crashDir.getPath();
			}
		} catch (Throwable ignored) {
		}
	}

	public void handleCrash(Thread thread, Throwable ex) {
		boolean containsSdkPackage = false;
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			String stackTrace = sw.toString();
			// Matching on TTAdConstant's package name separates crashes from SDK code from crashes
			// elsewhere in the app.
			containsSdkPackage = stackTrace != null
					&& stackTrace.contains(TTAdConstant.class.getPackage().getName());

			// Every crash reaches CrashLogger, but only SDK crashes go on to update the counter
			// below.
			CrashLogger.getInstance().logCrash(thread, ex);
		} catch (Throwable ignored) {
		}
		if (containsSdkPackage) {
			writeCrashLog(thread, ex);
		}
	}

	private void writeCrashLog(final Thread thread, final Throwable throwable) {
		final String TAG = decrypt_string.decrypt(new int[]{20758, 66, 66, 85,
				100, 119, 101, 126, 94, 119, 120, 114, 122, 115, 100});
		final String N = decrypt_string.decrypt(new int[]{2150, 74, 70});
		final String DEFAULT_VALUE = decrypt_string.decrypt(new int[]{33665, 177});

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			if (TextUtils.isEmpty(cacheDir)) {
				ensureCacheDir();
			}
			if (TextUtils.isEmpty(cacheDir)) {
				return;
			}
			File logFile = new File(cacheDir, decrypt_string.decrypt(new int[]{16767, 11, 11, 32, 28,
					13, 30, 12, 23, 32, 28, 16, 10, 17, 11, 81, 15, 13, 16, 15, 26, 13, 11, 22, 26, 12}));
			boolean exists = logFile.exists();
			boolean reduced = false;
			String header = decrypt_string.decrypt(new int[]{8615, 211, 211, 248, 196,
					213, 198, 212, 207, 248, 206, 201, 193, 200});
			String KeyTimeStamp = decrypt_string.decrypt(new int[]{39221, 86, 71, 84,
					70, 93, 106, 89, 84, 70, 65, 106, 65, 92, 88, 80});
			String KeyCount = decrypt_string.decrypt(new int[]{56022, 181, 164, 183,
					165, 190, 137, 181, 185, 163, 184, 162});
			// A missing, non-regular or unreadable file starts a fresh record with count 1 and the
			// current time. No clearing can happen on this path.
			if (!exists || !logFile.isFile() || !logFile.canRead()) {
				Properties properties = new Properties();
				properties.setProperty(KeyCount, String.valueOf(1));
				properties.setProperty(KeyTimeStamp, String.valueOf(System.currentTimeMillis()));

				fos = new FileOutputStream(logFile);
				properties.store(fos, header);
				LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{58265, 164, 164, 255, 240, 235, 234, 237}));
				return;
			}
			Properties properties = new Properties();
			fis = new FileInputStream(logFile);
			properties.load(fis);
			String fileCount = properties.getProperty(KeyCount, DEFAULT_VALUE);
			String timeStamp = properties.getProperty(KeyTimeStamp, DEFAULT_VALUE);
			// A missing or non-numeric value throws here and is caught below, which leaves the
			// file as it was.
			int count = Integer.valueOf(fileCount).intValue();
			long lastTs = Long.valueOf(timeStamp).longValue();
			long now = System.currentTimeMillis();
			// Crashes within five minutes of the stored time are counted; the third one clears cached SDK state
			long TIMEINTERVAL = 300 * 1000;
			boolean resetTimeStamp;
			// The stored time is replaced only on reset, so the window runs from the first crash
			// of a series. For example, crashes at t0, t0+60 s and t0+120 s give counts 1, 2 and
			// 3, and the third clears state. A crash at t0+400 s instead resets to count 1 with
			// time t0+400 s.
			if (now - lastTs >= TIMEINTERVAL) {
				resetTimeStamp = true;
				count = 1;
			} else {
				resetTimeStamp = false;
				count++;
			}
			if (count >= 3) {
				reduced = true;
			}
			if (reduced) {
				// The count is zeroed only for the log line, since in this case the file is
				// deleted rather than rewritten.
				count = 0;
			}
			LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{2169, 68, 68}) + count + N + reduced + N + resetTimeStamp);
			if (reduced) {
				try {
					logFile.delete();
				} catch (Throwable ignored) {
				}
				clearSdkState();
			} else {
				properties.setProperty(KeyCount, String.valueOf(count));

				if (resetTimeStamp) {
					properties.setProperty(KeyTimeStamp, String.valueOf(System.currentTimeMillis()));
				}
				fos = new FileOutputStream(logFile);
				properties.store(fos, header);
			}
		} catch (Throwable e) {
			LogUtils.error(TAG, decrypt_string.decrypt(new int[]{29644, 175, 190,
					173, 191, 164, 236, 175, 163, 185, 162, 184, 236, 169, 190, 190, 163, 190}), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Throwable ignored) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Throwable ignored) {
				}
			}
		}
	}

	/**
	 * Each cleaner sits in its own try block, so a failure in one still lets the later ones run.
	 * Settings are cleared last.
	 */
	private void clearSdkState() {
		try {
			SplashCleaner.clean(AppContext.getContext());
		} catch (Throwable ignored) {
		}
		try {
			RewardCacheManager.getInstance().clearCacheFiles();
		} catch (Throwable ignored) {
		}
		try {
			AdResourceCleaner.clear();
		} catch (Throwable ignored) {
		}
		try {
			TemplateCacheFacade.clearCache();
			UgenoResourceManager.getInstance().clearCache();
		} catch (Throwable ignored) {
		}
		try {
			Bridge bridge = AdSdkManager.getInstance().getBridge();
			if (bridge != null) {
				bridge.call(7, com.bykv.u.u.u.u.f.u, Void.class);
			}
		} catch (Throwable ignored) {
		}
		try {
			AppContext.getSettings().clear();
			SdkSettings.getInstance().clearPreferences();
		} catch (Throwable ignored) {
		}
	}
}
