package com.bytedance.sdk.openadsdk.report.model;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * One play of an ad's video as report/event/AdEventReporter follows it from its start: when it
 * started (elapsed-realtime ms), its session id, its cache count (1 enough was cached, 2 not), the
 * video's config and the ad.
 */
public class PlayRecord {
    private final long startTime;
    private final String sessionId;
    private final int count;
    private final VideoConfig videoConfig;
    private final AdInfo adInfo;

    public PlayRecord(long startTime, String sessionId, int count, VideoConfig videoConfig, AdInfo adInfo) {
        this.startTime = startTime;
        this.sessionId = sessionId;
        this.count = count;
        this.videoConfig = videoConfig;
        this.adInfo = adInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getCount() {
        return count;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * What the player tells of one stage of the play (a progress, a stall, the end, a failure):
     * its times (ms), whether it was cancelled or succeeded, its status, and its counts. Setters
     * chain.
     */
    public static class Result {
        private boolean cancelled;
        private boolean success;
        private long startTime;
        private long endTime;
        private long duration;
        private int status;
        private int statusCode;
        private int statusValue;
        private int count;
        private int progressCount;
        private int elapsedCount;
        private int retryCount;
        private int retries;

        public boolean isCancelled() {
            return cancelled;
        }

        public Result setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
            return this;
        }

        public boolean isSuccess() {
            return success;
        }

        public Result setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public long getStartTime() {
            return startTime;
        }

        public Result setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public long getEndTime() {
            return endTime;
        }

        public Result setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public long getDuration() {
            return duration;
        }

        public Result setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public int getStatus() {
            return status;
        }

        public Result setStatus(int status) {
            this.status = status;
            return this;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public Result setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public int getStatusValue() {
            return statusValue;
        }

        public Result setStatusValue(int statusValue) {
            this.statusValue = statusValue;
            return this;
        }

        public int getCount() {
            return count;
        }

        public Result setCount(int count) {
            this.count = count;
            return this;
        }

        public int getProgressCount() {
            return progressCount;
        }

        public Result setProgressCount(int progressCount) {
            this.progressCount = progressCount;
            return this;
        }

        public int getElapsedCount() {
            return elapsedCount;
        }

        public Result setElapsedCount(int elapsedCount) {
            this.elapsedCount = elapsedCount;
            return this;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public Result setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public int getRetries() {
            return retries;
        }

        public Result setRetries(int retries) {
            this.retries = retries;
            return this;
        }
    }
}
