/*
 * Assembles the query parameters for one ad request on an HttpRequest2, using an AdRequestConfig,
 * the PluginManager's cached settings and many device and SDK helpers. buildRequestParams is the
 * entry point: it adds flat query parameters, then has buildRequestBody produce a JSON object
 * whose string form becomes a single parameter. buildRequestBody nests the result of
 * buildCommonParams, which calls the put* helpers in a fixed order on one shared JSONObject and
 * derives a CRC32 checksum from fields already written to it. Static state shared across calls is
 * a time-seeded Random used for sampling, a lazily filled map of length limits and a set of
 * reserved keys, the last two used when copying GlobalSetting's extra user data. Body building can
 * change the config's ad type and remove entries from its header map, and later steps read both.
 */
package com.qq.e.comm.plugin.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.helper.InstallPermissionChecker;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.device.info.DeviceIdHelper;
import com.qq.e.comm.plugin.device.info.UserAgentHelper;
import com.qq.e.comm.plugin.device.id.DeviceIdProvider;
import com.qq.e.comm.plugin.deviceid.DeviceInfoProvider;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.device.NetworkState;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.offlinecache.CacheHelper;
import com.qq.e.comm.plugin.config3.AnalyticsReporter;
import com.qq.e.comm.plugin.config3.RemoteConfig;
import com.qq.e.comm.plugin.sampling.SampleChecker;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.AppVersionUtil;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FeatureGate;
import com.qq.ads.comm.plugin.util.InstalledAppIds;
import com.qq.ads.comm.plugin.util.ListUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ModeSettings;
import com.qq.ads.comm.plugin.util.NativeBridge;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.util.DeviceInfoHelper;
import com.qq.ads.comm.plugin.util.PlayFlags;
import com.qq.ads.comm.plugin.util.ProcessInfoUtil;
import com.qq.ads.comm.plugin.util.SdkCompat;
import com.qq.ads.comm.plugin.util.StorageAccessUtil;
import com.qq.e.comm.plugin.util.probe.ProbeManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class AdRequestBuilder {
	/**
	 * Seeded once, when the class loads, with the load time; every shouldSample call draws from
	 * this one generator.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	/**
	 * Maps extra-user-data keys to the longest value allowed for them, filled from a cached
	 * setting the first time a non-empty extra map is seen. One decrypted key in it holds a limit
	 * that is tried for every entry before the per-key limit.
	 */
	private static final Map<String, Integer> extraKeyLengths = new ConcurrentHashMap<String, Integer>();
	private static final Set<String> reservedKeys = new CopyOnWriteArraySet<String>();
	static {
		// Entries whose key is in this set are dropped without logging an error when their value
		// is over the limit.
		reservedKeys.add(decrypt_string.decrypt(new int[] { 22571, 88, 67, 74, 64, 74, 73, 71, 78 }));
	}

	/**
	 * Only SPLASH is mapped: a width of 320 or more gives WIDE and anything narrower, e.g. 300,
	 * gives NARROW. Every other ad type returns null.
	 */
	public static AdMode chooseAdMode(AdType adType, int adRequestWidth) {
		AdMode adMode = null;
		switch (adType) {
		case SPLASH:
			adMode = adRequestWidth >= 320 ? AdMode.WIDE : AdMode.NARROW;
			break;
		}
		return adMode;
	}

	/**
	 * Reads five string fields and one int field back out of the finished request JSON; optString
	 * and optInt turn a missing field into "" and 0, so a missing field changes the checksum
	 * rather than failing. The fields have to be in requestJson before this is called.
	 */
	private static String buildChecksum(JSONObject requestJson, AdRequestConfig adRequestConfig) {
		String firstValue = requestJson.optString(decrypt_string.decrypt(new int[] { 3075, 112, 103, 104, 117, 102, 113 }));
		String secondValue = requestJson.optString(decrypt_string.decrypt(new int[] { 59192, 91, 103, 87, 75 }));
		String thirdValue = requestJson.optString(decrypt_string.decrypt(new int[] { 38679, 122, 98, 126, 115, 99, 110, 103, 114 }));
		String fourthValue = requestJson.optString(decrypt_string.decrypt(new int[] { 36219, 22, 14, 18, 31 }));
		String fifthValue = requestJson.optString(decrypt_string.decrypt(new int[] { 42267, 120, 68, 107, 112, 124, 117, 122, 118, 126 }));
		int intValue = requestJson.optInt(decrypt_string.decrypt(new int[] { 61037, 29, 2, 30, 25, 20, 29, 8 }));
		// The leading "" makes the whole expression string concatenation; a null app id is
		// appended as the text "null".
		final String source = "" + firstValue + secondValue + thirdValue + fourthValue + fifthValue + intValue
				+ adRequestConfig.getAppId();

		CRC32 crc32 = new CRC32();
		crc32.update(source.getBytes(CharsetConstants.charset));
		// Long.toHexString gives lowercase hex with no zero padding, so a CRC of 0x0000abcd
		// becomes "abcd" and the suffix can be one to eight characters long.
		String checksum = Long.toHexString(crc32.getValue());

		return decrypt_string.decrypt(new int[] { 14680, 104, 104, 104, 105 }) + checksum;
	}

	/**
	 * Adds the flat parameters first, then the JSON body, the encoded headers, tags, a random
	 * value and the cookie string, and returns everything the request has collected. A
	 * JSONException from body building propagates to the caller.
	 */
	public static Map<String, String> buildRequestParams(HttpRequest2 request, PluginManager manager,
			AdRequestConfig adRequestConfig) throws JSONException {
		String adSequence = String.valueOf(adRequestConfig.getSequence());
		request.addQueryParam(decrypt_string.decrypt(new int[] { 51637, 212, 209, 197, 218, 198, 214, 218, 192, 219, 193 }),
				adSequence);
		String adMaxSize = String.valueOf(adRequestConfig.getMaxHeight());
		request.addQueryParam(decrypt_string.decrypt(new int[] { 33710, 205, 193, 219, 192, 218 }), adMaxSize);
		// When FeatureGate knows this app id, the id goes under a different parameter name and the
		// config is marked report-enabled. While FeatureGate.hasReported() is false, stat 1450000
		// is also reported with the app id attached.
		if (FeatureGate.hasKey(adRequestConfig.getAppId())) {
			String appId = adRequestConfig.getAppId();
			request.addQueryParam(decrypt_string.decrypt(new int[] { 1943, 250, 231, 248, 228, 254, 243 }), appId);
			adRequestConfig.setReportEnabled(true);
			if (!FeatureGate.hasReported()) {
				ReportCallback reportCallback = new ReportCallback().setAppId(adRequestConfig.getAppId());
				StatReporter.report(1450000, reportCallback, Integer.valueOf(0), null);
			}
		} else {
			String appId = adRequestConfig.getAppId();
			request.addQueryParam(decrypt_string.decrypt(new int[] { 39547, 11, 20, 8, 18, 31 }), appId);
		}
		// Added with no empty check, unlike most optional values below.
		String visible = ViewTracker.getInstance().getValue(adRequestConfig.getAppId());
		request.addQueryParam(decrypt_string.decrypt(new int[] { 20668, 209, 201, 227, 204 }), visible);
		// The position id and a fixed companion parameter are sent together, and only when the id
		// is non-empty.
		if (!TextUtils.isEmpty(adRequestConfig.getPosId())) {
			String posId = adRequestConfig.getPosId();
			request.addQueryParam(decrypt_string.decrypt(new int[] { 18716, 104, 115, 119, 121, 114 }), posId);
			request.addQueryParam(decrypt_string.decrypt(new int[] { 15137, 82, 67, 85 }), decrypt_string.decrypt(new int[] { 10655, 173 }));
		}
		int sdkVersion = adRequestConfig.getSdkVersion();
		// A single decrypted constant, reused as the value of every flag-style parameter in this
		// method.
		String flagValue = decrypt_string.decrypt(new int[] { 56936, 89 });
		// getSdkVersion holds an AdType id here. Splash requests get one flag; native requests get
		// a first-page size fixed at 1 plus the offset and limit from the config.
		if (sdkVersion == AdType.SPLASH.getId()) {
			request.addQueryParam(decrypt_string.decrypt(new int[] { 16870, 149, 150, 149, 135 }), flagValue);
		} else if (sdkVersion == AdType.NATIVE.getId()) {
			String firstPageSize = String.valueOf(1);
			request.addQueryParam(decrypt_string.decrypt(new int[] { 41649, 197, 212, 220, 193, 221, 208, 197, 212, 238, 210, 222, 196,
					223, 197 }), firstPageSize);
			String offset = String.valueOf(adRequestConfig.getPageOffset());
			request.addQueryParam(decrypt_string.decrypt(new int[] { 3467, 234, 232, 255, 254, 234, 231, 212, 252, 226, 239, 255, 227 }),
					offset);
			String pageSize = String.valueOf(adRequestConfig.getPageLimit());
			request.addQueryParam(decrypt_string.decrypt(new int[] { 52409, 216, 218, 205, 204, 216, 213, 230, 209, 220, 208, 222, 209,
					205 }), pageSize);
		}
		int loadcount = adRequestConfig.getLoadCount();
		int failcode = adRequestConfig.getErrorCode();
		// Both values must be positive. A load count of 2 with error code 0 sends neither
		// parameter.
		if (loadcount > 0 && failcode > 0) {
			String loadCount = String.valueOf(loadcount);
			request.addQueryParam(decrypt_string.decrypt(new int[] { 24909, 61, 34, 62, 58 }), loadCount);
			String errorCode = String.valueOf(failcode);
			request.addQueryParam(decrypt_string.decrypt(new int[] { 4357, 117, 106, 118, 109 }), errorCode);
		}

		if (adRequestConfig.getMaxWidth() > 0) {
			String maxWidth = String.valueOf(adRequestConfig.getMaxWidth());
			request.addQueryParam(decrypt_string.decrypt(new int[] { 3779, 167, 162, 183, 162, 183, 186, 179, 166 }), maxWidth);
		}
		// Sent only when a login type is set and its numeric value is above zero.
		if (adRequestConfig.getLoginType() != null && adRequestConfig.getLoginType().getValue() > 0) {
			String loginType = String.valueOf(adRequestConfig.getLoginType().getValue());
			request.addQueryParam(decrypt_string.decrypt(new int[] { 36779, 199, 196, 204, 194, 197, 244, 223, 210, 219, 206 }), loginType);
		}
		if (!TextUtils.isEmpty(adRequestConfig.getToken())) {
			String token = adRequestConfig.getToken();
			request.addQueryParam(decrypt_string.decrypt(new int[] { 50357, 217, 218, 210, 220, 219, 234, 212, 197, 197, 220, 209 }), token);
		}
		if (!TextUtils.isEmpty(adRequestConfig.getSecret())) {
			String secret = adRequestConfig.getSecret();
			request.addQueryParam(decrypt_string.decrypt(new int[] { 30478, 98, 97, 105, 103, 96, 81, 97, 126, 107, 96, 103, 106 }), secret);
		}
		if (!TextUtils.isEmpty(adRequestConfig.getUrl())) {
			String url = adRequestConfig.getUrl();
			request.addQueryParam(decrypt_string.decrypt(new int[] { 43327, 74, 86, 81 }), url);
		}
		// This setting defaults to 0, so its flag is sent only when the cache holds exactly 1.
		int flag = manager.getStatistics().getInt(
				decrypt_string.decrypt(new int[] { 32112, 22, 28, 31, 7, 47, 19, 31, 30, 4, 2, 31, 28 }), 0);
		if (flag == 1) {
			request.addQueryParam(decrypt_string.decrypt(new int[] { 6501, 3, 6 }), flagValue);
		}
		ConfigCache configCache = manager.getStatistics();
		String flagKey = decrypt_string.decrypt(new int[] { 32226, 145, 151, 146, 146, 141, 144, 150, 189, 138, 150, 150, 146, 145 });
		// This setting defaults to 1, so its flag is sent unless the cache holds some other value.
		// The setting's key is also used as the parameter name.
		flag = configCache.getInt(flagKey, 1);
		if (flag == 1) {
			request.addQueryParam(flagKey, flagValue);
		}

		// Must run before putExtraParams: session handling inside the body removes three entries
		// from the config's header map, so those entries never reach the encoded header parameter.
		String requestBody = buildRequestBody(manager, request, adRequestConfig).toString();

		request.addQueryParam(decrypt_string.decrypt(new int[] { 55139, 6, 27, 23 }), requestBody);
		putExtraParams(request, adRequestConfig);

		// Null when the config has no tags, in which case no parameter is added.
		JSONObject adInfoObject = buildAdInfoArray(adRequestConfig);
		if (adInfoObject != null) {
			String adInfoString = adInfoObject.toString();
			request.addQueryParam(decrypt_string.decrypt(new int[] { 836, 43, 49, 48, 33, 54, 33, 60, 48 }), adInfoString);
		}

		// A new Math.random() value on every call, so two otherwise identical requests still
		// produce different query strings.
		String random = String.valueOf(Math.random());
		request.addQueryParam(decrypt_string.decrypt(new int[] { 29738, 88 }), random);
		// The cookie string is read from cache config and sent only when it is non-empty.
		if (!TextUtils.isEmpty(CacheConfigUtil.read(PluginManager.getInstance().getAppContext()))) {
			String adCookieString = CacheConfigUtil.read(manager.getAppContext());
			request.addQueryParam(decrypt_string.decrypt(new int[] { 34955, 231, 234, 248, 255, 212, 234, 239, 248 }), adCookieString);
		}

		return request.getQueryParams();
	}

	/**
	 * Returns an empty object when GlobalSetting has no extra user data. Otherwise each entry is
	 * copied under a prefixed key when its value passes the shared limit or its own per-key limit.
	 * Entries that pass neither are dropped, with an error logged unless the key is reserved.
	 */
	private static JSONObject buildExtraUserData() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		Map<String, String> extra = GlobalSetting.getExtraUserData();
		if (extra != null && !extra.isEmpty()) {
			// Loading happens only while the map is empty. A setting that yields no complete pair
			// leaves the map empty, so loading is tried again on the next call.
			if (extraKeyLengths.isEmpty()) {
				final String defaultLengthKey = decrypt_string.decrypt(new int[] { 46855, 45 });
				try {
					final ConfigCache config = PluginManager.getInstance().getStatistics();
					String keysString = config.getStringOrDefault(
							decrypt_string.decrypt(new int[] { 53567, 80, 74, 91, 72 }),
							decrypt_string.decrypt(new int[] { 26498, 168, 161, 179, 178, 178, 178 }));

					// The setting holds alternating key and length-limit entries
					String[] keys = keysString.split(decrypt_string.decrypt(new int[] { 11387, 88 }));
					// Tokens are taken as key, limit pairs: tokens [k1, 10, k2, 5] give k1→10 and
					// k2→5. With five tokens, n is 2 and the fifth token is ignored.
					for (int i = 0, n = keys.length / 2; i < n; i++) {
						extraKeyLengths.put(keys[2 * i], Integer.valueOf(keys[2 * i + 1]));
					}
				} catch (Exception e) {
					// A limit that is not an integer makes Integer.valueOf throw, and the shared
					// key gets a limit of 1000. Pairs stored before the failing token stay in the
					// map.
					extraKeyLengths.put(defaultLengthKey, 1000);
				}
			}
			String value;
			Integer limit;
			for (Map.Entry<String, String> entry : extra.entrySet()) {
				value = entry.getValue();
				// The shared limit is tried first and the per-key limit second. With a shared
				// limit of 1000, a 1200-character value fails the first check, but it still passes
				// if its key allows 2000.
				limit = extraKeyLengths.get(decrypt_string.decrypt(new int[] { 46855, 45 }));
				if (limit != null && value.length() <= limit) {
					jsonObject.put(decrypt_string.decrypt(new int[] { 7065, 246, 236, 237, 252, 235, 198 }) + entry.getKey(), entry.getValue());
					continue;
				}
				limit = extraKeyLengths.get(entry.getKey());
				if (limit != null && value.length() <= limit) {
					jsonObject.put(decrypt_string.decrypt(new int[] { 7065, 246, 236, 237, 252, 235, 198 }) + entry.getKey(), entry.getValue());
					continue;
				}
				// Only non-reserved keys produce the error log; either way the entry is left out
				// of the result.
				if (!reservedKeys.contains(entry.getKey())) {
					GDTLogger
							.e(decrypt_string.decrypt(new int[] { 62269, 122, 81, 82, 95, 92, 81, 110, 88, 73, 73, 84, 83, 90, 19, 88, 69, 73, 79, 92, 104,
									78, 88, 79, 121, 92, 73, 92, 29, 106751, 104013, 113968, 108341, 106472, 68657, 106751, 104013, 110287, 113951,
									109630, 68657, 96458, 105469, 103640, 68668 }));
				}
			}
		}
		return jsonObject;
	}

	/**
	 * Returns null rather than an empty object when there are no tags, which tells the caller to
	 * skip the parameter. The tag list is wrapped whole as a JSONArray under one key.
	 */
	private static JSONObject buildAdInfoArray(AdRequestConfig config) throws JSONException {
		if (config.getTags() == null || config.getTags().size() == 0) {
			return null;
		}
		JSONObject body = new JSONObject();
		JSONArray adinfo = new JSONArray(config.getTags());
		body.put(decrypt_string.decrypt(new int[] { 51707, 152, 154, 143, 158, 156, 148, 137, 130 }), adinfo);
		return body;
	}

	/**
	 * Copies five static ClientInfo user fields, with empty strings turned into null.
	 * JSONObject.put with a null value removes the key, so an empty field is left out instead of
	 * being sent as "". Device info from ClientInfo is nested under its own key. A JSONException
	 * is swallowed and whatever was written so far is returned.
	 */
	private static JSONObject buildAccountInfo(PluginManager manager) {
		JSONObject accountInfo = new JSONObject();
		String userid = ClientInfo.userId;
		String username = ClientInfo.userName;
		String usertype = ClientInfo.userType;
		String regino = ClientInfo.userRegion;
		String tag = ClientInfo.userTag;
		try {
			if (TextUtils.isEmpty(userid)) {
				userid = null;
			}
			accountInfo.put(decrypt_string.decrypt(new int[] { 27034, 248, 232 }), userid);

			if (TextUtils.isEmpty(username)) {
				username = null;
			}
			accountInfo.put(decrypt_string.decrypt(new int[] { 23488, 164, 165 }), username);

			if (TextUtils.isEmpty(usertype)) {
				usertype = null;
			}
			accountInfo.put(decrypt_string.decrypt(new int[] { 20910, 200, 222 }), usertype);

			if (TextUtils.isEmpty(regino)) {
				regino = null;
			}
			accountInfo.put(decrypt_string.decrypt(new int[] { 15200, 8, 23 }), regino);

			if (TextUtils.isEmpty(tag)) {
				tag = null;
			}
			accountInfo.put(decrypt_string.decrypt(new int[] { 23488, 176, 178 }), tag);

			JSONObject deviceInfo = ClientInfo.getDeviceInfo(manager.getAppContext());
			accountInfo.put(decrypt_string.decrypt(new int[] { 31098, 19, 9, 37, 30 }), deviceInfo);
		} catch (JSONException e) {
		}
		return accountInfo;
	}

	/**
	 * The common parameters are nested under one key. An optional protocol number is parsed from
	 * getUrl2, which must be a decimal integer string, and then the config's extras are merged in.
	 * The merge result replaces the local reference, so that merged object is what gets returned.
	 */
	private static JSONObject buildRequestBody(PluginManager manager, HttpRequest2 request, AdRequestConfig adRequestConfig)
			throws JSONException {
		JSONObject requestBody = new JSONObject();

		JSONObject commonRequestBody = buildCommonParams(manager, request, adRequestConfig);
		requestBody.put(decrypt_string.decrypt(new int[] { 9553, 35, 52, 32 }), commonRequestBody);

		if (!TextUtils.isEmpty(adRequestConfig.getUrl2())) {
			int proto = Integer.parseInt(adRequestConfig.getUrl2());
			requestBody.put(decrypt_string.decrypt(new int[] { 27874, 139, 140, 135, 154 }), proto);
		}
		requestBody = ListUtils.mergeJson(requestBody, adRequestConfig.getExtras());
		return requestBody;
	}

	/**
	 * Two paths, chosen by the config's state. In the INITIAL state a state marker of 1 is written
	 * and ProbeManager is initialised, and a negative session from it ends the method before the
	 * session key is written. In any other state the class id, header-supplied values and a
	 * queried session id are added.
	 */
	private static void putAdSession(Context appContext, AdRequestConfig adRequestConfig, JSONObject jsonObject)
			throws JSONException {
		boolean sendSession = false;
		if (adRequestConfig.getState() == AdPosition.INITIAL) {
			if (!TextUtils.isEmpty(adRequestConfig.getQ())) {
				String q = adRequestConfig.getQ();
				jsonObject.put(decrypt_string.decrypt(new int[] { 3136, 45, 39, 48, 41 }), q);
			}
			// The same key is written with a class id or a header value on the other path; here it
			// is always 1.
			jsonObject.put(decrypt_string.decrypt(new int[] { 32354, 15, 1, 61, 4 }), 1);
			int probeSession = ProbeManager.getInstance().initialize(adRequestConfig.getAppId(), appContext);
			// Negative means there is no session, so 0 is still written on this path, while the
			// other path needs a value above 0.
			if (probeSession < 0) {
				return;
			}
			jsonObject.put(decrypt_string.decrypt(new int[] { 23091, 94, 80, 108, 64 }), probeSession);
		} else {
			int probeSession = ProbeManager.getInstance().getClassId(adRequestConfig.getAppId());
			if (probeSession >= 0) {
				jsonObject.put(decrypt_string.decrypt(new int[] { 32354, 15, 1, 61, 4 }), probeSession);
			}
			ConfigCache instance = PluginManager.getInstance().getStatistics();
			String appId = adRequestConfig.getAppId();
			// Per-app setting with default 1, so header values are forwarded unless the cache
			// turns this off for the app.
			sendSession = instance.getInt(decrypt_string.decrypt(new int[] { 47070, 187, 176, 174, 191, 179, 187, 186, 183 }), appId, 1) == 1;

			Map<String, String> customHeaders = adRequestConfig.getHeaders();
			if (customHeaders == null || customHeaders.size() <= 0) {
				return;
			}
			// These three removals change the config's own header map, and they happen before the
			// sendSession check, so the entries are gone even when nothing is sent.
			String sessionKey = customHeaders.remove(decrypt_string.decrypt(new int[] { 53250, 113, 118, 99, 75, 108 }));
			String stateValue = customHeaders.remove(decrypt_string.decrypt(new int[] { 53094, 11, 3, 53, 20, 5 }));
			String extraValue = customHeaders.remove(decrypt_string.decrypt(new int[] { 43968, 180, 168, 178, 173, 165, 169 }));

			if (!sendSession) {
				return;
			}
			if (!TextUtils.isEmpty(stateValue)) {
				try {
					// A header state value that parses as an integer overwrites the class id
					// written above; one that does not parse is ignored.
					jsonObject.put(decrypt_string.decrypt(new int[] { 32354, 15, 1, 61, 4 }), Integer.valueOf(stateValue));
				} catch (Exception ex) {
				}
			}
			if (!TextUtils.isEmpty(extraValue)) {
				jsonObject.put(decrypt_string.decrypt(new int[] { 43968, 180, 168, 178, 173, 165, 169 }), extraValue);
			}
			probeSession = ProbeManager.getInstance().queryClassId(sessionKey);
			// Only a positive id from ProbeManager.queryClassId is sent; 0 or below leaves the
			// session key out.
			if (probeSession <= 0) {
				return;
			}
			jsonObject.put(decrypt_string.decrypt(new int[] { 23091, 94, 80, 108, 64 }), probeSession);
		}
	}

	/**
	 * When the timeout is positive but shorter than the retry delay, an error is logged, the retry
	 * delay is not sent and the timeout is replaced by a cached setting that defaults to 301.
	 * Otherwise the retry delay is sent if it is positive and the timeout if it is positive.
	 */
	private static void putSizeInfo(AdRequestConfig adRequestConfig, JSONObject jsonObject) throws JSONException {
		int retry = adRequestConfig.getRetryDelay();
		int t = adRequestConfig.getTimeout();
		// Retry 500 with timeout 200 sends only the setting's timeout (301 if unset). Retry 0 with
		// timeout 200 sends timeout 200 alone.
		if (t > 0 && t < retry) {
			GDTLogger
					.e(decrypt_string.decrypt(new int[] { 63185, 107795, 103329, 97647, 100799, 91080, 97598, 241, 253, 241, 188, 184, 191, 135, 184, 181, 180, 190, 149, 164, 163, 176, 165, 184, 190, 191, 112860, 95788, 110582, 112735, 188, 176, 169, 135, 184, 181, 180, 190, 149, 164, 163, 176, 165, 184, 190, 191 }));
			t = PluginManager.getInstance().getStatistics()
					.getInt(decrypt_string.decrypt(new int[] { 19861, 230, 240, 231, 227, 240, 231, 199, 240, 228, 224, 240, 230, 225, 216, 244, 237, 195, 252, 241, 240, 250, 209, 224, 231, 244, 225, 252, 250, 251 }), 301);
		} else {
			if (retry > 0) {
				jsonObject.put(decrypt_string.decrypt(new int[] { 54478, 163, 167, 160, 145, 170, 187, 188, 175, 186, 167, 161, 160 }), retry);
			}
			if (t <= 0) {
				return;
			}
		}
		jsonObject.put(decrypt_string.decrypt(new int[] { 3129, 84, 88, 65, 102, 93, 76, 75, 88, 77, 80, 86, 87 }), t);
	}

	/**
	 * Writes the device id and user agent under keys supplied by their helpers, then a
	 * configuration object built from a per-app cached JSON and a global one. After that come the
	 * device-id marker, the adv info string and the device info object, the last two each gated by
	 * a cached setting that defaults to 1.
	 */
	private static void putClientInfo(PluginManager manager, JSONObject jsonObject, AdRequestConfig adRequestConfig)
			throws JSONException {
		String deviceId = DeviceIdHelper.getInstance().getDeviceId(manager.getAppContext());
		Logger2.logArgs(decrypt_string.decrypt(new int[] { 37227, 2, 6, 14, 2, 75, 86, 75, 78, 24 }), deviceId);
		jsonObject.putOpt(DeviceIdHelper.getKey(), deviceId);
		jsonObject.putOpt(UserAgentHelper.getKey(), UserAgentHelper.getInstance().getUserAgent(manager.getAppContext()));
		ConfigCache configCache = PluginManager.getInstance().getStatistics();
		if (configCache != null) {
			String appId = adRequestConfig.getAppId();
			String configKey = decrypt_string.decrypt(new int[] { 40402, 183, 170, 141, 183, 170, 162, 141, 187, 188, 180, 189 });
			// The per-app copy is read first and the global copy, stored under the same key,
			// second. A copy that fails to parse is logged and treated as absent.
			String configString = configCache.getString(configKey, appId, null);
			JSONArray internalArray = null, externalArray = null;
			JSONObject joInternal = null, joExternal = null;
			if (!TextUtils.isEmpty(configString)) {
				try {
					joExternal = new JSONObject(configString);
					externalArray = joExternal.optJSONArray(decrypt_string.decrypt(new int[] { 17180, 121, 100, 108, 67, 117, 120 }));
				} catch (JSONException e) {
					Logger2.logException(e.getMessage(), e);
				}
			}
			configString = configCache.getStringOrNull(configKey);
			if (!TextUtils.isEmpty(configString)) {
				try {
					joInternal = new JSONObject(configString);
					internalArray = joInternal.optJSONArray(decrypt_string.decrypt(new int[] { 17180, 121, 100, 108, 67, 117, 120 }));
				} catch (JSONException e) {
					Logger2.logException(e.getMessage(), e);
				}
			}
			try {
				// When both copies parsed, their inner arrays are merged into the global object,
				// which is then sent. If the merge returns null, the global object keeps its own
				// array. When only one copy parsed, that copy is sent unchanged.
				if (joInternal != null && joExternal != null) {
					JSONArray mergedArray = ListUtils.mergeArrays(internalArray, externalArray);
					if (mergedArray != null) {
						joInternal.putOpt(decrypt_string.decrypt(new int[] { 17180, 121, 100, 108, 67, 117, 120 }), mergedArray);
					}
					jsonObject.putOpt(configKey, joInternal);
				} else if (joInternal == null) {
					if (joExternal != null) {
						jsonObject.putOpt(configKey, joExternal);
					}
				} else {
					jsonObject.putOpt(configKey, joInternal);
				}
			} catch (JSONException e) {
				Logger2.logException(e.getMessage(), e);
			}
		}
		// A non-empty device id is also written under a second, fixed key, together with a
		// presence marker of 1.
		if (!TextUtils.isEmpty(deviceId)) {
			jsonObject.put(decrypt_string.decrypt(new int[] { 6244, 9, 17, 13, 0, 16, 29, 20, 1 }), 1);
			jsonObject.put(decrypt_string.decrypt(new int[] { 41184, 141, 149, 137, 132 }), deviceId);
			Logger2.logFormat(decrypt_string.decrypt(new int[] { 61184, 103, 100, 116, 95, 116, 97, 103, 95, 112 }),
					decrypt_string.decrypt(new int[] { 39721, 91, 76, 88, 92, 76, 90, 93, 9, 68, 92, 64, 77, 1, 64, 68, 76, 64, 0, 9, 20, 9, 12, 90 }), deviceId);
		}
		NativeBridge.reportJsonFlag(true, jsonObject,
				decrypt_string.decrypt(new int[] { 62382, 129, 202, 199, 221, 222, 194, 207, 215 }));
		int needAdvInfo = PluginManager.getInstance().getStatistics()
				.getInt(decrypt_string.decrypt(new int[] { 13884, 76, 80, 93, 85, 82, 117, 88, 79, 115, 82 }), 1);
		if (needAdvInfo == 1) {
			String advInfo = loadAdvInfo();
			jsonObject.put(decrypt_string.decrypt(new int[] { 61025, 12, 88 }), advInfo);
		}
		int loadDeviceInfo = PluginManager.getInstance().getStatistics()
				.getInt(decrypt_string.decrypt(new int[] { 43785, 104, 109, 122, 102, 103 }), 1);
		if (loadDeviceInfo == 1) {
			// The cast needs DeviceIdProvider.getProvider() to return a DeviceInfoProvider, or a
			// ClassCastException is thrown.
			JSONObject deviceInfoJson = ((DeviceInfoProvider) DeviceIdProvider.getProvider()).getInfo();
			jsonObject.putOpt(DeviceInfoProvider.getKey(), deviceInfoJson);
		}
	}

	/**
	 * Encodes the config's header map with mode 1. Because it runs after body building, the three
	 * entries removed in putAdSession are never part of this value. Nothing is added when the
	 * encoding is empty.
	 */
	private static void putExtraParams(HttpRequest2 request2, AdRequestConfig adRequestConfig) {
		String adCookie = HeaderEncoder.encode(adRequestConfig.getHeaders(), 1);
		if (!TextUtils.isEmpty(adCookie)) {
			request2.addQueryParam(decrypt_string.decrypt(new int[] { 28964, 64, 65, 82, 123, 65, 92, 80 }), adCookie);
		}
	}

	/**
	 * When the device reports an app version, only that value is written. Otherwise, and only in
	 * modes one or two, five OS and build fields are written, the last being the resource integer
	 * raised to at least 1, so 0 becomes "1".
	 */
	private static void putCarrierInfo(JSONObject baseReq) throws JSONException {
		DeviceInfo deviceInfo = PluginManager.getInstance().getNetworkHelper();
		String appVersion = deviceInfo.getAppVersion();
		if (!TextUtils.isEmpty(appVersion)) {
			baseReq.putOpt(decrypt_string.decrypt(new int[] { 5405, 126, 66, 106, 120, 127, 104, 124 }), appVersion);
		} else {
			int defaultIntegerValue = deviceInfo.getResourceInteger();
			if (defaultIntegerValue <= 0) {
				defaultIntegerValue = 1;
			}
			if (ModeSettings.isModeOneOrTwo()) {
				String systemVersion = deviceInfo.getOsVersion();
				baseReq.putOpt(decrypt_string.decrypt(new int[] { 36783, 204, 240, 221, 202, 195, 202, 206, 220, 202 }), systemVersion);
				String systemName = deviceInfo.getCodeName();
				baseReq.putOpt(decrypt_string.decrypt(new int[] { 42624, 227, 223, 227, 239, 228, 229, 238, 225, 237, 229 }), systemName);
				String buildVersion = deviceInfo.getBuildId();
				baseReq.putOpt(decrypt_string.decrypt(new int[] { 37685, 86, 106, 87, 64, 92, 89, 81, 92, 81 }), buildVersion);
				String manufactorName = deviceInfo.getGathererId();
				baseReq.putOpt(decrypt_string.decrypt(new int[] { 45276, 191, 131, 191, 180, 174, 179, 170, 185, 174 }), manufactorName);
				String versionCode = String.valueOf(defaultIntegerValue);
				baseReq.putOpt(decrypt_string.decrypt(new int[] { 36237, 238, 210, 254, 250, 210, 254, 228, 247, 232 }), versionCode);
			}
		}
	}

	/**
	 * The threshold is in thousandths: 1000 or more always passes because nextDouble() is below
	 * 1.0, 250 passes about a quarter of the time, and 0 or less never passes.
	 */
	private static boolean shouldSample(int threshold) {
		return random.nextDouble() < threshold * 0.001d;
	}

	/**
	 * Returns 2 when push is enabled and -1 otherwise; callers only act on a value above zero.
	 */
	private static int resolveFlowType(AdRequestConfig adRequestConfig) {
		if (adRequestConfig.isPushEnabled()) {
			return 2;
		}
		return -1;
	}

	private static String loadAdvInfo() {
		// The result must be a String, or this cast throws ClassCastException.
		return (String) gdtadv.getobjresult(354, 1);
	}

	/**
	 * Builds the shared JSON request body: client info and report type first, then network,
	 * ad-type-specific, device and config fields, then the checksum over what is already present,
	 * and finally the session, sampling, SDK and analytics fields. positionId starts as the
	 * config's ad type id and is re-read if the type is converted below, so every later check uses
	 * the converted id.
	 */
	private static JSONObject buildCommonParams(PluginManager manager, HttpRequest2 request2, AdRequestConfig adRequestConfig)
			throws JSONException {
		JSONObject req = new JSONObject();
		putClientInfo(manager, req, adRequestConfig);
		putReportType(req, adRequestConfig);
		int nt = manager.getNetworkHelper().getAdDescriptor().getId();
		req.put(decrypt_string.decrypt(new int[] { 53994, 137, 133, 132, 132 }), nt);
		String ntype = NetworkUtils.getNetworkTypeString();
		if (!TextUtils.isEmpty(ntype)) {
			req.put(decrypt_string.decrypt(new int[] { 56330, 105, 111, 102, 102, 85, 100, 107, 126, 99, 124, 111 }), ntype);
		}
		int nc = manager.getNetworkHelper().getNetworkClass().getValue();
		req.put(decrypt_string.decrypt(new int[] { 41031, 36, 38, 53, 53, 46, 34, 53 }), nc);
		int flag = PlayFlags.buildFlags(adRequestConfig);
		req.put(decrypt_string.decrypt(new int[] { 59084, 191, 185, 188, 188, 163, 190, 184, 147, 170, 169, 173, 184, 185, 190, 169, 191 }), flag);
		int positionId = adRequestConfig.getSdkVersion();
		int ft = resolveFlowType(adRequestConfig);
		// The flow type is sent only when it is positive, and the event list only alongside it and
		// only when it is non-empty.
		if (ft > 0) {
			req.put(decrypt_string.decrypt(new int[] { 19449, 138, 140, 137, 137, 150, 139, 141, 166, 141, 137, 149, 203 }), ft);
		}
		JSONArray eventList = adRequestConfig.getEventList();
		if (ft > 0 && !ListUtils.isEmpty(eventList)) {
			req.put(decrypt_string.decrypt(new int[] { 25207, 3, 7, 27, 40, 30, 19, 4 }), eventList);
		}

		String optimizeKey = decrypt_string.decrypt(new int[] { 2711, 228, 226, 231, 231, 248, 229, 227, 200, 246, 231, 231, 200, 251, 246, 249, 243, 254, 249, 240, 200, 231, 246, 240, 242 });
		// Rewarded video gets two optimisation values and a duration range in place of
		// putSizeInfo. The minimum is per-app with default 301 and is sent when positive; the
		// maximum is sent only when it is positive and below the minimum. With minimum 301, a
		// maximum of 200 sends both, and a maximum of 0 or 400 sends only the minimum.
		if (positionId == AdType.REWARDVIDEOAD.getId()) {
			ConfigCache sdkConfig = PluginManager.getInstance().getStatistics();
			int oa = sdkConfig
					.getInt(decrypt_string.decrypt(new int[] { 64110, 29, 27, 30, 30, 1, 28, 26, 60, 11, 25, 15, 28, 10, 62, 15, 9, 11 }), adRequestConfig.getAppId(), 0);
			req.put(decrypt_string.decrypt(new int[] { 11580, 79, 73, 76, 76, 83, 78, 72, 99, 78, 89, 75, 93, 78, 88, 99, 76, 93, 91, 89 }), oa);
			oa = sdkConfig.getInt(decrypt_string.decrypt(new int[] { 15328, 146, 133, 151, 129, 146, 132, 182, 137, 132, 133, 143, 179, 149, 144, 144, 143, 146, 148, 172, 129, 142, 132, 137, 142, 135, 176, 129, 135, 133 }), 0);
			req.put(optimizeKey, oa);

			int minDuration = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 33611, 57, 46, 60, 42, 57, 47, 29, 34, 47, 46, 36, 24, 46, 57, 61, 46, 57, 6, 42, 51, 15, 62, 57, 42, 63, 34, 36, 37 }), adRequestConfig.getAppId(), 301);
			int maxDuration = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 11795, 96, 120, 96, 97, 101, 126, 119 }), adRequestConfig.getAppId(), 0);
			if (minDuration > 0) {
				req.put(decrypt_string.decrypt(new int[] { 60757, 56, 52, 45, 10, 49, 32, 39, 52, 33, 60, 58, 59 }), minDuration);
			}
			if (maxDuration > 0 && maxDuration < minDuration) {
				req.put(decrypt_string.decrypt(new int[] { 24851, 126, 122, 125, 76, 119, 102, 97, 114, 103, 122, 124, 125 }), maxDuration);
			}
		} else {
			// A fullscreen interstitial gets its optimisation value from a setting that defaults
			// to 0. The config's ad type is then changed to UNIFIED_INTERSTITIAL, so from here on
			// this method and later readers of the config see the interstitial id. putReportType
			// has already run and gives both ids the same values.
			if (positionId == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getId()) {
				int op = PluginManager.getInstance().getStatistics()
						.getInt(decrypt_string.decrypt(new int[] { 13978, 243, 244, 238, 255, 232, 233, 238, 243, 238, 243, 251, 246, 220, 239, 246, 246, 201, 249, 232, 255, 255, 244, 201, 239, 234, 234, 245, 232, 238, 214, 251, 244, 254, 243, 244, 253, 202, 251, 253, 255 }), 0);
				req.put(optimizeKey, op);
				adRequestConfig.setAdType(AdType.UNIFIED_INTERSTITIAL);
				positionId = adRequestConfig.getSdkVersion();
			} else {
				// Every other type sends optimisation value 1 before the timeout and retry fields
				// are added.
				req.put(optimizeKey, 1);
			}
			putSizeInfo(adRequestConfig, req);
		}

		// When the id is in the configured or default list, a cached string is added; putOpt
		// leaves the key out if that string is null.
		if (isSpecialPosition(positionId)) {
			String positionValue = PluginManager.getInstance().getStatistics()
					.getStringOrNull(decrypt_string.decrypt(new int[] { 11717, 163, 172, 189, 160, 161, 129, 176, 183, 164, 177, 172, 170, 171, 182 }));
			req.putOpt(decrypt_string.decrypt(new int[] { 26232, 30, 17, 0, 29, 28, 39, 28, 13, 10, 25, 12, 17, 23, 22 }), positionValue);
		}

		req.put(decrypt_string.decrypt(new int[] { 5060, 167, 155, 171, 183 }), decrypt_string.decrypt(new int[] { 64577, 32, 47, 37, 51, 46, 40, 37 }));
		String os = Build.VERSION.RELEASE;
		req.put(decrypt_string.decrypt(new int[] { 24175, 12, 48, 0, 28, 25, 10, 29 }), os);

		NetworkState cacheStore = manager.getCacheStore();
		String networkState = cacheStore.getNetworkState();
		req.put(decrypt_string.decrypt(new int[] { 17373, 190, 130, 173, 182, 186, 179, 188, 176, 184 }), networkState);
		String networkType = cacheStore.getNetworkType();
		req.put(decrypt_string.decrypt(new int[] { 11213, 165, 162, 190, 185, 187, 168, 191 }), networkType);
		String deviceModel = manager.getNetworkHelper().model;
		req.put(decrypt_string.decrypt(new int[] { 48889, 154, 166, 157, 156, 143, 144, 154, 156 }), deviceModel);
		int density = DensityUtil2.getDensityValue(manager.getAppContext());
		req.put(decrypt_string.decrypt(new int[] { 53817, 90, 102, 93, 92, 79, 80, 90, 92, 77, 64, 73, 92 }), density);
		String model = Build.MANUFACTURER;
		req.put(decrypt_string.decrypt(new int[] { 52715, 136, 180, 134, 141 }), model);
		int pn = ProcessInfoUtil.getProcessCount();
		req.put(decrypt_string.decrypt(new int[] { 33633, 2, 62, 14, 19, 8 }), pn);
		Pair<Integer, Integer> screenSize = DeviceStateUtil.getScreenSize();
		// The smaller side is written as width and the larger as height, so 1080x2340 and
		// 2340x1080 both give 1080 and 2340 whatever the orientation.
		req.put(decrypt_string.decrypt(new int[] { 36435, 48, 12, 36 }), screenSize.first > screenSize.second ? screenSize.second : screenSize.first);
		req.put(decrypt_string.decrypt(new int[] { 32240, 147, 175, 152 }), screenSize.first > screenSize.second ? screenSize.first : screenSize.second);
		String memory = DeviceUtil.getMemory();
		req.put(decrypt_string.decrypt(new int[] { 24605, 110, 121, 118, 107, 120, 111 }), memory);
		String appkey = adRequestConfig.getAppKey();
		req.put(decrypt_string.decrypt(new int[] { 23195, 241, 232, 237, 254, 233 }), appkey);
		req.put(decrypt_string.decrypt(new int[] { 17998, 58, 35, 62, 47, 34, 34, 62, 58 }), true);
		req.put(decrypt_string.decrypt(new int[] { 23164, 12, 19, 15, 8, 5, 12, 25 }), positionId);
		req.put(decrypt_string.decrypt(new int[] { 34086, 66, 67, 67, 86, 121, 74, 79, 72, 77, 121, 80, 67, 84, 85, 79, 73, 72 }), 1);
		long externalAvailableBytes = DeviceStateUtil.getExternalStorageAvailableBytes();
		req.put(decrypt_string.decrypt(new int[] { 57009, 210, 238, 194, 213, 215, 195, 212, 212 }), externalAvailableBytes);
		String installedAppIds = InstalledAppIds.getInstalledAppIds();
		req.put(decrypt_string.decrypt(new int[] { 8708, 103, 91, 105, 101, 118, 111, 97, 112 }), installedAppIds);
		String language = Locale.getDefault().getLanguage();
		req.put(decrypt_string.decrypt(new int[] { 51923, 176, 140, 187, 191 }), language);
		if (positionId == AdType.UNIFIED_INTERSTITIAL.getId()) {
			req.put(decrypt_string.decrypt(new int[] {63265, 72, 79, 77, 72, 79, 68, 126, 71, 84, 77, 77, 126, 82, 66, 83, 68, 68, 79}), 1);
		} else if (positionId == AdType.NATIVE.getId()) {
			req.put(decrypt_string.decrypt(new int[] { 23872, 46, 33, 52, 41, 54, 37, 31, 42, 51, 54, 37, 50 }), decrypt_string.decrypt(new int[] { 55854, 31, 0, 31, 0, 30 }));
		}
		String provider = null;
		try {
			provider = DeviceUtil.getProvider();
			if (!TextUtils.isEmpty(provider)) {
				req.put(decrypt_string.decrypt(new int[] { 15643, 104, 127, 112, 68, 104, 105, 120 }), provider);
			}
		} catch (Throwable t) {
			Logger2.logException(decrypt_string.decrypt(new int[] { 7694, 93, 74, 69, 93, 124, 109, 77, 97, 96, 104, 103, 105, 46, 96, 97, 122, 46, 107, 118, 103, 125, 122 }), t);
		}
		// Every key of the config's JSON overwrites any field of the same name set above. Because
		// this happens before the checksum, it can change the values the checksum reads.
		if (adRequestConfig.getConfigJson() != null) {
			JSONObject configJson2 = adRequestConfig.getConfigJson();
			Iterator<String> iterator = configJson2.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				req.put(key, configJson2.get(key));
			}
		}

		// Has to stay after every field buildChecksum reads has been written; moving it earlier
		// would hash blanks and zeros.
		String crc32 = buildChecksum(req, adRequestConfig);
		req.put(decrypt_string.decrypt(new int[] { 1723, 200, 216, 200 }), crc32);

		// The default threshold of 1000 always passes, so account info is included unless the
		// cached setting lowers it.
		int sample = PluginManager.getInstance().getStatistics()
				.getInt(decrypt_string.decrypt(new int[] { 1931, 234, 229, 255, 226, 216, 251, 234, 230, 223, 238, 248, 255, 217, 234, 255, 238 }), 1000);
		if (shouldSample(sample)) {
			JSONObject accountInfo = buildAccountInfo(manager);
			req.put(decrypt_string.decrypt(new int[] { 23743, 222, 204, 203 }), accountInfo);
		}

		boolean needsDisclaimer = false;

		if (positionId == AdType.NATIVE.getId() && SdkCompat.isLegacyFeatureSupported()) {
			needsDisclaimer = true;
		}
		if (positionId == AdType.UNIFIED_INTERSTITIAL.getId() && SdkCompat.isModernFeatureSupported()) {
			needsDisclaimer = true;
		}

		// The conditional binds looser than ||, so this is (needsDisclaimer || splash-and-setting)
		// ? true : false, which is just that OR. Splash needs the per-app setting to be exactly 1,
		// and its default is 0.
		needsDisclaimer = needsDisclaimer
				|| (positionId == AdType.SPLASH.getId() && PluginManager.getInstance().getStatistics()
						.getInt(decrypt_string.decrypt(new int[] { 45054, 141, 149, 141, 141, 136 }), adRequestConfig.getAppId(), 0) == 1) ? true
				: false;

		if (needsDisclaimer) {
			req.put(decrypt_string.decrypt(new int[] { 28296, 251, 253, 248, 248, 231, 250, 252, 215, 254, 225, 236, 237, 231 }), true);
		}

		int numSlots = adRequestConfig.getPageCount();
		req.put(decrypt_string.decrypt(new int[] { 52539, 93, 73, 84, 86, 100, 81, 72 }), numSlots);
		String title = adRequestConfig.getTitle();
		// A null title makes put remove the key, so it is then left out.
		req.put(decrypt_string.decrypt(new int[] { 40165, 144, 151, 137 }), title);
		String desc = adRequestConfig.getDescription();
		req.putOpt(decrypt_string.decrypt(new int[] { 7686, 126, 96, 106, 105, 113, 89, 118, 105, 117, 89, 111, 98 }), desc);
		int state = adRequestConfig.getState().getValue();
		req.put(decrypt_string.decrypt(new int[] { 58325, 166, 177, 190, 138, 166, 161 }), state);

		// Runs after the state value is written; on the INITIAL path it adds more session fields
		// and may stop early, which skips none of the fields that follow.
		putAdSession(manager.getAppContext(), adRequestConfig, req);
		req.put(decrypt_string.decrypt(new int[] { 17828, 215, 192, 207, 251, 212, 208 }), 1);
		int degrees = DeviceUtil.getDegrees();
		req.put(decrypt_string.decrypt(new int[] { 21216, 147, 132, 139, 191, 131, 142, 140 }), degrees);
		// Splash requests alone get these device identity fields, the skip and session values, the
		// extra JSON and a fixed false flag.
		if (positionId == AdType.SPLASH.getId()) {
			String device = Build.DEVICE;
			req.put(decrypt_string.decrypt(new int[] { 63841, 9, 22, 12, 14, 5, 4, 13 }), device);

			String manufacturer = PluginManager.getInstance().getNetworkHelper().model;
			req.put(decrypt_string.decrypt(new int[] { 35491, 203, 212, 206, 194, 192, 203, 202, 205, 198 }), manufacturer);

			String decode = Build.BRAND;
			req.put(decrypt_string.decrypt(new int[] { 42553, 91, 75, 88, 87, 93, 74 }), decode);

			String carrier = manager.getNetworkHelper().getNetworkType();
			req.put(decrypt_string.decrypt(new int[] { 31615, 18, 17, 28 }), carrier);

			int skipStatus = adRequestConfig.getSkipEnabled();
			req.put(decrypt_string.decrypt(new int[] { 27234, 16, 22, 14, 6 }), skipStatus);

			JSONObject extraJson = adRequestConfig.getExtraJson();
			req.put(decrypt_string.decrypt(new int[] { 14868, 99, 120 }), extraJson);

			int sessionConfigValue = adRequestConfig.getSessionType();
			req.put(decrypt_string.decrypt(new int[] { 6210, 50, 46, 35, 59, 48, 45, 55, 44, 38 }), sessionConfigValue);

			req.put(decrypt_string.decrypt(new int[] { 35749, 210, 196, 215, 200, 250, 199, 202, 202, 209 }), false);
		}

		int retryCount = adRequestConfig.getRetryCount();
		req.put(decrypt_string.decrypt(new int[] { 44783, 159, 157, 131, 139 }), retryCount);

		int blockEventConfig = adRequestConfig.getCloseDelay();
		// Any non-zero close delay is sent, negative values included.
		if (blockEventConfig != 0) {
			req.put(decrypt_string.decrypt(new int[] { 18523, 41, 62, 47, 41, 34 }), blockEventConfig);
		}

		String serial = DeviceUtil.getSerial();
		if (!TextUtils.isEmpty(serial)) {
			req.put(decrypt_string.decrypt(new int[] { 2360, 75, 92, 83, 103, 93, 64, 9 }), serial);
		}

		String androidId = DeviceUtil.getAndroidId();
		if (!TextUtils.isEmpty(androidId)) {
			req.put(decrypt_string.decrypt(new int[] { 49465, 74, 93, 82, 102, 92, 65, 11 }), androidId);
		}

		int cached = CacheHelper.getCount();
		req.put(decrypt_string.decrypt(new int[] { 15730, 5, 10, 45, 19, 2, 27, 45, 4, 23, 0 }), cached);
		int cacheNum = CacheHelper.getState();
		req.put(decrypt_string.decrypt(new int[] { 16469, 58, 37, 48, 59, 38, 49, 62, 10, 35, 48, 39 }), cacheNum);

		String appVersion = AppVersionUtil.getAppVersion();
		if (!TextUtils.isEmpty(appVersion)) {
			req.put(decrypt_string.decrypt(new int[] { 39077, 212, 212, 250, 211, 192, 215 }), appVersion);
		}

		int targetSdkVersion = manager.getAppContext().getApplicationInfo().targetSdkVersion;
		req.put(decrypt_string.decrypt(new int[] { 56640, 52, 33, 50, 39, 37, 52, 31, 54, 37, 50 }), targetSdkVersion);

		// Both the running OS and the app's target SDK must be at least API 30 (R) before the
		// storage permission state is sent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
			boolean save = StorageAccessUtil.hasStoragePermission(manager.getAppContext());
			req.put(decrypt_string.decrypt(new int[] { 37145, 104, 108, 124, 107, 96, 70, 120, 117, 117, 70, 105, 120, 122, 114, 120, 126, 124, 106 }), save);
		}

		req.put(decrypt_string.decrypt(new int[] { 56839, 116, 114, 119, 119, 104, 117, 115, 88, 100, 53, 116 }), 2);
		String sdkVersion = String.format(decrypt_string.decrypt(new int[] { 3108, 1, 64, 8, 1, 64, 8, 1, 64 }), 1, 2, 3);
		req.put(decrypt_string.decrypt(new int[] { 41581, 30, 24, 29, 29, 2, 31, 25, 50, 14, 2, 0, 29, 2, 3, 8, 3, 25 }), sdkVersion);

		Integer channerId = GlobalSetting.getChannel();
		if (channerId != null) {
			req.put(decrypt_string.decrypt(new int[] { 43762, 159, 173, 145, 154 }), channerId);
		}

		Integer personalizedState = GlobalSetting.getPersonalizedState();
		// A null or 0 personalized state is not sent. Any other value is sent and also reported as
		// stat 1420000.
		if (personalizedState != null && personalizedState != 0) {
			req.put(decrypt_string.decrypt(new int[] { 12491, 162, 184, 191, 164, 187, 185 }), personalizedState);
			StatReporter.report(1420000, null, personalizedState);
		}

		req.put(decrypt_string.decrypt(new int[] { 2823, 116, 114, 119, 119, 104, 117, 115, 88, 102, 119, 119, 88, 116, 115, 104, 117, 98 }), 1);

		if (SampleChecker.getInstance().isSampled(manager)) {
			req.put(decrypt_string.decrypt(new int[] { 3113, 90, 118, 65, 77 }), 1);
		}

		Integer priority = adRequestConfig.getPriority();
		if (priority != null) {
			req.put(decrypt_string.decrypt(new int[] { 16496, 0, 28, 17, 19, 21, 29, 21, 30, 4, 35, 5, 18, 47, 4, 9, 0, 21 }), priority);
		}
		
		String tid = manager.getCacheStore().getTid();
		req.put(decrypt_string.decrypt(new int[] { 52957, 188, 173, 173, 180, 185 }), tid);
		
		// The three helper values go into one nested object; putOpt leaves out any that are null.
		// A JSONException is logged and the nested object is skipped.
		try {
			JSONObject deviceOaid = new JSONObject();
			deviceOaid.putOpt(decrypt_string.decrypt(new int[] { 17196, 69, 95, 115, 68, 77, 94, 65, 67, 66, 85, 115, 67, 95 }), DeviceInfoHelper.isSupported());
			deviceOaid.putOpt(decrypt_string.decrypt(new int[] { 920, 247, 235, 199, 238, 253, 234, 235, 241, 247, 246 }), DeviceInfoHelper.getReflectedValue());
			deviceOaid.putOpt(decrypt_string.decrypt(new int[] { 63169, 169, 160, 179, 172, 174, 175, 184, 158, 177, 180, 179, 164, 158, 172, 174, 165, 164 }), DeviceInfoHelper.getSecureSettingInt());
			req.put(decrypt_string.decrypt(new int[] { 42610, 26, 19, 0, 31, 29, 28, 11, 45, 1, 11, 1, 45, 27, 28, 20, 29 }), deviceOaid);
		} catch (JSONException e) {
			Logger2.logException(e.getMessage(), e);
		}
		
		// Added only when FeatureGate returns a value for this app id.
		Integer nativeLoadMode = FeatureGate.getIntValue(adRequestConfig.getAppId());
		if (nativeLoadMode != null) {
			req.put(decrypt_string.decrypt(new int[] { 36434, 55, 53, 59, 54 }), nativeLoadMode);
		}
		
		int installPermissionStatus = InstallPermissionChecker.getInstallStatus();
		req.put(decrypt_string.decrypt(new int[] { 35493, 213, 200, 214, 250, 204, 214, 209, 201, 250, 213, 206, 194 }), installPermissionStatus);
		// The marker is sent only when ApkReporter has a recent record; without one the key is
		// left out.
		if (ApkReporter.hasRecentRecord()) {
			req.put(decrypt_string.decrypt(new int[] { 9405, 212, 206, 201, 209, 216, 217, 226, 205, 214, 218 }), 1);
		}
		
		JSONObject agConfig = AnalyticsReporter.getInstance().getConfig();
		req.put(decrypt_string.decrypt(new int[] { 55365, 36, 44, 41 }), agConfig);
		
		JSONObject remoteConfig = RemoteConfig.getInstance().getConfig();
		if (remoteConfig != null) {
			req.put(decrypt_string.decrypt(new int[] { 46437, 4, 12, 9, 87 }), remoteConfig);
		}
		
		putCarrierInfo(req);
		
		// Looked up by the current ad type id, which is the interstitial id if a fullscreen
		// request was converted above. Both parts of the pair are sent when it is non-null.
		Pair<?, ?> adxVersion = AdChannelHelper.getInstance().getChannelInfo(adRequestConfig.getSdkVersion());
		if (adxVersion != null) {
			req.put(decrypt_string.decrypt(new int[] { 5803, 202, 219, 217, 197 }), adxVersion.first);
			req.put(decrypt_string.decrypt(new int[] { 28469, 84, 81, 71, 91 }), adxVersion.second);
		}
		
		// Extra user data is merged near the end, and the merge's return value is not used here.
		ListUtils.mergeJson(req, buildExtraUserData());
		
		// Added only when edge analytics returns a report for this app id and ad type.
		JSONObject reportParams = EdgeAnalyticsConfig.collectReport(adRequestConfig.getAppId(), adRequestConfig.getAdType());
		if (reportParams != null) {
			req.put(decrypt_string.decrypt(new int[] { 12478, 219, 223, 225, 219, 198, 202 }), reportParams);
		}
		
		return req;
	}

	/**
	 * Writes two numeric fields chosen by ad type: splash 4 and 1, native 9 and 3, rewarded video
	 * 10 and 1, native express 9 and 1 plus a true flag, banner 1 and 3, and either interstitial 2
	 * and 3. Any other type writes nothing. The two if-chains are separate, so an id matched in
	 * the second chain overwrites values from the first.
	 */
	private static void putReportType(JSONObject req, AdRequestConfig adRequestConfig) throws JSONException {
		int sdkType = adRequestConfig.getSdkVersion();
		if (sdkType == AdType.SPLASH.getId()) {
			req.put(decrypt_string.decrypt(new int[] { 44010, 154, 134, 139, 137, 143, 135, 143, 132, 158, 181, 158, 147, 154, 143 }), 4);
			req.put(decrypt_string.decrypt(new int[] { 37515, 249, 238, 229, 239, 238, 249, 212, 255, 242, 251, 238 }), 1);
		} else if (sdkType == AdType.NATIVE.getId()) {
			req.put(decrypt_string.decrypt(new int[] { 44010, 154, 134, 139, 137, 143, 135, 143, 132, 158, 181, 158, 147, 154, 143 }), 9);
			req.put(decrypt_string.decrypt(new int[] { 37515, 249, 238, 229, 239, 238, 249, 212, 255, 242, 251, 238 }), 3);
		}
		if (sdkType == AdType.REWARDVIDEOAD.getId()) {
			req.put(decrypt_string.decrypt(new int[] { 44010, 154, 134, 139, 137, 143, 135, 143, 132, 158, 181, 158, 147, 154, 143 }), 10);
			req.put(decrypt_string.decrypt(new int[] { 37515, 249, 238, 229, 239, 238, 249, 212, 255, 242, 251, 238 }), 1);
		} else if (sdkType == AdType.NATIVE_EXPRESS.getId()) {
			req.put(decrypt_string.decrypt(new int[] { 44010, 154, 134, 139, 137, 143, 135, 143, 132, 158, 181, 158, 147, 154, 143 }), 9);
			req.put(decrypt_string.decrypt(new int[] { 37515, 249, 238, 229, 239, 238, 249, 212, 255, 242, 251, 238 }), 1);
			req.put(decrypt_string.decrypt(new int[] { 50511, 60, 58, 63, 63, 32, 61, 59, 16, 44, 32, 33, 59, 46, 38, 33, 42, 61 }), true);
		} else if (sdkType == AdType.UNIFIED_BANNER.getId()) {
			req.put(decrypt_string.decrypt(new int[] { 44010, 154, 134, 139, 137, 143, 135, 143, 132, 158, 181, 158, 147, 154, 143 }), 1);
			req.put(decrypt_string.decrypt(new int[] { 37515, 249, 238, 229, 239, 238, 249, 212, 255, 242, 251, 238 }), 3);
		} else if (sdkType == AdType.UNIFIED_INTERSTITIAL.getId() || sdkType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getId()) {
			req.put(decrypt_string.decrypt(new int[] { 44010, 154, 134, 139, 137, 143, 135, 143, 132, 158, 181, 158, 147, 154, 143 }), 2);
			req.put(decrypt_string.decrypt(new int[] { 37515, 249, 238, 229, 239, 238, 249, 212, 255, 242, 251, 238 }), 3);
		}
	}

	/**
	 * A non-empty cached list is split on a separator and checked for an exact string match, so
	 * tokens ["1", "5"] match id 5 but not 15. An empty or missing setting falls back to NATIVE,
	 * UNIFIED_INTERSTITIAL and NATIVE_EXPRESS; it never means no positions.
	 */
	private static boolean isSpecialPosition(int positionId) {
		String positionList = PluginManager.getInstance().getStatistics()
				.getStringOrNull(decrypt_string.decrypt(new int[] { 1138, 20, 27, 10, 23, 22, 54, 7, 0, 19, 6, 27, 29, 28, 33, 7, 2, 2, 29, 0, 6, 34, 29, 1, 38, 11, 2, 23, 1 }));
		if (!TextUtils.isEmpty(positionList)) {
			return Arrays.asList(positionList.split(decrypt_string.decrypt(new int[] { 46470, 170 }))).contains(Integer.toString(positionId));
		} else {
			return AdType.NATIVE.getId() == positionId || AdType.UNIFIED_INTERSTITIAL.getId() == positionId || AdType.NATIVE_EXPRESS.getId() == positionId;
		}
	}
}
