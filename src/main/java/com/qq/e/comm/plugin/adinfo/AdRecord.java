/*
 * Holds everything known about one returned ad. The constructor stores the request identifiers,
 * then hands the ad JSON to AdFieldLoader.parseFields and derives further values from it: result
 * code, full title, app flags, creative, item lists and the chosen AdItem. After that it starts
 * template, path and config preloading and a final report. Most accessors return fields as set,
 * but several fill their value on first read (load time, load progress, request time, raw JSON
 * string). Child records live in a SparseArray keyed by index. Click and landing times are
 * appended to lists. A static token array is shared by all records and loaded once.
 */
package com.qq.e.comm.plugin.adinfo;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.download.AdLevelPolicy;
import com.qq.e.comm.plugin.download.DynamicViewManager;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.cache6.ConfigPreloader;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.cache3.FilterManager;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;
import com.qq.ads.comm.plugin.util.AdDataParser;
import com.qq.ads.comm.plugin.util.AdUtil;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.DeepLinkUtil;
import com.qq.ads.comm.plugin.util.IdGenerator;
import com.qq.ads.comm.plugin.util.ListUtils;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import yaq.gdtadv;

public class AdRecord {
    /**
     * This array is shared by every record, and it is volatile so that the unlocked first check in
     * initTokens sees a fully assigned array.
     */
    private static volatile String[] tokens;
    int pageIndex;
    String bidToken;
    long loadTime;
    boolean closed;
    int sceneStyle;
    double score;
    String appName;
    String requestId;
    String reportUrl;
    String deepLink;
    int slotCount;
    int clickCount;
    IntConfig loaderState;
    boolean hasAudio;
    String tier;
    int priority;
    protected String rawJsonString;
    int orientation;
    AdMeta adMeta;
    JSONObject extInfo;
    int templateType;
    String sceneId;
    boolean isNetworkAd;
    int height;
    int bannerStyle;
    /**
     * Stays null until setChild is first called. While it is null, getChildCount falls back to the
     * AdItem's level.
     */
    private SparseArray<AdRecord> childArray;
    int width;
    private String bannerTitle;
    int closeDelay;
    List<AdNode> startNodes;
    List<AdNode> endNodes;
    private long startStamp;
    protected List<String> trackUrls;
    protected List<String> impressionUrls;
    String videoId;
    long startTime;
    String productId;
    String cachedTitle;
    long requestTime;
    String ctaText;
    long endTime;
    String brandName;
    String pageBgColor;
    long duration;
    String description;
    int rankIndex;
    long playTime;
    String iconUrl;
    String nativeType;
    long finishTime;
    String buttonText;
    int adType;
    boolean isLoading;
    int slotIndex;
    String sourceUrl;
    long endReportTime;
    protected String landingUrl;
    JsonWrapper adDataModel;
    String coverUrl;
    /**
     * Counts calls to tryShow and is compared against showLimit.
     */
    private int showCount;
    protected String videoUrl;
    List<String> tags;
    String adId;
    String templateId;
    int adStyle;
    boolean playable;
    int adSubType;
    boolean fullscreenEnabled;
    String extraParams;
    String extra;
    String placementId;
    int reportFlag;
    String slotId;
    String subTitle;
    String actionUrl;
    String shareTitle;
    String landingPage;
    boolean valid;
    String coverWidth;
    int extraInt;
    int sceneType;
    int rewardDuration;
    String clickId;
    int productType;
    String adInfo;
    String deepUrl;
    boolean isOnline;
    boolean isVideo;
    String price;
    String extraData;
    int tierLevel;
    String apkName;
    int minWidth;
    String jsonTitle;
    int progress;
    int resultCode;
    int renderCode;
    /**
     * Integer.MIN_VALUE marks "not yet computed" for getLoadProgress.
     */
    private int loadProgress;
    private int loadType;
    private int scaleMode;
    /**
     * extraMap and trackingMap are handed out by their getters and put into buildExtraMap as the
     * same objects, so callers change the record's live maps. ConcurrentHashMap rejects null keys
     * and values.
     */
    private final Map<String, String> extraMap;
    private final Map<String, String> trackingMap;
    boolean hasClicked;
    List<Long> clickTimes;
    List<Long> showTimes;
    /**
     * -1 means the limit has not yet been read from AdLevelPolicy. Any value of 0 or less counts
     * as no limit in isShowLimitReached.
     */
    private int showLimit;
    String appKey;
    String posId;
    String traceId;
    private AdType adLoader;
    String instanceId;
    protected JSONObject rawJson;
    String fullTitle;
    boolean isSdk;
    boolean flag;
    protected AdDetail cacheInfo;
    KeyConfig settings;
    SourceInfo adExtra;
    CreativeInfo creative;
    List<ListParser2> adItems;
    List<ExtraItem> adDetails;
    AdItem adResult;
    private int ruleCount;
    Map<String, Object> extraObjects;

    /**
     * With a null jsonObject only the defaults below are set, and rawJson stays null.
     */
    public AdRecord(String appKey, String posId, String requestId, String traceId, AdType adLoader, JSONObject jsonObject, AdPosition adPosition) {
        // progress and resultCode start at -1, and renderCode and loadProgress at
        // Integer.MIN_VALUE, as "unset" markers. loadType 2 is the not-preloaded state that
        // markPreload changes to 1.
        this.progress = -1;
        this.resultCode = -1;
        this.renderCode = Integer.MIN_VALUE;
        this.loadProgress = Integer.MIN_VALUE;
        this.loadType = 2;
        this.scaleMode = 0;
        this.extraMap = new ConcurrentHashMap<>();
        this.trackingMap = new ConcurrentHashMap<>();
        this.hasClicked = false;
        this.clickTimes = new ArrayList<>();
        this.showTimes = new ArrayList<>();
        this.showLimit = -1;
        this.appKey = appKey;
        this.posId = posId;
        this.requestId = requestId;
        this.traceId = traceId;
        this.adLoader = adLoader;
        // A fresh instance id is assigned even when the JSON is null.
        this.instanceId = String.valueOf(IdGenerator.nextId());
        if (jsonObject != null) {
            initTokens();
            // rawJson is assigned only after this call, so this.rawJson is still null while
            // parseFields runs.
            AdFieldLoader.parseFields(this, jsonObject);
            this.rawJson = jsonObject;
            // This replaces the -1 default. The result stays -1 when the encoded key is missing or
            // fails to decode.
            this.resultCode = parseSequence(this.rawJson, posId);
            String jsonTitle2 = jsonObject.optString(decrypt_string.decrypt(new int[]{28499, 61, 54, 52, 50, 39, 58, 37, 54, 12, 53, 54, 54, 55, 49, 50, 48, 56, 12, 38, 33, 63}));
            // fullTitle is set only for a non-empty value, with one fixed substring replaced by
            // another. Otherwise it keeps whatever parseFields left.
            if (!TextUtils.isEmpty(jsonTitle2)) {
                this.fullTitle = jsonTitle2.replace(decrypt_string.decrypt(new int[]{15605, 170, 170, 180, 182, 161, 170, 161, 172, 165, 176, 170, 170}), decrypt_string.decrypt(new int[]{4293, 247, 245, 245, 244}));
            }
            this.isSdk = AdUtil.isSdk(this.rawJson);
            // Both conditions must hold: the key must equal exactly 1, and AdUtil.canUseWebPage
            // must accept adStyle. adStyle is read here after parseFields, so it is still 0 if
            // that call did not set it.
            this.flag = jsonObject.optInt(decrypt_string.decrypt(new int[]{13209, 240, 234, 198, 248, 233, 233, 198, 234, 236, 251, 234, 250, 235, 240, 251, 252}), 0) == 1 && AdUtil.canUseWebPage(this.adStyle);
            // isSdkEnabled is isSdk and not flag, so these two assignments must come before this
            // check.
            if (isSdkEnabled()) {
                this.cacheInfo = AdUtil.parseCacheInfo(this.rawJson);
            }
            // The record always has a KeyConfig after construction from JSON, even if parsing
            // provided none.
            if (this.settings == null) {
                this.settings = new KeyConfig();
            }
            this.adExtra = AdDataParser.parse(this.rawJson);
            this.creative = buildCreative(this.rawJson);
            this.adItems = ListParser2.parseList(this.rawJson);
            this.adDetails = ExtraItem.parseList(this.rawJson);
            NumberResolver.getInstance().resolve(this.adDataModel, adLoader);
            FilterManager.applyParams(this.adDataModel);
            AdItem adResult2 = this.adResult;
            // A hidden AdItem is dropped here. Template preloading, ruleCount, getChildCount,
            // getLoadProgress and isResultEmpty then act as if no item were chosen.
            if (adResult2 != null && adResult2.isHidden()) {
                this.adResult = null;
            }
            if (this.adResult != null) {
                DynamicViewManager.getInstance().preloadTemplate(this);
            }
            // This runs after the hidden-item check, so it sees the filtered adResult, which may
            // be null.
            this.ruleCount = AdLevelPolicy.pickLevel(this, this.adResult);
            this.extraObjects = ListUtils.toMap(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{58840, 189, 160, 172, 234})));
            ReportHelper.preloadCachedPath(this);
            ConfigPreloader.preloadConfig(this);
            // The report is made last, once every derived field above is set.
            reportVresult();
        }
    }

    // Decodes and decrypts a Base64 value from the JSON; returns -1 when it is missing or invalid.
    public static int parseSequence(JSONObject jSONObject, String posId) {
        // The caller must pass a non-null object. Base64 flag 0 is DEFAULT. A bad Base64 string
        // throws IllegalArgumentException, and decrypted text that is not an integer throws
        // NumberFormatException. Both are ignored, while a CryptoException files a stat report
        // tagged with posId. In every failure case the result stays -1. For example, decrypted
        // bytes reading "7" return 7. The log line is written on every call, even when the key is
        // empty.
        int sequence = -1;
        String optString = jSONObject.optString(decrypt_string.decrypt(new int[]{47978, 7, 26}));
        if (!TextUtils.isEmpty(optString)) {
            try {
                byte[] encryptPayload = CipherUtil.encryptPayload(Base64.decode(optString, 0));
                if (encryptPayload != null) {
                    sequence = Integer.parseInt(new String(encryptPayload, CharsetConstants.charset));
                }
            } catch (CipherUtil.CryptoException e) {
                StatReporter.report(1232002, new ReportCallback().setPosId(posId));
            } catch (NumberFormatException e2) {
            } catch (IllegalArgumentException e3) {
            }
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{48865, 128, 133, 193, 147, 132, 146, 145, 142, 143, 146, 132, 193, 140, 145, 193, 142, 147, 136, 134, 136, 143, 193, 151, 128, 141, 148, 132, 219, 193}) + optString + decrypt_string.decrypt(new int[]{21354, 74, 14, 15, 9, 24, 19, 26, 30, 3, 5, 4, 74, 28, 11, 6, 31, 15, 80, 74}) + sequence, new Object[0]);
        return sequence;
    }

    public static CreativeInfo buildCreative(JSONObject jSONObject) {
        // Builds the CreativeInfo from five values in this order: a string, a nested object (null
        // if absent), then three strings (each "" if absent).
        return new CreativeInfo(jSONObject.optString(decrypt_string.decrypt(new int[]{55645, 42, 37, 60, 45, 45, 52, 57})), jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{62445, 154, 136, 142, 133, 140, 153, 178, 140, 137, 178, 153, 159, 140, 142, 136, 178, 137, 140, 153, 140})), jSONObject.optString(decrypt_string.decrypt(new int[]{5255, 240, 226, 228, 239, 230, 243, 216, 230, 247, 247, 216, 242, 244, 226, 245, 233, 230, 234, 226})), jSONObject.optString(decrypt_string.decrypt(new int[]{12537, 142, 156, 154, 145, 152, 141, 166, 152, 137, 137, 166, 137, 152, 141, 145})), jSONObject.optString(decrypt_string.decrypt(new int[]{9093, 242, 224, 230, 237, 228, 241, 218, 228, 245, 245, 218, 241, 234, 238, 224, 235})));
    }

    // Loads the shared token list from the config once.
    private static void initTokens() {
        // This is double-checked locking: only the first caller takes the lock. An empty config
        // value gives an empty array rather than null, so tokens is non-null after one run and the
        // lock is never taken again. String.split treats the separator as a regular expression.
        if (tokens == null) {
            synchronized (AdRecord.class) {
                if (tokens == null) {
                    ConfigCache statistics = PluginManager.getInstance().getStatistics();
                    String stringOrDefault = statistics.getStringOrDefault(decrypt_string.decrypt(new int[]{35792, 177, 185, 181, 187}), decrypt_string.decrypt(new int[]{28611}));
                    String[] strArr = null;
                    if (!TextUtils.isEmpty(stringOrDefault)) {
                        strArr = stringOrDefault.split(decrypt_string.decrypt(new int[]{45496, 148}));
                    }
                    if (strArr == null) {
                        strArr = new String[0];
                    }
                    tokens = strArr;
                }
            }
        }
    }

    private void reportVresult() {
        gdtadv.getVresult(330, 0, this);
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public int getSceneStyle() {
        return this.sceneStyle;
    }

    public final String getAdSource() {
        // A non-empty cachedTitle wins. Otherwise one of four fixed labels is chosen by first
        // match: special style (adStyle 53), wrapper type (adSubType 12), isSdk, then a default.
        // For example, with an empty cachedTitle, adStyle 53 and isSdk true, the special-style
        // label is returned.
        return (this.cachedTitle == null || TextUtils.isEmpty(this.cachedTitle)) ? isSpecialStyle() ? decrypt_string.decrypt(new int[]{36565, 126086, 119253, 119102, 118849, 130045}) : isWrapperType() ? decrypt_string.decrypt(new int[]{20081, 73162, 70111, 65936, 80250, 80250}) : this.isSdk ? decrypt_string.decrypt(new int[]{19175, 77868, 72084, 66796, 116122}) : decrypt_string.decrypt(new int[]{4994, 95335, 91273, 104548, 95047}) : this.cachedTitle;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    public final String getPageBgColor() {
        return this.pageBgColor;
    }

    public int getRuleCount() {
        return this.ruleCount;
    }

    public final int getClickCount() {
        return this.clickCount;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getTemplateType() {
        return this.templateType;
    }

    public final int getAdSubType() {
        return this.adSubType;
    }

    public long getLoadTime() {
        // The timeout is filled in only while loading and only if no positive time is stored. Once
        // a positive value is set, it is returned unchanged.
        if (this.loadTime <= 0 && this.isLoading) {
            this.loadTime = DeepLinkUtil.getTimeout();
        }
        return this.loadTime;
    }

    public final double getScore() {
        return this.score;
    }

    public final int getMinWidth() {
        return this.minWidth;
    }

    public final SourceInfo getExtra() {
        return this.adExtra;
    }

    public final String getPrice() {
        return this.price;
    }

    public final int getProgress() {
        return this.progress;
    }

    public int getLoadProgress() {
        // Computed once from the AdItem's index, or 0 without one, and then cached. After that,
        // only updateResult changes it.
        if (this.loadProgress == Integer.MIN_VALUE) {
            this.loadProgress = this.adResult != null ? this.adResult.getIndex() : 0;
        }
        return this.loadProgress;
    }

    public String getDisplayId() {
        // Falls back to placementId when actionUrl is null or empty.
        return !TextUtils.isEmpty(this.actionUrl) ? this.actionUrl : this.placementId;
    }

    public final int getTier() {
        return this.tierLevel;
    }

    public final Map<String, String> getExtraMap() {
        return this.extraMap;
    }

    public final String getCtaText() {
        return this.ctaText;
    }

    public int getScaleMode() {
        return this.scaleMode;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public int getLoadType() {
        return this.loadType;
    }

    public final String getSceneId() {
        return this.sceneId;
    }

    /** When the ad was exposed: setPlayTime stamps it as the view is shown. */
    public final long getExposeTime() {
        return this.playTime;
    }

    public final int getCloseDelay() {
        return this.closeDelay;
    }

    public final String getLandingUrl() {
        return this.landingUrl;
    }

    public final int getWidth() {
        return this.width;
    }

    public final String getVastUrl() {
        return this.tier;
    }

    public final long getCloseTime() {
        return this.finishTime;
    }

    public int getChildCount() {
        // The SparseArray's size counts stored entries, not the highest index. For example,
        // setChild(0, a) followed by setChild(4, b) gives 2.
        if (this.childArray != null) {
            return this.childArray.size();
        }
        if (this.adResult != null) {
            return this.adResult.getLevel();
        }
        return 0;
    }

    public final int getHeight() {
        return this.height;
    }

    public final Map<String, Object> buildExtraMap() {
        // A new map is built on each call. extraObjects is merged after the four fixed entries and
        // can overwrite them on a key clash. The two live maps are put last, so their keys always
        // hold the maps. Null placementId or slotId become null values, which HashMap accepts.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{55560, 101, 120}), Integer.valueOf(this.resultCode));
        hashMap.put(decrypt_string.decrypt(new int[]{38760, 26, 13, 25, 29, 13, 27, 28, 55, 1, 12}), this.placementId);
        hashMap.put(decrypt_string.decrypt(new int[]{59796, 253, 231, 203, 230, 241, 227, 245, 230, 240, 203, 245, 240}), Boolean.valueOf(this.isVideo));
        hashMap.put(decrypt_string.decrypt(new int[]{36374, 98, 121, 125, 115, 120}), this.slotId);
        if (this.extraObjects != null) {
            hashMap.putAll(this.extraObjects);
        }
        hashMap.put(decrypt_string.decrypt(new int[]{44722, 215, 202, 194, 237, 214, 215, 196, 237, 215, 202, 198, 192, 211}), this.extraMap);
        hashMap.put(decrypt_string.decrypt(new int[]{9693, 190, 177, 180, 190, 182, 130, 185, 184, 171, 130, 184, 165, 169, 175, 188}), this.trackingMap);
        return hashMap;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public String getJsonTitle() {
        return this.jsonTitle;
    }

    public final int getBannerStyle() {
        return this.bannerStyle;
    }

    /** The video's length in seconds, as setDuration stored it. */
    public final int getVideoDuration() {
        return (int) this.duration;
    }

    /** The ad's scene type, as its JSON gives it (a splash ad of scene 4 reports its own type code). */
    public final int getSceneType() {
        return this.sceneType;
    }

    /** How long, in seconds, the ad must be watched before its reward is due. */
    public final int getRewardDuration() {
        return this.rewardDuration;
    }

    /** The ad's click id, kept with each event the ad reports. */
    public final String getClickId() {
        return this.clickId;
    }

    /** The type of the product the ad promotes. */
    public final int getProductType() {
        return this.productType;
    }

    /** The ad's info text, kept with each event the ad reports. */
    public final String getAdInfo() {
        return this.adInfo;
    }

    /** The ad's landing page URL (AdDataProvider.getPageUrl of the records that implement it). */
    public final String getPageUrl() {
        return this.landingPage;
    }

    public final long getVideoStartTime() {
        return this.endReportTime;
    }

    public final CreativeInfo getCreativeInfo() {
        return this.creative;
    }

    public List<ListParser2> getItems() {
        return this.adItems;
    }

    public String getApkName() {
        return this.apkName;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getDeepUrl() {
        return this.deepUrl;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getAppName() {
        return this.appName;
    }

    /** The id of the request that brought this ad. */
    public final String getRequestId() {
        return this.requestId;
    }

    public final String getButtonText() {
        return this.buttonText;
    }

    public boolean tryShow() {
        // The limit is fetched lazily while showLimit is negative; if the policy returns a
        // negative value, it is fetched again next time. With a limit of 3, the first two calls
        // return false and the third returns true.
        if (this.showLimit < 0) {
            this.showLimit = AdLevelPolicy.getConfiguredLimit(this);
        }
        this.showCount++;
        return isShowLimitReached();
    }

    public final AdRecord getChild(int index) {
        // A negative index or no children gives null. An index with no entry also gives null from
        // SparseArray.get.
        if (index < 0 || this.childArray == null) {
            return null;
        }
        return this.childArray.get(index);
    }

    public final AdRecord findChildById(String placementId) {
        // A null or empty id gives null. This record is checked first, then each child in key
        // order, and the first match on placementId is returned.
        if (!TextUtils.isEmpty(placementId)) {
            if (placementId.equals(this.placementId)) {
                return this;
            }
            if (this.childArray != null) {
                int size = this.childArray.size();
                if (size != 0) {
                    for (int i = 0; i < size; i++) {
                        AdRecord valueAt = this.childArray.valueAt(i);
                        if (valueAt != null && placementId.equals(valueAt.placementId)) {
                            return valueAt;
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    public void setChild(int index, AdRecord adRecord) {
        if (this.childArray == null) {
            // The initial capacity is 5; SparseArray grows past it as needed.
            this.childArray = new SparseArray<>(5);
        }
        this.childArray.put(index, adRecord);
    }

    public final void addLandingLoadTime(long j) {
        // These times go into showTimes, which getLandingLoadTimes returns. The list is recreated
        // if something set it to null.
        if (this.showTimes == null) {
            this.showTimes = new ArrayList<>();
        }
        this.showTimes.add(Long.valueOf(j));
    }

    public void updateResult(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        // The old id is the current AdItem's id when it has a non-empty one, and otherwise the
        // price field, which holds the id from the last update.
        String adResult2 = (this.adResult == null || TextUtils.isEmpty(this.adResult.id)) ? this.price : this.adResult.getId();
        String id = adItem.getId();
        // Both ids are run through the same format template, and each occurrence in landingUrl and
        // videoUrl is swapped. For example, switching from item "a1" to "b2" rewrites the
        // formatted "a1" parameter to the formatted "b2". The swap is skipped if either id is
        // empty, but the assignments below always run.
        if (!TextUtils.isEmpty(adResult2) && !TextUtils.isEmpty(id)) {
            String format = String.format(decrypt_string.decrypt(new int[]{10907, 239, 254, 246, 235, 247, 250, 239, 254, 196, 242, 255, 166, 190, 232}), new Object[]{adResult2});
            String format2 = String.format(decrypt_string.decrypt(new int[]{10907, 239, 254, 246, 235, 247, 250, 239, 254, 196, 242, 255, 166, 190, 232}), new Object[]{id});
            if (!TextUtils.isEmpty(this.landingUrl)) {
                this.landingUrl = this.landingUrl.replace(format, format2);
            }
            if (!TextUtils.isEmpty(this.videoUrl)) {
                this.videoUrl = this.videoUrl.replace(format, format2);
            }
        }
        this.adResult = adItem;
        this.price = id;
        this.loadProgress = adItem.getIndex();
    }

    /**
     * The flag is ignored; this method stores nothing.
     */
    public final void setReady(boolean z) {
    }

    public int getPriority() {
        return this.priority;
    }

    public void setScaleMode(int i) {
        this.scaleMode = i;
    }

    public final void addClickTime(long j) {
        // Appends to clickTimes, which getLandingTimes returns.
        if (this.clickTimes == null) {
            this.clickTimes = new ArrayList<>();
        }
        this.clickTimes.add(Long.valueOf(j));
    }

    public void setBannerTitle(String str) {
        this.bannerTitle = str;
    }

    public final void setHasClicked(boolean z) {
        this.hasClicked = z;
    }

    public String getBannerTitle() {
        return this.bannerTitle;
    }

    public final boolean isSdkEnabled() {
        return this.isSdk && !this.flag;
    }

    /** An app ad: its JSON carries an app block with a package name (see AdUtil.isSdk). */
    public final boolean isAppAd() {
        return this.isSdk;
    }

    /**
     * The app block's target entries that ReportBuilder lists (one object each). The block's keys
     * are the server's and not known here, so the list is empty and the caller falls back to
     * getTarget().
     */
    public final List<String> getTargetList() {
        return new ArrayList<>();
    }

    /** The app block's single target, the fallback of getTargetList(); not known here, so null. */
    public final String getTarget() {
        return null;
    }

    /** The id of the ad's source block, or null when there is none. */
    public final String getSourceId() {
        return this.adExtra != null ? this.adExtra.id : null;
    }

    /**
     * Whether a full-screen ad may be skipped: the position's skip switch, read from the same
     * config key InterstitialStrategy.isSkippable reads, is 1.
     */
    public boolean isSkippable() {
        // Uses a default of 0, so the ad is not skippable when the key is absent for this posId.
        return com.qq.e.comm.plugin.cache6.ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{29404, 168, 185, 131, 181, 186, 175, 178, 174, 178, 175, 185, 191}), this.posId, 0, this.adDataModel) == 1;
    }

    public void setRenderCode(int i) {
        this.renderCode = i;
    }

    public final void setPlayTime(long j) {
        this.playTime = j;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final boolean hasMultipleSlots() {
        return this.slotCount > 1;
    }

    public final String getNativeType() {
        return this.nativeType;
    }

    public final void setDuration(long j) {
        this.duration = j;
    }

    public final long getRequestTime() {
        // If no positive request time was set, the first read stamps the current time and keeps
        // it. A later setRequestTime replaces it.
        if (this.requestTime <= 0) {
            this.requestTime = System.currentTimeMillis();
        }
        return this.requestTime;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public final void setVideoStartTime(long j) {
        // The value is stored in endReportTime, which getVideoStartTime reads back.
        this.endReportTime = j;
    }

    public long getStartStamp() {
        return this.startStamp;
    }

    public final boolean isFullscreenEnabled() {
        return this.fullscreenEnabled;
    }

    public final void setRequestTime(long j) {
        this.requestTime = j;
    }

    public String getExtraParams() {
        return this.extraParams;
    }

    public final boolean isNetworkAd() {
        return this.isNetworkAd;
    }

    public final int getAdStyle() {
        return this.adStyle;
    }

    public void setStartStamp(long j) {
        this.startStamp = j;
    }

    public final List<ExtraItem> getAdDetails() {
        return this.adDetails;
    }

    public boolean isRewardVideo() {
        AdItem adResult2 = getAdResult();
        return adResult2 != null && RewardVideoHelper.isRewardVideo(adResult2.getRank());
    }

    public final void setEndTime(long j) {
        this.endTime = j;
    }

    public final boolean isPlayable() {
        return this.playable;
    }

    public final int getRankIndex() {
        return this.rankIndex;
    }

    /** The ad's end card; null, as the ad data in the project carries no end-card block. */
    public EndCard getEndCard() {
        return null;
    }

    public boolean isResultEmpty() {
        // True both when no AdItem is held and when the held item reports itself closable.
        return this.adResult == null || this.adResult.isClosable();
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setCloseTime(long j) {
        this.finishTime = j;
    }

    public final int getErrorCode() {
        return this.resultCode;
    }

    public boolean isClicked() {
        return this.hasClicked;
    }

    public final int getReportFlag() {
        return this.reportFlag;
    }

    public final AdItem getAdResult() {
        return this.adResult;
    }

    public boolean isLandscape() {
        return this.orientation == 1;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getFullTitle() {
        return this.fullTitle;
    }

    public final boolean isSpecialStyle() {
        return this.adStyle == 53;
    }

    public final JSONObject getRawJson() {
        return this.rawJson;
    }

    public final String getActionUrl() {
        return this.actionUrl;
    }

    public boolean isVideoAd() {
        return this.isVideo;
    }

    public final String getRawJsonString() {
        // The string is built from rawJson on the first call and cached. Later changes to rawJson
        // are not reflected unless rawJsonString becomes empty again.
        if (TextUtils.isEmpty(this.rawJsonString)) {
            this.rawJsonString = this.rawJson.toString();
        }
        return this.rawJsonString;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public final boolean isValidVideo() {
        // Requires both isOnline and valid; valid alone is what isValid returns.
        return this.isOnline && this.valid;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    public final String getTitle() {
        return this.cachedTitle;
    }

    public final boolean isValid() {
        return this.valid;
    }

    public final AdType getAdLoader() {
        return this.adLoader;
    }

    public final int getSlotIndex() {
        return this.slotIndex;
    }

    public final boolean hasAudio() {
        return this.hasAudio;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final int getAdType() {
        return this.adType;
    }

    public final boolean hasExtInfo() {
        // Tests only sceneId; extInfo is not consulted.
        return !TextUtils.isEmpty(getSceneId());
    }

    public final AdDetail getCacheInfo() {
        return this.cacheInfo;
    }

    public final JsonWrapper getAdDataModel() {
        return this.adDataModel;
    }

    public final boolean isWrapperType() {
        return this.adSubType == 12;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public final String getPosId() {
        return this.posId;
    }

    public void markPreload() {
        this.loadType = 1;
    }

    /** An ad marked as preloaded (markPreload), as against one loaded for the current request. */
    public final boolean isCachedAd() {
        return this.loadType == 1;
    }

    public final KeyConfig getSettings() {
        return this.settings;
    }

    public final int getLoaderState() {
        // Returns -1 when no loaderState object is held.
        if (this.loaderState != null) {
            return this.loaderState.getCount();
        }
        return -1;
    }

    public boolean isShowLimitReached() {
        // A limit of 0 or less means no limit, so both -1 (not yet fetched) and 0 give false.
        return this.showLimit > 0 && this.showCount >= this.showLimit;
    }

    public List<Long> getLandingLoadTimes() {
        return this.showTimes;
    }

    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    public final Map<String, String> getTrackingMap() {
        return this.trackingMap;
    }

    public final String getDeepLink() {
        return this.deepLink;
    }

    public final List<String> getTrackUrls() {
        return this.trackUrls;
    }

    public int getMarkCode() {
        return this.renderCode;
    }

    /** The click times; each click opens the landing page. */
    public List<Long> getLandingTimes() {
        return this.clickTimes;
    }

    public final List<AdNode> getStartNodes() {
        return this.startNodes;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final List<AdNode> getEndNodes() {
        return this.endNodes;
    }

    public final String getReportUrl() {
        return this.reportUrl;
    }

    public final String getShareTitle() {
        return this.shareTitle;
    }

    public final AdMeta getAdMeta() {
        return this.adMeta;
    }

    public final String getExtTitle() {
        // Joins two values from extInfo. A missing key contributes an empty string, so the result
        // can be "" but is null only when extInfo is null.
        if (this.extInfo == null) {
            return null;
        }
        return this.extInfo.optString(decrypt_string.decrypt(new int[]{21434, 200, 217, 217})) + this.extInfo.optString(decrypt_string.decrypt(new int[]{25040, 162, 179, 180}));
    }
}
