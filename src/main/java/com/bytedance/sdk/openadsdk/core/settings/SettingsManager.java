package com.bytedance.sdk.openadsdk.core.settings;

import com.bytedance.sdk.openadsdk.core.settings2.AdSourceConfig;
import com.bytedance.sdk.openadsdk.core.settings2.ApiResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's server settings, as AppContext.getSettings() hands them out: what the last settings
 * response (core/ag's settings fetch) held. Until one arrives, and for whatever it leaves out,
 * each value is the "not configured" one: gates that switch an ad type or slot off stay open,
 * optional features stay off, numbers are 0 or -1 (the callers then use their own defaults; video
 * timeouts are 10 s) and configs are null.
 */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private volatile String eventUploadUrl;
    private volatile JSONObject config;
    private volatile long updateTime;
    private volatile String configUrl;
    private volatile String adRequestUrl;

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /** True within two minutes after a settings response arrived. */
    public static boolean isRecentlyUpdated() {
        return INSTANCE.updateTime > 0 && System.currentTimeMillis() - INSTANCE.updateTime <= 120000;
    }

    public boolean isTypeEnabled(String adType) {
        return flag("type_enabled", adType, true);
    }

    public boolean isSlotEnabled(String slotId) {
        return flag("slot_enabled", slotId, true);
    }

    public boolean isVideoSlot(String slotId) {
        return flag("video_slot", slotId, false);
    }

    public boolean isPreloadEnabled() {
        return flag(null, "preload_enabled", true);
    }

    public boolean isNetworkLimited(String adType) {
        return flag("network_limited", adType, false);
    }

    public boolean isUploadBlocked() {
        return flag(null, "upload_blocked", false);
    }

    public boolean isEventTraceEnabled() {
        return flag(null, "event_trace", false);
    }

    public boolean isJsonParserEnabled() {
        return flag(null, "json_parser", false);
    }

    public boolean isArmorEncryptEnabled() {
        return flag(null, "armor_encrypt", false);
    }

    public boolean isKeyAliasEnabled() {
        return flag(null, "key_alias", false);
    }

    public boolean isKeyReportEnabled() {
        return flag(null, "key_report", false);
    }

    public boolean isDeviceReportEnabled() {
        return flag(null, "device_report", false);
    }

    public boolean isDeviceLevelEnabled() {
        return flag(null, "device_level", false);
    }

    public boolean isConfigFetchEnabled() {
        return flag(null, "config_fetch", false);
    }

    public boolean isNetQualityEnabled() {
        return flag(null, "net_quality_enabled", false);
    }

    public boolean isAdTextFirst() {
        return flag(null, "ad_text_first", false);
    }

    /** Whether a video of this mute setting starts muted: muted unless configured. */
    public boolean isMuteEnabled(int muteSetting) {
        return flag("mute", String.valueOf(muteSetting), true);
    }

    /** The auto-play policy of a mute setting: 0 = not configured. */
    public int getAutoPlayPolicy(int muteSetting) {
        return number("auto_play_policy", String.valueOf(muteSetting), 0);
    }

    /** The request type used for an ad type: the ad type itself unless configured. */
    public int getLoadMode(int adType) {
        return number("load_mode", String.valueOf(adType), adType);
    }

    public int getPolicy(int interactionType) {
        return number("click_policy", String.valueOf(interactionType), 0);
    }

    public int getCreativeClickMode(int adType) {
        return number("creative_click_mode", String.valueOf(adType), 0);
    }

    public int getMaxConcurrency() {
        return number(null, "max_concurrency", 0);
    }

    public int getMinConcurrency() {
        return number(null, "min_concurrency", 0);
    }

    public int getMaxBatchCount() {
        return number(null, "max_batch_count", -1);
    }

    public long getUploadInterval() {
        return longNumber("upload_interval", -1);
    }

    public int getDailyLimit() {
        return number(null, "daily_limit", 0);
    }

    public int getTemplateCacheLimit() {
        return number(null, "template_cache_limit", 0);
    }

    /** How many web views the template renderer keeps in a pool ("preload" or "recycle"); 10 when not configured. */
    public int getWebViewPoolSize(String pool) {
        return number("webview_pool", pool, 10);
    }

    public long getCacheQueryInterval(String key) {
        return number("cache_query_interval", key, 0);
    }

    /** The buffering timeout of a video, in seconds. */
    public int getPlayTimeoutSeconds() {
        return number(null, "play_timeout", 10);
    }

    /** The buffering timeout of a video of this ad type, in milliseconds. */
    public int getPlayTimeout(String adType) {
        return number("play_timeout_ms", adType, 10000);
    }

    public JSONObject getSampleRates() {
        return object(null, "sample_rates");
    }

    public JSONObject getConfig() {
        return config;
    }

    /** Where the video caches live: 1 under the external cache folder, otherwise the internal one. */
    public int getCacheDirType() {
        return number(null, "cache_dir_type", 1);
    }

    /** The most calls a rate limit of this name lets through within its window. */
    public int getRateLimitCount(String name, int defaultValue) {
        JSONObject limit = object("rate_limit", name);
        return limit == null ? defaultValue : limit.optInt("count", defaultValue);
    }

    /** The window (ms) of a rate limit of this name. */
    public long getRateLimitWindow(String name, long defaultValue) {
        JSONObject limit = object("rate_limit", name);
        return limit == null ? defaultValue : limit.optLong("window", defaultValue);
    }

    /** The network a material download of this URL may use (0: any, 1: Wi-Fi only, 3 to 5: none). */
    public int getNetworkMode(String url) {
        return number("network_mode", url, 0);
    }

    /** The channel sent with a slot's config in the device report (0: none given). */
    public int getSlotChannel(String slotId) {
        return number("slot_channel", slotId, 0);
    }

    /** The name a slot key is sent under when key aliasing is on (null: none given). */
    public String getKeyAlias() {
        return text("key_alias_name");
    }

    /** The live player's config (null: not given). */
    public JSONObject getLivePlayerConfig() {
        return object(null, "live_player_config");
    }

    public JSONObject getNetQualityConfig() {
        return object(null, "net_quality");
    }

    public String getPublicKey() {
        return text("public_key");
    }

    public String[] getCheckClasses() {
        List<String> names = list("check_classes");
        return names == null ? null : names.toArray(new String[0]);
    }
    /** Whether querying the installed apps' launcher activities is allowed (not configured: no). */
    public boolean isAllowed() {
        return flag(null, "app_list_query", false);
    }

    /** The settings' own on/off switch, handed to the live plugin with its start params (not configured: off). */
    public boolean isEnabled() {
        return flag(null, "enabled", false);
    }

    public boolean isSchemeAllowed(String scheme) {
        List<String> schemes = list("allowed_schemes");
        return schemes != null && schemes.contains(scheme);
    }

    public boolean isAppDirCheckEnabled() {
        return flag(null, "app_dir_check", false);
    }

    public boolean isLegacyMode() {
        return flag(null, "legacy_mode", false);
    }

    public boolean isSuppressed() {
        return flag(null, "suppressed", false);
    }

    public boolean isReady() {
        return flag(null, "ready", false);
    }

    public int getPermissionMode(int key) {
        return number("permission_mode", String.valueOf(key), 0);
    }

    public int getPolicyMode() {
        return number(null, "policy_mode", 0);
    }

    public int getMaxOpenCount() {
        return number(null, "max_open_count", 0);
    }

    /** The longest time (ms) a live room's watch may be asked to last for a reward (no limit when not given). */
    public long getLiveRewardMaxMs() {
        return longNumber("live_reward_max_ms", Long.MAX_VALUE);
    }

    public List<String> getUrlList() {
        return list("url_list");
    }

    public String getBaseUrl() {
        return text("base_url");
    }

    public String getHost() {
        return text("host");
    }

    public String getDefaultHost() {
        return text("default_host");
    }

    /** Where the event log posts its batches; null: the SDK's own address. */
    public String getEventUploadUrl() {
        return eventUploadUrl;
    }

    public void setEventUploadUrl(String url) {
        this.eventUploadUrl = url;
    }

    /** Where ad requests go; null: no ad server is set (its address is the SDK's hidden one), and requests fail at once. */
    public String getAdRequestUrl() {
        return adRequestUrl;
    }

    public void setAdRequestUrl(String url) {
        this.adRequestUrl = url;
    }

    public String getUrlRegex() {
        return text("url_regex");
    }

    public String getCacheKey() {
        return text("cache_key");
    }

    /** Where the settings fetch (core/ag) posts its request; null: nowhere, the fetch fails at once. */
    public String getConfigUrl() {
        return configUrl;
    }

    public String getHtml() {
        return text("html");
    }

    public ApiResult getApiResult() {
        JSONObject result = object(null, "api_result");
        return result == null ? null : ApiResult.fromJsonObject(result);
    }
    public int getMaxCacheCount() {
        return number(null, "max_cache_count", 0);
    }

    public boolean isSplashCacheEnabled() {
        return flag(null, "splash_cache", false);
    }

    /** Whether work meant for the main thread runs at once on the calling thread (not configured: no). */
    public boolean isRunOnCallerThread() {
        return flag(null, "run_on_caller_thread", false);
    }

    /** Whether ad video playback takes transient audio focus (not configured: no). */
    public boolean isAudioFocusEnabled() {
        return flag(null, "audio_focus", false);
    }

    /** Whether a user action of this kind is allowed to be reported as such (not configured: no). */
    public boolean isAllowed(String action) {
        return flag("allowed_actions", action, false);
    }

    public JSONObject getTemplateConfig(int type) {
        return object("template_config", String.valueOf(type));
    }

    public String getScriptTemplate() {
        return text("script_template");
    }

    public AdSourceConfig getAdSourceConfig() {
        JSONObject source = object(null, "ad_source");
        return source == null ? null : AdSourceConfig.parse(source);
    }

    /** Whether the server lets this source or ad type use its stored data (not configured: no). */
    public boolean shouldShow(int type) {
        return flag("show", String.valueOf(type), false);
    }

    /** Whether express templates of this id are kept in the local cache (not configured: no). */
    public boolean isLocalCacheEnabled(int templateId) {
        return flag("local_cache", String.valueOf(templateId), false);
    }

    /** Drops the settings held: the getters answer the defaults again. */
    public void clear() {
        config = null;
        updateTime = 0;
    }

    /**
     * Takes a settings response (the settings fetch stores each one here): from now on the getters
     * answer from it. Null is ignored.
     */
    public void update(JSONObject settings) {
        if (settings != null) {
            config = settings;
            updateTime = System.currentTimeMillis();
        }
    }

    public void setConfigUrl(String url) {
        this.configUrl = url;
    }

    /** A setting's object: the one under name, or under key inside group; null when not given. */
    private JSONObject object(String group, String key) {
        JSONObject values = group == null ? config : object(null, group);
        return values == null ? null : values.optJSONObject(key);
    }

    private boolean flag(String group, String key, boolean defaultValue) {
        JSONObject values = group == null ? config : object(null, group);
        return values == null || key == null ? defaultValue : values.optBoolean(key, defaultValue);
    }

    private int number(String group, String key, int defaultValue) {
        JSONObject values = group == null ? config : object(null, group);
        return values == null || key == null ? defaultValue : values.optInt(key, defaultValue);
    }

    private long longNumber(String key, long defaultValue) {
        JSONObject values = config;
        return values == null ? defaultValue : values.optLong(key, defaultValue);
    }

    private String text(String key) {
        JSONObject values = config;
        return values == null || values.isNull(key) ? null : values.optString(key, null);
    }

    private List<String> list(String key) {
        JSONObject values = config;
        JSONArray array = values == null ? null : values.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optString(i));
        }
        return items;
    }
}
