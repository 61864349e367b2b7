package com.efs.sdk.base.core.stats;

/** A stat log that reports one event of the SDK itself. */
public class StatEvent extends StatLog {
    public StatEvent(String logType, String eventName, String tag) {
        super(logType, eventName, tag);
    }
}
