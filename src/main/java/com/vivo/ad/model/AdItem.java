/*
 * Turns one ad object from a server JSON response into a serializable model, which loading,
 * display and reporting code then query. The constructor reads flat values first and builds each
 * nested object only when its JSON object is present, so most references stay null for a sparse
 * response. Order matters there: sceneType is read before it is passed to DownloadInfo and
 * AdConfig, nativeInfo is built before AdConfig is told whether it exists, and the AdConfig is
 * built before the extras, group items and detail info that take its split type or the config
 * itself. Accessors mostly delegate to the AdConfig, cache config, reward info or download info,
 * and give 0, null or false when that part is absent. Setters record runtime state such as cache
 * origin, show times, retry count and clicks.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.display.DisplayModeManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.VADLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItem implements Serializable {

    private String adId;
    private boolean isAdReady = false;
    private int adType;
    private String source;
    private int sceneType;
    private int adStyle;
    private int platform;
    private int priority;
    private String iconUrl;
    private String appName;
    private String description;
    private String imageUrl;
    private ArrayList<FeedbackItem> pictureList;
    /**
     * Not read from the JSON: the parsing constructor stamps it at the end, and the no-argument
     * constructor leaves it 0.
     */
    private long createTime;
    /**
     * Holds the attempts made at runtime; this class stores it but never compares it with
     * maxRetryTimes.
     */
    private int retryCount;
    /**
     * This initial 3 applies to an item made with the no-argument constructor; the JSON
     * constructor overwrites it with the parsed value, whose own default is also 3.
     */
    private int maxRetryTimes = 3;
    private int showSeconds;
    private int skipSeconds = 0;
    private String landingPage;
    private int rewardAmount;
    private String tagline;
    private int closeType;
    private long durationMs;
    private int maxDuration;
    private String videoUrl;
    private String buttonText;
    private String slotId;
    private AdCodedTag viewInfo;
    /**
     * Never derived from validSeconds or createTime here; it changes only through setExpireTime,
     * so it stays 0 until a caller sets it.
     */
    private long expireTime;
    /**
     * Forced to 10800 during parsing when the response gives zero or less, so a parsed item always
     * has a positive value.
     */
    private long validSeconds;

    private boolean isReplay;
    private boolean isSkippable;
    private boolean isMute;
    private boolean isCompleted = false;

    /**
     * The default is 1 both here and when the JSON key is absent.
     */
    private int sortType = 1;
    private int isDirectDownload;

    private VideoInfo extraInfo;
    private AdTag splashInfo;
    private ReportInfo reportInfo;
    private BidInfo bidInfo;
    private DownloadInfo downloadInfo;
    private AdDetail materialInfo;

    private List<RankedItem> itemList;

    private AdMaterial nativeInfo;
    private AdConfig bidding;
    /**
     * Starts non-null, so getCacheName and getRenderType read it directly unless a caller passes
     * null to setCacheConfig.
     */
    private CacheConfig cacheConfig = new CacheConfig();

    private boolean isFromCache = false;
    private long lastShowTime;

    private boolean isPreloaded = false;

    /**
     * Not parsed; it changes only through setShowDelay.
     */
    private long showDelay = 0;

    /**
     * Null rather than empty when the response carries no ids or an empty array.
     */
    private int[] orderIds;

    private AdExtra defaultAd;//0,1
    private AdExtra popupAd;//2
    private AdExtra bannerAd;//3
    private AdExtra videoAd;//4
    private AdExtra nativeAd;//5

    private long refreshTime;
    /**
     * Stays 1 until updateDisplayMode finds a mode for the download info.
     */
    private int displayMode = 1;

    private boolean isFullScreen = false;

    private RewardInfo rewardInfo;

    private AdFile endCardInfo;

    /**
     * Starts at 0 and changes only through setLastRequestTime.
     */
    private long lastRequestTime = 0;

    private CountdownInfo countdownInfo;

    /**
     * Maps a group priority to that group's items in response order, and stays null when the
     * response has no groups.
     */
    private LinkedHashMap<Integer, LinkedList<AdGroupItem>> adGroups;

    /**
     * Filled while adGroups is built, so it is null exactly when adGroups is null. Otherwise it
     * holds the URL of each item flagged for preload, in the order the items appear.
     */
    private ArrayList<String> preloadUrls;

    private String templateId;

    /**
     * Derived from sceneType at the end of parsing for five scene types; stays null for any other
     * type unless setSlotType is called.
     */
    private String slotType;

    private AdDetailInfo configInfo;

    private String shareText;

    /**
     * Fills the fields in one pass. Each JSON key comes from decrypt_string.decrypt at the point
     * of reading. Only the ranked-item list catches errors per element; an exception thrown by any
     * other nested constructor propagates out of this one.
     */
    public AdItem(JSONObject json) {

        adId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106}), json);
        adType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{21646, 253, 251, 236, 205, 225, 234, 235}), json);
        source = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{11170, 195, 198, 235, 198}), json);
        sceneType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{25989, 228, 225, 209, 252, 245, 224}), json);
        adStyle = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{53260, 109, 104, 95, 120, 117, 96, 105}), json);
        platform = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23792, 157, 145, 132, 149, 130, 153, 145, 156, 164, 137, 128, 149}), json);
        priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{57466, 27, 30, 41, 21, 15, 8, 25, 31}), json);
        iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{4783, 219, 192, 196, 202, 193}), json);
        description = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{614, 10, 15, 8, 13, 51, 20, 10}), json);
        imageUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{3842, 112, 103, 108, 102, 103, 112, 74, 118, 111, 110}), json);
        showSeconds = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{59835, 204, 222, 217, 205, 210, 222, 204, 239, 194, 203, 222}), json);
        // Unlike the showSeconds read above, this read passes an explicit default of 0, which
        // matches the field initializer.
        skipSeconds = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{5270, 242, 229, 230, 223, 242}), json, 0);
        landingPage = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{62877, 238, 242, 232, 239, 254, 248, 220, 235, 252, 233, 252, 239}), json);
        rewardAmount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{50363, 201, 222, 213, 223, 222, 201, 232, 207, 194, 215, 222}), json, 0);
        tagline = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18539, 15, 14, 10, 7, 34, 15}), json);
        closeType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{13164, 28, 30, 5, 15, 9}), json, 0);
        durationMs = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{62928, 160, 177, 169, 149, 179, 160, 189}), json, 0);
        maxDuration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{31030, 84, 95, 82, 123, 89, 82, 83}), json, 0);
        videoUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{29825, 239, 238, 245, 232, 226, 228, 212, 243, 237}), json);

        appName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{12207, 219, 206, 200}), json);
        // TextUtils.isEmpty is true for null and for an empty string, so a missing or blank name
        // is replaced by a fixed fallback string from decrypt_string.decrypt.
        if (TextUtils.isEmpty(appName)) {
            appName = decrypt_string.decrypt(new int[]{62172, 109731, 108182});
        }
        buttonText = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{55214, 207, 202, 226, 193, 201, 193}), json);
        slotId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{10065, 48, 53, 5, 52, 41, 37}), json);
        // The explicit default 3 keeps the field's initial value when the key is missing. The next
        // line logs the resulting value through VADLog at error level.
        maxRetryTimes = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{14001, 194, 217, 222, 198, 229, 216, 220, 212}), json, 3);
        validSeconds = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{56256, 165, 184, 176, 169, 178, 165, 148, 169, 173, 165}), json);
        VADLog.e(decrypt_string.decrypt(new int[]{44346, 123, 126, 115, 78, 95, 87, 126, 91, 78, 91}), decrypt_string.decrypt(new int[]{7579, 232, 243, 244, 236, 207, 242, 246, 254, 187, 252, 254, 239, 187}) + maxRetryTimes);
        sortType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63495, 102, 114, 115, 104, 67, 104, 112, 105, 107, 104, 102, 99, 85, 98, 106, 110, 105, 99}), json, 1);
        // Stored as an int; isDirectDownload() treats only 1 as true, so any other value means
        // false.
        isDirectDownload = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{58110, 151, 144, 138, 155, 153, 140, 159, 138, 151, 145, 144, 188, 151, 154, 154, 151, 144, 153, 191, 154}), json);

        // Wrapped in VideoInfo only when the object exists; without it getVideoCover returns null
        // and getVideoBackground returns 0.
        JSONObject extra = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{21694, 215, 208, 202, 219, 217, 204, 223, 202, 215, 209, 208, 252, 215, 218, 218, 215, 208, 217, 247, 208, 216, 209}), json);
        if (extra != null) {
            extraInfo = new VideoInfo(extra);
        }

        JSONObject _splash = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{64372, 16, 17, 17, 4, 56, 29, 26, 31}), json);
        if (_splash != null) {
            splashInfo = new AdTag(_splash);
        }
        JSONObject _report = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{52728, 137, 141, 145, 155, 147, 180, 145, 150, 147}), json);
        if (_report != null) {
            reportInfo = new ReportInfo(_report);
        }
        JSONObject _bidInfo = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{47354, 151, 155, 142, 159, 136, 147, 155, 150}), json);
        if (_bidInfo != null) {
            bidInfo = new BidInfo(_bidInfo);
        }
        JSONObject _downloadInfo = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{17742, 47, 62, 62}), json);
        if (_downloadInfo != null) {
            // DownloadInfo receives sceneType, which is why sceneType is parsed among the flat
            // values before any nested object.
            downloadInfo = new DownloadInfo(_downloadInfo, sceneType);
        }
        JSONObject _materialInfo = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{38008, 10, 8, 19, 57, 8, 8}), json);
        if (_materialInfo != null) {
            materialInfo = new AdDetail(_materialInfo);
        }

        // itemList is always a non-null list, empty when the array is missing. pictureList below
        // stays null in that case.
        itemList = new ArrayList<>();
        JSONArray dataArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{4983, 26, 24, 25, 30, 3, 24, 5, 34, 5, 27, 4}), json);
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                // Each element is parsed in its own try, so a malformed entry is printed and
                // skipped while the rest still load. For example, three entries with a bad second
                // one yield a two-item list. Catching Exception as well covers failures thrown
                // inside the RankedItem constructor.
                try {
                    itemList.add(new RankedItem(dataArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray pictures = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{20637, 251, 248, 248, 249, 255, 252, 254, 246, 210, 237, 233, 244, 242, 243, 238}), json);
        if (pictures != null) {
            pictureList = new ArrayList<>();
            for (int i = 0; i < pictures.length(); i++) {
                // optJSONObject returns null for an entry that is not an object; such entries are
                // skipped, so the list can be shorter than the array.
                JSONObject p = pictures.optJSONObject(i);
                if (p != null) {
                    pictureList.add(new FeedbackItem(p));
                }
            }
        }

        // Must be built before the AdConfig below, whose constructor is told whether native info
        // exists.
        JSONObject _nativeInfo = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{49620, 162, 189, 176, 177, 187}), json);
        if (_nativeInfo != null) {
            nativeInfo = new AdMaterial(_nativeInfo);
        }

        JSONObject _bidding = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{18506, 41, 37, 36, 44, 35, 45}), json);
        if (_bidding != null) {
            // sceneType goes into the constructor and is then set again through setSceneType; the
            // third argument is false when no native object was parsed.
            bidding = new AdConfig(_bidding, sceneType, nativeInfo != null);
            bidding.setSceneType(sceneType);
        }

        // Records when parsing finished, in epoch milliseconds.
        createTime = System.currentTimeMillis();
        // fall back to a default validity when none was delivered
        if (validSeconds <= 0) {
            // 10800 seconds is three hours. A negative delivered value also falls back, because
            // the test is <= 0.
            validSeconds = 10800;
        }

        JSONArray ids = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{20461, 158, 133, 130, 154, 189, 159, 132, 130, 159, 132, 153, 148}), json);
        // An empty array leaves orderIds null, the same as a missing one. org.json's optInt yields
        // 0 for an entry that is not a number.
        if (ids != null && ids.length() > 0) {
            orderIds = new int[ids.length()];
            for (int i = 0; i < ids.length(); i++) {
                orderIds[i] = ids.optInt(i);
            }
        }

        JSONObject viewInfoObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{57048, 188, 183, 175, 182, 180, 183, 185, 188, 156, 189, 189, 168, 148, 177, 182, 179}), json);
        if (viewInfoObject != null) {
            viewInfo = new AdCodedTag(viewInfoObject);
        }

        // sort each extra into its slot by type
        JSONArray ad_extras = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{3203, 226, 224, 247, 234, 245, 230, 193, 246, 247, 247, 236, 237, 202, 237, 229, 236, 240}), json);
        if (ad_extras != null && ad_extras.length() > 0) {
            for (int i = 0; i < ad_extras.length(); i++) {
                JSONObject ad = ad_extras.optJSONObject(i);
                if (ad != null) {
                    // Each extra is constructed before its type is checked. An extra whose type is
                    // outside 0 to 5 is built and given the split type, but no field keeps it.
                    // When two extras share a type, the later one wins: types [2, 0, 2] leave
                    // popupAd as the third entry and defaultAd as the second.
                    AdExtra adExtra = new AdExtra(ad);

                    // Types 0 and 1 share the default slot, so whichever comes later in the array
                    // replaces the other.
                    if (adExtra.getType() == 0 || adExtra.getType() == 1) {
                        defaultAd = adExtra;
                    } else if (adExtra.getType() == 2) {
                        popupAd = adExtra;
                    } else if (adExtra.getType() == 3) {
                        bannerAd = adExtra;
                    } else if (adExtra.getType() == 4) {
                        videoAd = adExtra;
                    } else if (adExtra.getType() == 5) {
                        nativeAd = adExtra;
                    }

                    // Every extra receives the AdConfig's split type as its duration, whether or
                    // not a slot kept it. Without an AdConfig, the extra keeps whatever duration
                    // its own constructor gave it.
                    if (bidding != null) {
                        adExtra.setDuration(bidding.getSplitType());
                    }
                }
            }
        }

        JSONObject _reward = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{26518, 255, 248, 226, 243, 228, 247, 245, 226, 223, 248, 240, 249}), json);
        if (_reward != null) {
            rewardInfo = new RewardInfo(_reward);
        }

        JSONObject _end_card_info = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{769, 100, 96, 114, 120, 81, 109, 96, 120, 96, 99, 109, 100}), json);
        if (_end_card_info != null) {
            endCardInfo = new AdFile(_end_card_info);
        }

        JSONObject _config_info = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{55016, 155, 156, 145, 132, 141, 172, 137, 156, 137}), json);
        if (_config_info != null) {
            // AdDetailInfo receives the AdConfig built above, which may be null; this step
            // therefore has to come after the bidding parse.
            configInfo = new AdDetailInfo(_config_info, bidding);
        }

        JSONObject _countdown_info = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{3213, 224, 228, 227, 228, 221, 255, 226, 234, 255, 236, 224}), json);
        if (_countdown_info != null) {
            countdownInfo = new CountdownInfo(_countdown_info);
        }

        JSONArray items = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{56765, 219, 209, 210, 220, 201, 241, 220, 196, 216, 207, 244, 211, 219, 210, 206}), json);
        if (items != null && items.length() > 0) {
            // Both collections are created only for a non-empty array, so getAdGroups and
            // getPreloadUrls return null for responses without groups.
            adGroups = new LinkedHashMap<>();
            preloadUrls = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject obj = items.optJSONObject(i);
                // This local variable shadows the field of the same name. The field keeps the
                // top-level value, and this per-group value becomes the map key.
                int priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{47122, 113, 125, 124, 116, 123, 117, 65, 113, 119, 124, 119}), obj);
                JSONArray ads = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{44056, 126, 116, 119, 121, 108, 84, 121, 97, 125, 106, 91, 119, 118, 126, 113, 127, 81, 118, 126, 119, 107}), obj);

                LinkedList<AdGroupItem> infos = new LinkedList<>();
                if (ads != null) {
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject ad = ads.optJSONObject(j);
                        AdGroupItem item = new AdGroupItem(ad);
                        String preloadUrl = item.getUrl();
                        // Only items flagged for preload contribute. The URL is added as returned,
                        // with no check for empty or repeated values.
                        if (item.isPreload()) {
                            preloadUrls.add(preloadUrl);
                        }

                        infos.add(item);
                        // The same split-type duration rule as for the extras above.
                        if (bidding != null) {
                            item.setDuration(bidding.getSplitType());
                        }
                    }

                    // put replaces any earlier group with the same priority, and a group whose ads
                    // array is missing is never added. For example, priorities 1, 2, 1 leave two
                    // keys: 1 maps to the third group's items. Key 1 still iterates first, because
                    // re-inserting an existing key keeps its place in a LinkedHashMap.
                    adGroups.put(priority, infos);
                }
            }
        }

        // These keys are read as plain literals; materialType defaults to 0 when absent.
        materialType = JsonParserUtil.getInt("materialType", json, 0);
        // Any value other than 1, including a missing key, gives false.
        alternateDuration = JsonParserUtil.getInt("alternateDuration", json, 0) == 1;
        JSONObject _detail = JsonParserUtil.getObject("detailInfo", json);
        if (_detail != null) {
            detailInfo = new AdDetail(_detail);
        }
        JSONObject _express = JsonParserUtil.getObject("expressInfo", json);
        if (_express != null) {
            expressInfo = new ExpressInfo(_express);
        }
        JSONObject _light = JsonParserUtil.getObject("lightConfig", json);
        if (_light != null) {
            lightConfig = new LightConfig(_light);
        }

        // Scene types 2, 3, 4, 5 and 9 each get a fixed short string from decrypt_string.decrypt.
        // Any other scene type leaves slotType null.
        if (sceneType == 3) {
            slotType = decrypt_string.decrypt(new int[]{25827, 209});
        } else if (sceneType == 4) {
            slotType = decrypt_string.decrypt(new int[]{4545, 240});
        } else if (sceneType == 5) {
            slotType = decrypt_string.decrypt(new int[]{64193, 245});
        } else if (sceneType == 9) {
            slotType = decrypt_string.decrypt(new int[]{11691, 146});
        } else if (sceneType == 2) {
            slotType = decrypt_string.decrypt(new int[]{9135, 156});
        }
    }

    /**
     * Leaves every field at its initializer: cacheConfig present, sortType 1, maxRetryTimes 3,
     * displayMode 1, and all nested objects and lists null.
     */
    public AdItem() {
    }

    public String getSlotId() {
        return slotId;
    }

    public void setAdId(String id) {
        adId = id;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * The argument is stored unchanged as expireTime; nothing here converts it or relates it to
     * validSeconds or createTime.
     */
    public void setExpireTime(long validSeconds) {
        this.expireTime = validSeconds;
    }

    public int getMaxRetryTimes() {
        return maxRetryTimes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public String getCacheName() {
        if (cacheConfig != null) {
            return cacheConfig.getName();
        }
        // This fallback name is reached only after setCacheConfig(null), since the field starts
        // with a CacheConfig.
        return decrypt_string.decrypt(new int[]{25028});
    }

    /**
     * How the ad was rendered, as the loader noted it in the cache config; 0 without one.
     */
    public int getRenderType() {
        return cacheConfig != null ? cacheConfig.getRenderType() : 0;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Both strategy getters read the AdConfig and give 0 when there is none.
     */
    public int getStrategyStyle() {
        if (getBidding() != null)
            return getBidding().getStrategyStyle();
        else
            return 0;
    }

    public int getStrategyPriority() {
        if (getBidding() != null)
            return getBidding().getStrategyPriority();
        else
            return 0;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isAdReady() {
        return isAdReady;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<FeedbackItem> getPictureList() {
        return pictureList;
    }

    public void setPictureList(ArrayList<FeedbackItem> pictureList) {
        this.pictureList = pictureList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public AdDetail getMaterialInfo() {
        return materialInfo;
    }

    /**
     * The count is the material holder's type; 0 when there is no AdConfig or no holder.
     */
    public int getMaterialCount() {
        if (bidding != null && bidding.getMaterialHolder() != null)
            return bidding.getMaterialHolder().getType();
        else
            return 0;
    }

    /**
     * Writes through to the holder's type. It does nothing when either the AdConfig or the holder
     * is missing, and getMaterialCount then still returns 0.
     */
    public void setMaterialCount(int count) {
        if (bidding != null) {
            MaterialHolder holder = bidding.getMaterialHolder();
            if (holder != null) {
                holder.setType(count);
            }
        }
    }

    /**
     * Null when either the AdConfig or its material holder is missing.
     */
    public AdSpec getAdMaterial() {
        if (bidding != null && bidding.getMaterialHolder() != null)
            return bidding.getMaterialHolder().getMaterial();
        else
            return null;
    }

    public CountdownInfo getCountdownInfo() {
        return countdownInfo;
    }

    public boolean isStyleNine() {
        return this.adStyle == 9;
    }

    public boolean isStyleEight() {
        return this.adStyle == 8;
    }

    public boolean isStyleEleven() {
        return this.adStyle == 11;
    }

    /**
     * Styles 5 and 6 are in this set, so isSpecialVideo being true implies isCardStyle is true.
     */
    public boolean isCardStyle() {
        return adStyle == 2 || adStyle == 5 || adStyle == 6 || adStyle == 12;
    }

    public boolean isSpecialVideo() {
        return this.adStyle == 5 || this.adStyle == 6;
    }

    /**
     * Matches styles 1, 10 and 11, with 11 tested through isStyleEleven.
     */
    public boolean isInteractiveStyle() {
        return getAdStyle() == 1 || getAdStyle() == 10 || isStyleEleven();
    }

    public List<RankedItem> getItemList() {
        return itemList;
    }

    public int getShowSeconds() {
        return showSeconds;
    }

    public AdTag getSplashInfo() {
        return splashInfo;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    /**
     * Returns downloadInfo, the same object that isH5Ad and isAppointmentAd test; null when the
     * response had none.
     */
    public DownloadInfo getAppInfo() {
        return downloadInfo;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setNativeInfo(AdMaterial nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    public AdMaterial getNativeInfo() {
        return nativeInfo;
    }

    /**
     * True only when splash info exists and its type is 1.
     */
    public boolean isSplashAdEnabled() {
        return this.splashInfo != null && this.splashInfo.getType() == 1;
    }

    public int getSortType() {
        return sortType;
    }

    public boolean isDirectDownload() {
        return isDirectDownload == 1;
    }

    public String getTagline() {
        return tagline;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Narrows the long parsed with default 0 to an int.
     */
    public int getDurationMs() {
        return (int) durationMs;
    }

    public VideoInfo getExtraInfo() {
        return extraInfo;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    /**
     * Platform 20 is the only value matched.
     */
    public boolean isSpecialPlatform() {
        return this.platform == 20;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public void setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public int getCloseType() {
        return closeType;
    }

    public AdCodedTag getViewInfo() {
        return viewInfo;
    }

    public void setPreloaded(boolean preloaded) {
        isPreloaded = preloaded;
    }

    public long getShowDelay() {
        return showDelay;
    }

    public void setShowDelay(long showDelay) {
        this.showDelay = showDelay;
    }

    public int[] getOrderIds() {
        return orderIds;
    }

    public AdExtra getDefaultAd() {
        return defaultAd;
    }

    public AdExtra getPopupAd() {
        return popupAd;
    }

    public AdExtra getBannerAd() {
        // Unlike the other slot getters, this one never returns null. When no type-3 extra was
        // parsed, it creates one with type 3 and an empty AdStyleConfig and stores it, so later
        // calls return that same object. That object never received the split-type duration the
        // parsed extras get.
        if (bannerAd == null) {
            bannerAd = new AdExtra();
            bannerAd.setType(3);
            bannerAd.setStyleConfig(new AdStyleConfig());
        }

        return bannerAd;
    }

    public AdExtra getVideoAd() {
        return videoAd;
    }

    public AdExtra getNativeAd() {
        return nativeAd;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    /**
     * How the reward is earned (see RewardTaskConfig); 0 without reward info.
     */
    public int getRewardType() {
        return rewardInfo != null ? rewardInfo.getRewardType() : 0;
    }

    /**
     * Has no effect when rewardInfo is null, and getRewardType then keeps returning 0.
     */
    public void setRewardType(int rewardType) {
        if (rewardInfo != null) {
            rewardInfo.setRewardType(rewardType);
        }
    }

    /**
     * Null when the response carried no reward info.
     */
    public RewardTaskConfig getTaskConfig() {
        return rewardInfo != null ? rewardInfo.getTaskConfig() : null;
    }

    public AdConfig getBidding() {
        return bidding;
    }

    public void setBidding(AdConfig bidding) {
        this.bidding = bidding;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void updateDisplayMode() {
        // The lookup runs when the AdConfig enables display mode, or when the SystemUtils device
        // check is false; it also needs download info. Otherwise displayMode keeps its previous
        // value, 1 at first. The constructor does not call this method, so callers must.
        if ((bidding != null && bidding.isDisplayModeEnabled()) || !SystemUtils.isVivoPhone()) {
            if (downloadInfo != null) {
                displayMode = DisplayModeManager.getInstance().getDisplayMode(downloadInfo.getDisplayModeKey());
            }
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public AdFile getEndCardInfo() {
        return endCardInfo;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }


    public void setSkippable(boolean skippable) {
        isSkippable = skippable;
    }

    public void setReplay(boolean replay) {
        isReplay = replay;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isSkippable() {
        return isSkippable;
    }

    public boolean isReplay() {
        return isReplay;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        this.isCompleted = completed;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public LinkedHashMap<Integer, LinkedList<AdGroupItem>> getAdGroups() {
        return adGroups;
    }

    public String getSlotType() {
        return slotType;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public boolean isPreloaded() {
        return isPreloaded;
    }

    @Override
    public String toString() {
        // Builds a debug string from labels given by decrypt_string.decrypt and the current field
        // values; nested objects contribute their own toString.
        return decrypt_string.decrypt(new int[]{17762, 35, 38, 43, 22, 7, 15, 38, 3, 22, 3, 25, 18, 13, 17, 11, 22, 11, 13, 12, 43, 6, 95, 69}) + adId + '\'' +
                decrypt_string.decrypt(new int[]{1739, 231, 235, 184, 190, 169, 136, 164, 175, 174, 246}) + adType +
                decrypt_string.decrypt(new int[]{46864, 60, 48, 113, 116, 89, 116, 45, 55}) + source + '\'' +
                decrypt_string.decrypt(new int[]{2071, 59, 55, 118, 115, 67, 110, 103, 114, 42}) + sceneType +
                decrypt_string.decrypt(new int[]{7425, 45, 33, 96, 101, 82, 117, 120, 109, 100, 60}) + adStyle +
                decrypt_string.decrypt(new int[]{43010, 46, 34, 111, 99, 118, 103, 112, 107, 99, 110, 86, 123, 114, 103, 63}) + platform +
                decrypt_string.decrypt(new int[]{21172, 152, 148, 213, 208, 231, 219, 193, 198, 215, 209, 137}) + priority +
                decrypt_string.decrypt(new int[]{43466, 230, 234, 190, 165, 161, 175, 164, 247, 237}) + iconUrl + '\'' +
                decrypt_string.decrypt(new int[]{53509, 41, 37, 105, 108, 107, 110, 80, 119, 105, 56, 34}) + description + '\'' +
                decrypt_string.decrypt(new int[]{49992, 100, 104, 58, 45, 38, 44, 45, 58, 0, 60, 37, 36, 117, 111}) + imageUrl + '\'' +
                decrypt_string.decrypt(new int[]{34289, 221, 209, 156, 167, 152, 149, 148, 158, 204}) + nativeInfo +
                decrypt_string.decrypt(new int[]{2388, 120, 116, 35, 49, 54, 2, 61, 49, 35, 0, 45, 36, 49, 105}) + showSeconds +
                decrypt_string.decrypt(new int[]{11353, 117, 121, 52, 23, 54, 43, 52, 56, 53, 29, 60, 60, 41, 53, 48, 55, 50, 100}) + splashInfo +
                decrypt_string.decrypt(new int[]{47908, 8, 4, 73, 106, 75, 86, 73, 69, 72, 101, 84, 84, 109, 74, 66, 75, 25}) + downloadInfo +
                decrypt_string.decrypt(new int[]{48168, 4, 8, 69, 100, 71, 73, 76, 124, 65, 69, 77, 91, 92, 73, 69, 88, 21}) + showDelay +
                decrypt_string.decrypt(new int[]{51527, 107, 103, 42, 6, 3, 10, 38, 53, 44, 14, 41, 33, 40, 122}) + cacheConfig +
                decrypt_string.decrypt(new int[]{33040, 60, 48, 99, 120, 127, 103, 68, 121, 125, 117, 45}) + maxRetryTimes +
                decrypt_string.decrypt(new int[]{20470, 218, 214, 146, 133, 134, 191, 146, 203}) + skipSeconds +
                decrypt_string.decrypt(new int[]{57639, 11, 7, 66, 95, 87, 78, 85, 66, 115, 78, 74, 66, 26}) + validSeconds +
                decrypt_string.decrypt(new int[]{14861, 33, 45, 126, 101, 98, 122, 93, 127, 100, 98, 127, 100, 121, 116, 48}) + orderIds +
                decrypt_string.decrypt(new int[]{19399, 235, 231, 183, 181, 174, 164, 162, 250}) + closeType +
                decrypt_string.decrypt(new int[]{10883, 175, 163, 225, 234, 231, 206, 236, 231, 230, 190}) + maxDuration +
                decrypt_string.decrypt(new int[]{25714, 94, 82, 1, 6, 11, 30, 23, 54, 19, 6, 19}) + configInfo +
                '}';
    }

    public ArrayList<String> getPreloadUrls() {
        return preloadUrls;
    }

    /**
     * Looks only at the bid info's URL list and its first entry. A list ["", "x"] gives false, and
     * preloadUrls is never consulted.
     */
    public boolean hasPreloadUrl() {
        return getBidInfo() != null && getBidInfo().getUrlList() != null && getBidInfo().getUrlList().size() > 0 && !TextUtils.isEmpty(getBidInfo().getUrlList().get(0));
    }

    /**
     * Returns the AdConfig's own view config, or null without an AdConfig.
     */
    public AdViewConfig getBiddingResult() {
        if (bidding != null) {
            return bidding.getAdViewConfig();
        } else {
            return null;
        }
    }

    public AdViewConfig getResolvedInfo() {
        // Builds a new config through ReportHelper on each call rather than caching one. It passes
        // the AdConfig's layout map, or null without an AdConfig, and logs a non-null result at
        // debug level.
        AdViewConfig info = ReportHelper.createViewConfig(this, bidding != null ? bidding.getLayoutMap() : null);

        if (info != null) {
            VADLog.d(decrypt_string.decrypt(new int[]{18238, 127, 122, 119, 74, 91, 83, 122, 95, 74, 95}), info.toString());
        }
        return info;
    }

    public boolean isSdkReady() {
        // Reads the process-wide ConfigManager singleton, so the result does not depend on this
        // item.
        return ConfigManager.getInstance().isReady();
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public AdDetailInfo getConfigInfo() {
        return configInfo;
    }

    /** The kind of material (4 a playable page, 9 a video whose exposure waits, others plain). */
    private int materialType;
    /** The reward counts the alternate seconds of the config. */
    private boolean alternateDuration;
    /** The ad's detail page (its action URL opens it). */
    private AdDetail detailInfo;
    private ExpressInfo expressInfo;
    /** When and how the light component shows; null for an ad without one. */
    private LightConfig lightConfig;
    /**
     * volatile so that a markClicked on one thread is seen by isClicked on another. Nothing in
     * this class resets it to false.
     */
    private volatile boolean clicked;
    /** What its buttons know of the ad's app: 0 not installed, 2 installed. */
    private int appState;

    public int getMaterialType() {
        return materialType;
    }

    public boolean isAlternateDuration() {
        return alternateDuration;
    }

    public AdDetail getDetailInfo() {
        return detailInfo;
    }

    public ExpressInfo getExpressInfo() {
        return expressInfo;
    }

    public LightConfig getLightConfig() {
        return lightConfig;
    }

    /** The deep link the ad opens its app with; null without a config. */
    public String getDeeplinkUrl() {
        return bidding != null ? bidding.getDeeplinkUrl() : null;
    }

    /** A quick app ad: its deep link is a hap:// link. */
    public boolean isRpkAd() {
        String deeplink = getDeeplinkUrl();
        // startsWith is case-sensitive, so only the lower-case prefix matches. With no AdConfig or
        // no deep link, the result is false.
        return deeplink != null && deeplink.startsWith("hap://");
    }

    /** A web ad: no app behind it, a landing page to open. */
    public boolean isH5Ad() {
        // An ad with download info is never treated as a web ad, even when it also has a landing
        // page.
        return downloadInfo == null && !TextUtils.isEmpty(landingPage);
    }

    /** An app that can't be downloaded yet, only reserved (its download info's status 2). */
    public boolean isAppointmentAd() {
        // False when there is no download info.
        return downloadInfo != null && downloadInfo.getStatus() == 2;
    }

    /** The ad was clicked at least once. */
    public void markClicked() {
        clicked = true;
    }

    public boolean isClicked() {
        return clicked;
    }

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public String getVideoCover() {
        // Null when the response carried no video info.
        return extraInfo != null ? extraInfo.getCover() : null;
    }

    /** The colour around the video; 0 (none) when not given. */
    public int getVideoBackground() {
        return extraInfo != null ? ColorUtils.parseColor(extraInfo.getBackground()) : 0;
    }

    /** The ad's main button and its end card's button (the detail's main and sub ad). */
    public AdExtra getMainButton() {
        return configInfo != null ? configInfo.getMainAd() : null;
    }

    /**
     * Null when no detail info was parsed.
     */
    public AdExtra getSubAd() {
        return configInfo != null ? configInfo.getSubAd() : null;
    }
}
