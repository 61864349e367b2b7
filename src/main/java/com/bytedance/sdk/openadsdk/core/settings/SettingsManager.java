package com.bytedance.sdk.openadsdk.core.settings;

import com.bytedance.sdk.openadsdk.core.settings2.AdSourceConfig;
import com.bytedance.sdk.openadsdk.core.settings2.ApiResult;

import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's server settings, as AppContext.getSettings() hands them out. The settings server is
 * not reached here, so every value is the "not configured" one: gates that switch an ad type or
 * slot off stay open, optional features stay off, numbers are 0 or -1 (the callers then use their
 * own defaults; video timeouts are 10 s) and configs are null.
 */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /** True only right after a settings response arrived; none arrives here. */
    public static boolean isRecentlyUpdated() {
        return false;
    }

    public boolean isTypeEnabled(String adType) {
        return true;
    }

    public boolean isSlotEnabled(String slotId) {
        return true;
    }

    public boolean isVideoSlot(String slotId) {
        return false;
    }

    public boolean isPreloadEnabled() {
        return true;
    }

    public boolean isNetworkLimited(String adType) {
        return false;
    }

    public boolean isUploadBlocked() {
        return false;
    }

    public boolean isEventTraceEnabled() {
        return false;
    }

    public boolean isJsonParserEnabled() {
        return false;
    }

    public boolean isArmorEncryptEnabled() {
        return false;
    }

    public boolean isKeyAliasEnabled() {
        return false;
    }

    public boolean isKeyReportEnabled() {
        return false;
    }

    public boolean isDeviceReportEnabled() {
        return false;
    }

    public boolean isDeviceLevelEnabled() {
        return false;
    }

    public boolean isConfigFetchEnabled() {
        return false;
    }

    public boolean isNetQualityEnabled() {
        return false;
    }

    public boolean isAdTextFirst() {
        return false;
    }

    /** Whether a video of this mute setting starts muted: muted unless configured. */
    public boolean isMuteEnabled(int muteSetting) {
        return true;
    }

    /** The auto-play policy of a mute setting: 0 = not configured. */
    public int getAutoPlayPolicy(int muteSetting) {
        return 0;
    }

    /** The request type used for an ad type: the ad type itself unless configured. */
    public int getLoadMode(int adType) {
        return adType;
    }

    public int getPolicy(int interactionType) {
        return 0;
    }

    public int getCreativeClickMode(int adType) {
        return 0;
    }

    public int getMaxConcurrency() {
        return 0;
    }

    public int getMinConcurrency() {
        return 0;
    }

    public int getMaxBatchCount() {
        return -1;
    }

    public long getUploadInterval() {
        return -1;
    }

    public int getDailyLimit() {
        return 0;
    }

    public int getTemplateCacheLimit() {
        return 0;
    }

    public long getCacheQueryInterval(String key) {
        return 0;
    }

    /** The buffering timeout of a video, in seconds. */
    public int getPlayTimeoutSeconds() {
        return 10;
    }

    /** The buffering timeout of a video of this ad type, in milliseconds. */
    public int getPlayTimeout(String adType) {
        return 10000;
    }

    public JSONObject getSampleRates() {
        return null;
    }

    public JSONObject getConfig() {
        return null;
    }

    public JSONObject getNetQualityConfig() {
        return null;
    }

    public String getPublicKey() {
        return null;
    }

    public String[] getCheckClasses() {
        return null;
    }
    /** Whether querying the installed apps' launcher activities is allowed (not configured: no). */
    public boolean isAllowed() {
        return false;
    }

    public boolean isSchemeAllowed(String scheme) {
        return false;
    }

    public boolean isAppDirCheckEnabled() {
        return false;
    }

    public boolean isLegacyMode() {
        return false;
    }

    public boolean isSuppressed() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public int getPermissionMode(int key) {
        return 0;
    }

    public int getPolicyMode() {
        return 0;
    }

    public int getMaxOpenCount() {
        return 0;
    }

    public List<String> getUrlList() {
        return null;
    }

    public String getBaseUrl() {
        return null;
    }

    public String getHost() {
        return null;
    }

    public String getDefaultHost() {
        return null;
    }

    public String getUrlRegex() {
        return null;
    }

    public String getCacheKey() {
        return null;
    }

    public String getConfigUrl() {
        return null;
    }

    public String getHtml() {
        return null;
    }

    public ApiResult getApiResult() {
        return null;
    }
    public int getMaxCacheCount() {
        return 0;
    }

    public boolean isSplashCacheEnabled() {
        return false;
    }

    /** Whether work meant for the main thread runs at once on the calling thread (not configured: no). */
    public boolean isRunOnCallerThread() {
        return false;
    }

    /** Whether ad video playback takes transient audio focus (not configured: no). */
    public boolean isAudioFocusEnabled() {
        return false;
    }

    /** The network mode of an ad id (0: no restriction). */
    public int getAdMode(int adId) {
        return 0;
    }

    /** Whether a user action of this kind is allowed to be reported as such (not configured: no). */
    public boolean isAllowed(String action) {
        return false;
    }

    public JSONObject getTemplateConfig(int type) {
        return null;
    }

    public String getScriptTemplate() {
        return null;
    }

    public AdSourceConfig getAdSourceConfig() {
        return null;
    }

    /** Whether the server lets this source or ad type use its stored data (not configured: no). */
    public boolean shouldShow(int type) {
        return false;
    }

    /** Whether express templates of this id are kept in the local cache (not configured: no). */
    public boolean isLocalCacheEnabled(int templateId) {
        return false;
    }

    /** Drops the settings held; none are held here. */
    public void clear() {
    }
}
