package com.bytedance.sdk.openadsdk.report.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The facts one play event of a feed video reports: position, total and buffering time (ms),
 * why a play broke off and its result code, the average speed (kbps), whether the video was
 * precached, whether this is the first play and whether the SDK (not the player) sent the report.
 * A full-screen video's play events add the time played, the percent, a status, whether the play
 * completed, where it started and reached, the play type, full-screen type, event type and the
 * player's state.
 */
public class ReportExtra {
    private final long currentPosition;
    private final long totalDuration;
    private final long bufferDuration;
    private final int breakReason;
    private final int resultCode;
    private final int averageSpeed;
    private final int precache;
    private final boolean firstPlay;
    private final boolean customReport;
    private final long totalPlayTime;
    private final int percent;
    private final int status;
    private final boolean playCompleted;
    private final long startPosition;
    private final long totalPosition;
    private final long playTime;
    private final int fullScreenType;
    private final int playType;
    private final int eventType;
    private final int playerState;

    private ReportExtra(Builder builder) {
        currentPosition = builder.currentPosition;
        totalDuration = builder.totalDuration;
        bufferDuration = builder.bufferDuration;
        breakReason = builder.breakReason;
        resultCode = builder.resultCode;
        averageSpeed = builder.averageSpeed;
        precache = builder.precache;
        firstPlay = builder.firstPlay;
        customReport = builder.customReport;
        totalPlayTime = builder.totalPlayTime;
        percent = builder.percent;
        status = builder.status;
        playCompleted = builder.playCompleted;
        startPosition = builder.startPosition;
        totalPosition = builder.totalPosition;
        playTime = builder.playTime;
        fullScreenType = builder.fullScreenType;
        playType = builder.playType;
        eventType = builder.eventType;
        playerState = builder.playerState;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("position", currentPosition);
            json.put("duration", totalDuration);
            json.put("buffer", bufferDuration);
            json.put("break_reason", breakReason);
            json.put("result", resultCode);
            json.put("speed", averageSpeed);
            json.put("precache", precache);
            json.put("first_play", firstPlay);
            json.put("custom", customReport);
            json.put("total_play_time", totalPlayTime);
            json.put("percent", percent);
            json.put("status", status);
            json.put("play_completed", playCompleted);
            json.put("start_position", startPosition);
            json.put("total_position", totalPosition);
            json.put("play_time", playTime);
            json.put("full_screen_type", fullScreenType);
            json.put("play_type", playType);
            json.put("event_type", eventType);
            json.put("player_state", playerState);
        } catch (JSONException ignored) {
            // only puts of numbers and booleans
        }
        return json;
    }

    public static class Builder {
        private long currentPosition;
        private long totalDuration;
        private long bufferDuration;
        private int breakReason;
        private int resultCode;
        private int averageSpeed;
        private int precache;
        private boolean firstPlay;
        private boolean customReport;
        private long totalPlayTime;
        private int percent;
        private int status;
        private boolean playCompleted;
        private long startPosition;
        private long totalPosition;
        private long playTime;
        private int fullScreenType;
        private int playType;
        private int eventType;
        private int playerState;

        public Builder setCurrentPosition(long currentPosition) {
            this.currentPosition = currentPosition;
            return this;
        }

        public Builder setTotalDuration(long totalDuration) {
            this.totalDuration = totalDuration;
            return this;
        }

        public Builder setBufferDuration(long bufferDuration) {
            this.bufferDuration = bufferDuration;
            return this;
        }

        public Builder setBreakReason(int breakReason) {
            this.breakReason = breakReason;
            return this;
        }

        public Builder setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder setAverageSpeed(int averageSpeed) {
            this.averageSpeed = averageSpeed;
            return this;
        }

        public Builder setPrecache(int precache) {
            this.precache = precache;
            return this;
        }

        public Builder setFirstPlay(boolean firstPlay) {
            this.firstPlay = firstPlay;
            return this;
        }

        public Builder setCustomReport(boolean customReport) {
            this.customReport = customReport;
            return this;
        }

        public Builder setTotalPlayTime(long totalPlayTime) {
            this.totalPlayTime = totalPlayTime;
            return this;
        }

        public Builder setPercent(int percent) {
            this.percent = percent;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setPlayCompleted(boolean playCompleted) {
            this.playCompleted = playCompleted;
            return this;
        }

        public Builder setStartPosition(long startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder setTotalPosition(long totalPosition) {
            this.totalPosition = totalPosition;
            return this;
        }

        public Builder setPlayTime(long playTime) {
            this.playTime = playTime;
            return this;
        }

        public Builder setFullScreenType(int fullScreenType) {
            this.fullScreenType = fullScreenType;
            return this;
        }

        public Builder setPlayType(int playType) {
            this.playType = playType;
            return this;
        }

        public Builder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setPlayerState(int playerState) {
            this.playerState = playerState;
            return this;
        }

        public ReportExtra build() {
            return new ReportExtra(this);
        }
    }
}
