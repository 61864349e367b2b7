/*
 * Adapts an AdInfo to AbstractAppInfo by sending each getter to the app-info object taken from
 * that AdInfo at construction. When there is none, the four text getters return a fixed
 * one-character fallback, and the headers, video, poster and package getters return null.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.openadsdk.model.info.app.AbstractAppInfo;
import com.common.decrypt_string;

import java.util.Map;

public class AdInfoWrapper extends AbstractAppInfo {

    /**
     * Captured once, so if the AdInfo later returns a different app-info object, this wrapper
     * keeps the first one.
     */
    private AdAppInfo source;

    /**
     * A null AdInfo, or one without app info, leaves source null, so every getter takes its
     * fallback path.
     */
    public AdInfoWrapper(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        this.source = adInfo.getAppInfo();
    }

    @Override
    public String getTitle() {
        AdAppInfo adAppInfo = this.source;
        if (adAppInfo == null) {
            // A non-null source passes its values through unchecked, so the result may still be
            // null or empty.
            return decrypt_string.decrypt(new int[]{10442});
        }
        return adAppInfo.getAppName();
    }

    @Override
    public String getSummary() {
        AdAppInfo adAppInfo = this.source;
        if (adAppInfo == null) {
            return decrypt_string.decrypt(new int[]{59158});
        }
        return adAppInfo.getAppDescription();
    }

    @Override
    public String getLandingUrl() {
        AdAppInfo adAppInfo = this.source;
        if (adAppInfo == null) {
            return decrypt_string.decrypt(new int[]{27987});
        }
        return adAppInfo.getLandingUrl();
    }

    @Override
    public String getButtonText() {
        AdAppInfo adAppInfo = this.source;
        if (adAppInfo == null) {
            return decrypt_string.decrypt(new int[]{9475});
        }
        return adAppInfo.getButtonText();
    }

    /**
     * Returns the source's map as is; callers see whatever the source holds.
     */
    @Override
    public Map<String, String> getHeaders() {
        AdAppInfo adAppInfo = this.source;
        if (adAppInfo == null) {
            return null;
        }
        return adAppInfo.getHeaders();
    }

    @Override
    public String getVideoUrl() {
        AdAppInfo adAppInfo = this.source;
        if (adAppInfo == null) {
            return null;
        }
        return adAppInfo.getVideoUrl();
    }

    @Override
    public String getPosterUrl() {
        AdAppInfo adAppInfo = this.source;
        if (adAppInfo == null) {
            return null;
        }
        return adAppInfo.getPosterUrl();
    }

    @Override
    public String getAppPackage() {
        AdAppInfo adAppInfo = this.source;
        if (adAppInfo == null) {
            return null;
        }
        return adAppInfo.getPackageName();
    }
}
