/*
 * Fetches ad lists for a position through a remote config call, stores them in a per-position
 * file, and later rebuilds AdData objects from that file. requestAd and checkAndRequestAd send the
 * request. On success, processAdResponseWithParent validates the nested response, rewrites the
 * stored file while holding lock, prefetches icons and starts file downloads for ads that carry a
 * scene id. loadAds and queryAds read the file back through loadAdsWithParent, link ads that point
 * to another position to a parent ad, and filterTodayAds keeps cached ads with entries for the
 * current date. Each step reports a code through StatReporter.
 */
package com.qq.e.comm.plugin.preload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.TemplateInfo;
import com.qq.e.comm.plugin.adreport.ConfigLoader;
import com.qq.e.comm.plugin.adreport.ReportContext;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.download.DynamicViewManager;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener3;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdRequestBuilder;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.RequestParams;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.cache4.CacheRequest;
import com.qq.e.comm.plugin.splash.SplashPosState;
import com.qq.e.comm.plugin.splash.SplashConfig;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.util.frequency.FrequencyLimiter;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPreloadManager extends BaseJsonHelper {
    /**
     * The constructor is private, so this is the only instance, and every caller shares lock,
     * lastUsedTimes, clientId and lastRequestTime.
     */
    private static final AdPreloadManager INSTANCE = new AdPreloadManager();
    /**
     * Set by setClientId and passed to the request config as its page URL in requestAd. It stays
     * null until set.
     */
    private String clientId;
    /**
     * Only used as the long value in reportEvent. It stays 0 until setLastRequestTime is called.
     */
    private long lastRequestTime;
    /**
     * Guards the per-position stored file. Writes (delete, recreate, write) in
     * processAdResponseWithParent and reads in loadAdsWithParent both hold it, so a read in this
     * class never lands between the delete and the rewrite.
     */
    private final Object lock = new Object();
    /**
     * Maps placement id to the wall-clock milliseconds of its last markUsed call. It is cleared in
     * full whenever any position's list is rewritten, so stamps from an older list do not carry
     * over to new ads.
     */
    private Map<String, Long> lastUsedTimes = new ConcurrentHashMap();

    private AdPreloadManager() {
    }

    public static AdPreloadManager getInstance() {
        return INSTANCE;
    }

    // Keeps only cached ads that have an entry for today's date.
    public static List<AdData> filterTodayAds(List<AdData> list) {
        // excludedCount counts cached ads that have no action for today or are excluded.
        // uncachedCount counts ads that are not cached.
        int excludedCount;
        // Filled in input order, so surviving ads keep their original relative order.
        ArrayList result = new ArrayList();
        int uncachedCount = 0;
        // Null or empty input skips the loop with both counters at 0, and the empty result then
        // triggers the 1013011 report with (0, 0).
        if (list == null || list.size() <= 0) {
            excludedCount = 0;
        } else {
            // Today's date as a string, formatted with Locale.US in a fixed named time zone, so
            // the result does not depend on the device's default locale or zone.
            String format = new SimpleDateFormat(decrypt_string.decrypt(new int[]{31246, 119, 119, 119, 119, 35, 67, 67, 35, 106, 106}), Locale.US).format(Calendar.getInstance(TimeZone.getTimeZone(decrypt_string.decrypt(new int[]{16288, 231, 237, 244, 139, 152}))).getTime());
            excludedCount = 0;
            for (AdData adData : list) {
                // Cached means the icon file exists in the plugin cache dir (see isAdCached).
                // Uncached ads are only counted and never appear in the result.
                if (!isAdCached(adData)) {
                    uncachedCount++;
                } else {
                    ArrayList todayActions = new ArrayList();
                    boolean hasTodayAction = false;
                    List<TemplateInfo> actions = adData.getActions();
                    if (actions != null && actions.size() > 0) {
                        for (TemplateInfo templateInfo : actions) {
                            // An action counts for today only when its title equals the formatted
                            // date exactly. For example, with three actions of which one title
                            // matches, todayActions holds just that one.
                            if (format.equals(templateInfo.getTitle())) {
                                todayActions.add(templateInfo);
                                hasTodayAction = true;
                            }
                        }
                    }
                    // Ads flagged by CacheConfigUtil are excluded even when they have actions for
                    // today.
                    if (!hasTodayAction || CacheConfigUtil.isSpecialOrFlagged(adData)) {
                        excludedCount++;
                    } else {
                        // This mutates the caller's AdData. Its action list is replaced by today's
                        // entries only, so anyone holding the same object sees the trimmed list.
                        adData.setActions(todayActions);
                        result.add(adData);
                    }
                }
            }
        }
        // Reports only when nothing survives, passing the uncached and excluded counts. For
        // example, 3 ads with one missing icon file and two without today's entries gives (1, 2).
        if (result.size() == 0) {
            StatReporter.report(1013011, null, Integer.valueOf(uncachedCount), Integer.valueOf(excludedCount), null);
        }
        return result;
    }

    /**
     * Wraps an event code with a long value (callers pass lastRequestTime) and an int fixed at 0.
     */
    private static void reportEvent(int i, ReportCallback reportCallback, long j) {
        ReportParams2 reportParams2 = new ReportParams2(i);
        reportParams2.setLong(j);
        reportParams2.setInt(0);
        reportParams2.setCallback(reportCallback);
        StatReporter.report(reportParams2);
    }

    /**
     * Downloads the file for an ad's scene id into the root sub dir, named by encodeKey(sceneId).
     * mode is only forwarded to the reports.
     */
    private void downloadFile(AdRecord adRecord, final ReportCallback reportCallback, final int mode) {
        // Gate: a statistics mask (default -1, all bits set) is ANDed with the descriptor flag
        // from the network helper. With the default mask, -1 & flag equals flag, so any positive
        // flag passes and zero or a negative flag blocks the download with report 1012010.
        if ((PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{44034, 114, 112, 103, 110, 109, 99, 102, 80, 103, 113, 76, 103, 118, 117, 109, 112, 105}), -1) & PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getFlag()) <= 0) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{65467, 106728, 110070, 95237, 108220, 100671, 98538, 98663,
                    99264, 108592, 111030, 99485, 109491, 91967, 109851, 94406, 106948, 109553, 94975, 102699, 100671,
                    104666, 110925, 65719, 95308, 107430, 95342, 236, 242, 253, 242, 101396, 108344, 118713, 108089,
                    110966, 104626, 92757, 91939, 95308, 98287, 99136, 107545, 104630}));
            StatReporter.report(1012010, reportCallback, Integer.valueOf(mode));
            return;
        }
        String sceneId = adRecord.getSceneId();
        File rootSubDir = FileUtils2.getRootSubDir();
        String encodeKey = FileUtils2.encodeKey(sceneId);
        File cachedFileByName = FileUtils2.getCachedFileByName(sceneId);
        // An existing cached file for the scene id means nothing is downloaded and nothing is
        // reported.
        if (cachedFileByName == null || !cachedFileByName.exists()) {
            CacheRequest.Builder builder = new CacheRequest.Builder().setKey(sceneId).setDir(rootSubDir).setFileName(encodeKey).setReporter(reportCallback).setUrl(FrequencyLimiter.buildRequestUrl(FrequencyLimiter.getCodeName(decrypt_string.decrypt(new int[]{36085, 131, 150, 135, 133})), adRecord.getAdLoader()));
            // For ads FrequencyLimiter marks eligible, a zero score cancels the download with
            // report 1400014. A fractional score sets a ratio from limitByRatio and the close
            // delay. Any other score downloads with no ratio set.
            if (FrequencyLimiter.isEligibleType3Or5Or6(adRecord)) {
                double score = adRecord.getScore();
                if (FrequencyLimiter.isZero(score)) {
                    StatReporter.report(1400014, reportCallback);
                    return;
                } else if (FrequencyLimiter.isFraction(score)) {
                    builder.setRatio(FrequencyLimiter.limitByRatio(score, adRecord.getCloseDelay()));
                }
            }
            // The download runs asynchronously. This method returns at once, and completion or
            // failure is reported later with the same mode.
            CacheManager2.getInstance().download(builder.build(), new DownloadListener3() {
                @Override
                public void onCompleted(File file, long j) {
                    StatReporter.report(1012017, reportCallback, Integer.valueOf(mode));
                }

                @Override
                public void onFailed(AdError2 adError2) {
                    StatReporter.report(1012016, reportCallback, Integer.valueOf(mode));
                }
            });
        }
    }

    /**
     * Entry point used by requestAd's success callback, starting with no parent candidate.
     */
    private void processAdResponse(JSONObject jSONObject, AdType adType, AdPosition adPosition, String appId, String posId, String requestId, RequestParams requestParams, String sceneType, int mode) {
        processAdResponseWithParent(jSONObject, adType, adPosition, appId, posId, requestId, requestParams, sceneType, null, mode);
    }

    // Ads linked to another position are read from the same response and attached to their parent.
    private void processAdResponseWithParent(JSONObject jSONObject, AdType adType, AdPosition adPosition, String appId, String posId, String requestId, RequestParams requestParams, String sceneType, AdData parentCandidate, final int mode) {
        // One callback object, tagged with position and ad type, is shared by every report below
        // and by the async icon callbacks.
        final ReportCallback reportCallback = new ReportCallback().setPosId(posId).setAdType(adType);
        // Four checks in a row: the top-level field, the data object, this position's entry, and
        // that entry's code. Any failure reports 1012005 and returns before anything is written to
        // disk.
        if (jSONObject.optInt(decrypt_string.decrypt(new int[]{23660, 30, 9, 24})) != 0) {
            StatReporter.report(1012005, reportCallback, Integer.valueOf(mode));
            return;
        }
        JSONObject data = jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{19061, 17, 20, 1, 20}));
        if (data == null) {
            StatReporter.report(1012005, reportCallback, Integer.valueOf(mode));
            return;
        }
        // The data object is keyed by position id, so a recursive call with a linked position id
        // reads its own entry from the same response.
        JSONObject posData = data.optJSONObject(posId);
        if (posData == null) {
            StatReporter.report(1012005, reportCallback, Integer.valueOf(mode));
            return;
        }
        int code = posData.optInt(decrypt_string.decrypt(new int[]{55519, 173, 186, 171}));
        if (code != 0) {
            StatReporter.report(1012005, reportCallback, Integer.valueOf(mode));
            // Only the non-zero code path logs the code value itself.
            Logger2.logArgs(decrypt_string.decrypt(new int[]{7579, 235, 233, 254, 247, 244, 250, 255, 187, 255, 250, 239, 250, 187,
                    254, 233, 233, 244, 233, 187, 248, 244, 255, 254, 187, 166, 187}) + code, new Object[0]);
            return;
        }
        // A missing or empty list falls through to the end of the method, which reports 1012005
        // and 2011007.
        JSONArray adList = posData.optJSONArray(decrypt_string.decrypt(new int[]{31930, 214, 211, 201, 206}));
        if (adList != null && adList.length() > 0) {
            int length = adList.length();
            for (int index = 0; index < length; index++) {
                // Each raw entry is handed to DynamicViewManager before the list is stored or
                // turned into AdData.
                DynamicViewManager.getInstance().fillTemplateInfo(AdType.TEMPLATE, adList.optJSONObject(index));
            }
            ReportParams reportParams = new ReportParams();
            // The entry count travels as an extra report parameter.
            reportParams.put(decrypt_string.decrypt(new int[]{55212, 207, 194, 216}), Integer.valueOf(length));
            StatReporter.report(1012006, reportCallback, Integer.valueOf(mode), Integer.valueOf(0), reportParams);
            // The list is wrapped in an object together with this position's statistics cache (via
            // putInto). This is the object form that loadAdsWithParent parses in its non-array
            // branch.
            JSONObject cacheObject = new JSONObject();
            String listKey = decrypt_string.decrypt(new int[]{24663, 59, 62, 36, 35});
            // A JSONException from putOpt is only logged, and the write below still proceeds with
            // whatever the object holds.
            try {
                cacheObject.putOpt(listKey, adList);
                putInto(posId, cacheObject);
            } catch (JSONException e) {
                Logger2.logException(e.getMessage(), e);
            }
            // The whole replacement runs under lock: delete the old data dir, recreate it, clear
            // the splash cache for the position, drop all last-use stamps, and write the file.
            synchronized (this.lock) {
                File fileInDataDir = FileUtils2.getFileInDataDir(posId);
                if (fileInDataDir.exists()) {
                    FileUtils2.deleteRecursively(fileInDataDir);
                    StatReporter.report(1012007, reportCallback, Integer.valueOf(mode));
                }
                // A failed mkdirs is only logged; the write is still attempted.
                if (!fileInDataDir.mkdirs()) {
                    Logger2.logArgs(decrypt_string.decrypt(new int[]{61493, 69, 71, 80, 89, 90, 84, 81, 21, 86, 71,
                            80, 84, 65, 80, 21, 86, 84, 86, 93, 80, 21, 81, 92, 71, 21, 80, 71, 71, 90,
                            71}), new Object[0]);
                }
                SplashPosState.clearCache(posId);
                // This clears stamps for every placement, not just this position's, because
                // markUsed stamps refer to lists that are now replaced.
                this.lastUsedTimes.clear();
                Logger2.logArgs(decrypt_string.decrypt(new int[]{14981, 245, 247, 224, 233, 234, 228, 225, 165,
                        92956, 93152, 91386, 93903, 90101, 88555}), new Object[0]);
                // Report 1012008 follows the write call without checking its outcome.
                FileUtils2.writeTextOverwrite(FileUtils2.getNestedFile(posId), cacheObject.toString());
                StatReporter.report(1012008, reportCallback, Integer.valueOf(mode));
            }
            // This second pass over the same list builds AdData, prefetches assets and links
            // parents.
            for (int index = 0; index < adList.length(); index++) {
                AdData ad = new AdData(appId, posId, requestId, sceneType, adList.optJSONObject(index), adPosition);
                // An ad with non-empty description2 and subtitle, whose description2 names another
                // position, triggers a recursive pass over that position in the same response,
                // with this ad as the parent candidate. The inequality check stops an ad from
                // recursing into its own position.
                if (!TextUtils.isEmpty(ad.getDescription2()) && !TextUtils.isEmpty(ad.getSubtitle()) && !posId.equals(ad.getDescription2())) {
                    processAdResponseWithParent(jSONObject, adType, adPosition, appId, ad.getDescription2(), requestId, requestParams, sceneType, ad, mode);
                }
                Logger2.logArgs(decrypt_string.decrypt(new int[]{54944, 208, 210, 197, 204, 207, 193, 196, 128, 213, 207, 201,
                        196, 154}) + ad.getVideoUrl2()
                        + decrypt_string.decrypt(new int[]{27360, 192, 74987, 124317, 80926, 71847, 218})
                        + FileUtils2.encodeName(ad.getIconUrl()), new Object[0]);
                // Report 1012013 is sent before each prefetch. The callback then reports 1012015
                // on failure, or 1012012 for a cache hit versus 1012014 for a fresh load.
                StatReporter.report(1012013, reportCallback);
                ImageManager.getInstance().prefetch(ad.getIconUrl(), new ImageCallback() {
                    @Override
                    public void onFailed(String url, int errorCode, Exception e) {
                        StatReporter.report(1012015, reportCallback, Integer.valueOf(mode));
                    }

                    @Override
                    public void onLoaded(String url, ImageView imageView, ImageResult imageResult) {
                        StatReporter.report(imageResult.isFromCache() ? 1012012 : 1012014, reportCallback, Integer.valueOf(mode));
                    }
                }, null);
                // Only ads with a scene id get a file download, and each is reported with 1012011
                // first.
                if (!TextUtils.isEmpty(ad.getSceneId())) {
                    Logger2.logArgs(decrypt_string.decrypt(new int[]{28974, 94, 92, 75, 66, 65, 79, 74, 14, 81701, 130643,
                            129256, 125375, 20}) + FileUtils2.encodeKey(ad.getSceneId()), new Object[0]);
                    StatReporter.report(1012011, reportCallback, Integer.valueOf(mode));
                    downloadFile(ad, reportCallback, mode);
                }
                // In a recursive call, the first ad whose posId equals the candidate's
                // description2 and whose video URL equals its subtitle becomes the parent. The
                // loop then stops, so later ads in this position are neither prefetched nor
                // downloaded.
                if (parentCandidate != null && parentCandidate.getParent() == null && ad.getPosId().equals(parentCandidate.getDescription2()) && ad.getVideoUrl2().equals(parentCandidate.getSubtitle())) {
                    parentCandidate.setParent(ad);
                    break;
                }
            }
            // Returning here skips the empty-list reports below.
            return;
        }
        StatReporter.report(1012005, reportCallback, Integer.valueOf(mode));
        reportEvent(2011007, reportCallback, this.lastRequestTime);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{28307, 227, 225, 246, 255, 252, 242, 247, 179, 247, 242, 231, 242, 179,
                246, 225, 225, 252, 225, 179, 242, 247, 179, 255, 250, 224, 231, 179, 255, 246, 253, 244, 231, 251, 179,
                174, 179, 163}), new Object[0]);
    }

    /**
     * Checks for a file named encodeName(iconUrl) in the plugin cache dir. No other asset is
     * checked.
     */
    private static boolean isAdCached(AdData adData) {
        return new File(FileUtils2.getPluginCacheDir(), FileUtils2.encodeName(adData.getIconUrl())).exists();
    }

    /**
     * Event 2011008 is sent only when stored ads existed but none survived filtering. An empty
     * store reports nothing here, though filterTodayAds still reports 1013011.
     */
    public List<AdData> loadAds(String appId, String posId, String requestId, String sceneType, AdType adType, AdPosition adPosition) {
        List<AdData> queryAds = queryAds(appId, posId, requestId, sceneType, adType, adPosition);
        List<AdData> filterTodayAds = filterTodayAds(queryAds);
        if (queryAds.size() > 0 && filterTodayAds.size() <= 0) {
            reportEvent(2011008, new ReportCallback().setPosId(posId), this.lastRequestTime);
        }
        return filterTodayAds;
    }

    /**
     * Rebuilds ads from the stored file, following links to other positions the same way as
     * processAdResponseWithParent. When parentCandidate is non-null, the call's job is to set its
     * parent.
     */
    public List<AdData> loadAdsWithParent(String appId, String posId, String requestId, String sceneType, AdType adType, AdPosition adPosition, AdData parentCandidate) {
        String cachedText;
        JSONArray adList;
        ArrayList result = new ArrayList();
        // An empty posId returns an empty list without touching the disk.
        if (TextUtils.isEmpty(posId)) {
            return result;
        }
        // Only the file read is locked; parsing happens outside the lock on the local copy.
        synchronized (this.lock) {
            cachedText = FileUtils2.readText(FileUtils2.getNestedFile(posId));
        }
        if (TextUtils.isEmpty(cachedText)) {
            return result;
        }
        try {
            // The stored text is either a bare JSON array, detected by its prefix, or the wrapper
            // object. In the wrapper case, loadFrom first restores the statistics cache for the
            // position, then the list is read from the wrapper.
            if (cachedText.startsWith(decrypt_string.decrypt(new int[]{21312, 27}))) {
                adList = new JSONArray(cachedText);
            } else {
                JSONObject wrapper = new JSONObject(cachedText);
                loadFrom(posId, wrapper);
                adList = wrapper.optJSONArray(decrypt_string.decrypt(new int[]{11403, 231, 226, 248, 255}));
            }
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
            adList = null;
        }
        if (adList == null || adList.length() <= 0) {
            return result;
        }
        Context appContext = PluginManager.getInstance().getAppContext();
        for (int i = 0; i < adList.length(); i++) {
            JSONObject adJson = adList.optJSONObject(i);
            // Only entries whose install state from CacheConfigUtil is 0 are kept. Others are
            // skipped with a log line showing one of their fields.
            if (CacheConfigUtil.getApkInstallState(appContext, adJson) != 0) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{7462, 86, 84, 67, 74, 73, 71, 66, 6, 64, 79, 74, 82,
                        67, 84, 28}) + adJson.optString(decrypt_string.decrypt(new int[]{12123, 46, 52, 50, 63})), new Object[0]);
            } else {
                AdData ad = new AdData(appId, posId, requestId, sceneType, adJson, adPosition);
                // Restores the last-use stamp recorded by markUsed for this placement, if one
                // exists since the last rewrite.
                if (!TextUtils.isEmpty(ad.getPlacementId())) {
                    Long lastUsed = this.lastUsedTimes.get(ad.getPlacementId());
                    if (lastUsed != null) {
                        ad.setStartStamp(lastUsed.longValue());
                    }
                }
                // The ad is added before link handling, so it stays in the result even when it
                // becomes a parent.
                result.add(ad);
                if (!TextUtils.isEmpty(ad.getDescription2()) && !TextUtils.isEmpty(ad.getSubtitle()) && !posId.equals(ad.getDescription2())) {
                    // The recursive call's return value is discarded; it runs only to set this
                    // ad's parent.
                    loadAdsWithParent(appId, ad.getDescription2(), requestId, sceneType, adType, adPosition, ad);
                }
                // On a match, the method returns at once. The result then holds the ads up to and
                // including the new parent, and the rest of the list is not read.
                if (parentCandidate != null && parentCandidate.getParent() == null && ad.getPosId().equals(parentCandidate.getDescription2()) && ad.getVideoUrl2().equals(parentCandidate.getSubtitle())) {
                    parentCandidate.setParent(ad);
                    return result;
                }
            }
        }
        return result;
    }

    public void setLastRequestTime(long j) {
        this.lastRequestTime = j;
    }

    /**
     * Checks the network gate, builds the request config, and loads it asynchronously. The
     * response is handled by processAdResponse.
     */
    public void requestAd(final AdType adType, final AdPosition adPosition, final String appId, final String posId, final String requestId, final RequestParams requestParams, final String sceneType, LoadAdParams loadAdParams, final int mode) {
        ReportCallback reportCallback = new ReportCallback().setPosId(posId);
        // Report 1012001 is sent before the gate, so it appears even for blocked requests.
        StatReporter.report(1012001, reportCallback, Integer.valueOf(mode));
        // The same mask-and-flag gate as downloadFile, but read under a different statistics key.
        // A blocked request reports 100052 with the flag and sends nothing.
        int mask = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{25775, 223, 221, 202, 195, 192, 206, 203, 225, 202, 219, 216, 192,
                221, 196}), -1);
        AdDescriptor adDescriptor = PluginManager.getInstance().getNetworkHelper().getAdDescriptor();
        if ((mask & adDescriptor.getFlag()) <= 0) {
            StatReporter.report(100052, reportCallback, Integer.valueOf(adDescriptor.getFlag()));
            GDTLogger.w(decrypt_string.decrypt(new int[]{61905, 110210, 107420, 96879, 108758, 100181, 102016, 102157,
                    101802, 108122, 114652, 101111, 107993, 92501, 107377, 97964, 110510, 107931, 100181, 104112,
                    114471, 69341, 96806, 110028, 96772, 134, 152, 151, 152, 98942, 108882, 115155, 108627, 114460,
                    104152, 91199, 92489, 96806, 94597, 101674, 109171, 104156}));
            return;
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{1924, 244, 246, 225, 232, 235, 229, 224, 164, 88196, 89679}), new Object[0]);
        StatReporter.report(1012003, reportCallback, Integer.valueOf(mode));
        final ReportContext reportContext = new ReportContext(adType, posId);
        final AdRequestConfig adRequestConfig = new AdRequestConfig();
        // Retry count, sequence and max width are fixed values. Note that posId and requestId are
        // passed to the setters exactly as written here.
        adRequestConfig.setRetryCount(1);
        adRequestConfig.setAppId(posId);
        adRequestConfig.setPosId(requestId);
        adRequestConfig.setSequence(1);
        // Read from statistics with a default of 10.
        adRequestConfig.setMaxHeight(PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{9223, 116, 119, 107, 102, 116, 111, 87, 117, 98, 107, 104, 102, 99,
                70, 99, 68, 104, 114, 105, 115}), 10));
        adRequestConfig.setMaxWidth(2);
        adRequestConfig.setAdType(adType);
        adRequestConfig.setState(adPosition);
        adRequestConfig.setPageUrl(this.clientId);
        adRequestConfig.setTags(DynamicViewManager.getInstance().getTemplateList(adType));
        // Load count and error code are chosen from the ad type and the current screen width.
        AdMode chooseAdMode = AdRequestBuilder.chooseAdMode(adType, PluginManager.getInstance().getNetworkHelper().getScreenWidth());
        adRequestConfig.setLoadCount(chooseAdMode.getLoadCount());
        adRequestConfig.setErrorCode(chooseAdMode.getErrorCode());
        // The value from SplashPosState is replaced below when loadAdParams is non-null, which
        // also sets secret, token and headers.
        adRequestConfig.setUrl(SplashPosState.getRequestTag(posId));
        if (loadAdParams != null) {
            adRequestConfig.setUrl(loadAdParams.getUin());
            adRequestConfig.setSecret(loadAdParams.getLoginOpenid());
            adRequestConfig.setToken(loadAdParams.getLoginAppId());
            adRequestConfig.setHeaders(loadAdParams.getDevExtra());
        }
        adRequestConfig.setPushEnabled(SplashConfig.isPrefetchDisabled());
        // The load is asynchronous. onError only logs and reports 1012004 using the callback from
        // the start of this method. onSuccess forwards every request argument to
        // processAdResponse, which builds its own callback.
        ConfigLoader.loadConfig(adRequestConfig, reportContext, new ConfigLoader.ConfigListener() {
            @Override
            public void onError(LoadError loadError) {
                GDTLogger.e(decrypt_string.decrypt(new int[]{34873, 69821, 121497, 67396, 119048, 66844, 96056}), loadError);
                StatReporter.report(1012004, reportCallback, Integer.valueOf(mode));
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                AdPreloadManager.this.processAdResponse(jSONObject, adType, adPosition, appId, posId, requestId, requestParams, sceneType, mode);
            }
        });
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The public read path with no parent candidate. It returns every stored ad that passes the
     * install check, with no date filtering.
     */
    public List<AdData> queryAds(String appId, String posId, String requestId, String sceneType, AdType adType, AdPosition adPosition) {
        return loadAdsWithParent(appId, posId, requestId, sceneType, adType, adPosition, null);
    }

    /**
     * Used when the caller wants the request made only for a position that SplashPosState already
     * knows as cached.
     */
    public void checkAndRequestAd(AdType adType, AdPosition adPosition, String appId, String posId, String requestId, RequestParams requestParams, String sceneType, LoadAdParams loadAdParams, int mode) {
        ReportCallback reportCallback = new ReportCallback().setPosId(posId);
        // A request goes out only when SplashPosState reports this position as cached. Otherwise
        // 1012002 is reported.
        if (!SplashPosState.isCached(posId)) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{31975, 151, 149, 130, 139, 136, 134, 131, 199, 124003, 77383,
                    127898, 127204, 68047, 127776, 78441, 124022, 66214}));
            StatReporter.report(1012002, reportCallback);
            return;
        }
        requestAd(adType, adPosition, appId, posId, requestId, requestParams, sceneType, loadAdParams, mode);
    }

    /**
     * Empty ids are ignored. A later call for the same placement overwrites the earlier time, and
     * the map is emptied whenever any list is rewritten.
     */
    public void markUsed(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            this.lastUsedTimes.put(placementId, Long.valueOf(System.currentTimeMillis()));
        }
    }
}
