package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * Timing stats of an ad's playback and display: each kind is one stat event carrying the measured
 * milliseconds. The event ids are this project's own (the 1401xxx playback family); the original
 * ids are not known.
 */
public class TimeReporter {

    private static final int TIME = 1401003;
    private static final int TIME_SPAN = 1401004;
    private static final int START_TIME = 1401005;
    private static final int END_TIME = 1401007;
    private static final int PLAY_TIME = 1401008;
    private static final int DURATION = 1401009;
    private static final int ELAPSED = 1401010;
    private static final int DURATION_ALT = 1401011;
    private static final int DURATION_TWO = 1401012;
    private static final int DURATION_THREE = 1401013;

    private TimeReporter() {
    }

    /**
     * One stat event of the id carrying the measured milliseconds; the reward-video page sends its
     * times through here too.
     */
    public static void report(int eventId, ReportCallback callback, long millis) {
        ReportEvent event = new ReportEvent(eventId);
        event.setCallback(callback);
        event.setDuration(millis);
        StatReporter.report(event);
    }

    public static void reportTime(ReportCallback callback, long millis) {
        report(TIME, callback, millis);
    }

    /**
     * The time from start to end.
     */
    public static void reportTimeSpan(ReportCallback callback, long start, long end) {
        report(TIME_SPAN, callback, end - start);
    }

    public static void reportStartTime(ReportCallback callback, long millis) {
        report(START_TIME, callback, millis);
    }

    public static void reportEndTime(ReportCallback callback, long millis) {
        report(END_TIME, callback, millis);
    }

    public static void reportPlayTime(ReportCallback callback, long millis) {
        report(PLAY_TIME, callback, millis);
    }

    public static void reportDuration(ReportCallback callback, long millis) {
        report(DURATION, callback, millis);
    }

    public static void reportElapsed(ReportCallback callback, long millis) {
        report(ELAPSED, callback, millis);
    }

    public static void reportDurationAlt(ReportCallback callback, long millis) {
        report(DURATION_ALT, callback, millis);
    }

    public static void reportDurationTwo(ReportCallback callback, long millis) {
        report(DURATION_TWO, callback, millis);
    }

    public static void reportDurationThree(ReportCallback callback, long millis) {
        report(DURATION_THREE, callback, millis);
    }
}
