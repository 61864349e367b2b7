/*
 * Handles a click on an ad view by marking the state as clicked, posting the click listener call
 * to the main thread, and building a parameter map from the ad, renderer, state, lifecycle
 * listener and a shared registry entry. That map, the preload extras and the video URL then go to
 * PreloadCache.sendRequest, after which the callback is notified. The registry entry can supply a
 * playback callback and a disabled flag, and both feed isPlayable. isPlayable, isVideoVisible and
 * isPermissionGranted combine show mode, playback state and network type into the visibility value
 * placed in the parameters.
 */
package com.bytedance.sdk.openadsdk.core.action.handler2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.cache.store.ParamsRegistry;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoPlayCallback;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.lb.preload.PreloadCache;
import com.bytedance.sdk.openadsdk.core.lb.jump.target.PageJumpInterceptor;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles a click: notifies the click listener, collects the page parameters and hands them to the page loader.
 */
public class VideoShowController extends BaseActionHandler {
    /**
     * Cached show mode, where 0 means not yet resolved; isPlayable looks it up from the ad on
     * first use and reuses it on later calls.
     */
    private int showMode;
    /**
     * Playback callback taken from the shared registry during handleAction; while it is null,
     * isPlayStarted and isPlayEnded both report false.
     */
    private VideoPlayCallback videoState;
    /**
     * Disabled flag taken from the shared registry; when true, isPlayable returns false before the
     * show mode is resolved.
     */
    private boolean disabled;

    @Override
    public boolean handleAction(Map<String, Object> callbackExtras) {
        checkAndSet(adInfo.getStatus());
        markAsClicked();
        ViewClickListener clickListener = state.getClickListener();
        // The listener is read before posting, and a null listener makes the posted task do
        // nothing.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (clickListener != null) {
                    clickListener.onViewClick(view, state.getClickPosition());
                }
            }
        });
        // The click-source and URL entries below go into the map returned by state.getParams(),
        // and that same getter is called again further down to store the resume position.
        Map<String, Object> preloadExtras = state.getParams();
        String videoUrl = renderer.getVideoUrl();
        // When the renderer has no URL, an encoded constant is used instead; the method returns
        // false without sending anything only if the result is still empty, by which point the
        // click is already marked and the listener posted.
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = decrypt_string.decrypt(new int[]{65278, 157, 146, 151, 157, 149, 187, 136, 155, 144, 138});
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        preloadExtras.put(decrypt_string.decrypt(new int[]{5921, 66, 77, 72, 66, 74, 126, 71, 83, 78, 76, 126, 84, 66, 73, 64, 72, 79}), 1);
        preloadExtras.put(decrypt_string.decrypt(new int[]{40135, 162, 177, 162, 169, 179, 152, 179, 190, 183, 162}), videoUrl);
        AdUtils2.registerBridgeMethods();
        // Collects everything the page loader receives: the ad, scene name, context, log extra,
        // mode, view, the caller's extras and the lifecycle data.
        HashMap<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{3495, 202, 198, 211, 194, 213, 206, 198, 203, 248, 202, 194, 211, 198}), adInfo);
        String sceneName = renderer.getSceneName();
        params.put(decrypt_string.decrypt(new int[]{44026, 158, 138, 155, 165, 142, 155, 157}), sceneName);
        params.put(decrypt_string.decrypt(new int[]{28460, 79, 67, 66, 88, 73, 84, 88}), context);
        String slotId = state.getLogExtra();
        params.put(decrypt_string.decrypt(new int[]{23349, 80, 67, 80, 91, 65, 106, 65, 84, 82}), slotId);
        Integer scene = state.getMode();
        params.put(decrypt_string.decrypt(new int[]{61548, 31, 3, 25, 30, 15, 9}), scene);
        params.put(decrypt_string.decrypt(new int[]{11488, 150, 137, 133, 151}), view);
        params.put(decrypt_string.decrypt(new int[]{39017, 1, 8, 7, 13, 5, 12, 54, 10, 1, 8, 0, 7, 54, 13, 8, 29, 8}), callbackExtras);
        AdLifecycle lifecycle = state.getAdListener();
        // Lifecycle entries are added only when a listener exists; its getExtras map is merged
        // last among them, so its keys replace earlier entries of the same name.
        if (lifecycle != null) {
            params.put(decrypt_string.decrypt(new int[]{56558, 138, 129, 153, 128, 130, 129, 143, 138, 177, 143, 138, 143, 158, 154, 139, 156}), lifecycle);
            Boolean lifecycleFlag = lifecycle.isDirectDownload();
            params.put(decrypt_string.decrypt(new int[]{35174, 15, 21, 57, 11, 7, 20, 13, 3, 18, 57, 5, 9, 16, 3, 20, 18}), lifecycleFlag);
            params.putAll(lifecycle.getExtras());
        }
        // The registry entry is keyed by the ad's hash code combined with its HTML value; remove
        // takes the callback and disabled flag out, so they are not forwarded by the putAll below.
        Map<String, Object> schedulerFlags = ParamsRegistry.getInstance().get(this.adInfo.hashCode() + this.adInfo.getHtml());
        Object clickCallback = schedulerFlags.remove(decrypt_string.decrypt(new int[]{52379, 237, 242, 232, 242, 249, 242, 247, 242, 239, 226, 196, 247, 242, 232, 239, 254, 245, 254, 233}));
        // A value of the wrong type or a missing value leaves the field's previous value in place.
        if (clickCallback instanceof VideoPlayCallback) {
            videoState = (VideoPlayCallback) clickCallback;
        }
        Object disabledFlag = schedulerFlags.remove(decrypt_string.decrypt(new int[]{7248, 57, 35, 15, 53, 40, 32, 34, 53, 35, 35, 15, 49, 52}));
        if (disabledFlag instanceof Boolean) {
            disabled = (Boolean) disabledFlag;
        }
        // Computed only after the registry values are read, because isPlayable depends on both the
        // disabled flag and the playback callback.
        Boolean videoVisible = isVideoVisible();
        params.put(decrypt_string.decrypt(new int[]{55283, 154, 128, 172, 133, 154, 151, 150, 156, 172, 159, 131}), videoVisible);
        // Registry entries are merged after the visibility entry, so a registry key of the same
        // name would replace it, while the entries put after this line replace any registry
        // values.
        params.putAll(schedulerFlags);
        params.put(decrypt_string.decrypt(new int[]{11077, 38, 42, 43, 51, 32, 55, 49, 26, 35, 55, 42, 40, 26, 33, 42, 50, 43, 41, 42, 36, 33, 32, 55}), false);
        Boolean videoFlag = state.isAutoPlayOn();
        params.put(decrypt_string.decrypt(new int[]{53258, 105, 101, 100, 124, 111, 120, 126, 85, 108, 120, 101, 103, 85, 102, 107, 100, 110, 99, 100, 109, 85, 122, 107, 109, 111}), videoFlag);
        PageJumpInterceptor handler = new PageJumpInterceptor(adInfo, context, state.getLogExtra(), state.getMode());
        // isEligible needs a known ad, a mode accepted by isModeZeroOrTwo, and either a non-null
        // fallback value or a ratio other than 100; for example, a ratio of 100 with a null
        // fallback is not eligible.
        handler.setPlayable(isEligible(adInfo, state.getFallbackValue()));
        handler.setFromClick(state.isFromClick());
        handler.setCached(state.isCached());
        params.put(decrypt_string.decrypt(new int[]{781, 100, 126, 82, 98, 125, 104, 99, 82, 122, 104, 111, 82, 125, 108, 106, 104}), false);
        handler.setExtras(params);
        // The activity type comes from the target class that the fully configured interceptor
        // resolves.
        Integer adType = AdUtils2.getActivityType(handler.resolveTargetClass());
        params.put(decrypt_string.decrypt(new int[]{30645, 212, 214, 193, 220, 195, 220, 193, 204, 234, 193, 204, 197, 208}), adType);
        int progress = handler.getProgress();
        // Integer.MIN_VALUE means there is no progress to resume; any other value, including 0 or
        // a negative one, is stored in the state's params.
        if (progress != Integer.MIN_VALUE) {
            Map<String, Object> extras = state.getParams();
            Integer resumePos = progress;
            extras.put(decrypt_string.decrypt(
                    new int[]{45532, 172, 176, 189, 165, 131, 172, 185,
                            174, 191, 185, 178, 168}), resumePos);
        }
        PreloadCache.sendRequest(adInfo, preloadExtras, videoUrl, params, state.getLogExtra());
        notifyCallback();
        return false;
    }

    private boolean isEligible(AdInfo nativeAd, Object adRequest) {
        // All three conditions must hold, and the ratio test is an exact float comparison against
        // 100.
        return (AdTypeHelper.isKnownAd(nativeAd))
                && (adRequest != null || nativeAd.getRatio() != 100F)
                && AdConfig2.isModeZeroOrTwo(nativeAd);
    }

    /**
     * @return true if playback is allowed, the clicked view holds a video and auto play is off.
     */
    private boolean isVideoVisible() {
        // Playability is checked first, so the view tree is walked only for playable ads.
        if (!isPlayable()) {
            return false;
        }
        if (!hasVideoView(view)) {
            return false;
        }
        return !state.isAutoPlayOn();
    }

    /**
     * Checks the view and its descendants for a video view or one of the known video view ids.
     *
     * @param view The view to be searched.
     * @return true if the view or one of its descendants is used for video playback.
     */
    private boolean hasVideoView(View view) {
        // Searches depth-first and returns on the first match; a null view yields false.
        if (view == null) {
            return false;
        }
        if (view instanceof NativeVideoTsView) {
            return true;
        }
        // A fixed set of resource ids counts as a video view alongside NativeVideoTsView, and each
        // visited view's id is tested against them.
        if (view.getId() == 2114387961 || view.getId() == 2114387667 || view.getId() == 2114387957
                || view.getId() == 2114387769 || view.getId() == 2114387689) {
            return true;
        }
        if (view.getId() == 2114387629) {
            return true;
        }
        // Children are searched in index order, and a group with no matching descendant yields
        // false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                if (hasVideoView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves the show mode once and checks it against the playback state.
     *
     * @return true if the show mode is 1, 2 or 5 and playback is not excluded.
     */
    private boolean isPlayable() {
        // A missing ad, the disabled flag and an invalid ad all return false before the show mode
        // is resolved, so in those cases showMode stays 0.
        if (adInfo == null) {
            return false;
        }
        if (isDisabled()) {
            return false;
        }
        if (!AdInfo.isValidAd(adInfo)) {
            return false;
        }
        // If getAdTypeValue itself returns 0, the lookup repeats on every call.
        if (showMode == 0) {
            showMode = AdUtils2.getAdTypeValue(adInfo);
        }
        // The three conditions are joined into a debug string that is only logged and does not
        // affect the result.
        String sb = decrypt_string.decrypt(new int[]{24105, 8, 64, 90, 127, 64, 76, 94, 127, 64, 90, 64, 75, 64, 69, 64, 93, 80, 1, 0, 20})
                + !isPlayStarted()
                + decrypt_string.decrypt(new int[]{26265, 181, 240, 234, 216, 236, 237, 246, 201, 245, 248, 224, 177, 176, 164})
                + isPermissionGranted()
                + decrypt_string.decrypt(new int[]{17035, 167, 170, 226, 248, 200, 228, 253, 238, 249, 219, 234, 236, 238, 221, 226, 248, 226, 233, 226, 231, 226, 255, 242, 163, 162, 182})
                + !isPlayEnded();
        LogUtils.debug(decrypt_string.decrypt(new int[]{64568, 123, 84, 81, 91, 83, 123, 74, 93, 89, 76, 81, 78, 93, 116, 81, 75, 76, 93, 86, 93, 74}), sb);

        // Mode 5 is excluded for a video ad on a permitted network whose playback has neither
        // started nor ended; for example, mode 5, a valid type-1 ad, an allowed network and no
        // playback callback give false. Otherwise modes 1, 2 and 5 pass and every other mode
        // fails.
        if (showMode == 5 && isVideoAd() && isPermissionGranted() && !isPlayStarted() && !isPlayEnded()) {
            return false;
        }
        return showMode == 1 || showMode == 2 || showMode == 5;
    }

    private boolean isDisabled() {
        return disabled;
    }

    /**
     * Attributes provided by {@link VideoPlayCallback}
     *
     * @return true if playback started already.
     */
    public boolean isPlayStarted() {
        return videoState == null ? false : videoState.isStarted();
    }

    /**
     * @return true if playback finished.
     */
    public boolean isPlayEnded() {
        return videoState == null ? false : videoState.isEnded();
    }

    /**
     * Checks the current network against the mode configured for the ad.
     *
     * @return true if the current network is allowed by the configured mode.
     */
    protected boolean isPermissionGranted() {
        // Without an ad, every network is allowed.
        if (adInfo == null) {
            return true;
        }
        int id = AdUtils2.readExtPolicyKey(adInfo);
        // The permission mode is read from the settings using the ad's policy key.
        int mode = AppContext.getSettings().getPermissionMode(id);
        // Mode 5 allows Wi-Fi or 5G, 3 allows nothing, 2 allows 4G, Wi-Fi or 5G, 1 allows only
        // Wi-Fi, and any other mode allows every network; for example, mode 2 on a 4G connection
        // returns true.
        switch (mode) {
            case 5:
                if (!NetworkUtils.isWifi(context) && !NetworkUtils.is5G(context)) {
                    return false;
                }
                return true;
            case 3:
                return false;
            case 2:
                if (!NetworkUtils.is4G(context) && !NetworkUtils.isWifi(context)
                        && !NetworkUtils.is5G(context)) {
                    return false;
                }
                return true;
            case 1:
                return NetworkUtils.isWifi(context);
            default:
                return true;
        }
    }

    private boolean isVideoAd() {
        // Counts as a video ad only for ad type 1 on a valid ad; isPlayable uses it just for the
        // mode-5 exclusion.
        return adInfo != null && adInfo.getAdType() == 1 && AdInfo.isValidAd(adInfo);
    }

}
