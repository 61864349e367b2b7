package com.qq.e.comm.plugin.adinfo;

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
}
