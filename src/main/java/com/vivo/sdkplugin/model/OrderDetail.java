package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.DataResponse;

/**
 * The anti-addiction / update reply PluginUpdater polls: its state (1 = act on it), the countdown
 * before the launch and the refresh interval (minutes), the launch parameter and the token to send
 * back on the next poll.
 */
public class OrderDetail extends DataResponse {
    private int state;
    private int mode;
    private String updateToken;
    private String launchParam;
    private int refreshInterval;
    private int countdownMinutes;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getUpdateToken() {
        return updateToken;
    }

    public void setTitle(String title) {
        this.updateToken = title;
    }

    public String getLaunchParam() {
        return launchParam;
    }

    public void setLink(String link) {
        this.launchParam = link;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setLevel(int level) {
        this.refreshInterval = level;
    }

    public int getCountdownMinutes() {
        return countdownMinutes;
    }

    public void setCount(int count) {
        this.countdownMinutes = count;
    }
}
