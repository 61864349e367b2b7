package com.qq.ads.comm.plugin.rewardvideo;

import com.qq.ads.comm.plugin.util.TimeReporter;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.placeholder.FrameInfo;

/**
 * Stats of a reward-video page: exposure and its timeline (load, video start, landing, close, end),
 * each time in milliseconds from exposure, and the reward's delivery. The event ids are this
 * project's own (free ids of the 1403xxx reward-page family); the original ids are not known.
 */
public final class RewardVideoReporter {

    private static final int EXPOSURE = 1403030;
    private static final int LOAD_COST = 1403031;
    private static final int VIDEO_START = 1403032;
    private static final int LANDING = 1403033;
    private static final int CLOSE = 1403034;
    private static final int END = 1403035;
    private static final int REWARD_BEGIN = 1403036;
    private static final int REWARD_END = 1403037;

    private RewardVideoReporter() {
    }

    /** The exposure's sizes; the extra key/value is added only when the key is given. */
    public static ReportParams buildParams(long width, long height, int pixels, String extraKey, Object extraValue) {
        ReportParams params = new ReportParams().put("wc", width).put("wl", height).put("pxy", pixels);
        if (extraKey != null) {
            params.put(extraKey, extraValue);
        }
        return params;
    }

    /** The player state at exposure is sent as its ordinal. */
    public static void reportExposure(FrameInfo state, ReportCallback callback, ReportParams params) {
        StatReporter.report(EXPOSURE, callback, state == null ? null : Integer.valueOf(state.ordinal()), params);
    }

    public static void reportLoadCost(ReportCallback callback, long millis) {
        TimeReporter.report(LOAD_COST, callback, millis);
    }

    public static void reportVideoStart(ReportCallback callback, long millis) {
        TimeReporter.report(VIDEO_START, callback, millis);
    }

    public static void reportLanding(ReportCallback callback, long millis) {
        TimeReporter.report(LANDING, callback, millis);
    }

    public static void reportClose(ReportCallback callback, long millis) {
        TimeReporter.report(CLOSE, callback, millis);
    }

    public static void reportEnd(ReportCallback callback) {
        StatReporter.report(END, callback);
    }

    /**
     * Sent right before a reward is delivered: video length, amount, played time and player state.
     * The manager and the two flags (false from the page) are not reported.
     */
    public static void reportRewardBegin(RewardVideoManager manager, AdRecord ad, int duration, Long amount, int playedTime,
                                         FrameInfo state, boolean flag1, boolean flag2) {
        reportReward(REWARD_BEGIN, ad, duration, amount, playedTime, state);
    }

    /** Sent right after a reward was delivered, with the same values as reportRewardBegin. */
    public static void reportRewardEnd(RewardVideoManager manager, AdRecord ad, int duration, Long amount, int playedTime,
                                       FrameInfo state, boolean flag1, boolean flag2) {
        reportReward(REWARD_END, ad, duration, amount, playedTime, state);
    }

    private static void reportReward(int eventId, AdRecord ad, int duration, Long amount, int playedTime, FrameInfo state) {
        ReportParams params = new ReportParams().put("duration", duration).put("amount", amount).put("played", playedTime)
                .put("state", state == null ? null : state.name());
        StatReporter.report(eventId, ReportCallback.create(ad), null, params);
    }
}
