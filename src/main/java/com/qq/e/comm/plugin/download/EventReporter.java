package com.qq.e.comm.plugin.download;

import android.os.SystemClock;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.StatReporter;

/** Times a piece of work: begin() before it, end() after reports the event with its duration. */
public class EventReporter {

    private EventReporter() {
    }

    public static final class Session {
        final long start = SystemClock.elapsedRealtime();
    }

    public static Session begin() {
        return new Session();
    }

    public static void end(int eventId, Session session, ReportCallback callback) {
        ReportEvent event = new ReportEvent(eventId);
        event.setCallback(callback);
        event.setDuration(SystemClock.elapsedRealtime() - session.start);
        StatReporter.report(event);
    }
}
