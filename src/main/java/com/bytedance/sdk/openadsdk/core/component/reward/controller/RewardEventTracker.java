/*
 * Reports the events of a reward video ad: end card, playable click, video close, bundle-driven
 * results, custom events, playback progress and view clicks. The ad material, ad id and view are
 * set once through bind, and every report method reads them. Each report can carry extra JSON from
 * appendVideoInfo, which asks the activity's play controller for its play status and the fields it
 * adds itself. View clicks go through trackClick, which sends a per-view report and then a click
 * event with touch, layout and screen metrics.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.os.Bundle;
import android.view.View;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings2.AdSlotConfig;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.stats.event.AdRequestBuilder;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频事件追踪上报器。
 */
public class RewardEventTracker {

    /**
     * Guards bind so that only its first call stores values; later calls leave the bound material,
     * id and view unchanged.
     */
    private boolean initialized = false;

    /**
     * Null until bind runs. shouldSkipReport treats null as "do not report clicks", and
     * reportVideoProgress dereferences it directly, so bind with a non-null material must come
     * first there.
     */
    private AdInfo material;
    private String adId;
    /**
     * The bound view, not the clicked one, supplies the on-screen location and size in
     * reportClickEvent.
     */
    private View view;

    private final TTBaseVideoActivity activity;

    public RewardEventTracker(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the first call takes effect, even if it passed nulls, because the flag is set before
     * the fields are stored.
     */
    public void bind(AdInfo material, String adId, View view) {
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        this.material = material;
        this.adId = adId;
        this.view = view;
    }

    /**
     * 视频播放信息追加到 JSONObject
     */
    public JSONObject appendVideoInfo(JSONObject json) {
        // A null input returns null, so callers passing a fresh JSONObject always get a non-null
        // object back.
        if (json == null) {
            return null;
        }

        try {
            // Without a play controller the input comes back untouched, with no play status added.
            if (activity.getPlayController() == null) {
                return json;
            }

            // The play status goes in under a key from decrypt_string.decrypt, then fillJson lets
            // the controller add its own fields to the same object.
            final String k = decrypt_string.decrypt(new int[]{36336, 130, 149, 135, 145, 130, 148, 175, 150, 133, 156, 156, 175, 131, 147, 149, 158, 149, 175, 132, 137, 128, 149});
            Integer v = activity.getPlayController().getPlayStatus();
            json.put(k, v);

            activity.getPlayController().fillJson(json);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return json;
    }

    /**
     * 视频播放信息追加到 Map。
     */
    public void putVideoInfo(Map<String, Object> body) {
        if (body == null) {
            return;
        }

        if (activity.getPlayController() != null) {
            final String k = decrypt_string.decrypt(new int[]{2475, 217, 206, 220, 202, 217, 207, 244, 205, 222, 199, 199, 244, 216, 200, 206, 197, 206, 244, 223, 210, 219, 206});
            Integer v = activity.getPlayController().getPlayStatus();
            body.put(k, v);

            activity.getPlayController().fillMap(body);
        }
    }

    /**
     * 上报事件（包含视频播放信息）
     */
    public void reportEndCard() {
        // The extra object is built at once, and the anonymous callback captures it through the
        // final local videoInfo.
        JSONObject extraData = new JSONObject();

        final JSONObject videoInfo = appendVideoInfo(extraData);
        // The callback's fill places the captured video info under a single key of the JSON that
        // AdEventReporter passes in.
        AdEventReporter.reportEvent(material, adId, decrypt_string.decrypt(new int[]{61825, 242, 234, 232, 241}), new JsonCallback() {
            @Override
            public void fill(JSONObject json) throws JSONException {
                json.put(decrypt_string.decrypt(new int[]{2121, 40, 45, 22, 44, 49, 61, 59, 40, 22, 45, 40, 61, 40}),
                        videoInfo);
            }
        });
    }

    /**
     * 上报事件（包含视频播放信息）
     */
    public void reportPlayableClick() {
        // Same pattern as reportEndCard, with a different event tag.
        JSONObject extraData = new JSONObject();

        final JSONObject videoInfo = appendVideoInfo(extraData);
        AdEventReporter.reportEvent(material, adId, decrypt_string.decrypt(new int[]{14609, 98, 122, 120, 97, 78, 116, 127, 117, 114, 112, 99, 117}),
                new JsonCallback() {
                    @Override
                    public void fill(JSONObject json) throws JSONException {
                        json.put(decrypt_string.decrypt(new int[]{9816, 57, 60, 7, 61, 32, 44, 42, 57, 7, 60, 57, 44, 57}), videoInfo);
                    }
                });
    }

    /**
     * 上报事件（包含视频播放信息）
     */
    public void reportVideoClose() {
        // Same pattern as reportEndCard, with a different event tag.
        JSONObject extraData = new JSONObject();

        final JSONObject videoInfo = appendVideoInfo(extraData);
        AdEventReporter.reportEvent(material, adId, decrypt_string.decrypt(new int[]{20301, 63, 40, 58, 44, 63, 41, 18, 44, 63, 63, 36, 59, 40, 41, 18, 47, 40, 42, 36, 35}),
                new JsonCallback() {
                    @Override
                    public void fill(JSONObject json) throws JSONException {
                        json.put(decrypt_string.decrypt(new int[]{18217, 72, 77, 118, 76, 81, 93, 91, 72, 118, 77, 72, 93, 72}), videoInfo);
                    }
                });
    }

    /**
     * 根据消息标记上报事件。
     */
    public void reportBundleEvent(Bundle bundle) {
        // A missing int key reads as 0, a missing boolean as false and a missing string as null,
        // per Bundle defaults. A null bundle is not checked.
        final int method = bundle.getInt(decrypt_string.decrypt(new int[]{63268, 71, 69, 72, 72, 70, 69, 71, 79, 123, 65, 92, 80, 86, 69, 123, 79, 65, 93, 123, 86, 65, 83, 69, 86, 64, 123, 80, 93, 84, 65}));
        final boolean success = bundle.getBoolean(decrypt_string.decrypt(new int[]{3836, 159, 157, 144, 144, 158, 157, 159, 151, 163, 153, 132, 136, 142, 157, 163, 151, 153, 133, 163, 142, 153, 139, 157, 142, 152, 163, 138, 157, 144, 149, 152}));
        final int status = bundle.getInt(decrypt_string.decrypt(new int[]{31210, 137, 139, 134, 134, 136, 139, 137, 129, 181, 143, 146, 158, 152, 139, 181, 129, 143, 147, 181, 143, 152, 152, 133, 152, 181, 137, 133, 142, 143}));
        final String message = bundle.getString(decrypt_string.decrypt(new int[]{11338, 41, 43, 38, 38, 40, 43, 41, 33, 21, 47, 50, 62, 56, 43, 21, 33, 47, 51, 21, 47, 56, 56, 37, 56, 21, 39, 57, 45}));
        final boolean lower_skip = bundle.getBoolean(decrypt_string.decrypt(new int[]{13972, 247, 245, 248, 248, 246, 245, 247, 255, 203, 241, 236, 224, 230, 245, 203, 255, 241, 237, 203, 253, 231, 203, 231, 241, 230, 226, 241, 230, 203, 226, 241, 230, 253, 242, 237}));

        // The event tag depends only on the success flag; the other bundle values travel as data.
        String tag = success ? decrypt_string.decrypt(new int[]{23712, 210, 197, 215, 193, 210, 196, 255, 193, 210, 210, 201, 214, 197, 196, 255, 211, 213, 195, 195, 197, 211, 211})
                : decrypt_string.decrypt(new int[]{39941, 119, 96, 114, 100, 119, 97, 90, 100, 119, 119, 108, 115, 96, 97, 90, 99, 100, 108, 105, 96, 97});
        JSONObject jsonObject = new JSONObject();

        // The five bundle values are collected in this inner object, which is then nested under
        // one key of jsonObject.
        JSONObject jsonDataMsg = new JSONObject();
        final String k0 = decrypt_string.decrypt(new int[]{20044, 37, 63, 30, 41, 59, 45, 62, 40, 26, 41, 62, 37, 42, 53});

        try {
            jsonDataMsg.put(k0, success);
            final String k1 = decrypt_string.decrypt(new int[]{1738, 163, 185, 153, 175, 184, 188, 175, 184, 137, 171, 166, 166, 168, 171, 169, 161});
            jsonDataMsg.put(k1, lower_skip);
            final String k2 = decrypt_string.decrypt(new int[]{39249, 35, 52, 38, 48, 35, 53, 5, 40, 33, 52});
            jsonDataMsg.put(k2, method);
            final String k3 = decrypt_string.decrypt(new int[]{21727, 186, 173, 173, 176, 173, 156, 176, 187, 186});
            jsonDataMsg.put(k3, status);
            final String k4 = decrypt_string.decrypt(new int[]{10475, 142, 153, 153, 132, 153, 166, 152, 140});
            jsonDataMsg.put(k4, message);

            final String k5 = decrypt_string.decrypt(new int[]{4585, 155, 140, 158, 136, 155, 141, 182, 141, 136, 157, 136, 182, 139, 156, 135, 141, 133, 140});
            // This put runs last, so if an earlier put throws, jsonObject stays empty and only the
            // logged message records the failure.
            jsonObject.put(k5, jsonDataMsg);
        } catch (Exception e) {
            String printMsg = e.getMessage();
            LogUtils.log(decrypt_string.decrypt(new int[]{25399, 101, 82, 64, 86, 69, 83, 113, 66, 91, 91, 114, 65, 82, 89, 67, 122, 86, 89, 86, 80, 82, 69}), printMsg);
        }

        final JSONObject json = jsonObject;
        AdEventReporter.reportEvent(material, adId, tag, new JsonCallback() {
            @Override
            public void fill(JSONObject jsonBw) throws JSONException {
                // appendVideoInfo runs when fill is called and adds play status to the outer
                // object, next to the nested bundle data.
                jsonBw.put(decrypt_string.decrypt(new int[]{21378, 227, 230, 221, 231, 250, 246, 240, 227, 221, 230, 227, 246, 227}),
                        appendVideoInfo(json));
            }
        });
    }

    /**
     * 自定义事件。
     */
    public void reportCustomEvent(String tag, int code, final String inflightMsg) {
        JSONObject json = new JSONObject();
        // appendVideoInfo never returns null for a non-null input, so json2 can be written to
        // without a check.
        json = appendVideoInfo(json);

        final JSONObject json2 = json;
        try {
            final String k = decrypt_string.decrypt(new int[]{10237, 153, 148, 156, 145, 146, 154, 162, 137, 132, 141, 152});
            json2.put(k, code);
            final String k2 = decrypt_string.decrypt(new int[]{9648, 196, 213, 221, 192, 220, 209, 196, 213, 239, 197, 194, 220});
            json2.put(k2, inflightMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdEventReporter.reportEvent(material, adId, tag, new JsonCallback() {
            @Override
            public void fill(JSONObject jsonBw) throws JSONException {
                // appendVideoInfo runs again inside fill on json2, writing play status and
                // controller fields into the same object a second time.
                jsonBw.put(decrypt_string.decrypt(new int[]{34802, 147, 150, 173, 151, 138, 134, 128, 147, 173, 150, 147, 134, 147}),
                        appendVideoInfo(json2));
            }
        });
    }

    /**
     * 播放进度。
     */
    public void reportVideoProgress(boolean reportFirst, int percent, final long time) {
        final String url = material.getUrl();
        final String type = reportFirst ? decrypt_string.decrypt(new int[]{50749, 78, 94, 79, 82, 81, 81, 98, 72, 77}) :
                decrypt_string.decrypt(new int[]{63913, 218, 202, 219, 198, 197, 197, 246, 205, 198, 222, 199});
        final String logKey = material.getLogKey();

        // The material's URL goes in as the tag and its log key as the meta, next to the bound ad
        // id and the chosen label.
        new AdRequestBuilder()
                .setTag(url)
                .setAdId(adId)
                .setLabel(type)
                .setMeta(logKey)
                .send(new ProgressCallback(percent, time, appendVideoInfo(new JSONObject())));
    }

    /**
     * Any exception from the per-view reporting or the click event is caught and logged, with a
     * prefix placed before the exception message, so a failed report never reaches the click
     * handler.
     */
    public void trackClick(View view, AdInteractionListener listener) {
        try {
            dispatchClick(view, listener);
        } catch (Exception exception) {
            String message = decrypt_string.decrypt(new int[]{4050, 189, 188, 145, 190, 187, 177, 185, 128, 183, 162, 189, 160, 166, 242, 183, 160, 160, 189, 160, 242, 232}) + exception.getMessage();
            LogUtils.log(decrypt_string.decrypt(new int[]{25070, 188, 139, 153, 143, 156, 138, 168, 155, 130, 130, 171, 152, 139, 128, 154, 163, 143, 128, 143, 137, 139, 156}), message);
        }
    }

    @DungeonFlag
    private void dispatchClick(View view, AdInteractionListener listener) {
        if (view == null) {
            return;
        }

        // Each branch compares the clicked view's id with fixed ids. The first four report a tag
        // with no extra, and the last three attach buildProgressInfo, the current position and
        // play progress.
        if (view.getId() == 2114387612) {
            final String tag = decrypt_string.decrypt(new int[]{62478, 109, 98, 103, 109, 101, 81, 126, 98, 111, 119, 81, 125, 122, 111, 124, 81, 98, 107, 120, 107, 98});
            reportWithExtra(tag, null);
        } else if (view.getId() == 2114387633) {
            final String tag = decrypt_string.decrypt(new int[]{15810, 161, 174, 171, 161, 169, 157, 178, 174, 163, 187, 157, 177, 182, 163, 176, 157, 172, 183, 175, 177});
            reportWithExtra(tag, null);
        } else if (view.getId() == 2114387880) {
            final String tag = decrypt_string.decrypt(new int[]{64263, 100, 107, 110, 100, 108, 88, 119, 107, 102, 126, 88, 116, 104, 114, 117, 100, 98});
            reportWithExtra(tag, null);
        } else if (view.getId() == 2114387798) {
            final String tag = decrypt_string.decrypt(new int[]{43651, 224, 239, 234, 224, 232, 220, 243, 239, 226, 250, 220, 239, 236, 228, 236});
            reportWithExtra(tag, null);
        } else if (view.getId() == 2114387652
                || view.getId() == 2114387931
                || view.getId() == 2114387964) {
            JSONObject extra = buildProgressInfo();
            reportWithExtra(decrypt_string.decrypt(new int[]{26661, 70, 73, 76, 70, 78, 122, 86, 81, 68, 87, 81, 122, 85, 73, 68, 92, 122, 71, 68, 87}), extra);
        } else if (view.getId() == 2114387645) {
            JSONObject extra = buildProgressInfo();
            reportWithExtra(decrypt_string.decrypt(new int[]{35582, 157, 146, 151, 157, 149, 161, 136, 151, 154, 155, 145}), extra);
        } else if (view.getId() == 2114387869) {
            JSONObject extra = buildProgressInfo();
            reportWithExtra(decrypt_string.decrypt(new int[]{30061, 11, 12, 1, 1, 15, 12, 14, 6, 50, 8, 3, 9, 14, 12, 31, 9, 50, 14, 1, 4, 14, 6}), extra);
        }

        // Runs after any of the branches above, and also for ids that match none of them;
        // reportClickEvent applies its own id filter.
        reportClickEvent(view, listener);
    }

    @DungeonFlag
    private void reportClickEvent(View view, AdInteractionListener listener) {
        // Clicks are reported only when the material's report flag is exactly 1.
        if (shouldSkipReport()) {
            return;
        }

        if (material == null) {
            return;
        }

        if (view == null) {
            return;
        }

        // These ids are those of dispatchClick plus one more, 2114387835, which gets the click
        // event without a per-view report first.
        if (view.getId() == 2114387612
                || view.getId() == 2114387633
                || view.getId() == 2114387880
                || view.getId() == 2114387798
                || view.getId() == 2114387652
                || view.getId() == 2114387931
                || view.getId() == 2114387964
                || view.getId() == 2114387835
                || view.getId() == 2114387645
                || view.getId() == 2114387869) {
            int dpi = ViewUtils.getDensityDpi(AppContext.getContext());
            float density = ViewUtils.getDensity(AppContext.getContext());
            float scaledDensity = ViewUtils.getScaledDensity(AppContext.getContext());
            // Down and up coordinates, tool type, device id and source come from the listener.
            // Location and size come from the bound view, and the root values from a null view.
            // Type is 1 when the SDK manager is enabled and 2 otherwise, and the display metrics
            // fill count, scale and alpha.
            final AdSlotConfig config = new AdSlotConfig.Builder()
                    .setDelay(listener.getDownX())
                    .setThreshold(listener.getDownY())
                    .setMaxRatio(listener.getUpX())
                    .setMinRatio(listener.getUpY())
                    .setEndTime(System.currentTimeMillis())
                    .setStartTime(0L)
                    .setViewLocation(ViewUtils.getLocationOnScreen(this.view))
                    .setRootLocation(ViewUtils.getLocationOnScreen((View) null))
                    .setViewSize(ViewUtils.getViewSize(this.view))
                    .setRootSize(ViewUtils.getViewSize((View) null))
                    .setPriority(listener.getToolType())
                    .setLevel(listener.getDeviceId())
                    .setMaxLevel(listener.getSource())
                    .setType(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                    .setCount(dpi)
                    .setScale(density)
                    .setAlpha(scaledDensity)
                    .build();

            final String tag = decrypt_string.decrypt(new int[]{4435, 48, 63, 58, 48, 56, 12, 60, 39, 59, 54, 33});
            // The click event goes out with the activity's event extras, along with a constant
            // true, -1 and false.
            AdEventReporter.reportClickEvent(tag, material, config, adId, true,
                    activity.getEventExtras(), -1, false);
        }
    }

    @DungeonFlag
    protected JSONObject buildProgressInfo() {
        // The position is read before the object is created, so if the player fails there the
        // result is null rather than an empty object.
        JSONObject object = null;
        try {
            final long time = activity.getVideoPlayer().getCurrentPosition();
            final int progress = activity.getVideoPlayer().getPlayProgress();

            object = new JSONObject();
            final String k0 = decrypt_string.decrypt(new int[]{55499, 175, 190, 185, 170, 191, 162, 164, 165});

            object.put(k0, time);
            final String k1 = decrypt_string.decrypt(new int[]{48491, 27, 14, 25, 8, 14, 5, 31});
            // If a put fails, the catch below returns the object with only the fields written so
            // far.
            object.put(k1, progress);
        } catch (Throwable ignored) {
            // 失败时返回已填入的部分
        }

        return object;
    }

    public void reportWithExtra(String tag, JSONObject extra) {
        // Extra data is sent only when the activity allows it; otherwise the event goes out with
        // null extra.
        AdEventReporter.reportEvent(material, adId, tag, activity.isExtraEnabled() ? extra : null);
    }

    private boolean shouldSkipReport() {
        // For example, a flag of 0 or 2 skips the report, as does a missing material.
        return material == null ||
                material.getReportFlag() != 1;
    }

    /**
     * Fills a progress request with percent and time added to the video-info object. It mutates
     * the object it was given and sends it as a string.
     */
    private static class ProgressCallback implements JsonCallback {

        private final int progress;
        private final long time;
        private final JSONObject extra;

        ProgressCallback(int progress, long time, JSONObject extra) {
            this.progress = progress;
            this.time = time;
            this.extra = extra;
        }

        @Override
        public void fill(JSONObject json) throws JSONException {
            JSONObject extraData = extra;
            // A null extra is replaced by an empty object, so percent and time are still sent.
            if (extraData == null) {
                extraData = new JSONObject();
            }

            final int percent = progress;
            final String k0 = decrypt_string.decrypt(new int[]{37869, 138, 159, 130, 152, 157, 178, 157, 130, 158});
            extraData.put(k0, percent);

            final long timeStamp = time;
            final String k1 = decrypt_string.decrypt(new int[]{46906, 94, 79, 72, 91, 78, 83, 85, 84});
            extraData.put(k1, timeStamp);

            // Unlike the other reports, this extra is stored as a JSON string, not as a nested
            // object.
            final String extraInfo = extraData.toString();
            final String k2 = decrypt_string.decrypt(new int[]{18375, 166, 163, 152, 162, 191, 179, 181, 166, 152, 163, 166, 179, 166});
            json.put(k2, extraInfo);
        }
    }
}
