package com.bytedance.sdk.openadsdk.core.component.reward.load.request;

import android.text.TextUtils;

/**
 * A follow-up load asked for from an ad's page (a "play again" round): the ad it follows and which
 * attempt this is. The request goes to the server with both.
 */
public class LoadRequest {
    private String adId;
    private int attempt;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public int getAttempt() {
        return attempt;
    }

    /** A request that follows an ad (it names one). */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(adId);
    }
}
