package com.qq.e.comm.plugin.cache3;

/**
 * A stat event: an event id with its code, flags and measures. The setters only record the values.
 */
public class ReportEvent extends BaseParams {

    public ReportEvent(int eventId) {
        super(eventId);
    }

    public ReportEvent(String payload) {
        super(payload);
    }

    @Override
    protected String getTypeKey() {
        return "ev";
    }

    public void setCode(int code) {
        putValue("code", code);
    }

    /** The code set by setCode; 0 when none. */
    public int getEventCode() {
        return optInt("code");
    }

    /** The kind of event as its reporter flagged it (setFlag); 0 when none. */
    public int getEventType() {
        return optInt("flag");
    }

    public void setErrorCode(int errorCode) {
        putValue("err", errorCode);
    }

    public void setFlag(int flag) {
        putValue("flag", flag);
    }

    public void setPosition(int position) {
        putValue("pos", position);
    }

    public void setPrimaryId(int primaryId) {
        putValue("pid", primaryId);
    }

    public void setSecondaryId(int secondaryId) {
        putValue("sid", secondaryId);
    }

    public void setTag(String tag) {
        putValue("tag", tag);
    }

    public void setTraceId(String traceId) {
        putValue("tid", traceId);
    }

    public void setDuration(long duration) {
        putValue("cost", duration);
    }

    public void setSpeed(int speed) {
        putValue("speed", speed);
    }

    public void setThreadCount(int threadCount) {
        putValue("threads", threadCount);
    }

    public void setResult(int result) {
        putValue("ret", result);
    }
}
