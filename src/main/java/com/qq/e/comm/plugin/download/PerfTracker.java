package com.qq.e.comm.plugin.download;

import android.os.SystemClock;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * Times a step: start() takes the time, end() reports the milliseconds since then under the event
 * id, with the ad's report context.
 */
class PerfTracker {

    static class Token {
        final long startMs;

        Token(long startMs) {
            this.startMs = startMs;
        }
    }

    static Token start() {
        return new Token(SystemClock.elapsedRealtime());
    }

    static void end(int eventId, Token token, ReportCallback callback) {
        if (token == null) {
            return;
        }
        StatReporter.report(eventId, callback, (int) (SystemClock.elapsedRealtime() - token.startMs));
    }
}
