package com.qq.e.comm.plugin.chain;

import android.view.View;

import com.qq.e.comm.plugin.adinfo.AdRecord;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One user or player event on an ad (a click, slide, shake, close or video event) with what is
 * known about it, handed from the ad's views to the click chain and the view reports. Fields not
 * set keep Java's defaults; the template actions use -999 for "not given".
 */
public class AdEventHub {
    private final AdRecord ad;

    /** Event kind (2 interaction, 5 slide, 8 countdown close, ...). */
    public int type;
    public int eventType;
    public int clickType;
    public int closeType;
    public int interactionType;
    public int interactionValue;
    public int actionId;
    public int status;
    public int style;
    public int subType;
    public int area;
    public int mode;
    public int index;
    public int clickCount;
    public int clickX;
    public int clickY;
    public int slideX;
    public int slideY;
    public int[] angles;
    public int[] sensorX;
    public long sensorY;
    public float[] sensorValues;
    public float[] motion;
    public long duration;
    public long threshold;
    public boolean hasDuration;
    public boolean autoTriggered;
    public boolean playing;
    public boolean fullScreen;
    public boolean skipped;
    public View targetView;
    public JSONObject config;
    public JSONObject options;
    public JSONArray viewInfos;
    public String url;
    public String source;
    public String extra;
    public String tag;
    public String fallbackTag;
    public String failReason;
    public String clickInfo;
    public String clickExtra;
    public String touchInfo;
    public String viewInfo;
    public String exposureData;
    /** What a full-screen click hands the click chain (AdLauncher.showAd): its action (4, 10 native, ...), where and when. */
    public int actionType;
    public boolean nativeClick;
    public String clickPosition;
    public long clickTimestamp;
    public String reportInfo;
    public String jumpInfo;
    public String landingInfo;
    public String downloadInfo;

    public AdEventHub(AdRecord ad) {
        this.ad = ad;
    }

    public AdRecord getAd() {
        return ad;
    }

    public int[] getClickPoint() {
        return new int[]{clickX, clickY};
    }

    public float[] getMotion() {
        return motion;
    }
}
