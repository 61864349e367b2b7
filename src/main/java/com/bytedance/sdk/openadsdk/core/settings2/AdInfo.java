package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.component.adexpress.model.TemplateData;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeData;
import com.bytedance.sdk.openadsdk.core.ugeno.list.UgenoModel;
import com.bytedance.sdk.openadsdk.model.ad.material.AdMaterial;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad model: one ad of an ad response, with the raw JSON it was read from. The loaders fill it
 * through the setters; the per-ad config models of this package read their section through the
 * getters. Unset values stay at their defaults (null, 0, false).
 */
public class AdInfo implements AdMaterial {
    /** Keys of toJsonObject / readJsonObject. */
    private static final String KEY_AD_ID = "ad_id";
    private static final String KEY_LOG_EXTRA = "log_extra";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TARGET_URL = "target_url";
    private static final String KEY_LANDING_URL = "landing_url";
    private static final String KEY_INTERACTION_TYPE = "interaction_type";
    private static final String KEY_DEEP_LINK = "deep_link";
    private static final String KEY_APP = "app";
    private static final String KEY_DOWNLOAD = "download";
    private static final String KEY_URL = "url";
    private static final String KEY_FALLBACK_URL = "fallback_url";
    private static final String KEY_OPEN_URL = "open_url";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_PACKAGE_NAME = "package_name";

    /** Interaction types: open in the browser, open the landing page, download the app. */
    public static final int INTERACTION_BROWSER = 2;
    public static final int INTERACTION_LANDING_PAGE = 3;
    public static final int INTERACTION_DOWNLOAD = 4;

    private JSONObject rawJson;
    private boolean viewShown;
    private boolean interactionSupported;
    private boolean directJumpSupported;
    private JSONObject actionConfig;
    private int actionType;
    private AdConfig adConfig;
    private AdConfig2 adConfig2;
    private AdExtraInfo2 adExtraInfo2;
    private String adId;
    private AdSettings adSettings;
    private AdSlotConfig adSlot;
    private int adSlotId;
    private int adSlotType;
    private int adStyle;
    private List<AdTemplate> adTemplates;
    private int adType;
    private TemplateInfo altTemplateInfo;
    private AppBehavior appBehavior;
    private AdAppInfo appInfo;
    private AppInfoConfig appInfoConfig;
    private int biddingType;
    private int bitrate;
    private int bufferThreshold;
    private String buttonText;
    private int cacheDirType;
    private String cacheExtra;
    private String cacheKey;
    private long cacheSeconds;
    private long cacheStartTime;
    private String cacheTag;
    private long cacheValidTime;
    private int cardLayout;
    private int clickTime;
    private JSONObject clientJson;
    private String closeText;
    private int codeType;
    private AdDisplayConfig config;
    private AdConfigHolder configHolder;
    private String configUrl;
    private int contentType;
    private String contentUrl;
    private int countdownType;
    private AdCreative creative;
    private String creativeId;
    private String debugInfo;
    private DeepLinkInfo deepLink;
    private AdExtraInfo deepLinkConfig;
    private DeepLinkInfo deeplink;
    private String defaultOpen;
    private String defaultOpenUrl;
    private String description;
    private DislikeData dislikeData;
    private int displayCount;
    private int displayType;
    private DownloadConfig downloadConfig;
    private DownloadConfig downloadControlConfig;
    private String downloadModeHint;
    private String downloadUrl;
    private int duration;
    private int dynamicInfo;
    private JSONObject dynamicModel;
    private int dynamicTemplateType;
    private int dynamicType;
    private String endCard;
    private String enterLink;
    private int errorCode;
    private EventData2 eventData;
    private String eventExtra;
    private String eventTag;
    private int expireSeconds;
    private long expireTime;
    private String extJson;
    private String extra;
    private ExtraConfig extraConfig;
    private SwitchConfig switchConfig;
    private AdExtraData extraData;
    private AdExtraInfo extraInfo;
    private String extraJson;
    private JSONObject extraParams;
    private JSONObject extraSettings;
    private String extraString;
    private String extraTag;
    private TemplateData fallbackTemplateData;
    private FeedConfig feedConfig;
    private int fullScreen;
    private String html;
    private AdTemplate icon;
    private String id;
    private AdTemplate image;
    private List<AdTemplate> imageList;
    private int imageMode;
    private JSONObject imageModel;
    private int interactionType;
    private IntervalConfig intervalConfig;
    private ItemConfigs itemConfigs;
    private String label;
    private String landingUrl;
    private String launchData;
    private LinkInfo linkInfo;
    private String linkType;
    private JSONObject liveConfig;
    private String liveJson;
    private long liveTime;
    private AdExtraInfo liveLinkInfo;
    private int liveType;
    private long loadTime;
    private String logExtra;
    private String logKey;
    private String logoText;
    private String marketConfig;
    private JSONObject materialData;
    private String materialId;
    private AdMaterialInfo materialInfo;
    private String materialJson;
    private int materialLoadType;
    private int materialType;
    private Map<String, Object> mediaExtra;
    private JSONObject meta;
    private AdTemplate middlePage;
    private int mode;
    private String name;
    private String numericValue;
    private int openMode;
    private int orientation;
    private String packageName;
    private JSONObject pageConfig;
    private String pageId;
    private String pageKey;
    private AdRequestInfo pageSize;
    private int percent;
    private String pid;
    private PlayConfig playConfig;
    private PlayInfo playInfo;
    private int playLimitMode;
    private int playMode;
    private ReportInfo playTime;
    private String playUrl;
    private int popupStyle;
    private int position;
    private float previewLoadProgress;
    private float progress;
    private float ratio;
    private JSONObject rawData;
    private Material renderConfig;
    private int renderControl;
    private String renderExtra;
    private TemplateInfo renderInfo;
    private int renderType;
    private ReportConfig reportConfig;
    private String reportData;
    private int reportFlag;
    private String reportId;
    private int reportMode;
    private long reportSize;
    private int reportState;
    private int reportType;
    private long reportValue;
    private ReportInfo reportInfo;
    private String requestExtra;
    private String requestId;
    private AdRequestInfo requestInfo;
    private int resultCode;
    private EventData2 rewardInfo;
    private int rewardType;
    private String roomId;
    private String roomKey;
    private String rotation;
    private int sensorDelay;
    private String sessionId;
    private JSONObject sessionJson;
    private JSONObject sessionParams;
    private AdSettings2 settings2;
    private int shakeDuration;
    private int shakeLimit;
    private int shakeSensitivity;
    private int shakeSpeed;
    private int shakeTimes;
    private int signature;
    private String slotId;
    private JSONObject slotParams;
    private String source;
    private JSONObject sourceJson;
    private String splashConfig;
    private SplashStrategy splashStrategy;
    private AdExtraConfig splashTracker;
    private long startTime;
    private String statistics;
    private int status;
    private StatusInfo statusInfo;
    private int style;
    private String tag;
    private String tagText;
    private String targetUrl;
    private AdTemplate template;
    private JSONObject templateData;
    private int templateId;
    private TemplateInfo templateInfo;
    private int templateType;
    private String templateUrl;
    private String templateVersion;
    private List<AdTemplate> templates;
    private long timeoutMillis;
    private int timestamp;
    private String title;
    private ToastInfo toastInfo;
    private int trackingFlag;
    private int twistDegree;
    private int twistDirection;
    private int twistMode;
    private UgenoModel ugenoModel;
    private String uniqueId;
    private String url;
    private UserStatus userStatus;
    private ValueHolder valueHolder;
    private VideoConfig videoConfig;
    private int videoLayoutMode;
    private int videoMode;
    private int videoReportType;
    private int videoSourceFlag;
    private int videoSourceType;
    private int videoState;
    private String videoUrl;
    private DownloadConfig visible;
    private DownloadConfig visibleInfo;
    private float watermarkDip;
    private int webType;
    private int webviewStatus;
    private boolean hasNativeMaterial;
    private boolean directDownload;
    private boolean downloadBlocked;
    private boolean extraReportEnabled;
    private boolean invalid;
    private boolean nativeMaterial;
    private boolean returnPromptEnabled;
    private boolean richConfig;
    private boolean ruleEnabled;
    private boolean templateMaterial;
    private boolean vast;
    private boolean closed;
    private String countdown;
    private String defaultKey;
    private String extraAdsJson;
    private boolean fromCache;
    private String impressionUrls;
    private int loadSource;
    private int mediaType;
    private int nativeType;
    private int renderSource;

    public JSONObject getActionConfig() {
        return actionConfig;
    }

    public int getActionType() {
        return actionType;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdConfig2 getAdConfig2() {
        return adConfig2;
    }

    public AdExtraInfo2 getAdExtraInfo2() {
        return adExtraInfo2;
    }

    public String getAdId() {
        return adId;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public AdSlotConfig getAdSlot() {
        return adSlot;
    }

    public int getAdSlotId() {
        return adSlotId;
    }

    public int getAdSlotType() {
        return adSlotType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public List<AdTemplate> getAdTemplates() {
        return adTemplates;
    }

    public int getAdType() {
        return adType;
    }

    public TemplateInfo getAltTemplateInfo() {
        return altTemplateInfo;
    }

    public AppBehavior getAppBehavior() {
        return appBehavior;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AppInfoConfig getAppInfoConfig() {
        return appInfoConfig;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getBufferThreshold() {
        return bufferThreshold;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getCacheDirType() {
        return cacheDirType;
    }

    public String getCacheExtra() {
        return cacheExtra;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheSeconds() {
        return cacheSeconds;
    }

    public long getCacheStartTime() {
        return cacheStartTime;
    }

    public String getCacheTag() {
        return cacheTag;
    }

    public long getCacheValidTime() {
        return cacheValidTime;
    }

    public int getCardLayout() {
        return cardLayout;
    }

    public int getClickTime() {
        return clickTime;
    }

    public JSONObject getClientJson() {
        return clientJson;
    }

    public String getCloseText() {
        return closeText;
    }

    public int getCodeType() {
        return codeType;
    }

    public AdDisplayConfig getConfig() {
        return config;
    }

    public AdConfigHolder getConfigHolder() {
        return configHolder;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getCountdownType() {
        return countdownType;
    }

    public AdCreative getCreative() {
        return creative;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public DeepLinkInfo getDeepLink() {
        return deepLink;
    }

    public AdExtraInfo getDeepLinkConfig() {
        return deepLinkConfig;
    }

    public DeepLinkInfo getDeeplink() {
        return deeplink;
    }

    public String getDefaultOpen() {
        return defaultOpen;
    }

    public String getDefaultOpenUrl() {
        return defaultOpenUrl;
    }

    public String getDescription() {
        return description;
    }

    public DislikeData getDislikeData() {
        return dislikeData;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public int getDisplayType() {
        return displayType;
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public DownloadConfig getDownloadControlConfig() {
        return downloadControlConfig;
    }

    public String getDownloadModeHint() {
        return downloadModeHint;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getDynamicInfo() {
        return dynamicInfo;
    }

    public JSONObject getDynamicModel() {
        return dynamicModel;
    }

    public int getDynamicTemplateType() {
        return dynamicTemplateType;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public String getEndCard() {
        return endCard;
    }

    public String getEnterLink() {
        return enterLink;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public EventData2 getEventData() {
        return eventData;
    }

    public String getEventExtra() {
        return eventExtra;
    }

    public String getEventTag() {
        return eventTag;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExtJson() {
        return extJson;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraAdsJson() {
        return extraAdsJson;
    }

    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public AdExtraData getExtraData() {
        return extraData;
    }

    public AdExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }

    public JSONObject getExtraSettings() {
        return extraSettings;
    }

    public String getExtraString() {
        return extraString;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public TemplateData getFallbackTemplateData() {
        return fallbackTemplateData;
    }

    public FeedConfig getFeedConfig() {
        return feedConfig;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public String getHtml() {
        return html;
    }

    public AdTemplate getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public AdTemplate getImage() {
        return image;
    }

    public List<AdTemplate> getImageList() {
        return imageList;
    }

    public int getImageMode() {
        return imageMode;
    }

    public JSONObject getImageModel() {
        return imageModel;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public IntervalConfig getIntervalConfig() {
        return intervalConfig;
    }

    public ItemConfigs getItemConfigs() {
        return itemConfigs;
    }

    public String getLabel() {
        return label;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getLaunchData() {
        return launchData;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    public String getLinkType() {
        return linkType;
    }

    public JSONObject getLiveConfig() {
        return liveConfig;
    }

    public String getLiveJson() {
        return liveJson;
    }

    public AdExtraInfo getLiveLinkInfo() {
        return liveLinkInfo;
    }

    public int getLiveType() {
        return liveType;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public String getLogKey() {
        return logKey;
    }

    public String getLogoText() {
        return logoText;
    }

    public String getMarketConfig() {
        return marketConfig;
    }

    public JSONObject getMaterialData() {
        return materialData;
    }

    public String getMaterialId() {
        return materialId;
    }

    public AdMaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public String getMaterialJson() {
        return materialJson;
    }

    public int getMaterialLoadType() {
        return materialLoadType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public Map<String, Object> getMediaExtra() {
        return mediaExtra;
    }

    /** The middle page's cover (its image URL and size); null when the ad has no middle page. */
    public AdTemplate getMiddlePage() {
        return middlePage;
    }

    public JSONObject getMeta() {
        return meta;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getNumericValue() {
        return numericValue;
    }

    public int getOpenMode() {
        return openMode;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageKey() {
        return pageKey;
    }

    public AdRequestInfo getPageSize() {
        return pageSize;
    }

    public int getPercent() {
        return percent;
    }

    public String getPid() {
        return pid;
    }

    public PlayConfig getPlayConfig() {
        return playConfig;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public int getPlayLimitMode() {
        return playLimitMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public ReportInfo getPlayTime() {
        return playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPopupStyle() {
        return popupStyle;
    }

    public int getPosition() {
        return position;
    }

    public float getPreviewLoadProgress() {
        return previewLoadProgress;
    }

    public float getProgress() {
        return progress;
    }

    public float getRatio() {
        return ratio;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public Material getRenderConfig() {
        return renderConfig;
    }

    public int getRenderControl() {
        return renderControl;
    }

    public String getRenderExtra() {
        return renderExtra;
    }

    public TemplateInfo getRenderInfo() {
        return renderInfo;
    }

    public int getRenderType() {
        return renderType;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    public String getReportData() {
        return reportData;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public String getReportId() {
        return reportId;
    }

    public int getReportMode() {
        return reportMode;
    }

    public long getReportSize() {
        return reportSize;
    }

    public int getReportState() {
        return reportState;
    }

    public int getReportType() {
        return reportType;
    }

    public long getReportValue() {
        return reportValue;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public String getRequestExtra() {
        return requestExtra;
    }

    public String getRequestId() {
        return requestId;
    }

    public AdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public EventData2 getRewardInfo() {
        return rewardInfo;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getRoomId() {
        return roomId;
    }

    /** How long the ad's live room has been on air (ms). */
    public long getLiveTime() {
        return liveTime;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public String getRotation() {
        return rotation;
    }

    public int getSensorDelay() {
        return sensorDelay;
    }

    public String getSessionId() {
        return sessionId;
    }

    public JSONObject getSessionJson() {
        return sessionJson;
    }

    public JSONObject getSessionParams() {
        return sessionParams;
    }

    public AdSettings2 getSettings2() {
        return settings2;
    }

    public int getShakeDuration() {
        return shakeDuration;
    }

    public int getShakeLimit() {
        return shakeLimit;
    }

    public int getShakeSensitivity() {
        return shakeSensitivity;
    }

    public int getShakeSpeed() {
        return shakeSpeed;
    }

    public int getShakeTimes() {
        return shakeTimes;
    }

    public int getSignature() {
        return signature;
    }

    public String getSlotId() {
        return slotId;
    }

    public JSONObject getSlotParams() {
        return slotParams;
    }

    public String getSource() {
        return source;
    }

    public JSONObject getSourceJson() {
        return sourceJson;
    }

    public String getSplashConfig() {
        return splashConfig;
    }

    public SplashStrategy getSplashStrategy() {
        return splashStrategy;
    }

    public AdExtraConfig getSplashTracker() {
        return splashTracker;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatistics() {
        return statistics;
    }

    public int getStatus() {
        return status;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public int getStyle() {
        return style;
    }

    public String getTag() {
        return tag;
    }

    public String getTagText() {
        return tagText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public AdTemplate getTemplate() {
        return template;
    }

    public JSONObject getTemplateData() {
        return templateData;
    }

    /** The config of the ad's native landing page template, when the ad carries it inline. */
    public JSONObject getPageConfig() {
        return pageConfig;
    }

    public int getTemplateId() {
        return templateId;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public List<AdTemplate> getTemplates() {
        return templates;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public ToastInfo getToastInfo() {
        return toastInfo;
    }

    public int getTrackingFlag() {
        return trackingFlag;
    }

    public int getTwistDegree() {
        return twistDegree;
    }

    public int getTwistDirection() {
        return twistDirection;
    }

    public int getTwistMode() {
        return twistMode;
    }

    public UgenoModel getUgenoModel() {
        return ugenoModel;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUrl() {
        return url;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public ValueHolder getValueHolder() {
        return valueHolder;
    }

    /** The video's play config, made on first use (making it settles the video mode for play). */
    public VideoConfig getVideoConfig() {
        if (videoConfig == null && settings2 != null) {
            videoConfig = AdSettings2.createVideoConfig(0, this);
        }
        return videoConfig;
    }

    public int getVideoLayoutMode() {
        return videoLayoutMode;
    }

    public int getVideoMode() {
        return videoMode;
    }

    public int getVideoReportType() {
        return videoReportType;
    }

    public int getVideoSourceFlag() {
        return videoSourceFlag;
    }

    public int getVideoSourceType() {
        return videoSourceType;
    }

    public int getVideoState() {
        return videoState;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public DownloadConfig getVisible() {
        return visible;
    }

    public DownloadConfig getVisibleInfo() {
        return visibleInfo;
    }

    public float getWatermarkDip() {
        return watermarkDip;
    }

    public int getWebType() {
        return webType;
    }

    public int getWebviewStatus() {
        return webviewStatus;
    }

    public boolean hasNativeMaterial() {
        return hasNativeMaterial;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public boolean isDownloadBlocked() {
        return downloadBlocked;
    }

    public boolean isExtraReportEnabled() {
        return extraReportEnabled;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isNativeMaterial() {
        return nativeMaterial;
    }

    public boolean isReturnPromptEnabled() {
        return returnPromptEnabled;
    }

    public boolean isRichConfig() {
        return richConfig;
    }

    public boolean isRuleEnabled() {
        return ruleEnabled;
    }

    public boolean isTemplateMaterial() {
        return templateMaterial;
    }

    public boolean isVast() {
        return vast;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCacheExtra(String cacheExtra) {
        this.cacheExtra = cacheExtra;
    }

    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public void setCreative(AdCreative creative) {
        this.creative = creative;
    }

    public void setDefaultKey(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    public void setEventData(EventData2 eventData) {
        this.eventData = eventData;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtraAdsJson(String extraAdsJson) {
        this.extraAdsJson = extraAdsJson;
    }

    public void setExtraInfo(AdExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setImpressionUrls(String impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setLoadSource(int loadSource) {
        this.loadSource = loadSource;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** The splash settings (getSplashConfig) as JSON; empty without them. */
    public JSONObject getSplashJson() {
        if (!TextUtils.isEmpty(splashConfig)) {
            try {
                return new JSONObject(splashConfig);
            } catch (JSONException e) {
                // unreadable settings count as none
            }
        }
        return new JSONObject();
    }

    /** Whether the splash shows the ad logo (0: hidden). */
    public int getLogoFlag() {
        return getSplashJson().optInt("logo", 1);
    }

    /** Whether the splash shows its sound switch (0: hidden). */
    public int getVoiceFlag() {
        return getSplashJson().optInt("voice", 1);
    }

    /** The splash's countdown in seconds (0: the default). */
    public int getSplashCountdown() {
        return getSplashJson().optInt("countdown");
    }

    /** How the splash takes clicks (1: a swipe up counts as one). */
    public int getClickMode() {
        return getSplashJson().optInt("click_mode");
    }

    /** The splash's swipe-up setting, or null. */
    public SlideConfig getSlideConfig() {
        return SlideConfig.from(getSplashJson().optJSONObject("slide"));
    }

    /** How the ad's material is delivered (3: the video is played from its source, not preloaded). */
    public int getMediaType() {
        return mediaType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public void setRenderSource(int renderSource) {
        this.renderSource = renderSource;
    }

    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public void setAdSlotId(int adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setAdSlotType(int adSlotType) {
        this.adSlotType = adSlotType;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public void setDeeplink(DeepLinkInfo deeplink) {
        this.deeplink = deeplink;
    }

    public SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public void setTemplate(AdTemplate template) {
        this.template = template;
    }

    public void setAppInfo(AdAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public boolean supportsInteraction() {
        return interactionSupported;
    }

    public boolean supportsDirectJump() {
        return directJumpSupported;
    }

    public void setExtraConfig(String json) {
        try {
            this.extraConfig = new ExtraConfig(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            this.extraConfig = null;
        }
    }

    /** Stores the ad's JSON text; the next parseRawJson() reads it again. */
    public void setExtraJson(String json) {
        this.extraJson = json;
        this.rawJson = null;
    }

    /**
     * Reads what the host shows of an ad and how it renders, from one ad of an ad response: its
     * request id, texts, images, middle page cover, type, render control, expiry, playable page, template, video
     * settings (AdSettings2's blocks), UGeno templates, display config (AdDisplayConfig reads its
     * own keys from the ad) and dislike reasons (the ids and links a click reads come from
     * readJsonObject). Absent fields keep their defaults.
     */
    public void readMaterialFields(JSONObject json) {
        requestId = json.optString("request_id", null);
        description = json.optString("description", null);
        buttonText = json.optString("button_text", null);
        source = json.optString("source", null);
        logoText = json.optString("logo_text", null);
        adType = json.optInt("ad_type");
        imageMode = json.optInt("image_mode");
        renderControl = json.optInt("render_control");
        templateMaterial = json.optBoolean("template_material");
        countdownType = json.optInt("countdown_type");
        expireTime = json.optLong("expire_time");
        playUrl = json.optString("play_url", null);
        icon = AdTemplate.fromJson(json.optJSONObject("icon"));
        middlePage = AdTemplate.fromJson(json.optJSONObject("middle_page"));
        JSONArray images = json.optJSONArray("images");
        if (images != null) {
            imageList = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                AdTemplate image = AdTemplate.fromJson(images.optJSONObject(i));
                if (image != null) {
                    imageList.add(image);
                }
            }
            this.image = imageList.isEmpty() ? null : imageList.get(0);
        }
        JSONObject template = json.optJSONObject("template");
        if (template != null) {
            templateInfo = new TemplateInfo();
            templateInfo.id = template.optString("id", null);
            templateInfo.data = template.optString("data", null);
            templateInfo.meta = template.optString("meta", null);
        }
        JSONObject splash = json.optJSONObject("splash_config");
        if (splash != null) {
            splashConfig = splash.toString();
        }
        AdSettings2 video = new AdSettings2(json);
        if (video.hasVideo()) {
            settings2 = video;
        }
        // The UGeno templates: the one an express ad renders with (its data and config), and the
        // native landing page's (URL, id, version, and its config inline or at a URL).
        templateData = json.optJSONObject("template_data");
        nativeMaterial = json.optBoolean("native_material");
        templateUrl = json.optString("template_url", null);
        templateId = json.optInt("template_id");
        templateVersion = json.optString("template_version", null);
        configUrl = json.optString("config_url", null);
        pageConfig = json.optJSONObject("page_config");
        config = new AdDisplayConfig(json);
        JSONArray reasons = json.optJSONArray("dislike");
        if (reasons != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < reasons.length(); i++) {
                list.add(reasons.optString(i));
            }
            dislikeData = new DislikeData(list);
        }
        readCarriedFields(json);
    }

    /**
     * The rest of what the ad carries, each value under its own plain key (toJsonObject writes
     * them back); the per-ad config models read their own sections of the ad.
     */
    private void readCarriedFields(JSONObject json) {
        sourceJson = json;
        adSlotId = json.optInt("ad_slot_id");
        cacheExtra = json.optString("cache_extra", null);
        cacheTag = json.optString("cache_tag", null);
        extraAdsJson = json.optString("extra_ads_json", null);
        mediaType = json.optInt("media_type");
        name = json.optString("name", null);
        tag = json.optString("tag", null);
        videoMode = json.optInt("video_mode");
        template = AdTemplate.fromJson(json.optJSONObject("ad_template"));
        JSONObject linkJson = json.optJSONObject("link_info");
        if (linkJson != null) {
            linkInfo = new LinkInfo();
            linkInfo.setLinkUrl(linkJson.optString("link_url", null));
            linkInfo.setLinkTitle(linkJson.optString("link_title", null));
            linkInfo.setLinkDesc(linkJson.optString("link_desc", null));
        }
        interactionSupported = json.optBoolean("interaction_supported");
        directJumpSupported = json.optBoolean("direct_jump_supported");
        actionConfig = json.optJSONObject("action_config");
        actionType = json.optInt("action_type");
        adStyle = json.optInt("ad_style");
        biddingType = json.optInt("bidding_type");
        bitrate = json.optInt("bitrate");
        bufferThreshold = json.optInt("buffer_threshold");
        cacheDirType = json.optInt("cache_dir_type");
        cacheKey = json.optString("cache_key", null);
        cacheSeconds = json.optLong("cache_seconds");
        cacheStartTime = json.optLong("cache_start_time");
        cacheValidTime = json.optLong("cache_valid_time");
        cardLayout = json.optInt("card_layout");
        clickTime = json.optInt("click_time");
        clientJson = json.optJSONObject("client_json");
        closeText = json.optString("close_text", null);
        codeType = json.optInt("code_type");
        contentType = json.optInt("content_type");
        contentUrl = json.optString("content_url", null);
        creativeId = json.optString("creative_id", null);
        debugInfo = json.optString("debug_info", null);
        defaultOpen = json.optString("default_open", null);
        defaultOpenUrl = json.optString("default_open_url", null);
        displayCount = json.optInt("display_count");
        displayType = json.optInt("display_type");
        downloadModeHint = json.optString("download_mode_hint", null);
        downloadUrl = json.optString("download_url", null);
        duration = json.optInt("duration");
        dynamicInfo = json.optInt("dynamic_info");
        dynamicModel = json.optJSONObject("dynamic_model");
        dynamicTemplateType = json.optInt("dynamic_template_type");
        dynamicType = json.optInt("dynamic_type");
        endCard = json.optString("end_card", null);
        enterLink = json.optString("enter_link", null);
        errorCode = json.optInt("error_code");
        eventExtra = json.optString("event_extra", null);
        eventTag = json.optString("event_tag", null);
        expireSeconds = json.optInt("expire_seconds");
        extJson = json.optString("ext_json", null);
        extra = json.optString("extra", null);
        extraParams = json.optJSONObject("extra_params");
        extraSettings = json.optJSONObject("extra_settings");
        extraString = json.optString("extra_string", null);
        extraTag = json.optString("extra_tag", null);
        fullScreen = json.optInt("full_screen");
        html = json.optString("html", null);
        id = json.optString("id", null);
        imageModel = json.optJSONObject("image_model");
        label = json.optString("label", null);
        launchData = json.optString("launch_data", null);
        linkType = json.optString("link_type", null);
        liveConfig = json.optJSONObject("live_config");
        liveJson = json.optString("live_json", null);
        liveTime = json.optLong("live_time");
        liveType = json.optInt("live_type");
        loadTime = json.optLong("load_time");
        logKey = json.optString("log_key", null);
        marketConfig = json.optString("market_config", null);
        materialData = json.optJSONObject("material_data");
        materialId = json.optString("material_id", null);
        materialJson = json.optString("material_json", null);
        materialLoadType = json.optInt("material_load_type");
        materialType = json.optInt("material_type");
        mode = json.optInt("mode");
        numericValue = json.optString("numeric_value", null);
        openMode = json.optInt("open_mode");
        orientation = json.optInt("orientation");
        packageName = json.optString("package_name", null);
        pageId = json.optString("page_id", null);
        pageKey = json.optString("page_key", null);
        percent = json.optInt("percent");
        pid = json.optString("pid", null);
        playLimitMode = json.optInt("play_limit_mode");
        playMode = json.optInt("play_mode");
        popupStyle = json.optInt("popup_style");
        position = json.optInt("position");
        previewLoadProgress = (float) json.optDouble("preview_load_progress", 0);
        progress = (float) json.optDouble("progress", 0);
        ratio = (float) json.optDouble("ratio", 0);
        rawData = json.optJSONObject("raw_data");
        renderExtra = json.optString("render_extra", null);
        renderType = json.optInt("render_type");
        reportData = json.optString("report_data", null);
        reportFlag = json.optInt("report_flag");
        reportId = json.optString("report_id", null);
        reportMode = json.optInt("report_mode");
        reportSize = json.optLong("report_size");
        reportState = json.optInt("report_state");
        reportType = json.optInt("report_type");
        reportValue = json.optLong("report_value");
        requestExtra = json.optString("request_extra", null);
        resultCode = json.optInt("result_code");
        rewardType = json.optInt("reward_type");
        roomId = json.optString("room_id", null);
        roomKey = json.optString("room_key", null);
        rotation = json.optString("rotation", null);
        sensorDelay = json.optInt("sensor_delay");
        sessionId = json.optString("session_id", null);
        sessionJson = json.optJSONObject("session_json");
        sessionParams = json.optJSONObject("session_params");
        shakeDuration = json.optInt("shake_duration");
        shakeLimit = json.optInt("shake_limit");
        shakeSensitivity = json.optInt("shake_sensitivity");
        shakeSpeed = json.optInt("shake_speed");
        shakeTimes = json.optInt("shake_times");
        signature = json.optInt("signature");
        slotId = json.optString("slot_id", null);
        slotParams = json.optJSONObject("slot_params");
        startTime = json.optLong("start_time");
        statistics = json.optString("statistics", null);
        status = json.optInt("status");
        style = json.optInt("style");
        tagText = json.optString("tag_text", null);
        templateType = json.optInt("template_type");
        timeoutMillis = json.optLong("timeout_millis");
        timestamp = json.optInt("timestamp");
        trackingFlag = json.optInt("tracking_flag");
        twistDegree = json.optInt("twist_degree");
        twistDirection = json.optInt("twist_direction");
        twistMode = json.optInt("twist_mode");
        uniqueId = json.optString("unique_id", null);
        url = json.optString("url", null);
        videoLayoutMode = json.optInt("video_layout_mode");
        videoReportType = json.optInt("video_report_type");
        videoSourceFlag = json.optInt("video_source_flag");
        videoSourceType = json.optInt("video_source_type");
        videoState = json.optInt("video_state");
        videoUrl = json.optString("video_url", null);
        watermarkDip = (float) json.optDouble("watermark_dip", 0);
        webType = json.optInt("web_type");
        webviewStatus = json.optInt("webview_status");
        hasNativeMaterial = json.optBoolean("has_native_material");
        directDownload = json.optBoolean("direct_download");
        downloadBlocked = json.optBoolean("download_blocked");
        extraReportEnabled = json.optBoolean("extra_report_enabled");
        invalid = json.optBoolean("invalid");
        returnPromptEnabled = json.optBoolean("return_prompt_enabled");
        richConfig = json.optBoolean("rich_config");
        ruleEnabled = json.optBoolean("rule_enabled");
        vast = json.optBoolean("vast");
        ExtraConfig extra = new ExtraConfig(json);
        extraConfig = extra.isEnabled() ? extra : null;
        adConfig = new AdConfig(json);
        adConfig2 = new AdConfig2(json);
        appInfoConfig = new AppInfoConfig(json);
        configHolder = new AdConfigHolder(json);
        switchConfig = new SwitchConfig(json);
        feedConfig = new FeedConfig(json);
        intervalConfig = new IntervalConfig(json);
        itemConfigs = new ItemConfigs(json);
        AdMaterialInfo material = new AdMaterialInfo(json);
        materialInfo = material.isValid() ? material : null;
        playConfig = new PlayConfig(json);
        splashStrategy = new SplashStrategy(json);
        splashTracker = new AdExtraConfig(json);
        adExtraInfo2 = AdExtraInfo2.parse(json.optJSONObject("ad_extra_info2"));
        pageSize = AdRequestInfo.parse(json.optJSONObject("page_size"));
        requestInfo = AdRequestInfo.parse(json.optJSONObject("request_info"));
        statusInfo = StatusInfo.parse(json.optJSONObject("status_info"));
        rewardInfo = EventData2.fromJson(json.optJSONObject("reward_info"));
        eventData = EventData2.fromJson(json.optJSONObject("event_data"));
        creative = AdCreative.fromJson(json.optJSONObject("creative"));
        JSONObject report = json.optJSONObject("report_config");
        reportConfig = report == null ? null : new ReportConfig(report);
        JSONObject settings = json.optJSONObject("ad_settings");
        adSettings = settings == null ? null : new AdSettings(settings);
        extraInfo = readExtraInfo(json.optJSONObject("extra_info"));
        deepLinkConfig = readExtraInfo(json.optJSONObject("deep_link_config"));
        liveLinkInfo = readExtraInfo(json.optJSONObject("live_link_info"));
        extraData = AdExtraData.fromJson(json.optJSONObject("extra_data"));
        JSONObject media = json.optJSONObject("media_extra");
        if (media != null) {
            mediaExtra = new HashMap<>();
            for (Iterator<String> keys = media.keys(); keys.hasNext(); ) {
                String key = keys.next();
                mediaExtra.put(key, media.opt(key));
            }
        }
        adTemplates = readTemplates(json.optJSONArray("ad_templates"));
        templates = readTemplates(json.optJSONArray("templates"));
        JSONObject ugeno = json.optJSONObject("ugeno_model");
        ugenoModel = ugeno == null ? null : new UgenoModel(ugeno);
        JSONObject fallback = json.optJSONObject("fallback_template_data");
        if (fallback != null) {
            fallbackTemplateData = new TemplateData();
            fallbackTemplateData.tmpId = fallback.optString("tmp_id", null);
            fallbackTemplateData.url = fallback.optString("url", null);
            fallbackTemplateData.version = fallback.optString("version", null);
            fallbackTemplateData.packKey = fallback.optString("pack_key", null);
            fallbackTemplateData.md5 = fallback.optString("md5", null);
            fallbackTemplateData.saveMode = fallback.optString("save_mode", null);
        }
        JSONObject played = json.optJSONObject("play_time");
        if (played != null) {
            playTime = new ReportInfo();
            playTime.setReportTag(played.optString("report_tag", null));
            playTime.setReportUrl(played.optString("report_url", null));
            playTime.setReportAction(played.optString("report_action", null));
            playTime.setReportLabel(played.optString("report_label", null));
            playTime.setReportType(played.optInt("report_type"));
            playTime.setReportDuration(played.optInt("report_duration"));
            playTime.setReportPosition(played.optInt("report_position"));
        }
        JSONObject link = json.optJSONObject("deeplink");
        if (link != null) {
            deeplink = DeepLinkInfo.fromJson(link);
        }
        altTemplateInfo = TemplateInfo.fromJson(json.optJSONObject("alt_template_info"));
        renderInfo = TemplateInfo.fromJson(json.optJSONObject("render_info"));
        downloadConfig = DownloadConfig.fromJson(json.optJSONObject("download_config"));
        downloadControlConfig = DownloadConfig.fromJson(json.optJSONObject("download_control_config"));
        visible = DownloadConfig.fromJson(json.optJSONObject("visible"));
        visibleInfo = DownloadConfig.fromJson(json.optJSONObject("visible_info"));
        JSONObject behavior = json.optJSONObject("app_behavior");
        if (behavior != null) {
            appBehavior = new AppBehavior();
            appBehavior.json = behavior;
        }
        JSONObject play = json.optJSONObject("play_info");
        if (play != null) {
            playInfo = new PlayInfo();
            playInfo.playUrl = play.optString("play_url", null);
        }
        JSONObject render = json.optJSONObject("render_config");
        if (render != null) {
            renderConfig = new Material();
            renderConfig.width = render.optInt("width");
            renderConfig.height = render.optInt("height");
            renderConfig.value = render.optString("value", null);
        }
        JSONObject toast = json.optJSONObject("toast_info");
        if (toast != null) {
            toastInfo = new ToastInfo();
            toastInfo.text = toast.optString("text", null);
        }
        JSONObject user = json.optJSONObject("user_status");
        if (user != null) {
            userStatus = new UserStatus();
            userStatus.value = user.optString("value", null);
        }
        JSONObject value = json.optJSONObject("value_holder");
        valueHolder = value == null ? null : new ValueHolder(value.optString("value", null));
    }

    private static AdExtraInfo readExtraInfo(JSONObject json) {
        return json == null ? null : new AdExtraInfo(json);
    }

    private static List<AdTemplate> readTemplates(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<AdTemplate> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            AdTemplate template = AdTemplate.fromJson(array.optJSONObject(i));
            if (template != null) {
                list.add(template);
            }
        }
        return list;
    }

    private static JSONArray writeTemplates(List<AdTemplate> list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (AdTemplate template : list) {
            array.put(template.toJson());
        }
        return array;
    }

    public void setAdSlot(AdSlotConfig adSlot) {
        this.adSlot = adSlot;
    }

    /** The raw JSON of the ad (read once from its text, then shared: changes to it are kept). */
    public JSONObject parseRawJson() {
        if (rawJson == null) {
            try {
                rawJson = TextUtils.isEmpty(extraJson) ? new JSONObject() : new JSONObject(extraJson);
            } catch (JSONException e) {
                rawJson = new JSONObject();
            }
        }
        return rawJson;
    }

    /** The ad as JSON, as it is cached and read back by the parser. */
    public JSONObject toJson() {
        return parseRawJson();
    }

    /**
     * The ad as JSON that AdModelParser.parse reads back into an equal model: the JSON it was read
     * from (with the sections the per-ad config models read), and over it each field under its
     * plain key (readJsonObject, readMaterialFields); empty for no ad.
     */
    public static JSONObject toJsonObject(AdInfo adInfo) {
        JSONObject json = new JSONObject();
        if (adInfo == null) {
            return json;
        }
        try {
            json = new JSONObject(adInfo.parseRawJson().toString());
            json.putOpt(KEY_AD_ID, adInfo.adId);
            json.putOpt(KEY_LOG_EXTRA, adInfo.logExtra);
            json.putOpt(KEY_TITLE, adInfo.title);
            json.putOpt(KEY_TARGET_URL, adInfo.targetUrl);
            json.putOpt(KEY_LANDING_URL, adInfo.landingUrl);
            json.put(KEY_INTERACTION_TYPE, adInfo.interactionType);
            if (adInfo.deepLink != null) {
                json.put(KEY_DEEP_LINK, adInfo.deepLink.toJson());
            }
            if (adInfo.appInfo != null) {
                JSONObject app = new JSONObject();
                app.putOpt(KEY_APP_NAME, adInfo.appInfo.getAppName());
                app.putOpt(KEY_PACKAGE_NAME, adInfo.appInfo.getPackageName());
                json.put(KEY_APP, app);
            }
            if (adInfo.reportInfo != null) {
                JSONObject download = new JSONObject();
                download.putOpt(KEY_URL, adInfo.reportInfo.getReportTag());
                download.putOpt(KEY_APP_NAME, adInfo.reportInfo.getReportLabel());
                download.putOpt(KEY_PACKAGE_NAME, adInfo.reportInfo.getReportAction());
                download.putOpt(KEY_OPEN_URL, adInfo.reportInfo.getReportUrl());
                json.put(KEY_DOWNLOAD, download);
            }
            json.put("interaction_supported", adInfo.interactionSupported);
            json.put("direct_jump_supported", adInfo.directJumpSupported);
            json.putOpt("action_config", adInfo.actionConfig);
            json.put("action_type", adInfo.actionType);
            json.put("ad_style", adInfo.adStyle);
            json.put("bidding_type", adInfo.biddingType);
            json.put("bitrate", adInfo.bitrate);
            json.put("buffer_threshold", adInfo.bufferThreshold);
            json.put("cache_dir_type", adInfo.cacheDirType);
            json.putOpt("cache_key", adInfo.cacheKey);
            json.put("cache_seconds", adInfo.cacheSeconds);
            json.put("cache_start_time", adInfo.cacheStartTime);
            json.put("cache_valid_time", adInfo.cacheValidTime);
            json.put("card_layout", adInfo.cardLayout);
            json.put("click_time", adInfo.clickTime);
            json.putOpt("client_json", adInfo.clientJson);
            json.putOpt("close_text", adInfo.closeText);
            json.put("code_type", adInfo.codeType);
            json.put("content_type", adInfo.contentType);
            json.putOpt("content_url", adInfo.contentUrl);
            json.putOpt("creative_id", adInfo.creativeId);
            json.putOpt("debug_info", adInfo.debugInfo);
            json.putOpt("default_open", adInfo.defaultOpen);
            json.putOpt("default_open_url", adInfo.defaultOpenUrl);
            json.put("display_count", adInfo.displayCount);
            json.put("display_type", adInfo.displayType);
            json.putOpt("download_mode_hint", adInfo.downloadModeHint);
            json.putOpt("download_url", adInfo.downloadUrl);
            json.put("duration", adInfo.duration);
            json.put("dynamic_info", adInfo.dynamicInfo);
            json.putOpt("dynamic_model", adInfo.dynamicModel);
            json.put("dynamic_template_type", adInfo.dynamicTemplateType);
            json.put("dynamic_type", adInfo.dynamicType);
            json.putOpt("end_card", adInfo.endCard);
            json.putOpt("enter_link", adInfo.enterLink);
            json.put("error_code", adInfo.errorCode);
            json.putOpt("event_extra", adInfo.eventExtra);
            json.putOpt("event_tag", adInfo.eventTag);
            json.put("expire_seconds", adInfo.expireSeconds);
            json.putOpt("ext_json", adInfo.extJson);
            json.putOpt("extra", adInfo.extra);
            json.putOpt("extra_params", adInfo.extraParams);
            json.putOpt("extra_settings", adInfo.extraSettings);
            json.putOpt("extra_string", adInfo.extraString);
            json.putOpt("extra_tag", adInfo.extraTag);
            json.put("full_screen", adInfo.fullScreen);
            json.putOpt("html", adInfo.html);
            json.putOpt("id", adInfo.id);
            json.putOpt("image_model", adInfo.imageModel);
            json.putOpt("label", adInfo.label);
            json.putOpt("launch_data", adInfo.launchData);
            json.putOpt("link_type", adInfo.linkType);
            json.putOpt("live_config", adInfo.liveConfig);
            json.putOpt("live_json", adInfo.liveJson);
            json.put("live_time", adInfo.liveTime);
            json.put("live_type", adInfo.liveType);
            json.put("load_time", adInfo.loadTime);
            json.putOpt("log_key", adInfo.logKey);
            json.putOpt("market_config", adInfo.marketConfig);
            json.putOpt("material_data", adInfo.materialData);
            json.putOpt("material_id", adInfo.materialId);
            json.putOpt("material_json", adInfo.materialJson);
            json.put("material_load_type", adInfo.materialLoadType);
            json.put("material_type", adInfo.materialType);
            json.put("mode", adInfo.mode);
            json.putOpt("numeric_value", adInfo.numericValue);
            json.put("open_mode", adInfo.openMode);
            json.put("orientation", adInfo.orientation);
            json.putOpt("package_name", adInfo.packageName);
            json.putOpt("page_id", adInfo.pageId);
            json.putOpt("page_key", adInfo.pageKey);
            json.put("percent", adInfo.percent);
            json.putOpt("pid", adInfo.pid);
            json.put("play_limit_mode", adInfo.playLimitMode);
            json.put("play_mode", adInfo.playMode);
            json.put("popup_style", adInfo.popupStyle);
            json.put("position", adInfo.position);
            json.put("preview_load_progress", adInfo.previewLoadProgress);
            json.put("progress", adInfo.progress);
            json.put("ratio", adInfo.ratio);
            json.putOpt("raw_data", adInfo.rawData);
            json.putOpt("render_extra", adInfo.renderExtra);
            json.put("render_type", adInfo.renderType);
            json.putOpt("report_data", adInfo.reportData);
            json.put("report_flag", adInfo.reportFlag);
            json.putOpt("report_id", adInfo.reportId);
            json.put("report_mode", adInfo.reportMode);
            json.put("report_size", adInfo.reportSize);
            json.put("report_state", adInfo.reportState);
            json.put("report_type", adInfo.reportType);
            json.put("report_value", adInfo.reportValue);
            json.putOpt("request_extra", adInfo.requestExtra);
            json.put("result_code", adInfo.resultCode);
            json.put("reward_type", adInfo.rewardType);
            json.putOpt("room_id", adInfo.roomId);
            json.putOpt("room_key", adInfo.roomKey);
            json.putOpt("rotation", adInfo.rotation);
            json.put("sensor_delay", adInfo.sensorDelay);
            json.putOpt("session_id", adInfo.sessionId);
            json.putOpt("session_json", adInfo.sessionJson);
            json.putOpt("session_params", adInfo.sessionParams);
            json.put("shake_duration", adInfo.shakeDuration);
            json.put("shake_limit", adInfo.shakeLimit);
            json.put("shake_sensitivity", adInfo.shakeSensitivity);
            json.put("shake_speed", adInfo.shakeSpeed);
            json.put("shake_times", adInfo.shakeTimes);
            json.put("signature", adInfo.signature);
            json.putOpt("slot_id", adInfo.slotId);
            json.putOpt("slot_params", adInfo.slotParams);
            json.put("start_time", adInfo.startTime);
            json.putOpt("statistics", adInfo.statistics);
            json.put("status", adInfo.status);
            json.put("style", adInfo.style);
            json.putOpt("tag_text", adInfo.tagText);
            json.put("template_type", adInfo.templateType);
            json.put("timeout_millis", adInfo.timeoutMillis);
            json.put("timestamp", adInfo.timestamp);
            json.put("tracking_flag", adInfo.trackingFlag);
            json.put("twist_degree", adInfo.twistDegree);
            json.put("twist_direction", adInfo.twistDirection);
            json.put("twist_mode", adInfo.twistMode);
            json.putOpt("unique_id", adInfo.uniqueId);
            json.putOpt("url", adInfo.url);
            json.put("video_layout_mode", adInfo.videoLayoutMode);
            json.put("video_report_type", adInfo.videoReportType);
            json.put("video_source_flag", adInfo.videoSourceFlag);
            json.put("video_source_type", adInfo.videoSourceType);
            json.put("video_state", adInfo.videoState);
            json.putOpt("video_url", adInfo.videoUrl);
            json.put("watermark_dip", adInfo.watermarkDip);
            json.put("web_type", adInfo.webType);
            json.put("webview_status", adInfo.webviewStatus);
            json.put("has_native_material", adInfo.hasNativeMaterial);
            json.put("direct_download", adInfo.directDownload);
            json.put("download_blocked", adInfo.downloadBlocked);
            json.put("extra_report_enabled", adInfo.extraReportEnabled);
            json.put("invalid", adInfo.invalid);
            json.put("return_prompt_enabled", adInfo.returnPromptEnabled);
            json.put("rich_config", adInfo.richConfig);
            json.put("rule_enabled", adInfo.ruleEnabled);
            json.put("vast", adInfo.vast);
            writeMaterialFields(adInfo, json);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Writes the material fields readMaterialFields reads under plain keys of its own. */
    private static void writeMaterialFields(AdInfo adInfo, JSONObject json) throws JSONException {
        json.putOpt("request_id", adInfo.requestId);
        json.putOpt("description", adInfo.description);
        json.putOpt("button_text", adInfo.buttonText);
        json.putOpt("source", adInfo.source);
        json.putOpt("logo_text", adInfo.logoText);
        json.put("ad_type", adInfo.adType);
        json.put("image_mode", adInfo.imageMode);
        json.put("render_control", adInfo.renderControl);
        json.put("template_material", adInfo.templateMaterial);
        json.put("countdown_type", adInfo.countdownType);
        json.put("expire_time", adInfo.expireTime);
        json.putOpt("play_url", adInfo.playUrl);
        if (adInfo.icon != null) {
            json.put("icon", adInfo.icon.toJson());
        }
        if (adInfo.middlePage != null) {
            json.put("middle_page", adInfo.middlePage.toJson());
        }
        json.putOpt("images", writeTemplates(adInfo.imageList));
        json.putOpt("template_data", adInfo.templateData);
        json.put("native_material", adInfo.nativeMaterial);
        json.putOpt("template_url", adInfo.templateUrl);
        json.put("template_id", adInfo.templateId);
        json.putOpt("template_version", adInfo.templateVersion);
        json.putOpt("config_url", adInfo.configUrl);
        json.putOpt("page_config", adInfo.pageConfig);
        json.put("ad_slot_id", adInfo.adSlotId);
        json.putOpt("cache_extra", adInfo.cacheExtra);
        json.putOpt("cache_tag", adInfo.cacheTag);
        json.putOpt("extra_ads_json", adInfo.extraAdsJson);
        json.put("media_type", adInfo.mediaType);
        json.putOpt("name", adInfo.name);
        json.putOpt("tag", adInfo.tag);
        json.put("video_mode", adInfo.videoMode);
        if (adInfo.template != null) {
            json.put("ad_template", adInfo.template.toJson());
        }
        if (adInfo.linkInfo != null) {
            json.put("link_info", new JSONObject().putOpt("link_url", adInfo.linkInfo.getLinkUrl())
                    .putOpt("link_title", adInfo.linkInfo.getLinkTitle()).putOpt("link_desc", adInfo.linkInfo.getLinkDesc()));
        }
        if (adInfo.templateInfo != null) {
            json.put("template", adInfo.templateInfo.toJson());
        }
        json.putOpt("ad_templates", writeTemplates(adInfo.adTemplates));
        json.putOpt("templates", writeTemplates(adInfo.templates));
        if (adInfo.extraData != null) {
            json.put("extra_data", adInfo.extraData.toJson());
        }
        if (adInfo.mediaExtra != null) {
            json.put("media_extra", new JSONObject(adInfo.mediaExtra));
        }
        if (adInfo.ugenoModel != null) {
            json.putOpt("ugeno_model", adInfo.ugenoModel.getData());
        }
        if (adInfo.fallbackTemplateData != null) {
            JSONObject fallback = new JSONObject();
            fallback.putOpt("tmp_id", adInfo.fallbackTemplateData.tmpId);
            fallback.putOpt("url", adInfo.fallbackTemplateData.url);
            fallback.putOpt("version", adInfo.fallbackTemplateData.version);
            fallback.putOpt("pack_key", adInfo.fallbackTemplateData.packKey);
            fallback.putOpt("md5", adInfo.fallbackTemplateData.md5);
            fallback.putOpt("save_mode", adInfo.fallbackTemplateData.saveMode);
            json.put("fallback_template_data", fallback);
        }
        if (adInfo.playTime != null) {
            JSONObject played = new JSONObject();
            played.putOpt("report_tag", adInfo.playTime.getReportTag());
            played.putOpt("report_url", adInfo.playTime.getReportUrl());
            played.putOpt("report_action", adInfo.playTime.getReportAction());
            played.putOpt("report_label", adInfo.playTime.getReportLabel());
            played.put("report_type", adInfo.playTime.getReportType());
            played.put("report_duration", adInfo.playTime.getReportDuration());
            played.put("report_position", adInfo.playTime.getReportPosition());
            json.put("play_time", played);
        }
        if (adInfo.deeplink != null) {
            json.put("deeplink", adInfo.deeplink.toJson());
        }
        if (adInfo.altTemplateInfo != null) {
            json.put("alt_template_info", adInfo.altTemplateInfo.toJson());
        }
        if (adInfo.renderInfo != null) {
            json.put("render_info", adInfo.renderInfo.toJson());
        }
        putDownloadConfig(json, "download_config", adInfo.downloadConfig);
        putDownloadConfig(json, "download_control_config", adInfo.downloadControlConfig);
        putDownloadConfig(json, "visible", adInfo.visible);
        putDownloadConfig(json, "visible_info", adInfo.visibleInfo);
        if (adInfo.appBehavior != null) {
            json.putOpt("app_behavior", adInfo.appBehavior.json);
        }
        if (adInfo.playInfo != null) {
            json.put("play_info", new JSONObject().putOpt("play_url", adInfo.playInfo.playUrl));
        }
        if (adInfo.renderConfig != null) {
            json.put("render_config", new JSONObject().put("width", adInfo.renderConfig.width)
                    .put("height", adInfo.renderConfig.height).putOpt("value", adInfo.renderConfig.value));
        }
        if (adInfo.toastInfo != null) {
            json.put("toast_info", new JSONObject().putOpt("text", adInfo.toastInfo.text));
        }
        if (adInfo.userStatus != null) {
            json.put("user_status", new JSONObject().putOpt("value", adInfo.userStatus.value));
        }
        if (adInfo.valueHolder != null) {
            json.put("value_holder", new JSONObject().putOpt("value", adInfo.valueHolder.getValue()));
        }
    }

    private static void putDownloadConfig(JSONObject json, String key, DownloadConfig config) throws JSONException {
        if (config != null) {
            json.put(key, new JSONObject().put("intercept_mode", config.interceptMode).put("enable_ah", config.enableAH)
                    .put("enable_am", config.enableAM).put("download_type", config.downloadType)
                    .put("visible_type", config.visibleType));
        }
    }

    /**
     * Reads what toJsonObject wrote; absent keys leave their fields as they are. The JSON read is
     * the ad's meta (what its events hand on).
     */
    public void readJsonObject(JSONObject json) {
        if (json == null) {
            return;
        }
        meta = json;
        adId = json.optString(KEY_AD_ID, adId);
        logExtra = json.optString(KEY_LOG_EXTRA, logExtra);
        title = json.optString(KEY_TITLE, title);
        targetUrl = json.optString(KEY_TARGET_URL, targetUrl);
        landingUrl = json.optString(KEY_LANDING_URL, landingUrl);
        interactionType = json.optInt(KEY_INTERACTION_TYPE, interactionType);
        JSONObject link = json.optJSONObject(KEY_DEEP_LINK);
        if (link != null) {
            deepLink = DeepLinkInfo.fromJson(link);
        }
        JSONObject app = json.optJSONObject(KEY_APP);
        if (app != null) {
            appInfo = new AdAppInfo();
            appInfo.setAppName(app.optString(KEY_APP_NAME, null));
            appInfo.setPackageName(app.optString(KEY_PACKAGE_NAME, null));
        }
        JSONObject download = json.optJSONObject(KEY_DOWNLOAD);
        if (download != null) {
            reportInfo = new ReportInfo();
            reportInfo.setReportTag(download.optString(KEY_URL, null));
            reportInfo.setReportLabel(download.optString(KEY_APP_NAME, null));
            reportInfo.setReportAction(download.optString(KEY_PACKAGE_NAME, null));
            reportInfo.setReportUrl(download.optString(KEY_OPEN_URL, null));
        }
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    /** Sets the ad's deep link (url) and the page to open when no app takes it. */
    public void setDeepLink(String url, String fallbackUrl) {
        DeepLinkInfo link = new DeepLinkInfo();
        link.url = url;
        link.fallbackUrl = fallbackUrl;
        this.deepLink = link;
    }

    public String landingUrl() {
        return landingUrl;
    }

    /** A video ad: the ad carries video info (AdSettings2's video blocks). */
    public static boolean isVideoAd(AdInfo adInfo) {
        return AdSettings2.getVideoInfo(adInfo) != null;
    }

    /** An ad may be shown when it is not marked invalid and has not expired (expire time in seconds, 0 = none). */
    public static boolean isValidAd(AdInfo adInfo) {
        if (adInfo == null || adInfo.isInvalid()) {
            return false;
        }
        return adInfo.getExpireTime() <= 0 || adInfo.getExpireTime() * 1000L > System.currentTimeMillis();
    }

    public static boolean isWebAd(AdInfo adInfo) {
        return adInfo != null && (adInfo.getInteractionType() == INTERACTION_BROWSER
                || adInfo.getInteractionType() == INTERACTION_LANDING_PAGE);
    }

    public static boolean hasWebFallback(AdInfo adInfo) {
        return adInfo != null && !TextUtils.isEmpty(adInfo.getTargetUrl());
    }

    public static boolean needDownloadConfirm(AdInfo adInfo) {
        return adInfo != null && adInfo.getInteractionType() == INTERACTION_DOWNLOAD;
    }

    public static boolean isPlayable(AdInfo adInfo) {
        return adInfo != null && !TextUtils.isEmpty(adInfo.getPlayUrl());
    }

    public static boolean isPlayEventReportEnabled(AdInfo adInfo) {
        return adInfo != null && adInfo.getVideoReportType() != 1;
    }

    public static boolean isViewShown(AdInfo adInfo) {
        return adInfo != null && adInfo.viewShown;
    }

    public static void markViewShown(AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.viewShown = true;
        }
    }

    public static String getUserAgentInfo(AdInfo adInfo) {
        return adInfo == null ? null : adInfo.getExtraString();
    }

    /** The ad's identity as passed along with a click, a page open or a lifecycle step. */
    public static Map<String, Object> getExtraInfo(AdInfo adInfo) {
        Map<String, Object> map = new HashMap<>();
        if (adInfo != null) {
            map.put("ad_id", adInfo.getAdId());
            map.put("log_extra", adInfo.getLogExtra());
        }
        return map;
    }

    public static Map<String, Object> getClickExtra(AdInfo adInfo) {
        return getExtraInfo(adInfo);
    }

    public static Map<String, Object> getLandingInfo(AdInfo adInfo) {
        Map<String, Object> map = getExtraInfo(adInfo);
        if (adInfo != null) {
            map.put("landing_url", adInfo.getLandingUrl());
        }
        return map;
    }

    public static Map<String, Object> buildClickData(AdInfo adInfo) {
        return getExtraInfo(adInfo);
    }

    public static JSONObject buildEventJson(AdInfo adInfo) {
        JSONObject json = new JSONObject();
        if (adInfo != null) {
            try {
                json.put("ad_id", adInfo.getAdId());
                json.put("log_extra", adInfo.getLogExtra());
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    /** Render size and style value of the ad. */
    public static class Material {
        private int width;
        private int height;
        private String value;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getValue() {
            return value;
        }
    }

    /** The template an ad is rendered with. */
    public static class TemplateInfo {
        private String id;
        private String meta;
        private String data;
        private String extraData;
        private int mode;
        private JSONObject config;

        public String getId() {
            return id;
        }

        public String getMeta() {
            return meta;
        }

        public String getData() {
            return data;
        }

        public String getExtraData() {
            return extraData;
        }

        public int getMode() {
            return mode;
        }

        public JSONObject getConfig() {
            return config;
        }

        /** Null for null JSON. */
        static TemplateInfo fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            TemplateInfo info = new TemplateInfo();
            info.id = json.optString("id", null);
            info.meta = json.optString("meta", null);
            info.data = json.optString("data", null);
            info.extraData = json.optString("extra_data", null);
            info.mode = json.optInt("mode");
            info.config = json.optJSONObject("config");
            return info;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().putOpt("id", id).putOpt("meta", meta).putOpt("data", data)
                    .putOpt("extra_data", extraData).put("mode", mode).putOpt("config", config);
        }
    }

    public static class DeepLinkInfo {
        private String url;
        private String openUrl;
        private int fallbackType;
        private String fallbackUrl;

        public String getUrl() {
            return url;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public int getFallbackType() {
            return fallbackType;
        }

        public String getFallbackUrl() {
            return fallbackUrl;
        }

        static DeepLinkInfo fromJson(JSONObject json) {
            DeepLinkInfo link = new DeepLinkInfo();
            link.url = json.optString(KEY_URL, null);
            link.openUrl = json.optString(KEY_OPEN_URL, null);
            link.fallbackType = json.optInt("fallback_type");
            link.fallbackUrl = json.optString(KEY_FALLBACK_URL, null);
            return link;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().putOpt(KEY_URL, url).putOpt(KEY_OPEN_URL, openUrl)
                    .put("fallback_type", fallbackType).putOpt(KEY_FALLBACK_URL, fallbackUrl);
        }
    }

    public static class DownloadConfig {
        private int interceptMode;
        private boolean enableAH;
        private boolean enableAM;
        private int downloadType;
        private int visibleType;

        public int getInterceptMode() {
            return interceptMode;
        }

        public boolean isEnableAH() {
            return enableAH;
        }

        public boolean isEnableAM() {
            return enableAM;
        }

        public int getDownloadType() {
            return downloadType;
        }

        public int getVisibleType() {
            return visibleType;
        }

        /** Null for null JSON. */
        static DownloadConfig fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            DownloadConfig config = new DownloadConfig();
            config.interceptMode = json.optInt("intercept_mode");
            config.enableAH = json.optBoolean("enable_ah");
            config.enableAM = json.optBoolean("enable_am");
            config.downloadType = json.optInt("download_type");
            config.visibleType = json.optInt("visible_type");
            return config;
        }
    }

    public static class ToastInfo {
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class UserStatus {
        private String value;

        public boolean isValid() {
            return !TextUtils.isEmpty(value);
        }

        public String getValue() {
            return value;
        }
    }

    public static class PlayInfo {
        private String playUrl;

        public String getPlayUrl() {
            return playUrl;
        }
    }

    /** What the ad reports of the user's app behaviour, as JSON. */
    public static class AppBehavior {
        private JSONObject json;

        public JSONObject toJson() {
            return json;
        }
    }

    /** The landing links of the ads served with this one (JSON array text), kept with its JSON. */
    public void setRelatedAds(String relatedAds) {
        try {
            parseRawJson().put("related_ads", relatedAds);
        } catch (JSONException e) {
            // a string value always goes in
        }
    }

    /** The kind of reward dialog the ad asks for (0 plain, 1 coins, 3 amount), from its JSON's "dialog_type". */
    public int getDialogType() {
        return parseRawJson().optInt("dialog_type", 0);
    }

    /** How the ad's page shows (1: with the close countdown), from its JSON's "show_type". */
    public int getShowType() {
        return parseRawJson().optInt("show_type", 0);
    }

    /** Whether the ad's page may be skipped or closed early, from its JSON's "closeable" (default yes). */
    public boolean isCloseable() {
        return parseRawJson().optBoolean("closeable", true);
    }

    /** The layout of the ad's video page (3 full, 33 compact, other default), from its JSON's "layout_type". */
    public int getLayoutType() {
        return parseRawJson().optInt("layout_type", 0);
    }

    /** How much a template's shown score is lowered (AdExpress), from its JSON's "feedback_level". */
    public int getFeedbackLevel() {
        return parseRawJson().optInt("feedback_level");
    }

    /** Whether a template rounds the ad's score (AdExpress), from its JSON's "score_enabled". */
    public boolean isScoreEnabled() {
        return parseRawJson().optBoolean("score_enabled");
    }

    /** How long (ms) the ad's dynamic template waits before it renders, from its JSON's "render_delay". */
    public int getRenderDelay() {
        return parseRawJson().optInt("render_delay");
    }

    /** Whether the ad's template widgets may react to the motion sensors, from its JSON's "sensor_enabled". */
    public boolean isSensorEnabled() {
        return parseRawJson().optBoolean("sensor_enabled");
    }

    /** The Lottie animation (its URL) the ad's template plays, from its JSON's "lottie_url". */
    public String getLottieUrl() {
        return parseRawJson().optString("lottie_url", null);
    }

    /** The ad offers the dislike feedback (it carries dislike reasons). */
    public boolean isFeedbackEnabled() {
        return getDislikeData() != null;
    }

    /** The percent of the reward time a progress page counts, from its JSON's "progress_percent" (default 100). */
    public int getProgressPercent() {
        return parseRawJson().optInt("progress_percent", 100);
    }

    /** Whether the ad's reward task uses the special interval ranges, from its JSON's "special_interval". */
    public static boolean getInterval(AdInfo adInfo) {
        return adInfo != null && adInfo.parseRawJson().optBoolean("special_interval", false);
    }
}
