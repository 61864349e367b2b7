/*
 * Sends one extra-parameters report for an ad through AdEventReporter.reportExtras, gated by a
 * Condition. execute does nothing when the ad is missing, the ad's video mode is 0, no condition
 * is set, or the condition's check returns true. Otherwise it adds a fixed entry to the extra
 * params and reports them with the scene name and duration ratio. It returns false in every case.
 */
package com.bytedance.sdk.openadsdk.core.video.requestinfo;

import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the extra parameters of an ad unless the condition says to skip it.
 */
public class ExtraInfoRequest extends ClickStep {

    Condition adRequest;
    private String sceneName;
    private Map<String, Object> extraParams;
    private Double durationRatio;

    public void setAdRequest(Condition confirm) {
        this.adRequest = confirm;
    }

    public void setSceneName(String s) {
        this.sceneName = s;
    }

    public void addExtraParams(Map<String, Object> params) {
        // The first map given becomes the params map itself and later ones are merged into it;
        // with the no-arg constructor the params stay null until this is called.
        if (this.extraParams == null) this.extraParams = params;
        else this.extraParams.putAll(params);
    }

    public void setDurationRatio(Double d) {
        this.durationRatio = d;
    }

    public ExtraInfoRequest() {
    }

    public ExtraInfoRequest(AdInfo adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
        this.extraParams = new HashMap<>();
    }

    @Override
    public boolean execute(Map<String, Object> callbackExtras) {
        if (adInfo == null || adInfo.getVideoMode() == 0) {
            return false;
        }
        if (adRequest == null) {
            return false;
        }
        if (adRequest.check()) {
            return false;
        }
        extraParams.put(decrypt_string.decrypt(new int[]{23071, 108, 119, 112, 104, 64, 108, 122, 113, 123, 64, 107, 102, 111, 122}), 1);
        AdEventReporter.reportExtras(adInfo, sceneName, extraParams, durationRatio);
        return false;
    }

    public interface Condition {
        /**
         * @return true if the report should be skipped.
         */
        boolean check();
    }

}
