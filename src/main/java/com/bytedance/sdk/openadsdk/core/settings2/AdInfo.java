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

    public VideoConfig getVideoConfig() {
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
    public hf getSlideConfig() {
        return hf.from(getSplashJson().optJSONObject("slide"));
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
     * request id, texts, images, type, render control, expiry, playable page, template, video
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
     * The fields a click on the ad reads (ids, links, app and its download), as JSON that
     * AdModelParser.parse reads back into a new model (readJsonObject); empty for no ad.
     */
    public static JSONObject toJsonObject(AdInfo adInfo) {
        JSONObject json = new JSONObject();
        if (adInfo == null) {
            return json;
        }
        try {
            json.putOpt(KEY_AD_ID, adInfo.adId);
            json.putOpt(KEY_LOG_EXTRA, adInfo.logExtra);
            json.putOpt(KEY_TITLE, adInfo.title);
            json.putOpt(KEY_TARGET_URL, adInfo.targetUrl);
            json.putOpt(KEY_LANDING_URL, adInfo.landingUrl);
            json.put(KEY_INTERACTION_TYPE, adInfo.interactionType);
            if (adInfo.deepLink != null) {
                JSONObject link = new JSONObject();
                link.putOpt(KEY_URL, adInfo.deepLink.url);
                link.putOpt(KEY_FALLBACK_URL, adInfo.deepLink.fallbackUrl);
                json.put(KEY_DEEP_LINK, link);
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
        } catch (JSONException ignored) {
        }
        return json;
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
            deepLink = new DeepLinkInfo();
            deepLink.url = link.optString(KEY_URL, null);
            deepLink.fallbackUrl = link.optString(KEY_FALLBACK_URL, null);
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

    public static boolean isVideoAd(AdInfo adInfo) {
        return adInfo != null && adInfo.getVideoConfig() != null;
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
