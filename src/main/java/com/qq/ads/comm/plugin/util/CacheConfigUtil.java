/*
 * Helpers for the ad-response and ad-cache path. getAdDataArray unpacks a server reply down to one
 * placement's ad list. filterAds then drops each ad whose state field disagrees with whether its
 * package is installed, and reports every drop. getExpireTime and isExpired decide when a cached
 * AdRecord stops being usable, measured on the elapsed-realtime clock rather than wall time. The
 * only shared state is lastReportTimes, which reportAdItem reads and overwrites for each dropped
 * ad. Several checks are gated by integer switches read from the plugin's statistics store.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.EventReporter;
import com.qq.e.comm.plugin.request.RequestParams;
import com.qq.e.comm.plugin.config3.AnalyticsReporter;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.adreport.AdEventReporter;
import com.qq.e.comm.plugin.adreport.ConfigLoader;
import com.qq.e.comm.plugin.helper.RequestParamsConverter;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheConfigUtil {

    public static int getDefaultCount() {
        // Fixed value; no config is consulted.
        return 1;
    }

    /**
     * Non-positive windows count as unset. The result is the smaller of two positive windows, else
     * whichever one is positive, else 1560 minutes (26 hours). Example: (30, 10) gives 10, (30, 0)
     * gives 30, (0, -5) gives 1560.
     */
    public static int minPositive(int originalWindowMinutes, int edgeWindowMinutes) {
        if (edgeWindowMinutes > 0 && originalWindowMinutes > 0) {
            return Math.min(edgeWindowMinutes, originalWindowMinutes);
        } else if (edgeWindowMinutes > 0) {
            return edgeWindowMinutes;
        } else if (originalWindowMinutes > 0) {
            return originalWindowMinutes;
        } else {
            return 1560;
        }
    }

    /**
     * Uses the same rule filterAds uses to drop ads. Returns 2 when the package is installed but
     * the state field is 1, and 1 when it is not installed but the field is 2. Every other case
     * returns 0, including ads of none of the three checked kinds.
     */
    public static int getApkInstallState(Context context, JSONObject adData) {
        boolean hasDownloadUrl = AdUtil.isSdk(adData);
        boolean isDeeplinkAd = isType25(adData);
        boolean isSdkManagedPackage = isType1000(adData);
        JSONObject appInfo = adData.optJSONObject(decrypt_string.decrypt(new int[]{8057,28,1,13}));
        String packageName = appInfo != null ? appInfo.optString(decrypt_string.decrypt(new int[]{60208,64,91,87,111,94,81,93,85})) : null;
        // A type-1000 ad qualifies only when its app-info object has a non-empty package name.
        // Without an app-info object, packageName is null and the ad does not qualify.
        boolean hasPackageName = isSdkManagedPackage && !TextUtils.isEmpty(packageName);

        if (hasDownloadUrl || isDeeplinkAd || hasPackageName) {
            String deepLinkValue = null;
            // Same priority as filterAds: download ads use AdUtil's package name, type-25 ads a
            // fixed decoded package name, and type-1000 ads the app-info package name.
            if (hasDownloadUrl) {
                deepLinkValue = AdUtil.getPackageName(adData);
            } else if (isDeeplinkAd) {
                deepLinkValue = decrypt_string.decrypt(new int[]{18985,74,70,68,7,67,64,71,78,77,70,71,78,7,72,89,89,7,68,72,69,69});
            } else if (hasPackageName) {
                deepLinkValue = packageName;
            }

            boolean isInstalled = ApkFiles.isPackageInstalled(context, deepLinkValue);
            // optInt gives 0 for a missing field, so such ads always end at 0.
            int expectedState = adData.optInt(decrypt_string.decrypt(new int[]{31858,0,23,30,6,19,0,21,23,6}));

            if (isInstalled && expectedState == 1) {
                return 2;
            }
            if (!isInstalled && expectedState == 2) {
                return 1;
            }
        }
        return 0;
    }

    public static int getEdgeAnalyticsValue(String posId, JsonWrapper jsonWrapper, AdType adType) {
        // getExpireTime passes this value through minPositive, so a zero or negative limit means
        // no edge limit at all.
        return EdgeAnalyticsConfig.getSceneLimit(adType, posId, jsonWrapper);
    }

    // Maps the record's wall-clock start time onto the elapsed-realtime clock
    public static long getStartElapsedTime(AdRecord adRecord) {
        if (adRecord == null) {
            // With no record, the start is now, so expiry counts from this call.
            return SystemClock.elapsedRealtime();
        }
        long serverTimestamp = adRecord.getStartTime();
        // Records that were never clicked, and start times later than the current wall time, also
        // fall back to now.
        if (!adRecord.isClicked() || serverTimestamp > System.currentTimeMillis()) {
            return SystemClock.elapsedRealtime();
        } else {
            // Shifts the wall-clock start by the same offset on the elapsed clock. Example: a
            // start 300000 ms ago gives elapsedRealtime() - 300000.
            return SystemClock.elapsedRealtime() + serverTimestamp - System.currentTimeMillis();
        }
    }

    /**
     * Returns (ads, (error code, step code)). Success gives (array, (2000, 2000)). Each failure
     * first reports through AdEventReporter, then returns a null array. Step codes 2001 to 2005
     * name the failed check in order: top-level code, data object, placement object, placement
     * code, empty list.
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> getAdDataArray(JSONObject jsonObject, String posId, ReportCallback callback, boolean enableDlsReport) {
        // The same decoded key is read as the status code at both the top level and the placement
        // level.
        String decrypt = decrypt_string.decrypt(new int[]{16124,142,153,136});
        int code = jsonObject.optInt(decrypt);
        // optInt yields 0 when the field is missing, so a reply without a code passes this check.
        if (code != 0) {
            AdEventReporter.reportWithFlag(callback, code, enableDlsReport);
            return new Pair<>(null, new Pair<>(5004, 2001));
        }
        JSONObject dataObject = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{8235,79,74,95,74}));
        if (dataObject == null) {
            AdEventReporter.reportWithFlag(callback, 5004, enableDlsReport);
            return new Pair<>(null, new Pair<>(5004, 2002));
        }
        JSONObject posObject = dataObject.optJSONObject(posId);
        if (posObject == null) {
            AdEventReporter.reportWithFlag(callback, 5004, enableDlsReport);
            return new Pair<>(null, new Pair<>(5004, 2003));
        }
        int posCode = posObject.optInt(decrypt);
        if (posCode != 0) {
            AdEventReporter.reportWithFlag(callback, posCode, enableDlsReport);
            // A placement-level error passes the server's own code through as the first value.
            return new Pair<>(null, new Pair<>(posCode, 2004));
        }
        JSONArray posArray = posObject.optJSONArray(decrypt_string.decrypt(new int[]{54704,220,217,195,196}));
        if (posArray == null || posArray.length() <= 0) {
            // An empty or missing list reports 5025 but returns 5004 as the first value.
            AdEventReporter.reportWithFlag(callback, 5025, enableDlsReport);
            return new Pair<>(null, new Pair<>(5004, 2005));
        }
        return new Pair<>(posArray, new Pair<>(2000, 2000));
    }

    private static boolean isSpecialType(int adType) {
        // Used with the rank index by isSpecialEntity, and with a JSON field by isLegacyType25.
        return adType == 3;
    }

    /**
     * The ad cookie the server last set for this app. The server is not reachable from this build,
     * so none is ever stored: null.
     */
    public static String read(Context context) {
        return null;
    }

    public static boolean isTimeout(long expireTimeMillis) {
        long currentTime = SystemClock.elapsedRealtime();
        // Expects a value on the elapsed-realtime clock, such as one from getExpireTime. Zero or
        // negative values never expire.
        boolean isExpired = currentTime > expireTimeMillis && expireTimeMillis > 0;
        if (isExpired) {
            long diff = currentTime - expireTimeMillis;
            // Logs the overshoot as hours, minutes and seconds. Example: a diff of 3723000 ms
            // gives 3723000/3600/1000 = 1, 62 % 60 = 2 and 3723 % 60 = 3.
            GDTLogger.e(String.format(decrypt_string.decrypt(new int[]{6722, 83217, 83983, 98228, 102326, 120, 98, 103, 49, 110, 98, 83005, 85512, 97611, 98058, 97629, 120, 98, 103, 49, 110, 98, 83888, 103813, 97629, 98, 103, 49, 120, 103, 49, 120, 103, 49, 124238, 102837, 101263, 98290, 96395, 84372, 83005, 85512}),
                    currentTime, expireTimeMillis, diff / 3600 / 1000, diff / 60000 % 60, diff / 1000 % 60));
        }
        return isExpired;
    }

    public static boolean isApkInstalled(Context context, AdRecord adRecord) {
        // Only SDK-enabled records are checked. Of ApkStatusManager's statuses, only 1 counts as
        // installed; any other record returns false.
        if (adRecord.isSdkEnabled()) {
            String packageName = adRecord.getCacheInfo().getPackageName();
            return ApkStatusManager.getInstance().getInstallStatus(context, packageName) == 1;
        }
        return false;
    }

    public static boolean isHostWhitelisted(String str) {
        // The host of str must equal the host of a fixed decoded URL, or of the SDK token or SDK
        // version string, each parsed as a URI. An empty token or version is skipped rather than
        // compared.
        String token = ConfigLoader.getSdkToken();
        String version = ConfigLoader.getSdkVersion();
        String host = Uri.parse(str).getHost();
        // A string that parses with no host is never accepted.
        if (host == null) return false;
        return host.equals(Uri.parse(decrypt_string.decrypt(new int[]{28346,210,206,206,202,201,128,149,149,215,211,148,221,222,206,148,203,203,148,217,213,215,149})).getHost()) ||
                (!TextUtils.isEmpty(token) && host.equals(Uri.parse(token).getHost())) ||
                (!TextUtils.isEmpty(version) && host.equals(Uri.parse(version).getHost()));
    }

    public static boolean isType25(JSONObject json) {
        // Null JSON returns false. A missing field reads as 0, so it never matches 25. isType1000
        // and isType30 follow the same pattern.
        return json != null && json.optInt(decrypt_string.decrypt(new int[]{4606,142,140,145,154,139,157,138,138,135,142,155})) == 25;
    }

    public static long getExpireTime(AdRecord adRecord) {
        // adRecord must be non-null here. getStartElapsedTime accepts null, but
        // adRecord.getPosId() below would throw.
        long elapsedStartTime = getStartElapsedTime(adRecord);
        int edgeExpireMinutes = getEdgeAnalyticsValue(adRecord.getPosId(), adRecord.getAdDataModel(), adRecord.getAdLoader());
        int originalExpireMinutes = adRecord.getReportFlag();
        // The report flag is taken as the record's own window in minutes; the tighter of it and
        // the edge limit wins. Example: start E, flag 30, edge 0 gives E + 1800000 ms.
        int expireMinutes = minPositive(originalExpireMinutes, edgeExpireMinutes);
        // The 1000L makes the final product a long. expireMinutes * 60 is still computed as an
        // int.
        return elapsedStartTime + expireMinutes * 60 * 1000L;
    }

    public static boolean isType1000(JSONObject json) {
        return json != null && json.optInt(decrypt_string.decrypt(new int[]{56016,160,162,191,180,165,179,164,164,169,160,181})) == 1000;
    }

    private static boolean isType46(int adStyle) {
        return adStyle == 46;
    }

    public static boolean isType30(JSONObject json) {
        return json != null && json.optInt(decrypt_string.decrypt(new int[]{17334,198,196,217,210,195,213,194,194,207,198,211})) == 30;
    }

    /** The ad came from the ad cache (null: no). */
    public static boolean isCacheAd(AdRecord adRecord) {
        return adRecord != null && adRecord.isCachedAd();
    }

    /** The ad brings its own config block (its data model) with entries in it. */
    public static boolean hasFullConfig(AdRecord adRecord) {
        // Because of the && order, length() is reached only after hasBasicConfig has ruled out a
        // null model or null data.
        return hasBasicConfig(adRecord) && adRecord.getAdDataModel().data.length() > 0;
    }

    /** The ad brings its own config block, even an empty one. */
    public static boolean hasBasicConfig(AdRecord adRecord) {
        // A null record throws here, and therefore in hasFullConfig too.
        JsonWrapper model = adRecord.getAdDataModel();
        return model != null && model.data != null;
    }

    public static boolean isExpired(AdRecord adRecord) {
        // True once the record's computed expiry is positive and lies behind the elapsed clock.
        return isTimeout(getExpireTime(adRecord));
    }

    public static String getPackageNameIfEnabled(Context context) {
        if (context != null) {
            // context is only null-checked, not used further. The stored value is returned only
            // when this switch equals exactly 1.
            int enable = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{42397,254,242,242,246,244,248,219,242,239,209,252,238,233,220,249,238}), 0);
            if (enable == 1) {
                return PreferenceHelper.getString(decrypt_string.decrypt(new int[]{11850,38,43,57,62,21,43,46,57}), decrypt_string.decrypt(new int[]{53863}));
            }
        }
        return null;
    }

    public static boolean isSpecialEntity(AdRecord adRecord) {
        if (adRecord == null) {
            return false;
        }
        // Special means a rank index of 3.
        return isSpecialType(adRecord.getRankIndex());
    }

    public static boolean isAdTypeFlagged(AdRecord adRecord) {
        if (adRecord == null) {
            return false;
        }
        // Flagged means an ad style of 46.
        return isType46(adRecord.getAdStyle());
    }

    public static boolean isSpecialOrFlagged(AdRecord adRecord) {
        if (adRecord == null) {
            return false;
        }
        // Either condition is enough; a null record is neither.
        return isAdTypeFlagged(adRecord) || isSpecialEntity(adRecord);
    }

    @Deprecated
    public static boolean isLegacyType25(JSONObject json) {
        if (json == null) return false;
        // Tests a decoded field for the value 3 through isSpecialType.
        return isSpecialType(json.optInt(decrypt_string.decrypt(new int[]{15876,105,109,106,109,91,116,118,107,99,118,101,105,91,112,125,116,97})));
    }

    @Deprecated
    public static boolean isLegacyType1000(JSONObject json) {
        if (json == null) return false;
        // Tests a decoded field for the value 46 through isType46.
        return isType46(json.optInt(decrypt_string.decrypt(new int[]{24597,101,103,122,113,96,118,97,97,108,101,112})));
    }

    @Deprecated
    public static boolean isLegacyAny(JSONObject json) {
        return isLegacyType1000(json) || isLegacyType25(json);
    }

    public static List<JSONObject> filterAds(JSONArray originalAds, RequestParams requestParams) {
        // Without an isDLS array or config, the per-ad drop flags and the config-based second
        // report are skipped.
        return filterAds(originalAds, requestParams, null, null);
    }

    public static List<JSONObject> filterAds(JSONArray originalAds, RequestParams requestParams, boolean[] isDLS, AdRequestConfig adRequestConfig) {
        // Kept ads stay in input order. A null input skips all checks and reports and returns an
        // empty list, but requestParams must still be non-null for the final log path.
        List<JSONObject> filteredAds = new ArrayList<JSONObject>();
        JSONArray reportParamsArray = new JSONArray();
        if (originalAds != null) {
            // When isDLS is given, it must have one slot per input ad. On a mismatch the method
            // returns before any check, report or flush.
            if (isDLS != null && originalAds.length() != isDLS.length) {
                Logger2.logInfo(decrypt_string.decrypt(new int[]{19422,191,186,240,178,187,176,254,255,227,254,184,183,178,170,187,172,240,178,187,176,255,255}));
                return filteredAds;
            }
            Logger2.logArgs(decrypt_string.decrypt(new int[]{56047,137,134,131,155,138,157,166,129,156,155,142,131,131,138,139,174,159,159,207,141,138,137,128,157,138,207,156,134,149,138,213}) + originalAds.length());

            EventReporter reporter = new EventReporter();
            Context context = PluginManager.getInstance().getAppContext();
            // Any positive value of this switch also brings type-30 ads into the install check.
            int checkEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{36932,34,45,37,34,52}), 0);
            boolean checkNowEnable = checkEnabled > 0;

            for (int i = 0; i < originalAds.length(); i++) {
                JSONObject ad = originalAds.optJSONObject(i);
                boolean hasDownloadUrl = AdUtil.isSdk(ad);
                boolean isDeeplinkAd = isType25(ad);
                boolean isSdkManagedPackage = isType1000(ad);
                boolean needCheckInstallPkg = isType30(ad);

                // Ads of none of these kinds pass straight through, with isDLS false.
                if (hasDownloadUrl || isDeeplinkAd || isSdkManagedPackage || (checkNowEnable && needCheckInstallPkg)) {
                    String adDownloadPkg = null;
                    if (hasDownloadUrl) {
                        adDownloadPkg = AdUtil.getPackageName(ad);
                    } else if (isDeeplinkAd) {
                        adDownloadPkg = decrypt_string.decrypt(new int[]{9784,91,87,85,22,82,81,86,95,92,87,86,95,22,89,72,72,22,85,89,84,84});
                    } else {
                        // This branch serves both type-1000 ads and type-30 ads enabled by the
                        // switch. Both read the package name from the app-info object.
                        JSONObject appInfo = ad.optJSONObject(decrypt_string.decrypt(new int[]{63690,175,178,190}));
                        adDownloadPkg = appInfo != null ? appInfo.optString(decrypt_string.decrypt(new int[]{4834,146,137,133,189,140,131,143,135})) : null;
                        // An ad without a package name cannot be checked, so it is kept and marked
                        // as not dropped.
                        if (TextUtils.isEmpty(adDownloadPkg)) {
                            filteredAds.add(ad);
                            if (isDLS != null) {
                                isDLS[i] = false;
                            }
                            continue;
                        }
                    }

                    boolean isAppInstalled = ApkFiles.isPackageInstalled(context, adDownloadPkg);
                    int recommendType = ad.optInt(decrypt_string.decrypt(new int[]{21979,169,190,183,175,186,169,188,190,175}));

                    // A throw here is only logged, and the loop goes on. In the drop branches the
                    // ad has not been added, so it stays dropped. If the throw comes before isDLS
                    // is written, that slot keeps its old value.
                    try {
                        boolean filteredOut;
                        if (isAppInstalled && recommendType == 1) {
                            String eventId = ad.optString(decrypt_string.decrypt(new int[]{17257,15,5}));
                            // Event code 2 marks installed-but-1, code 1 marks missing-but-2, and
                            // code 3 is used below for multi-ad entries. All events wait in
                            // reporter until the single flush at the end.
                            reporter.addEvent(eventId, 2);
                            filteredOut = true;
                        } else if (!isAppInstalled && recommendType == 2) {
                            String eventId = ad.optString(decrypt_string.decrypt(new int[]{17257,15,5}));
                            reporter.addEvent(eventId, 1);
                            filteredOut = true;
                        } else {
                            filteredAds.add(ad);
                            filteredOut = false;
                        }

                        if (isDLS != null) {
                            isDLS[i] = filteredOut;
                        }
                        int guidePage = ad.optInt(decrypt_string.decrypt(new int[]{65046,121,100,127,73,100,115,122,98,119,100,113,115,98}));
                        // The analytics report goes out for every dropped ad. Kept ads also
                        // trigger it when their guide-page field matches the install state: 1 for
                        // installed, 2 for not installed.
                        if (filteredOut || (isAppInstalled && guidePage == 1) || (!isAppInstalled && guidePage == 2)) {
                            AnalyticsReporter.getInstance().report(adDownloadPkg, requestParams);
                        }

                        if (filteredOut) {
                            // Also appends this drop's params to reportParamsArray, which the
                            // all-dropped report below sends.
                            reportAdItem(requestParams, reportParamsArray, ad, adDownloadPkg, isAppInstalled, recommendType, adRequestConfig);
                        }
                    } catch (Throwable e) {
                        Logger2.logArgs(decrypt_string.decrypt(new int[]{30089,238,236,253,169,236,241,234,236,249,253,224,230,231,167,169}) + e.getMessage());
                    }
                } else {
                    filteredAds.add(ad);
                    if (isDLS != null) {
                        isDLS[i] = false;
                    }
                }
            }

            int filterAdSize = filteredAds.size();
            // Only multi-ad requests with at least two kept ads are checked. The first kept ad is
            // skipped; each later one with an empty decoded field gets event 3.
            if (requestParams.getAdType() == AdType.MULTI_AD && filterAdSize > 1) {
                for (int i = 1; i < filterAdSize; i++) {
                    JSONObject ad = filteredAds.get(i);
                    if (TextUtils.isEmpty(ad.optString(decrypt_string.decrypt(new int[]{58719,42,48,54,59})))) {
                        String eventId = ad.optString(decrypt_string.decrypt(new int[]{17257,15,5}));
                        reporter.addEvent(eventId, 3);
                    }
                }
            }
            // reporter is local, so this flush sends exactly the events added during this call.
            reporter.flush();
        }

        // Reached when the input was non-empty but nothing was kept, because every ad was dropped
        // or a throw left it out. Statistic 100222 then carries the array of per-drop params.
        if (originalAds != null && originalAds.length() > 0 && filteredAds.size() == 0) {
            ReportParams reportParams = new ReportParams();
            reportParams.put(decrypt_string.decrypt(new int[]{57721,31,16,21,13,28,11,10}), reportParamsArray);
            StatReporter.report(100222, new ReportCallback().setPosId(requestParams.getPosId()), Integer.valueOf(requestParams.getAdType().getId()), reportParams);
        }

        Logger2.logArgs(decrypt_string.decrypt(new int[]{37114,156,147,150,142,159,136,179,148,137,142,155,150,150,159,158,187,138,138,218,155,156,142,159,136,218,137,147,128,159,192}) + filteredAds.size());
        return filteredAds;
    }

    /**
     * Builds the params for one dropped ad and sends statistic 100202. When a config is given and
     * the ad type asks for it, it also sends 1400015. Any throw propagates to the catch in
     * filterAds.
     */
    private static void reportAdItem(RequestParams requestParams, JSONArray reportParamsArray, JSONObject ad, String packageName, boolean isAppInstalled, int recommendType, AdRequestConfig adRequestConfig) throws Throwable{
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{10985,153,136,138,130,136,142,140,182,135,136,132,140}), packageName);
        String nowTs = System.currentTimeMillis() + decrypt_string.decrypt(new int[]{47195});
        reportParams.put(decrypt_string.decrypt(new int[]{17868,184,165,161,169,191,184,173,161,188}), nowTs);
        String installState = isAppInstalled ? decrypt_string.decrypt(new int[]{52982,199}) : decrypt_string.decrypt(new int[]{31691,251});
        reportParams.put(decrypt_string.decrypt(new int[]{47588,141,138,151,144,133,136,136,187,151,144,133,144,145,151}), installState);

        JSONObject param = RequestParamsConverter.toJson(requestParams);
        reportParams.put(decrypt_string.decrypt(new int[]{8580,244,232,231}), param);
        reportParamsArray.put(reportParams);

        ReportCallback reportCallback = new ReportCallback();
        reportCallback.setPosId(requestParams.getPosId());
        reportCallback.setAdType(requestParams.getAdType());
        String adId = ad.optString(decrypt_string.decrypt(new int[]{19664,179,188}));
        reportCallback.setId(adId);
        reportCallback.setAdData(ad);
        reportCallback.setFlag(ad.optInt(decrypt_string.decrypt(new int[]{7354,202,200,213,222,207,217,206,206,195,202,223})));
        // lastReportTimes is keyed per placement and ad id, joined by a decoded separator.
        String key = requestParams.getPosId() + decrypt_string.decrypt(new int[]{63556,27}) + adId;
        long currentTime = System.currentTimeMillis();
        Long lastReportTime = lastReportTimes.get(key);
        // -999 when never reported; seconds since last report within a minute, otherwise negative minutes
        int lastSignValue = -999;
        if (lastReportTime != null) {
            long lastTime = currentTime - lastReportTime;
            // Example: 30500 ms since the last report gives 30500/1000 + 1 = 31. 150000 ms gives
            // -(150000/60000) - 1 = -3.
            if (lastTime <= 60000) {
                lastSignValue = (int) (lastTime / 1000) + 1;
            } else {
                lastSignValue = (int) (lastTime / 60000 * -1) - 1;
            }
        }
        // The new time is stored before the reports are sent, so it stands even if a report below
        // throws.
        lastReportTimes.put(key, currentTime);

        StatReporter.report(100202, reportCallback, Integer.valueOf(recommendType), Integer.valueOf(lastSignValue), reportParams);
        if (adRequestConfig != null && requestParams.getAdType().needsConfigReport()) {
            // The first value is recommendType * 10 plus 2 when a close delay is set, else plus 1.
            // Example: type 2 with a delay gives 22.
            StatReporter.report(1400015, reportCallback, Integer.valueOf(recommendType * 10 + (adRequestConfig.getCloseDelay() != 0 ? 2 : 1)), Integer.valueOf(lastSignValue), reportParams);
        }
    }

    public static void cacheAdConfig(JSONObject jsonObject, Context context) throws JSONException {
        if(jsonObject!=null){
            String strAdConfigInfo = decrypt_string.decrypt(new int[]{48623,131,142,156,155,176,142,139,156});
            String configValue = jsonObject.optString(strAdConfigInfo);
            // The field is saved to preferences only when it is non-empty, context is non-null,
            // and the switch below equals exactly 1.
            if(!TextUtils.isEmpty(configValue) && context!=null){
                int enableCheckReport = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{17813,246,250,250,254,252,240,211,250,231,217,244,230,225,212,241,230}), 0);
                if(enableCheckReport==1){
                    PreferenceHelper.putString(strAdConfigInfo, jsonObject.optString(strAdConfigInfo));
                }
            }
        }
    }

    /**
     * A concurrent map, so reportAdItem can read and write it from any thread. Entries are only
     * added or overwritten, never removed.
     */
    private static final ConcurrentHashMap<String, Long> lastReportTimes = new ConcurrentHashMap<>();
}
