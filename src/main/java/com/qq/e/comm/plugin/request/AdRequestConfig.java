/*
 * Holds the mutable settings of one ad request, filled in through setters and read back through
 * getters by the request code. Most accessors store or return the field as given, with no checks
 * or copies, so lists, maps and JSON objects are shared with the caller. A few setters change
 * their input: setAdType also derives sdkVersion, setState ignores null, setSkipEnabled turns a
 * boolean into 1 or 0, and setPriority boxes its value.
 */
package com.qq.e.comm.plugin.request;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.constants.LoginType;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequestConfig {
    private String appId;
    private String posId;
    /**
     * Stored as handed in by setHeaders, which takes a raw Map, so the entry types are not
     * checked.
     */
    private Map<String, String> headers;

    private String secret;

    private String url;

    private LoginType loginType;

    private int timeout;
    private int retryCount;

    /**
     * Like the other int fields, this stays 0 until its setter runs.
     */
    private int sessionType;
    private int retryDelay;
    private int maxWidth;

    private int maxHeight;

    private int errorCode;

    private int loadCount;
    private int sdkVersion;
    /**
     * Starts at DEFAULT and setState never replaces it with null, so getPosition can read it
     * without a null check.
     */
    private AdPosition state = AdPosition.DEFAULT;
    private String appKey;
    private String token;
    private JSONArray eventList;
    private JSONObject configJson;
    /**
     * Set only through setAdType, which keeps it paired with sdkVersion.
     */
    private AdType adType;
    private JSONObject extras;
    private JSONObject extraJson;
    private boolean pushEnabled;

    private String title;
    private String description;

    private String pageUrl;
    private String pageToken;
    private List<String> tags;

    /**
     * Boxed so that null can mean no priority was set; getPriority returns null until setPriority
     * runs.
     */
    private Integer priority;

    private boolean reportEnabled;

    private int sequence;

    private int pageOffset;

    private int pageCount;

    private int pageLimit;

    private int closeDelay;
    /**
     * Holds 1 or 0 as written by setSkipEnabled, and getSkipEnabled returns the int rather than a
     * boolean.
     */
    private int skipEnabled;

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getCloseDelay() {
        return this.closeDelay;
    }

    public int getSkipEnabled() {
        return this.skipEnabled;
    }


    public JSONArray getEventList() {
        // Returns the stored array itself, so events a caller adds to it also appear in this
        // config.
        return this.eventList;
    }

    public String getPosId() {
        return this.posId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    public JSONObject getExtraJson() {
        return this.extraJson;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isPushEnabled() {
        return this.pushEnabled;
    }

    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public boolean hasPosId() {
        // False for a null or empty posId, and true for any other string, whitespace included.
        return !TextUtils.isEmpty(this.posId);
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * adType must not be null. The same call also sets sdkVersion from its code, so getSdkVersion
     * always matches the last adType set.
     */
    public void setAdType(AdType adType) {
        // adType.getId() runs before either field is written, so a null adType throws and leaves
        // both sdkVersion and adType unchanged.
        this.sdkVersion = adType.getId();
        this.adType = adType;
    }

    public void setState(AdPosition state) {
        // A null argument is ignored and the earlier state is kept, for example DEFAULT when
        // setState has never been called.
        if (null != state) {
            this.state = state;
        }
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setTags(List<String> tags) {
        // The list is kept by reference; getTags returns the same object, not a copy.
        this.tags = tags;
    }

    public void setHeaders(Map headers) {
        try {
            this.headers = headers;
        } catch (Exception e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{35676, 56, 57, 42, 25, 36, 40}),
                    decrypt_string.decrypt(new int[]{29726, 125, 127, 109, 106, 62, 123, 102, 125, 123, 110, 106, 119,
                            113, 112}), e);
        }
    }

    public void setEventList(JSONArray eventList) {
        this.eventList = eventList;
    }

    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public AdType getAdType() {
        return this.adType;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public List<String> getTags() {
        // Returns the same list that setTags stored, or null if it was never set.
        return this.tags;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        // true is stored as 1 and false as 0.
        this.skipEnabled = skipEnabled ? 1 : 0;
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public Map<String, String> getHeaders() {
        // Returns the map given to setHeaders, or null if it was never called.
        return this.headers;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public AdPosition getState() {
        return this.state;
    }

    /** The load's position as events send it: the state's value (0 DEFAULT, 1 INITIAL). */
    public int getPosition() {
        // Never throws for a null state, because the field starts non-null and setState skips null
        // values.
        return this.state.getValue();
    }

    public void setPriority(int priority) {
        // Once set, getPriority never returns null again, since no method clears the field.
        this.priority = Integer.valueOf(priority);
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public JSONObject getConfigJson() {
        return this.configJson;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getExtras() {
        return this.extras;
    }


    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The request's protocol version; no caller sets one, so null and none is sent. */
    public String getUrl2() {
        // Always returns null; no field backs this getter.
        return null;
    }

    /** The query text of a search-style request; no caller sets one, so null. */
    public String getQ() {
        // Always null as well, whatever setters have been called.
        return null;
    }

    public String getPageToken() {
        return this.pageToken;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    public String getAppKey() {
        return this.appKey;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public String getToken() {
        return this.token;
    }


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setCloseDelay(int closeDelay) {
        this.closeDelay = closeDelay;
    }


    public LoginType getLoginType() {
        return this.loginType;
    }

    public int getRetryDelay() {
        return this.retryDelay;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public Integer getPriority() {
        // May return null, so callers that unbox it must check first.
        return this.priority;
    }

    public int getSessionType() {
        return this.sessionType;
    }

    public int getPageLimit() {
        return this.pageLimit;
    }

    public int getPageOffset() {
        return this.pageOffset;
    }

    public int getErrorCode() {
        return this.errorCode;
    }


    public String getAppId() {
        return this.appId;
    }

    public int getSdkVersion() {
        // Mirrors the id of the last adType passed to setAdType, or 0 before that.
        return this.sdkVersion;
    }

    public int getLoadCount() {
        return this.loadCount;
    }
}
