package com.vivo.mobilead.util;

import com.vivo.ad.model.BidInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.TrackInfo;
import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.model.constant.JumpTarget;
import com.vivo.mobilead.model.constant.MonitorEvent;

import java.util.List;

/**
 * Reports an ad's events for its third-party monitors: the event with its points (the touch down
 * and up, or the view's rect; -999 where none), and the monitor URLs the ad gives for it (its
 * impression URLs for an exposure, its click URLs for a click).
 */
public class ThirdPartyReporter {
    private ThirdPartyReporter() {
    }

    public static void report(AdItem adItem, MonitorEvent event, String sourceAppend, String extra) {
        send(adItem, event, sourceAppend, extra, "");
    }

    /** An exposure with the view's rect on screen. */
    public static void report(AdItem adItem, MonitorEvent event, int x, int y, int width, int height, String sourceAppend,
                              String extra) {
        send(adItem, event, sourceAppend, extra, x + "," + y + "," + width + "," + height);
    }

    /** A click: where it went down and up, the view rect (-999 when not known), the gesture track. */
    public static void report(AdItem adItem, MonitorEvent event, int downX, int downY, int upX, int upY, int x, int y,
                              int width, int height, TrackInfo trackInfo, String sourceAppend, InteractionType type,
                              String extra) {
        report(adItem, event, downX, downY, upX, upY, x, y, width, height, trackInfo, sourceAppend, type, extra, null);
    }

    public static void report(AdItem adItem, MonitorEvent event, int downX, int downY, int upX, int upY, int x, int y,
                              int width, int height, TrackInfo trackInfo, String sourceAppend, InteractionType type,
                              String extra, JumpTarget target) {
        ReportUtil.send("monitor", adItem, "monitorEvent", event, "sourceAppend", sourceAppend,
                "points", downX + "," + downY + "," + upX + "," + upY, "rect", x + "," + y + "," + width + "," + height,
                "track", trackInfo == null ? null : trackInfo.toString(), "interaction", type, "jumpTarget", target,
                "extra", extra, "urls", urls(adItem, event));
    }

    /**
     * A click that broke off the video early: how many seconds played, when the video started
     * and when it broke off, and why.
     */
    public static void report(AdItem adItem, MonitorEvent event, String sourceAppend, int reason, String playedSeconds,
                              String startTime, String endTime, String cause, String extra, String extra2) {
        ReportUtil.send("monitor", adItem, "monitorEvent", event, "sourceAppend", sourceAppend, "reason", reason,
                "played", playedSeconds, "start", startTime, "end", endTime, "cause", cause, "extra", extra,
                "urls", urls(adItem, event));
    }

    /** An event the ad's H5 page reports, for the tracking URL. */
    public static void reportTrack(AdItem adItem, String trackUrl, String positionId, String event, String extra,
                                   String extra2, String extra3) {
        ReportUtil.send("monitorTrack", adItem, "url", trackUrl, "positionId", positionId, "trackEvent", event,
                "extra", extra);
    }

    private static void send(AdItem adItem, MonitorEvent event, String sourceAppend, String extra, String rect) {
        ReportUtil.send("monitor", adItem, "monitorEvent", event, "sourceAppend", sourceAppend, "rect", rect,
                "extra", extra, "urls", urls(adItem, event));
    }

    private static String urls(AdItem adItem, MonitorEvent event) {
        BidInfo bidInfo = adItem == null ? null : adItem.getBidInfo();
        if (bidInfo == null) {
            return null;
        }
        List<String> urls = event == MonitorEvent.EXPOSE ? bidInfo.getImpressUrls()
                : event == MonitorEvent.CLICK ? bidInfo.getClickUrls() : null;
        return urls == null || urls.isEmpty() ? null : String.join(" ", urls);
    }
}
