package com.vivo.mobilead.database;

/**
 * One queued report: what to send (action, name, url), when it was made and how often it was retried.
 * id is the database row, set when the event is inserted.
 */
public class ReportEvent {
    private long id = -1;
    private final String taskAction;
    private final String taskName;
    private final long execTime;
    private final int status;
    private final int retryStartIndex;
    private final long createTime;
    private String expInfo;
    private String url;
    private String answerId;
    private int timeout;
    private int playType;

    public ReportEvent(String taskAction, String taskName, long execTime, int status, int retryStartIndex,
                       long createTime) {
        this.taskAction = taskAction;
        this.taskName = taskName;
        this.execTime = execTime;
        this.status = status;
        this.retryStartIndex = retryStartIndex;
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTaskAction() {
        return taskAction;
    }

    public String getTaskName() {
        return taskName;
    }

    public long getExecTime() {
        return execTime;
    }

    public int getStatus() {
        return status;
    }

    public int getRetryStartIndex() {
        return retryStartIndex;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExpInfo() {
        return expInfo;
    }

    public void setExpInfo(String expInfo) {
        this.expInfo = expInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
