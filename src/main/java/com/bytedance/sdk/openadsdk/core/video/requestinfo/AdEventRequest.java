/*
 * Builds and sends click event reports for an ad through AdEventReporter.reportClickEvent. execute
 * reads flags from its argument map and, if none was set, builds an AdSlotConfig from the
 * renderer's views and screen metrics. It adds a stored duration and other values to the params
 * map, then sends up to two optional reports chosen by flags and a final report that is always
 * sent. markStarted and markEnded set play marks that buildRenderInfo copies into the config, and
 * the start mark is cleared after one use.
 */
package com.bytedance.sdk.openadsdk.core.video.requestinfo;

import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppStats;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSlotConfig;
import com.bytedance.sdk.openadsdk.core.settings2.InteractionInfo;
import com.bytedance.sdk.openadsdk.core.settings2.StatusInfo;
import com.bytedance.sdk.openadsdk.core.stats.DailyCounter;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports click events of an ad together with the collected click parameters.
 */
public class AdEventRequest extends ClickStep {

    /**
     * Built on the first execute if not set beforehand, then reused, so later calls do not
     * re-measure the views.
     */
    protected AdSlotConfig renderInfo;
    /**
     * Extra values sent with every report; the no-arg constructor leaves this null until addParams
     * supplies a map.
     */
    protected Map<String, Object> params;
    protected String eventType;
    protected boolean autoPlay;
    private com.bytedance.sdk.openadsdk.core.video.playback.VideoPlayCallback videoCallback;
    private String scene;
    /**
     * -1 means no start mark; markStarted sets 1, execute turns any other value into 0 for three
     * event types, and buildRenderInfo consumes it.
     */
    private int playType = -1;
    /**
     * -1 until markEnded sets 1, and unlike playType it is never reset.
     */
    private int playStatus = -1;

    public AdEventRequest() {
        super();
    }

    public AdEventRequest(AdInfo adInfo, Context context) {
        super();
        this.adInfo = adInfo;
        this.context = context;
        params = new HashMap<>();
    }

    public void setEventType(String type) {
        this.eventType = type;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
    }

    public void markStarted() {
        this.playType = 1;
    }

    public void markEnded() {
        this.playStatus = 1;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void setRenderInfo(AdSlotConfig renderInfo) {
        this.renderInfo = renderInfo;
    }

    @Override
    public boolean execute(Map<String, Object> args) {
        // A missing renderer is replaced by a fresh InteractionInfo, so the readiness check and
        // config building below always have one to read.
        if (renderer == null) {
            renderer = new InteractionInfo();
        }
        // For each of these three event types a start mark of 1 is kept and any other value
        // becomes 0; for example, -1 becomes 0, which buildRenderInfo then copies as state 0.
        if (decrypt_string.decrypt(new int[]{4057, 170, 169, 181, 184, 170, 177, 134, 184, 189}).equals(eventType)) {
            playType = playType == 1 ? 1 : 0;
        } else if (decrypt_string.decrypt(new int[]{26575, 172, 174, 172, 167, 170, 144, 188, 191, 163, 174, 188, 167, 144, 174, 171}).equals(eventType)) {
            playType = playType == 1 ? 1 : 0;
        } else if (decrypt_string.decrypt(new int[]{40582, 245, 246, 234, 231, 245, 238, 217, 231, 226, 217, 234, 231, 232, 226, 239, 232, 225, 246, 231, 225, 227}).equals(eventType)) {
            playType = playType == 1 ? 1 : 0;
        }
        boolean mib = false;
        // A missing or non-Boolean value leaves the flag false, and the flag is passed only to the
        // final report.
        Object isEnded = args.get(decrypt_string.decrypt(new int[]{6282, 233, 229, 228, 252, 239, 248, 254, 213, 248, 239, 249}));
        if (isEnded instanceof Boolean) {
            mib = (Boolean) isEnded;
        }
        // The play marks are read when the config is built, so the event-type adjustment above has
        // to come first.
        if (renderInfo == null) {
            renderInfo = buildRenderInfo();
        }
        // A missing or non-Boolean value counts as false, both here and for the two flags that
        // follow.
        Object isAddParams = args.get(decrypt_string.decrypt(new int[]{61599, 246, 236, 192, 237, 250, 232, 254, 237, 251, 192, 243, 246, 233, 250}));
        if (isAddParams instanceof Boolean) {
            isAddParams = (Boolean) isAddParams;
        } else {
            isAddParams = false;
        }
        // When set, the recorded duration is added to params before any report is sent, so every
        // report carries it.
        if ((Boolean) isAddParams) {
            recordDuration();
        }
        Object obj;
        Object nca = args.get(decrypt_string.decrypt(new int[]{58306, 171, 177, 157, 172, 167, 167, 166, 157, 176, 167, 178, 173, 176, 182, 157, 161, 174, 171, 161, 169, 157, 160, 183, 182, 182, 173, 172}));
        if (nca instanceof Boolean) {
            nca = (Boolean) nca;
        } else {
            nca = false;
        }
        // valve is 1 when the renderer is ready and 2 otherwise, and it goes to every report.
        int valve = 1;
        if (!renderer.isReady()) {
            valve = 2;
        }
        if ((Boolean) nca) {
            AdEventReporter.reportClickEvent(decrypt_string.decrypt(new int[]{45762, 161, 174, 171, 161, 169, 157, 160, 183, 182, 182, 173, 172}), adInfo, renderInfo, eventType, true, params, valve, autoPlay);
        }
        obj = args.get(decrypt_string.decrypt(new int[]{44297, 96, 122, 86, 103, 108, 108, 109, 86, 123, 108, 121, 102, 123, 125, 86, 106, 101, 96, 106, 98, 86, 106, 104, 101, 101}));
        if (obj instanceof Boolean) {
            obj = (Boolean) obj;
        } else {
            obj = false;
        }
        // The second optional report uses the mapped event type and is skipped when mapEventType
        // returns an empty string.
        if ((Boolean) obj) {
            String type = mapEventType(eventType);
            if (!TextUtils.isEmpty(type)) {
                AdEventReporter.reportClickEvent(decrypt_string.decrypt(new int[]{38518, 21, 26, 31, 21, 29, 41, 21, 23, 26, 26}), adInfo, renderInfo, type, true, params, valve, autoPlay);
            }
        }
        // Only the presence of this key matters, not its value.
        if (args.containsKey(decrypt_string.decrypt(new int[]{63316, 38, 49, 35, 53, 38, 48, 11, 54, 38, 59, 35, 39, 49, 11, 54, 53, 58, 58, 49, 38, 11, 50, 38, 59, 57}))) {
            params.put(decrypt_string.decrypt(new int[]{34483, 193, 214, 213, 214, 193}),
                    decrypt_string.decrypt(new int[]{31314, 48, 51, 60, 60, 55, 32}));
        }
        // The render config value is added only for an active ad whose daily counter, keyed by the
        // ad id as text, is not over its limit, and only if a render config exists.
        if (StatusInfo.isActive(adInfo) && !DailyCounter.isOverLimit(String.valueOf(AdUtils2.getAdId(adInfo)))) {
            if (adInfo.getRenderConfig() != null) {
                params.put(decrypt_string.decrypt(new int[]{52157, 207, 216, 219, 207, 216, 206, 213, 226, 211, 200, 208}),
                        adInfo.getRenderConfig().getValue());
            }
        }
        String sceneName = decrypt_string.decrypt(new int[]{32130, 225, 238, 235, 225, 233, 221, 241, 227, 227, 241, 221, 227, 225, 246, 235, 237, 236});
        // An Integer value is copied under the same key, and values of any other type are ignored.
        Object sn = args.get(sceneName);
        if (sn != null && sn instanceof Integer) {
            params.put(sceneName, sn);
        }
        String playTypeName = decrypt_string.decrypt(new int[]{20498, 113, 126, 123, 113, 121, 77, 97, 115, 115, 97, 77, 115, 96, 119, 115});
        Object pt = args.get(playTypeName);
        if (pt != null && pt instanceof Integer) {
            params.put(playTypeName, pt);
        }
        // The final report uses the original event type and the flag read from the arguments, and
        // it is sent on every call.
        AdEventReporter.reportClickEvent(decrypt_string.decrypt(new int[]{39879, 164, 171, 174, 164, 172}), adInfo, renderInfo, eventType, mib, params, valve, autoPlay);
        return false;
    }

    /**
     * Combines renderer values with the primary and secondary views' visible screen positions and
     * sizes and the display density values. setType is called twice, and the last call passes 1 or
     * 2 depending on whether the SDK manager is enabled.
     */
    protected AdSlotConfig buildRenderInfo() {
        // preState stays -1 without a start mark and otherwise takes the mark, for example 1 after
        // markStarted or 0 after execute adjusted it.
        int preState = -1;
        if (playType != -1) {
            preState = playType;
            // The start mark is consumed by the first config built after it.
            playType = -1;
        }
        // Density, DPI and scaled density fill the config's scale, count and alpha slots.
        float scale = ViewUtils.getDensity(context);
        int dpi = ViewUtils.getDensityDpi(context);
        float sDensity = ViewUtils.getScaledDensity(context);
        View parent = renderer.getPrimaryView();
        View child = renderer.getSecondaryView();
        return new AdSlotConfig.Builder().setDelay(renderer.getDelayValue())
                .setMaxLevel(renderer.getMaxLevelValue())
                .setLevel(renderer.getLevelValue())
                .setPriority(renderer.getPriorityValue())
                .setType(renderer.getTypeValue())
                .setUrl(renderer.getUrlValue())
                .setViewLocation(ViewUtils.getVisibleLocationOnScreen(parent))
                .setRootLocation(ViewUtils.getVisibleLocationOnScreen(child))
                .setViewSize(ViewUtils.getViewSize(parent))
                .setRootSize(ViewUtils.getViewSize(child))
                .setTag(renderer.getTagValue())
                .setKey(renderer.getKeyValue())
                .setThreshold(renderer.getThresholdValue())
                .setWidthRange(renderer.getWidthRange())
                .setType(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                .setName(scene)
                .setScale(scale)
                .setCount(dpi)
                .setAlpha(sDensity)
                .setState(preState)
                .setFlag(playStatus)
                .setMode(renderer.getModeValue())
                .setTitle(renderer.getTitleValue())
                .build();
    }

    public void addParams(Map<String, Object> params) {
        // The first map given becomes the params map itself, and later maps are merged into it,
        // with later keys replacing earlier ones.
        if (this.params == null) this.params = params;
        else this.params.putAll(params);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The stored value is a start time in milliseconds, and 0 means none is recorded. For example,
     * stored 1000 and now 4500 give a duration of 3500. A used start time is reset to 0.
     */
    private void recordDuration() {
        PrefsApi app = AppStats.getPrefs();
        String dur = decrypt_string.decrypt(new int[]{31319, 52, 59, 62, 52, 60, 8, 35, 56, 8, 59, 62, 33, 50, 8, 51, 34, 37, 54, 35, 62, 56, 57});
        long mib = app.getLong(dur, 0L);
        String ctx = decrypt_string.decrypt(new int[]{37470, 61, 50, 55, 61, 53, 1, 50, 55, 40, 59, 63, 58, 1, 58, 43, 44, 63, 42, 55, 49, 48});
        // With no start time recorded, any duration left in params from an earlier call is removed
        // so that it is not reported again.
        if (mib == 0L) {
            if (params != null) params.remove(ctx);
            return;
        }
        long duration = System.currentTimeMillis() - mib;
        Map<String, Object> ptr = new HashMap<>();
        ptr.put(ctx, duration);
        addParams(ptr);
        // The stored start time is cleared only after the duration has been added to params.
        app.putLong(dur, 0L);
    }

    // Maps an event type to the type used for the secondary report.
    private String mapEventType(String oldType) {
        String tag;
        // Two input types map to one result and two others to a second, one type maps to itself,
        // one maps to a fourth result, and anything else gets an encoded fallback.
        if (oldType.equals(decrypt_string.decrypt(new int[]{20071,
                5, 6, 9, 9, 2, 21, 56, 6, 3}))
                || oldType.equals(decrypt_string.decrypt(new int[]{48978,
                33, 62, 59, 54, 55, 13, 48, 51, 60, 60, 55, 32, 13, 51, 54}))) {
            tag = decrypt_string.decrypt(new int[]{25919,
                    93, 94, 81, 81, 90, 77, 96, 92, 94, 83, 83});
        } else if (oldType.equals(decrypt_string.decrypt(new int[]{26597,
                128, 136, 135, 128, 129, 128, 129, 186, 132, 129}))
                || oldType.equals(decrypt_string.decrypt(new int[]{38870,
                178, 164, 183, 161, 137, 183, 178}))) {
            tag = decrypt_string.decrypt(new int[]{61893,
                    163, 160, 160, 161, 154, 166, 164, 169, 169});
        } else if (oldType.equals(decrypt_string.decrypt(new int[]{35266,
                177, 178, 174, 163, 177, 170, 157, 163, 166}))) {
            tag = decrypt_string.decrypt(new int[]{35266,
                    177, 178, 174, 163, 177, 170, 157, 163, 166});
        } else if (oldType.equals(decrypt_string.decrypt(new int[]{15297,
                168, 175, 181, 164, 179, 160, 162, 181, 168, 174, 175}))) {
            tag = decrypt_string.decrypt(new int[]{44412,
                    21, 18, 8, 25, 14, 29, 31, 8, 21, 19, 18, 35, 31, 29, 16, 16});
        } else {
            tag = decrypt_string.decrypt(new int[]{26145});
        }
        return tag;
    }

    public void setVideoCallback(com.bytedance.sdk.openadsdk.core.video.playback.VideoPlayCallback videoCallback) {
        this.videoCallback = videoCallback;
    }
}
