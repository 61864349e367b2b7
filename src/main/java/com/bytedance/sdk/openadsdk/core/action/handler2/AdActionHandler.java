/*
 * Handles an ad click for one shared AdActionState, which every method reads and which the caller
 * must fill (mode, ad info, listener, params) first. handleClick picks a path by the state's mode.
 * openLandingPage first offers the click to a cached JsonModel through handleDeepLink, and
 * otherwise passes it to AdClickDispatcher. fillTrackingParams writes flags into the state's own
 * params map, which need not be the map given to handleClick. recordJumpCount separately rewrites
 * JSON strings held in the ad's extra data and flags the caller's map.
 */
package com.bytedance.sdk.openadsdk.core.action.handler2;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.bridge.model.json.JsonModel;
import com.bytedance.sdk.openadsdk.core.AdClickDispatcher;
import com.bytedance.sdk.openadsdk.core.CacheUtils;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.action.util.BaseClickHandler;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig2;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraData;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.SplashStrategy;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoController;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告点击的通用处理：点击分发以及点击参数的填充
 */
public class AdActionHandler {

    /**
     * Shared with the owning BaseActionHandler, so that class's setters change what this handler
     * reads without rebuilding it.
     */
    private AdActionState state;

    public AdActionHandler(AdActionState state) {
        this.state = state;
    }

    /**
     * 先交给缓存的模型处理点击，模型处理了则返回 true
     */
    public boolean handleDeepLink() {
        // Each false return here lets openLandingPage fall through to AdClickDispatcher.
        AdInfo adInfo = state.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        String siteJsCode = adInfo.getContentUrl();
        String html = adInfo.getPlayUrl();
        // Needs both URLs non-empty and visible type 1; getVisibleInfo() is not null-checked, so a
        // non-null result is assumed.
        boolean valid = !TextUtils.isEmpty(siteJsCode)
                && !TextUtils.isEmpty(html)
                && adInfo.getVisibleInfo().getVisibleType() == 1;
        if (!valid) {
            return false;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{191,199,216,220,224,219,208}),decrypt_string.decrypt(new int[]{18604,197,194,216,232,223,220,225,205,222}));
        // The content URL is the cache key; a miss means the model path is skipped.
        JsonModel jsonModel = CacheUtils.get(siteJsCode, JsonModel.class);
        if (jsonModel == null) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        // The model can only report back through the map entry; this local stays false and is what
        // process() receives.
        Boolean dispatchStatus = false;
        params.put(decrypt_string.decrypt(new int[]{57977,16,10,38,27,12,13,13,22,23}), dispatchStatus);
        // Event code 100 lets the model write results into params, which are read back below.
        jsonModel.dispatch(100, params);
        BaseClickHandler.process(params, dispatchStatus, adInfo.getHtml(), adInfo.getTimeoutMillis());
        // A Boolean under this key decides the result; an absent or non-Boolean value counts as
        // handled (true).
        Object jsRender = params.get(decrypt_string.decrypt(new int[]{59740,63,51,50,42,57,46,40,3,46,57,47,41,48,40}));
        if (jsRender instanceof Boolean) {
            return (boolean) jsRender;
        }
        return true;
    }

    /**
     * 按点击模式处理点击，并把分发结果写入参数
     *
     * @param params 点击参数
     * @return 是否已分发
     */
    public boolean handleClick(Map<String, Object> params, boolean inHouse, String
            openUrl, boolean realOpen, boolean isVastTag, boolean isClickButton) {
        if (state == null) {
            return false;
        }
        int mode = state.getMode();
        // A non-null value must be a Boolean or the unboxing cast on the next line throws; null
        // means no dialog flag.
        Object object = params.get(decrypt_string.decrypt(new int[]{34356,95,81,77,107,91,68,81,90,107,66,93,80,81,91,107,80,81,64,85,93,88,107,68,85,83,81,107,80,93,70,81,87,64}));
        boolean showDialog = object != null && (boolean) object;

        boolean dispatchStatus;
        // Mode 0: a button click with a listener only records the click on the listener and counts
        // as dispatched; otherwise the page opens with inner=false. Mode -1 uses only the listener
        // path and fails without one. Every other mode opens with inner=true.
        switch (mode) {
            case 0: {
                AdLifecycle adListener = state.getAdListener();
                if (isClickButton && adListener != null) {
                    adListener.setClicked(true);
                    adListener.setClickParams(state.getAdInfo(), AdInfo.toJsonObject(state.getAdInfo()));
                    dispatchStatus = true;
                } else {
                    dispatchStatus = openLandingPage(inHouse, openUrl, false, showDialog);
                }
            }
                break;
            case -1: {
                AdLifecycle al = state.getAdListener();
                if (al != null) {
                    al.setClicked(true);
                    al.setClickParams(state.getAdInfo(), AdInfo.toJsonObject(state.getAdInfo()));
                    dispatchStatus = true;
                } else {
                    dispatchStatus = false;
                }
                break;
            }
            default: //其他情况都尝试直接打开链接
                dispatchStatus = openLandingPage(inHouse, openUrl, true, showDialog);
                break;
        }
        AdInfo adInfo = state.getAdInfo();
        VideoController videoPlayer = state.getVideoController();
        // Checked after dispatch has already run: a player in state 1 makes the method return
        // false, with no tracking params and no result entry.
        if (videoPlayer != null && videoPlayer.getPlayState() == 1) {
            return false;
        }

        // true means the result was recorded, not that dispatch succeeded. E.g. mode 5 with
        // openLandingPage false and realOpen true fills the params, stores false and returns true.
        // A VAST tag whose dispatch failed with extra status 2 returns false without writing
        // anything.
        if (adInfo != null && realOpen) {
            AdExtraInfo extraInfo = adInfo.getExtraInfo();
            if (isVastTag && !dispatchStatus && extraInfo != null && extraInfo.getStatus() == 2) {
                return false;
            } else {
                fillTrackingParams();
                params.put(decrypt_string.decrypt(new int[]{59052,207,195,194,218,201,222,216,243,222,201,223}), dispatchStatus);
                return true;
            }
        }

        return false;
    }

    boolean openLandingPage(boolean in, String url, boolean inner, boolean skip) {
        // When the cached model takes the click this returns false, so callers cannot tell it
        // apart from a failed dispatch.
        boolean handleDeepLink = handleDeepLink();

        LogUtils.log(decrypt_string.decrypt(new int[]{30973,133,154,158,162,153,146}),decrypt_string.decrypt(new int[]{2114,43,44,54,120}) + handleDeepLink);
        if (handleDeepLink) {
            return false;
        }
        // A static setting on the dispatcher, set just before the dispatch it is meant for.
        AdClickDispatcher.setSkipDialog(skip);
        return AdClickDispatcher.dispatch(state, url, in, inner);
    }

    /**
     * Writes into state.getParams(), which must be non-null whenever the ad is known, or put()
     * throws.
     */
    void fillTrackingParams() {
        int mode = state.getMode();
        AdInfo adInfo = state.getAdInfo();
        Map<String, Object> params = state.getParams();
        // Integer.MIN_VALUE marks "no mode" and skips the first two flags; the full-screen flag
        // below is written whatever the mode.
        if (mode != Integer.MIN_VALUE &&
                AdTypeHelper.isKnownAd(adInfo)) {
            // true only for modes 1 and 3.
            Boolean noti = mode == 1 || mode == 3;
            params.put(decrypt_string.decrypt(new int[]{9243,116,107,126,117,75,119,122,98,122,121,119,126,87,122,117,127,114,117,124,75,122,124,126}), noti);
            Boolean dialog = AdConfig2.shouldShowNotify(adInfo);
            params.put(decrypt_string.decrypt(new int[]{50840,249,244,244,247,239,199,247,232,253,246,199,232,244,249,225,249,250,244,253,199,244,249,246,252,241,246,255,199,232,249,255,253}), dialog);
        }
        if (AdTypeHelper.isKnownAd(adInfo)) {
            Boolean fullScreen = AdConfig2.isFullScreen(adInfo);
            params.put(decrypt_string.decrypt(new int[]{48166,79,85,121,86,74,71,95,121,81,79,82,78,121,66,73,81,72,74,73,71,66}), fullScreen);
        }
    }

    public void openPage() {
        AdInfo adInfo = state.getAdInfo();
        if (adInfo == null) {
            return;
        }
        // A valid ad opens its log extra with in=true; otherwise the ad type name is used as the
        // URL with in=false. The result is ignored.
        boolean valid = AdTypeHelper.isValidAd(adInfo);
        openLandingPage(valid, valid ? state.getLogExtra() :
                AdUtils2.getAdTypeName(state.getType()), true, false);
    }

    //更新额外数据中的 JSON 字段，并在参数中打上标记
    public void recordJumpCount(AdInfo adInfo, Map<String, Object> params) {
        if (adInfo == null) {
            return;
        }
        // Does nothing unless the splash strategy is on and extra data exists; the params flag is
        // then left unset.
        if (!SplashStrategy.isEnabled(adInfo)) {
            return;
        }
        AdExtraData extraData = adInfo.getExtraData();
        if (extraData == null) {
            return;
        }
        String primaryJson = extraData.getPrimaryJson();
        String secondaryJson = extraData.getSecondaryJson();
        int mode = SplashStrategy.getMode(adInfo);
        long duration = extraData.getDuration();

        try {
            // A duration above LIVE_REWARD_TIME is reduced by it; a duration at or below it is
            // left unchanged, so only an already non-positive value reaches the <= 0 checks below.
            if (duration > TTAdConstant.LIVE_REWARD_TIME) {
                duration -= TTAdConstant.LIVE_REWARD_TIME;
            }

            if (!TextUtils.isEmpty(primaryJson)) {
                JSONObject primaryObject = new JSONObject(primaryJson);
                // The primary JSON gets -1 once no time remains, or whenever the mode is 1.
                if (duration <= 0 || mode == 1) {
                    primaryObject.put(decrypt_string.decrypt(new int[]{34203,250,255,196,232,247,244,239,196,239,226,235,254}), -1);
                    extraData.setPrimaryJson(primaryObject.toString());
                }
            }

            if (!TextUtils.isEmpty(secondaryJson)) {
                JSONObject secondaryObject = new JSONObject(secondaryJson);
                // Clamped so the value written is never negative.
                if (duration <= 0) {
                    duration = 0;
                }
                // Integer division: 5999 becomes 5, and 999 becomes 0.
                secondaryObject.put(decrypt_string.decrypt(new int[]{3467,232,228,254,229,255,212,239,228,252,229,212,255,226,230,238}), duration / 1000);
                secondaryObject.put(decrypt_string.decrypt(new int[]{62047,47,52,56,0,49,62,50,58}), AdUtils2.getPackageName());
                secondaryObject.put(decrypt_string.decrypt(new int[]{36498,243,241,230,205,252,243,255,247}), AdUtils2.getVersionCode());
                extraData.setSecondaryJson(secondaryObject.toString());
            }
            // Reached even if both JSON strings were empty; skipped only when parsing throws.
            params.put(decrypt_string.decrypt(new int[]{3988,253,231,203,230,241,227,245,230,240,203,248,253,226,241}), true);
        } catch (Exception ex) {
            // Malformed secondary JSON stops here after the primary JSON may already have been
            // saved, and the flag is left unset.
            ex.printStackTrace();
        }
    }
}
