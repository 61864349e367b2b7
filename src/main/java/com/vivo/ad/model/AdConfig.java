/*
 * Turns one ad-configuration JSON object into a flat set of fields, all read once in the
 * constructor and then exposed through getters and small boolean checks. The constructor reads
 * each key with a fixed default and builds nested config objects and maps (slots, ad groups,
 * layouts, trackers, strategies, banners) from sub-objects and arrays. It ends with
 * readPageSettings for the reward video page. Construction also pushes values into shared
 * singletons: a timeout into ConfigManager, download, size and expiry settings into
 * DiskCacheManager, and the source name and URL through SourceInfoUtil. After construction only
 * setSceneType changes a field, and reportEvent forwards one of two stored values to ConfigManager
 * when asked.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.DiskCacheManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.SourceInfoUtil;
import com.vivo.mobilead.util.VADLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every field type held here (AppInfo, AdSlotItem, AdTemplate, the config objects
 * and map values) must also serialize for an instance to be written out.
 */
public class AdConfig implements Serializable {
    /**
     * Null unless the JSON holds a non-empty ad-group array; holds only the entries that parsed as
     * objects.
     */
    private List<AppInfo> adGroups;
    private int adCount;
    private int adFlag;
    private int adMode;
    private int adStatCount;
    private int autoPlay;
    private int bannerCount;
    private int bannerStyle;
    private AdMinSize closeConfig;
    private int category;
    private int secondaryCategory;
    private int cacheOn;
    private int inputType;
    /**
     * Never null once the constructor returns: it holds one default item when the slot array is
     * absent or empty, and may be empty when every array entry fails to parse.
     */
    private List<AdSlotItem> slots;
    private int slotCount;
    private int interactive;
    private int platform;
    private String appId;
    private String sourceName;
    private String sourceUrl;
    private int sourceFlag;
    private int sourceType;
    private String sourceTitle;
    private int sourceTypeFlag;
    private int limitCount;
    private int limitFlag;
    private int dynamicFlag;
    private int sortOrder;
    private int splitType;
    private int videoMode;
    private int volume;
    private String deeplinkUrl;
    private int fetchCount;
    private ErrorInfo splashConfig;
    /**
     * Always created, even with no tracker array, so getTrackerMap never returns null; keyed by
     * each AdTemplate's getType().
     */
    private HashMap<Integer, AdTemplate> trackerMap;
    private AdSkipConfig shareConfig;
    private long expireMillis;
    private int settleTime;
    private MaterialHolder playConfig;
    private AdPopup reportConfig;
    private int labelType;
    private int deepLinkType;
    private int displayDuration;
    private int totalLimit;
    private int loadInterval;
    private int dailyLimit;
    private int legacyFlag;
    private int displayType;
    /**
     * An Integer rather than an int so that a missing or JSON-null key can stay null, apart from a
     * real 0.
     */
    private Integer cyclePeriod;
    private int frequency;
    private int loopFlag;
    private int requestTimeout;
    private int premiumFlag;
    private int skipTime;
    private int sceneId;
    /**
     * Created whenever the strategy array is present, even if empty; stays null without it, which
     * getStrategy handles.
     */
    private HashMap<Integer, AdPositionInfo> strategyMap;
    private int strategyCount;
    private int layoutType;
    private int maxShow;
    private int timeoutMillis;
    private int minDuration;
    private int maxDuration;
    private int nativeWidth;
    private int nativeHeight;
    private int orientation;
    private int exposureLimit;
    private int preload;
    private int bufferSize;
    private int templateId;
    private int retryCount;
    private int reportDelay;
    private int retryInterval;
    private int bidPrice;
    private int cacheDays;
    private int refreshInterval;
    private int cacheLimit;
    private int downloadLimit;
    private int ctaType;
    private int preloadCount;
    private AdJumpConfig jumpConfig;
    private int maxCount;
    private int preloadTime;
    private int priority;
    private int endCardType;
    private int featureFlags;
    private int feedCount;
    private AdViewConfig layoutConfig;
    /**
     * Null unless the layout array is non-empty; keyed by the int read from each entry.
     */
    private HashMap<Integer, AdViewConfig> layoutMap;
    /**
     * Never null after construction, because the constructor falls back to an empty HashMap.
     */
    private Map<String, Object> extras;
    private List<ItemInfo> requestParams;
    private Margins cacheConfig;
    private int maxRetry;
    /**
     * May stay null when its JSON string is empty or absent; getFallbackTitle checks for that.
     */
    private Map<String, Object> mediaParams;
    /**
     * Set only through setSceneType; the constructor never reads it from the JSON.
     */
    private int sceneType;

    /**
     * Every key is computed at run time by decrypt_string.decrypt, and the third getInt argument
     * is the value used when the key yields nothing, so the defaults below define the config for
     * an empty object. adType picks the fetchCount default and decides whether playConfig is
     * built; bool matters only when adType is 4.
     */
    public AdConfig(JSONObject adConfigObj, int adType, boolean bool) {
        // These three start at zero here and are read again from the JSON further down, so their
        // final values come from those later reads.
        this.sourceTypeFlag = 0;
        this.adStatCount = 0;
        this.adFlag = 0;
        this.adMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{13478, 213, 206, 201, 209, 229, 207, 212, 197, 202, 195, 231, 194}), adConfigObj, 0);
        this.displayType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{18886, 164, 167, 165, 173, 179, 182, 135, 162}), adConfigObj, 0);
        // bannerCount falls back to 2, unlike most counts here, which fall back to 0.
        this.bannerCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{55119, 63, 35, 46, 54, 10, 33, 43, 6, 33, 59, 42, 61, 46, 44, 59, 38, 32, 33}), adConfigObj, 2);
        this.feedCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{45724, 245, 242, 232, 249, 238, 239, 232, 245, 232, 245, 253, 240, 207, 232, 229, 240, 249}), adConfigObj, 0);
        this.requestTimeout = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{42466, 128, 131, 140, 140, 135, 144, 177, 150, 155, 142, 135}), adConfigObj, 0);
        // cacheDays and maxRetry share a fallback of 15.
        this.cacheDays = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8914, 187, 191, 181, 134, 183, 170, 166, 159, 179, 166, 183, 160, 187, 179, 190, 134, 187, 191, 183}), adConfigObj, 15);
        this.maxRetry = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{51703, 158, 154, 144, 163, 146, 143, 131, 190, 153, 148, 146, 153, 131, 158, 129, 146, 163, 158, 154, 146}), adConfigObj, 15);
        // these values are read but not stored
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{30990, 120, 103, 106, 107, 97, 76, 111, 96, 96, 107, 124, 74, 98, 106, 122, 119, 126, 107}), adConfigObj, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{58397, 120, 115, 121, 116, 115, 122, 94, 124, 111, 121, 89, 113, 121, 105, 100, 109, 120}), adConfigObj, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23015, 148, 143, 136, 144, 166, 132, 147, 142, 145, 130, 181, 130, 138, 142, 137, 131, 130, 149}), adConfigObj, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8628, 213, 215, 192, 221, 194, 209, 230, 209, 217, 221, 218, 208, 209, 198, 253, 218, 192, 209, 198, 194, 213, 216}), adConfigObj, 300000);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{42710, 161, 183, 164, 187, 133, 162, 183, 164, 162, 130, 185, 162, 183, 186, 159, 184, 162, 179, 164, 160, 183, 186}), adConfigObj, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{38722, 53, 35, 48, 47, 17, 54, 35, 48, 54, 1, 55, 48, 48, 39, 44, 54, 11, 44, 54, 39, 48, 52, 35, 46}), adConfigObj, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{7592, 223, 201, 218, 197, 251, 220, 201, 218, 220, 250, 205, 217, 225, 198, 220, 205, 218, 222, 201, 196}), adConfigObj, 0);
        // priority falls back to 1 and is exposed as getStrategyPriority.
        this.priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{18999, 90, 88, 89, 82, 67, 97, 94, 83, 82, 88, 103, 91, 86, 78, 99, 78, 71, 82}), adConfigObj, 1);
        // loadInterval falls back to 80 and retryCount, on the next line, to 5.
        this.loadInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{21241, 137, 149, 152, 128, 169, 156, 139, 154, 156, 151, 141, 186, 149, 150, 138, 156, 187, 141, 151}), adConfigObj, 80);
        this.retryCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63479, 129, 158, 147, 146, 152, 187, 152, 150, 147, 180, 155, 152, 132, 146, 181, 131, 153}), adConfigObj, 5);
        // reportDelay is stored only for reportEvent(9), which forwards it to ConfigManager.
        this.reportDelay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39798, 4, 19, 7, 3, 19, 5, 2, 63, 24, 2, 19, 4, 0, 23, 26}), adConfigObj, 0);
        this.cacheOn = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{12427, 226, 229, 231, 226, 229, 238, 197, 228, 249, 230, 222, 229, 226, 237, 242}), adConfigObj, 0);
        // preloadCount falls back to 180 and is forwarded by reportEvent(5).
        this.preloadCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{17337, 202, 209, 214, 206, 240, 215, 205, 220, 203, 207, 216, 213}), adConfigObj, 180);
        // refreshInterval falls back to 60.
        this.refreshInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{22910, 12, 27, 15, 61, 23, 12, 29, 18, 27, 42, 23, 19, 27}), adConfigObj, 60);
        this.limitCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{9872, 227, 224, 194, 245, 254, 244, 245, 226, 196, 233, 224, 245}), adConfigObj, 0);
        this.autoPlay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46245, 198, 202, 208, 203, 209, 193, 202, 210, 203, 245, 196, 208, 214, 192}), adConfigObj, 0);
        this.bidPrice = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{50282, 25, 2, 5, 29, 43, 14, 46, 15, 30, 11, 3, 6, 47, 6, 15, 7, 15, 4, 30, 25}), adConfigObj, 0);
        this.adCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{26964, 39, 33, 36, 36, 59, 38, 32, 7, 56, 61, 48, 49}), adConfigObj, 0);
        this.platform = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23681, 226, 237, 232, 226, 234, 211, 228, 246, 224, 243, 229, 210, 245, 248, 237, 228, 213, 248, 241, 228}), adConfigObj, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{42516, 119, 120, 125, 119, 127, 70, 113, 99, 117, 102, 112, 87, 124, 117, 122, 115, 113, 87, 120, 125, 119, 127, 64, 125, 121, 113}), adConfigObj, 0);
        // legacyFlag falls back to 0, which makes isLegacy return true unless the JSON sets
        // another value.
        this.legacyFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63241, 127, 96, 109, 108, 102, 95, 102, 101, 124, 100, 108, 74, 111, 110}), adConfigObj, 0);

        // The slot array; absent and empty are treated alike below.
        JSONArray tempJSONArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{25181, 62, 49, 52, 62, 54, 15, 56, 42, 60, 47, 57, 14, 41, 36, 49, 56, 17, 52, 46, 41}), adConfigObj);

        slots = new ArrayList<>();
        // This one string serves as the default for both the single fallback slot and any entry
        // that lacks its own string value.
        String format = decrypt_string.decrypt(new int[]{3800, 97889, 89891, 93649, 105078, 127444, 95251, 89315, 101743, 86351, 87950, 89193});

        // Without usable slot data, a single AdSlotItem(10, format, 6) is added, matching the
        // per-entry defaults used in the loop.
        if (tempJSONArray == null || tempJSONArray.length() <= 0) {
            AdSlotItem tempSlotItem = new AdSlotItem(10, format, 6);
            slots.add(tempSlotItem);
        } else {
            for (int i = 0; i < tempJSONArray.length(); i++) {
                try {
                    JSONObject tempJSONObject = tempJSONArray.getJSONObject(i);
                    String firstString = decrypt_string.decrypt(new int[]{8544, 20, 18, 9, 7, 7, 5, 18, 9, 14, 7, 34, 5, 8, 1, 22, 9, 15, 18});
                    // Each entry falls back field by field: the first int to 10, the second to 6
                    // and the string to format. An entry {} thus yields AdSlotItem(10, format, 6),
                    // the same as the fallback slot.
                    int firstValue = tempJSONObject.optInt(firstString, 10);
                    String secondString = decrypt_string.decrypt(new int[]{65226, 185, 190, 165, 184, 175, 137, 171, 166, 166, 168, 171, 169, 161, 140, 171, 163, 166, 153, 175, 169, 139, 189, 171, 184, 174});
                    int secondValue = tempJSONObject.optInt(secondString, 6);
                    String thirdString = decrypt_string.decrypt(new int[]{34271, 190, 168, 190, 173, 187, 151, 182, 177, 171, 143, 173, 186, 185, 182, 167});
                    String thirdValue = tempJSONObject.optString(thirdString, format);
                    // The constructor takes the string between the two ints, so thirdValue goes in
                    // the middle and secondValue last.
                    AdSlotItem tempSlotItem = new AdSlotItem(firstValue, thirdValue, secondValue);
                    this.slots.add(tempSlotItem);
                } catch (JSONException jsonException) {
                    // skip entries that are not objects
                }
            }
        }


        // Picks only the fallback for fetchCount; a value in the JSON overrides all three. &&
        // binds tighter than ||, so the second test reads (adType 4 and bool) or adType 9.
        // Example: adType 4 with bool false keeps 511, adType 4 with bool true gives 447, adType 2
        // gives 383.
        int tempDefaultFetchCount = 511;
        if (adType == 2) {
            tempDefaultFetchCount = 383;
        } else if (adType == 4 && bool || adType == 9) {
            tempDefaultFetchCount = 447;
        }
        // layoutType is read before the native size because the size defaults depend on it.
        this.layoutType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{13642, 57, 34, 37, 61, 9, 37, 36, 62, 47, 36, 62, 3, 36, 41, 47, 36, 62, 35, 60, 47, 11, 46, 30, 51, 58, 47}), adConfigObj, 0);
        this.fetchCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{26864, 147, 156, 153, 147, 155, 145, 146, 156, 149, 179, 132, 156}), adConfigObj, tempDefaultFetchCount);

        String nativeVString = decrypt_string.decrypt(new int[]{44209, 194, 217, 222, 198, 242, 221, 222, 194, 212, 243, 197, 223, 242, 222, 196, 223, 197, 245, 222, 198, 223, 226, 212, 210});
        String nativeTString = decrypt_string.decrypt(new int[]{17716, 93, 90, 87, 81, 90, 64, 93, 66, 81, 98, 93, 80, 81, 91, 115, 81, 64, 102, 81, 67, 85, 70, 80, 103, 81, 87});
        // layoutType 1 gives width and height defaults of 15 and 10; any other value gives 30 and
        // 12. Note that nativeTString feeds the width and nativeVString the height.
        if (this.layoutType == 1) {
            this.nativeWidth = JsonParserUtil.getInt(nativeTString, adConfigObj, 15);
            this.nativeHeight = JsonParserUtil.getInt(nativeVString, adConfigObj, 10);
        } else {
            this.nativeWidth = JsonParserUtil.getInt(nativeTString, adConfigObj, 30);
            this.nativeHeight = JsonParserUtil.getInt(nativeVString, adConfigObj, 12);
        }
        // frequency falls back to 3.
        this.frequency = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32442, 219, 217, 206, 211, 204, 211, 206, 195, 249, 213, 212, 206, 200, 213, 214}), adConfigObj, 3);
        this.appId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18316, 238, 227, 244, 216, 229, 248, 224, 233}), adConfigObj);
        // Read as a long with a fallback of 1800.
        this.expireMillis = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{57729, 224, 229, 194, 224, 226, 233, 228, 196, 231, 231, 228, 226, 245, 232, 247, 228, 213, 232, 236, 228}), adConfigObj, 1800L);
        this.skipTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{55584, 72, 21, 99, 76, 79, 83, 69, 98, 84, 78, 100, 69, 76, 65, 89, 115, 72, 79, 87, 116, 73, 77, 69}), adConfigObj, 0);
        this.maxShow = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{57788, 204, 211, 206, 200, 206, 221, 213, 200, 239, 223, 206, 217, 217, 210, 240, 221, 197, 211, 201, 200}), adConfigObj, 0);
        this.dailyLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{22048, 76, 65, 78, 68, 83, 67, 65, 80, 69, 108, 65, 89, 79, 85, 84}), adConfigObj, 0);
        this.totalLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{61773, 33, 46, 30, 33, 36, 41, 40, 25, 63, 36, 42, 42, 40, 63, 14, 33, 36, 46, 38}), adConfigObj, 0);
        this.settleTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{36106, 122, 121, 89, 102, 99, 110, 111, 94, 120, 99, 109, 109, 111, 120, 73, 102, 99, 105, 97}), adConfigObj, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{56364, 79, 64, 69, 79, 71, 100, 25, 97, 77, 84, 101, 66, 88, 73, 94, 90, 77, 64}), adConfigObj, 200);
        this.templateId = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{7399, 147, 136, 151, 180, 139, 142, 131, 130, 163, 136, 144, 137, 163, 151}), adConfigObj, 0);
        this.interactive = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{28721, 69, 94, 65, 98, 93, 88, 85, 84, 117, 94, 70, 95, 101, 94, 114, 93, 88, 82, 90}), adConfigObj, 1);
        this.videoMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{58217, 8, 13, 61, 8, 14, 32, 7, 29, 12, 27, 8, 10, 29, 0, 31, 12, 61, 16, 25, 12}), adConfigObj, 0);
        this.labelType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{13943, 22, 19, 34, 5, 27, 39, 5, 24, 20, 59, 24, 16, 30, 20}), adConfigObj, 0);
        this.sortOrder = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{16889, 152, 140, 141, 150, 170, 146, 144, 137, 170, 145, 144, 156, 149, 157}), adConfigObj, 1);
        this.deepLinkType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46, 71, 64, 111, 74, 126, 79, 73, 75}), adConfigObj, 0);
        this.category = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{44237, 163, 162, 185, 132, 163, 140, 169, 157, 172, 170, 168}), adConfigObj, 0);
        // slotCount falls back to 5.
        this.slotCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{64847, 44, 32, 58, 33, 59, 11, 32, 56, 33, 27, 38, 34, 42}), adConfigObj, 5);

        // splashConfig stays null when the sub-object is missing, so callers of getSplashConfig
        // must handle null.
        JSONObject tempSplashObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{56131, 33, 54, 55, 55, 44, 45, 16, 55, 58, 47, 38}), adConfigObj);
        if (tempSplashObject != null) {
            this.splashConfig = new ErrorInfo(tempSplashObject);
        }

        JSONArray tempAdGroupsArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{59769, 24, 29, 45, 24, 30, 48, 23, 13, 28, 11, 24, 26, 13, 16, 15, 28, 48, 23, 31, 22, 53, 16, 10, 13}), adConfigObj);
        if (tempAdGroupsArray != null && tempAdGroupsArray.length() > 0) {
            // Presized to the array length, although entries that fail are left out.
            this.adGroups = new ArrayList<AppInfo>(tempAdGroupsArray.length());

            for (int i = 0; i < tempAdGroupsArray.length(); i++) {
                try {
                    JSONObject tempAdGroupJSONObj = tempAdGroupsArray.getJSONObject(i);
                    if (tempAdGroupJSONObj != null) {
                        AppInfo tempAppInfo = new AppInfo(tempAdGroupJSONObj);
                        this.adGroups.add(tempAppInfo);
                    }
                } catch (JSONException jsonException) {
                    // A failing entry is logged through VADLog.e with the exception and skipped,
                    // so one bad entry does not stop the rest of the groups.
                    String logTag = decrypt_string.decrypt(new int[]{38553, 205, 216, 222});
                    String logMessage = decrypt_string.decrypt(new int[]{44131});
                    VADLog.e(logTag, logMessage, jsonException);
                }
            }
        }

        this.secondaryCategory = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23923, 30, 28, 29, 24, 22, 10, 55, 28, 4, 29, 62, 28, 23, 22}), adConfigObj, 0);
        this.sourceType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{51140, 176, 177, 170, 161, 145, 180, 147, 161, 166, 146, 173, 161, 179}), adConfigObj, 0);

        JSONObject tempLayoutObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{1129, 10, 5, 6, 26, 12, 43, 28, 29, 29, 6, 7, 32, 7, 15, 6}), adConfigObj);
        if (tempLayoutObject != null) {
            // layoutConfig is the single layout from its own sub-object; the array below fills
            // layoutMap separately.
            this.layoutConfig = new AdViewConfig(tempLayoutObject);
        }

        JSONArray layoutDataArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{6071, 211, 216, 192, 217, 219, 216, 214, 211, 245, 195, 217, 254, 217, 209, 216}), adConfigObj);

        if (layoutDataArray != null && layoutDataArray.length() > 0) {
            this.layoutMap = new HashMap<>();
            for (int i = 0; i < layoutDataArray.length(); i++) {
                // optJSONObject returns null for a non-object entry instead of throwing, so no try
                // block is needed here and such entries are skipped.
                JSONObject singleLayoutJSON = layoutDataArray.optJSONObject(i);
                if (singleLayoutJSON != null) {
                    // The key uses the two-argument getInt, which has no explicit default. Two
                    // entries with the same key leave only the later config, because HashMap.put
                    // replaces.
                    int ivotKeyValue = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{38348, 188, 190, 163, 161, 163, 184, 165, 163, 162, 152, 181, 188, 169}), singleLayoutJSON);
                    JSONObject contentDictJSON = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{48005, 231, 240, 241, 241, 234, 235, 204, 235, 227, 234}), singleLayoutJSON);
                    // An entry without its content object adds nothing, even when its key parsed.
                    if (contentDictJSON != null) {
                        AdViewConfig tempLayoutConfig = new AdViewConfig(contentDictJSON);
                        this.layoutMap.put(ivotKeyValue, tempLayoutConfig);
                    }
                }
            }
        }

        // isPreload is true only for exactly 1.
        this.preload = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{56411, 47, 41, 58, 53, 40, 31, 55, 63}), adConfigObj, 0);

        // Both maps are parsed from JSON text stored as a string value, not from nested objects;
        // the 10 passed to jsonToMap is the same for both.
        String mediaString = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18234, 88, 79, 78, 78, 85, 84, 110, 95, 66, 78}), adConfigObj);
        if (!TextUtils.isEmpty(mediaString)) {
            this.mediaParams = JsonUtil.jsonToMap(mediaString, 10);
        }

        String sourceExtrasString = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{35624, 92, 90, 65, 79, 105, 75, 92, 65, 71, 70, 101, 73, 88}), adConfigObj);
        if (!TextUtils.isEmpty(sourceExtrasString)) {
            this.extras = JsonUtil.jsonToMap(sourceExtrasString, 10);
        }

        // Covers both an empty string and a null result from jsonToMap, so getExtras never returns
        // null.
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }

        String preloadTimeoutString = decrypt_string.decrypt(new int[]{61175, 152, 135, 146, 153, 164, 148, 133, 146, 146, 153, 163, 158, 154, 146, 152, 130, 131});
        // Runs on every construction, even when the key is absent, in which case -1 is passed to
        // updateTimeout.
        ConfigManager.getInstance().updateTimeout(JsonParserUtil.getLong(preloadTimeoutString, adConfigObj, -1L));

        this.sceneId = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{43159, 229, 242, 231, 242, 246, 227, 197, 242, 231, 248, 229, 227, 196, 255, 248, 224, 216, 229, 212, 251, 254, 244, 252}), adConfigObj, 0);
        // dynamicFlag falls back to 1, so isAutoClose is true unless the JSON says otherwise.
        this.dynamicFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23576, 108, 106, 113, 127, 127, 125, 106, 91, 116, 113, 123, 115, 89, 126, 108, 125, 106, 75, 116, 113, 124, 125}), adConfigObj, 1);
        this.preloadTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{50041, 28, 1, 9, 22, 10, 12, 11, 28, 43, 28, 9, 22, 11, 13, 45, 16, 20, 28, 41, 22, 16, 23, 13}), adConfigObj, 0);
        this.maxCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32643, 235, 236, 243, 214, 240, 230, 231, 215, 234, 238, 230, 240}), adConfigObj, 0);
        this.retryInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8696, 144, 151, 136, 187, 151, 150, 158, 145, 159, 172, 145, 149, 157, 139}), adConfigObj, 0);

        JSONObject cfgPaddingObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{14638, 94, 92, 65, 67, 65, 108, 65, 65, 93, 90, 111, 77, 90, 71, 88, 71, 90, 87}), adConfigObj);
        if (cfgPaddingObject != null) {
            // cacheConfig stays null without its sub-object.
            this.cacheConfig = new Margins(cfgPaddingObject);
        }
        this.volume = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{26669, 94, 68, 64, 68, 65, 76, 95, 101, 66, 93, 120, 94, 72, 73, 121, 68, 64, 72, 94}), adConfigObj, 0);
        this.bufferSize = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{15098, 137, 147, 151, 147, 150, 155, 136, 178, 149, 138, 185, 149, 148, 156, 147, 157, 174, 147, 151, 159, 137}), adConfigObj, 0);
        // orientation falls back to 1, so isLandscape is true by default.
        this.orientation = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{48911, 124, 106, 99, 105, 93, 106, 97, 107, 106, 125, 92, 103, 96, 120, 64, 105, 105, 77, 123, 97}), adConfigObj, 1);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{44444, 237, 233, 245, 255, 247, 211, 236, 249, 242, 207, 255, 249, 242, 249, 200, 229, 236, 249}), adConfigObj, -1);
        // loopFlag falls back to 6.
        this.loopFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{50030, 25, 15, 7, 26, 58, 7, 3, 11, 39, 0, 57, 11, 15, 5, 32, 11, 26, 25, 1, 28, 5}), adConfigObj, 6);
        this.limitFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{7053, 255, 232, 250, 236, 255, 233, 196, 227, 218, 232, 236, 230, 195, 232, 249, 250, 226, 255, 230}), adConfigObj, 0);

        // These three values go straight into the DiskCacheManager singleton, so each new AdConfig
        // pushes its own settings again. The fallbacks are 10, 3000 and 4320.
        this.downloadLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63662, 222, 207, 220, 207, 194, 194, 203, 194, 234, 194, 202, 224, 219, 195, 221}), adConfigObj, 10);
        DiskCacheManager.getInstance().setMaxConcurrentDownloads(downloadLimit);
        this.timeoutMillis = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{44627, 55, 63, 55, 30, 54, 62, 60, 33, 42}), adConfigObj, 3000);
        DiskCacheManager.getInstance().setMaxSize(timeoutMillis);
        this.cacheLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{14124, 72, 64, 72, 106, 69, 64, 73, 105, 84, 92, 69, 94, 73, 97, 69, 66}), adConfigObj, 4320);
        DiskCacheManager.getInstance().setExpireMinutes(cacheLimit);

        // A fresh map per instance; entries with a repeated getType() keep only the last one
        // parsed.
        trackerMap = new HashMap<Integer, AdTemplate>();
        JSONArray trackerArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{25165, 61, 63, 34, 32, 34, 30, 57, 52, 33, 40, 1, 36, 62, 57}), adConfigObj);
        if (trackerArray != null) {
            int size = trackerArray.length();
            for (int i = 0; i < size; i++) {
                try {
                    JSONObject nowObject = trackerArray.getJSONObject(i);
                    if (nowObject != null) {
                        AdTemplate adTemplate = new AdTemplate(nowObject);
                        trackerMap.put(adTemplate.getType(), adTemplate);
                    }
                } catch (JSONException e) {
                    // skip entries that are not objects
                }
            }
        }

        // sourceName and sourceUrl must be read before saveSourceInfo below, which passes both.
        sourceName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{65415, 237, 244, 212, 227, 236, 210, 245, 235}), adConfigObj);
        sourceUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18316, 230, 255, 223, 232, 231, 218, 233, 254}), adConfigObj);
        sourceFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{60774, 21, 14, 9, 17, 50, 15, 11, 3}), adConfigObj, 0);
        sourceTitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{9501, 126, 114, 112, 109, 113, 116, 124, 115, 126, 120, 73, 120, 101, 105, 77, 111, 120, 123, 116, 101}), adConfigObj);

        // shareConfig and reportConfig, on the lines below, are each built only when their
        // sub-object is present, else left null.
        JSONObject tempShareObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{45217, 204, 192, 207, 197, 192, 213, 206, 211, 216, 226, 206, 207, 213, 211, 206, 205, 232, 207, 199, 206}), adConfigObj);
        if (tempShareObject != null) {
            shareConfig = new AdSkipConfig(tempShareObject);
        }

        JSONObject friendlyObstroptionsObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{4163, 48, 51, 38, 32, 42, 34, 47, 6, 37, 37, 38, 32, 55}), adConfigObj);
        if (friendlyObstroptionsObject != null) {
            reportConfig = new AdPopup(friendlyObstroptionsObject);
        }

        deeplinkUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{20010, 68, 69, 92, 79, 70, 126, 79, 71, 90, 70, 75, 94, 79, 104, 77}), adConfigObj);
        adStatCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{41598, 16, 31, 10, 23, 8, 27, 50, 31, 7, 17, 11, 10}), adConfigObj, 0);
        // Persists the source info through SourceInfoUtil with the helper's context; the last
        // argument is always null here.
        SourceInfoUtil.saveSourceInfo(VivoAdHelper.from().getContext(), sourceName, sourceUrl, null);
        // sourceTypeFlag drives isTrackEnabled, true only for exactly 1.
        sourceTypeFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{53741, 142, 130, 130, 134, 132, 136, 172, 142, 142, 136, 158, 158}), adConfigObj, 0);

        JSONArray tempStrategyJSONArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{55486, 202, 209, 206, 253, 223, 204, 218, 250, 234, 241, 242, 215, 205, 202}), adConfigObj);
        if (tempStrategyJSONArray != null) {
            // Unlike adGroups and layoutMap, this map is created for an empty array too;
            // getStrategy returns null for a missing id either way.
            this.strategyMap = new HashMap<Integer, AdPositionInfo>();
            for (int i = 0; i < tempStrategyJSONArray.length(); i++) {
                try {
                    JSONObject arrayChildJSON = tempStrategyJSONArray.getJSONObject(i);
                    if (arrayChildJSON != null) {
                        AdPositionInfo adStrategy = new AdPositionInfo(arrayChildJSON);
                        // Keyed by the strategy's firstValue field; a repeated id keeps the later
                        // strategy.
                        this.strategyMap.put(adStrategy.firstValue, adStrategy);
                    }
                } catch (JSONException jsonException) {
                    // A failing entry is printed and skipped, leaving the others in the map.
                    VADLog.print(jsonException);
                }
            }
        }

        // strategyCount is exposed as getStrategyStyle.
        this.strategyCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{53957, 166, 169, 170, 182, 160, 135, 177, 171, 149, 170, 182, 172, 177, 172, 170, 171, 128, 161, 134, 164, 183, 161}), adConfigObj, 0);
        this.minDuration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{27292, 240, 253, 242, 248, 239, 255, 253, 236, 249, 208, 253, 229, 243, 233, 232, 217, 248, 223, 253, 238, 248}), adConfigObj, 0);
        this.maxDuration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{785, 97, 126, 99, 101, 99, 112, 120, 101, 66, 114, 99, 116, 116, 127, 93, 112, 104, 126, 100, 101, 84, 117, 82, 112, 99, 117}), adConfigObj, 0);
        this.exposureLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{12219, 222, 223, 216, 218, 201, 223, 250, 213, 223, 243, 142, 232, 211, 212, 204, 235, 201, 210, 212, 201, 210, 207, 194}), adConfigObj, 0);
        this.requestParams = ItemInfo.parseList(JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{17171, 124, 125, 118, 71, 124, 102, 112, 123, 90, 125, 117, 124, 96}), adConfigObj));
        this.adFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{20421, 183, 181, 174, 149, 183, 160, 169, 170, 164, 161}), adConfigObj, 0);
        // featureFlags falls back to 1552.
        this.featureFlags = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{49914, 146, 207, 176, 143, 151, 138, 174, 131, 138, 159}), adConfigObj, 1552);
        this.ctaType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{44038, 107, 103, 126, 82, 116, 103, 104, 117, 118, 103, 116, 99, 104, 101, 127}), adConfigObj, 0);
        // premiumFlag falls back to 1, so hasCountdown is true unless the JSON gives 0.
        this.premiumFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63868, 15, 9, 12, 12, 19, 14, 8, 46, 25, 15, 12}), adConfigObj, 1);
        JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{36382, 125, 114, 119, 125, 117, 83, 113, 112, 119, 106, 113, 108, 74, 119, 115, 123}), adConfigObj, 1.5f);
        this.endCardType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{65390, 29, 11, 2, 8, 42, 11, 8, 7, 0, 7, 26, 7, 1, 0, 44, 26, 0, 56, 7, 11, 25}), adConfigObj, 0);
        // splitType falls back to 1.
        this.splitType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{15914, 78, 83, 126, 88, 67, 77, 77, 79, 88, 126, 83, 90, 79}), adConfigObj, 1);
        this.inputType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{42617, 16, 10, 10, 12, 28, 29, 41, 24, 26, 18, 24, 30, 28, 55, 24, 20, 28}), adConfigObj, 0);
        this.displayDuration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46504, 193, 219, 219, 221, 205, 204, 225, 198, 219, 220, 201, 196, 196, 205, 204, 251, 220, 201, 220, 205}), adConfigObj, 0);
        this.bannerStyle = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{35458, 241, 230, 233, 212, 235, 230, 231, 237, 208, 231, 242, 237, 240, 246}), adConfigObj, 0);

        // Fetched for every adType, although only adType 9 uses it; it may be null when the
        // sub-object is absent.
        JSONObject testJSONObj = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{44351, 77, 90, 72, 94, 77, 91, 124, 80, 81, 89, 86, 88}), adConfigObj);
        // Only adType 9 gets a playConfig. For every other type getMaterialHolder returns null.
        if (adType == 9) {
            this.playConfig = new MaterialHolder(testJSONObj);
        }

        String cyclePeriodStr = decrypt_string.decrypt(new int[]{9219, 101, 111, 102, 123, 106, 97, 111, 102, 65, 98, 109, 109, 102, 113, 70, 123, 115, 98, 109, 103, 87, 106, 110, 102});
        // org.json isNull is true both for a missing key and for an explicit JSON null, so both
        // leave cyclePeriod null. Any other value is read with the two-argument getInt.
        if (adConfigObj.isNull(cyclePeriodStr)) {
            this.cyclePeriod = null;
        } else {
            this.cyclePeriod = JsonParserUtil.getInt(cyclePeriodStr, adConfigObj);
        }

        JSONObject tempAdFlagJSONObj = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{43749, 150, 136, 132, 137, 137, 166, 132, 151, 129, 172, 139, 131, 138}), adConfigObj);
        if (tempAdFlagJSONObj != null) {
            // closeConfig and jumpConfig are each null unless their sub-object exists.
            this.closeConfig = new AdMinSize(tempAdFlagJSONObj);
        }
        JSONObject arrayChild = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{61253, 36, 33, 0, 38, 42, 43, 6, 42, 43, 35, 44, 34}), adConfigObj);
        if (arrayChild != null) {
            this.jumpConfig = new AdJumpConfig(arrayChild);
        }
        // Must stay after the field setup: it reads the page settings and fills the banners map,
        // which already exists because field initializers run before the constructor body.
        readPageSettings(adConfigObj);
    }

    public boolean hasCountdown() {
        // True for any non-zero premiumFlag, including its fallback of 1.
        return this.premiumFlag != 0;
    }

    public void setSceneType(int sceneType) {
        // The only setter; it changes a value the JSON never supplies.
        this.sceneType = sceneType;
    }

    public int getNativeHeight() {
        return nativeHeight;
    }

    public String getAppId() {
        return appId;
    }

    public HashMap<Integer, AdViewConfig> getLayoutMap() {
        // May be null; see the layoutMap field.
        return layoutMap;
    }

    public int getPlatform() {
        return platform;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public AdViewConfig getAdViewConfig() {
        return layoutConfig;
    }

    public int getSplitType() {
        return splitType;
    }

    public Map<String, Object> getExtras() {
        // Returns the stored map itself, so a caller's changes show up in later calls.
        return this.extras;
    }

    public List<ItemInfo> getRequestParams() {
        return requestParams;
    }

    public int getBannerCount() {
        return this.bannerCount;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public int getExposureLimit() {
        return exposureLimit;
    }

    public boolean isDisplayModeEnabled() {
        // displayType falls back to 0, so this check and isDisplayTypeTwo are both false by
        // default, and both stay false for any value other than 1 or 2.
        return this.displayType == 1;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public Integer getCyclePeriod() {
        return cyclePeriod;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public boolean isDisplayTypeTwo() {
        return this.displayType == 2;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public int getMaxShow() {
        return this.maxShow;
    }

    public int getDeepLinkType() {
        return this.deepLinkType;
    }

    public boolean isPreload() {
        // False for the 0 fallback and for any value other than 1.
        return preload == 1;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public boolean isLegacy() {
        // True when legacyFlag is 0, which is also the fallback, so it is true for configs that
        // omit the key.
        return this.legacyFlag == 0;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public ErrorInfo getSplashConfig() {
        return splashConfig;
    }

    public int getAdCount() {
        return adCount;
    }

    public boolean isCacheOn() {
        // True only for exactly 1, so values such as 2 count as off.
        return this.cacheOn == 1;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getLoopFlag() {
        return this.loopFlag;
    }

    public int getPreloadTime() {
        return preloadTime;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public int getCacheDays() {
        return cacheDays;
    }

    public int getSourceFlag() {
        return sourceFlag;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isLandscape() {
        // True by default, since orientation falls back to 1.
        return this.orientation == 1;
    }

    public boolean isTrackEnabled() {
        return this.sourceTypeFlag == 1;
    }

    public boolean isVideoMode() {
        return this.videoMode == 1;
    }

    public AdSkipConfig getShareConfig() {
        return shareConfig;
    }

    public AdJumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public boolean isAutoClose() {
        // True by default, since dynamicFlag falls back to 1.
        return this.dynamicFlag == 1;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public int getLoadInterval() {
        return this.loadInterval;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public MaterialHolder getMaterialHolder() {
        // Non-null only for configs built with adType 9.
        return playConfig;
    }

    public boolean isAdMode() {
        return this.adMode == 1;
    }

    public int getLimitCount() {
        return this.limitCount;
    }

    public boolean isLimitEnabled() {
        return this.limitFlag == 1;
    }

    public String getFallbackTitle() {
        // The instanceof test also rejects null, so a missing entry or a non-String value both
        // fall through to the fixed default string below.
        if (mediaParams != null) {
            Object titleObj = mediaParams.get(decrypt_string.decrypt(new int[]{61293, 36, 35, 62, 57, 44, 33, 33}));
            if (titleObj != null && titleObj instanceof String) {
                return (String) titleObj;
            }
        }
        // Reached when mediaParams is null, lacks the key, or holds a non-String value there.
        return decrypt_string.decrypt(new int[]{30140});
    }

    public int getSettleTime() {
        return settleTime;
    }

    public int getEndCardType() {
        return endCardType;
    }

    public AdPopup getReportConfig() {
        return reportConfig;
    }

    public void reportEvent(int eventType) {
        // Only event types 9 and 5 do anything; for 9 it forwards reportDelay (fallback 0) to the
        // video config and for 5 preloadCount (fallback 180) to the native config. Any other type
        // is ignored.
        if (eventType == 9) {
            ConfigManager.getInstance().updateVideoAdConfig(reportDelay);
        } else if (eventType == 5) {
            ConfigManager.getInstance().updateNativeAdConfig(preloadCount);
        }
    }

    public int getStrategyStyle() {
        // Returns strategyCount.
        return strategyCount;
    }

    public int getTotalLimit() {
        return totalLimit;
    }

    public boolean isAdFlag() {
        return adFlag == 1;
    }

    public AdMinSize getCloseConfig() {
        return closeConfig;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getCtaType() {
        return ctaType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<AppInfo> getAdGroups() {
        return adGroups;
    }

    public int getInputType() {
        return inputType;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getLabelType() {
        return labelType;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public int getVolume() {
        return volume;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getAdStatCount() {
        return adStatCount;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public AdPositionInfo getStrategy(int id) {
        if (strategyMap != null) {
            // Null both when no strategy array was present and when the id has no entry.
            return strategyMap.get(id);
        }
        return null;
    }

    public Margins getCacheConfig() {
        return cacheConfig;
    }

    public boolean isInteractive() {
        // True by default, since interactive falls back to 1.
        return this.interactive == 1;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getCategory() {
        return category;
    }

    public int getSecondaryCategory() {
        return secondaryCategory;
    }

    public int getStrategyPriority() {
        // Returns priority, which falls back to 1.
        return priority;
    }

    public int getBannerStyle() {
        return bannerStyle;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public int getNativeWidth() {
        return nativeWidth;
    }

    public int getRequestTimeout() {
        return this.requestTimeout;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public int getFeatureFlags() {
        return featureFlags;
    }

    public HashMap<Integer, AdTemplate> getTrackerMap() {
        // Never null; empty when the JSON had no tracker array.
        return trackerMap;
    }


    // The reward video page's settings (read by readPageSettings).
    private int dialogStyle;
    private int dialogType;
    private int closeFlags;
    private int rewardPercent;
    private int stallCheckInterval;
    private int endCardDelay;
    private boolean progressVisible;
    private int exposureMode;
    private boolean muted;
    private int rewardSeconds;
    private int alternateRewardSeconds;
    private boolean rewardOnError;
    private int pauseFlags;
    private int cacheLevel;
    private int jumpMode;
    private boolean lightLayerAuto;
    private boolean feedbackEnabled;
    private boolean areaClickEnabled;
    private String adLabel;
    private String bidToken;
    private String backgroundColor;
    private int[] clickAreas;
    private final Map<Integer, BannerConfig> banners = new HashMap<>();
    private FloatLayerConfig floatLayer;

    /**
     * The reward video page's settings: the retain dialog's style, the close and pause flags
     * (bits), the share of the video before skipping (%), the stall check's interval (progress
     * callbacks), the end card's close delay (s), when exposure counts, the reward's seconds, the
     * banners over the video, the float layer and the parts of the ad that take clicks.
     */
    private void readPageSettings(JSONObject json) {
        // Keys here are plain literals, unlike the computed keys in the constructor. Every int
        // keeps its JSON value as is; no range checks are applied.
        dialogStyle = JsonParserUtil.getInt("dialogStyle", json, 0);
        dialogType = JsonParserUtil.getInt("dialogType", json, 0);
        closeFlags = JsonParserUtil.getInt("closeFlags", json, 0);
        // rewardPercent falls back to 80 and stallCheckInterval to 5.
        rewardPercent = JsonParserUtil.getInt("rewardPercent", json, 80);
        stallCheckInterval = JsonParserUtil.getInt("stallCheckInterval", json, 5);
        endCardDelay = JsonParserUtil.getInt("endCardDelay", json, 0);
        // Each boolean is true only when the int equals 1. A value of 2 therefore counts as false,
        // and a missing key uses the fallback given here (1 for true, 0 for false).
        progressVisible = JsonParserUtil.getInt("progressVisible", json, 1) == 1;
        exposureMode = JsonParserUtil.getInt("exposureMode", json, 0);
        muted = JsonParserUtil.getInt("muted", json, 0) == 1;
        // Both reward durations fall back to 30.
        rewardSeconds = JsonParserUtil.getInt("rewardSeconds", json, 30);
        alternateRewardSeconds = JsonParserUtil.getInt("alternateRewardSeconds", json, 30);
        rewardOnError = JsonParserUtil.getInt("rewardOnError", json, 0) == 1;
        pauseFlags = JsonParserUtil.getInt("pauseFlags", json, 0);
        // cacheLevel falls back to 6 and jumpMode to 1.
        cacheLevel = JsonParserUtil.getInt("cacheLevel", json, 6);
        jumpMode = JsonParserUtil.getInt("jumpMode", json, 1);
        lightLayerAuto = JsonParserUtil.getInt("lightLayerAuto", json, 0) == 1;
        feedbackEnabled = JsonParserUtil.getInt("feedbackEnabled", json, 1) == 1;
        areaClickEnabled = JsonParserUtil.getInt("areaClickEnabled", json, 1) == 1;
        adLabel = JsonParserUtil.getString("adLabel", json);
        bidToken = JsonParserUtil.getString("bidToken", json);
        backgroundColor = JsonParserUtil.getString("backgroundColor", json);
        // clickAreas stays null without the array. With it, the int array has the same length and
        // optInt puts 0 for an entry that is not a number.
        JSONArray areas = JsonParserUtil.getJSONArray("clickAreas", json);
        if (areas != null) {
            clickAreas = new int[areas.length()];
            for (int i = 0; i < areas.length(); i++) {
                clickAreas[i] = areas.optInt(i);
            }
        }
        JSONArray bannerArray = JsonParserUtil.getJSONArray("banners", json);
        // The null test is in the loop condition, so a missing array simply runs no iterations.
        for (int i = 0; bannerArray != null && i < bannerArray.length(); i++) {
            JSONObject banner = bannerArray.optJSONObject(i);
            if (banner != null) {
                BannerConfig config = new BannerConfig(banner);
                // Keyed by the banner's type field; a repeated type keeps the later banner.
                banners.put(config.type, config);
            }
        }
        JSONObject floatJson = JsonParserUtil.getObject("floatLayer", json);
        if (floatJson != null) {
            // floatLayer stays null without its sub-object.
            floatLayer = new FloatLayerConfig(floatJson);
        }
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public int getDialogType() {
        return dialogType;
    }

    public int getCloseFlags() {
        return closeFlags;
    }

    public int getRewardPercent() {
        return rewardPercent;
    }

    public int getStallCheckInterval() {
        return stallCheckInterval;
    }

    public int getEndCardDelay() {
        return endCardDelay;
    }

    public boolean isProgressVisible() {
        // True unless the JSON sets progressVisible to something other than 1.
        return progressVisible;
    }

    public int getExposureMode() {
        return exposureMode;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getRewardSeconds() {
        return rewardSeconds;
    }

    public int getAlternateRewardSeconds() {
        return alternateRewardSeconds;
    }

    public boolean isRewardOnError() {
        return rewardOnError;
    }

    public int getPauseFlags() {
        return pauseFlags;
    }

    public int getCacheLevel() {
        return cacheLevel;
    }

    public int getJumpMode() {
        return jumpMode;
    }

    public boolean isLightLayerAuto() {
        return lightLayerAuto;
    }

    public boolean isFeedbackEnabled() {
        // feedbackEnabled and areaClickEnabled are both true by default.
        return feedbackEnabled;
    }

    public boolean isAreaClickEnabled() {
        return areaClickEnabled;
    }

    public String getAdLabel() {
        return adLabel;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /** The ad's click areas (NativeManager areas); null: not limited. */
    public int[] getClickAreas() {
        // Returns the stored array itself, so a caller's writes to it change what later callers
        // see.
        return clickAreas;
    }

    /** The banner of the type (1, 2 a video's top and bottom; 3, 4 a playable ad's); null without. */
    public BannerConfig getBanner(int type) {
        // Reads the map filled by readPageSettings, which always exists, so only a missing type
        // gives null.
        return banners.get(type);
    }

    public FloatLayerConfig getFloatLayer() {
        return floatLayer;
    }
}
