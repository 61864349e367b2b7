package com.qq.e.comm.plugin.adinfo;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;

import java.util.List;

/**
 * A splash ad as the preload manager keeps it: the record plus the fields AdConfigParser reads
 * (position, play settings, texts), its template actions and, for a linked ad, its parent.
 */
public class AdData extends AdRecord {

    int position;
    boolean clickable;
    boolean skippable;
    String videoUrl2;
    int sequence;
    int playDuration;
    String title;
    String subtitle;
    String description2;
    private List<TemplateInfo> actions;
    private AdData parent;
    // Read by the splash loader (preload info, matching a response item to a kept ad, preferred and
    // disabled ads). Their keys in the ad's JSON are not known, so nothing fills them yet: unset, no
    // kept ad matches a response item, none counts as preferred, prepared or disabled.
    String id;
    String extraId;
    String cacheId;
    boolean preferred;
    boolean prepared;
    boolean disabled;
    String callbackUrl;
    // Read by the material loader (the video's MD5 check, the share of a partly cached video to
    // fetch and the video's size); AdConfigParser fills them from the ad's JSON.
    String videoMd5;
    boolean verify;
    double preloadRatio;
    int videoFileSize;

    public AdData(String appId, String posId, String appName, String traceId, JSONObject json, AdPosition adPosition) {
        super(appId, posId, appName, traceId, AdType.SPLASH, json, adPosition);
        if (json != null) {
            AdConfigParser.fill(this, json);
        }
    }

    public String getVideoUrl2() {
        return videoUrl2;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription2() {
        return description2;
    }

    public List<TemplateInfo> getActions() {
        return actions;
    }

    public void setActions(List<TemplateInfo> actions) {
        this.actions = actions;
    }

    public AdData getParent() {
        return parent;
    }

    public void setParent(AdData parent) {
        this.parent = parent;
    }

    public String getId() {
        return id;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getCacheId() {
        return cacheId;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /** The splash image: the ad's cover. */
    public String getImageUrl() {
        return coverUrl;
    }

    /** A splash that is no video ad may show with its image alone. */
    public boolean isVideoOptional() {
        return !isVideoAd();
    }

    public boolean needsVerify() {
        return verify;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    /**
     * The share (0 to 1) of a partly cached video to fetch before it plays: 0 plays the cached
     * part; 1 (also when the answer gives none) fetches the whole video.
     */
    public double getPreloadRatio() {
        return preloadRatio;
    }

    /** The video's size in bytes, as the ad's JSON gives it. */
    public int getVideoFileSize() {
        return videoFileSize;
    }

    /** The ad's report context with its trace id. */
    public ReportCallback getTraceInfo() {
        return ReportCallback.create(this).setTraceId(getTraceId());
    }

    /** Takes the splash fields of the response item that stands for this kept ad. */
    public void updateFrom(JSONObject item) {
        AdConfigParser.fill(this, item);
    }
}
