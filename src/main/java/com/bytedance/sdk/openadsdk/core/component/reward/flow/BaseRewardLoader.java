/*
 * Loads reward or full-screen video ads for a slot and hands the chosen ad to a LoadCallback that
 * the subclass builds. The public loadAd entry points and loadWithRequest all reach
 * loadAdInternal. It either races the cache against the network under a LoadTimeoutRunner
 * (startLoading), tries the cache and falls back to a request, or requests directly. Network
 * results pass through handleAdResponse, which checks them against the cached copy with
 * refreshCache and then either stores the ad or starts a callback. isFullScreenSlot, supplied by
 * the subclass, picks the config, the cache and the request type (7 or 8) throughout.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.listener.PreloadListener;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.NetworkStateObserver;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdLoader;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdResponse;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ResponseMessages;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.cache.RewardCacheHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.VideoPreloader;
import com.bytedance.sdk.openadsdk.core.component.reward.load.request.LoadRequest;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.cache4.ResponseCache;
import com.bytedance.sdk.openadsdk.core.live.check.LiveJsonChecker;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;
import com.bytedance.sdk.openadsdk.core.settings2.GlobalConfig;
import com.bytedance.sdk.openadsdk.core.settings2.ReportEvent;
import com.bytedance.sdk.openadsdk.core.settings2.ReportState;
import com.bytedance.sdk.openadsdk.core.settings2.StatusInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.bytedance.sdk.openadsdk.core.video.playback2.VideoPlayerHelper;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.stats.event.AdRequestBuilder;
import com.bytedance.sdk.openadsdk.core.report.ReportRequest;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.network.RequestBuilder;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励/全屏视频 广告加载流程的抽象基类。
 * 子类通过 {@link #isFullScreenSlot()} 告知自己属于哪一类广告，
 * 并通过 {@link #createLoadCallback} 提供具体的加载回调。
 */
public abstract class BaseRewardLoader {

    /** 应用上下文 */
    protected Context appContext;

    /** The load settings of this loader's kind (set with each load), handed to the ads it loads. */
    protected GlobalConfig.ControlConfig loadParams;

    /** 标记广播接收者是否已注册 */
    protected AtomicBoolean started = new AtomicBoolean(false);

    /** 收到广播后需要重新执行的任务 */
    protected List<Object> pendingTasks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Replays queued work when connectivity comes back. Each entry of pendingTasks is cast to
     * NamedRunnable, so any other object type added to the list would throw here. Each task is
     * removed through the iterator right after it is submitted, so one broadcast runs a queued
     * task at most once.
     */
    protected final NetworkStateObserver.Listener actionReceiver = new NetworkStateObserver.Listener() {
        @Override
        public void onNetworkChanged(Context context, Intent intent, boolean connected, int networkType) {
            final String action = intent.getAction();
            // Only broadcasts whose action equals this one string are handled; all other actions
            // are ignored.
            if (decrypt_string.decrypt(new int[]{25386, 75, 68, 78, 88, 69, 67, 78, 4, 68, 79, 94, 4, 73, 69, 68, 68, 4, 105, 101, 100, 100, 111, 105, 126, 99, 124, 99, 126, 115, 117, 105, 98, 107, 100, 109, 111}).equals(action)) {
                // When the reported network type is 0, the tasks stay queued for a later
                // broadcast.
                if (networkType != 0) {
                    final Iterator<Object> iterator = pendingTasks.iterator();
                    while (iterator.hasNext()) {
                        TaskExecutor.execute((NamedRunnable) iterator.next(), 1);
                        iterator.remove();
                    }
                }
            }
        }
    };

    /**
     * A null context falls back to AppContext. Otherwise the application context is kept, so the
     * loader never holds on to an activity. The network listener is registered as soon as the
     * loader is built.
     */
    protected BaseRewardLoader(Context context) {
        this.appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
        registerReceiver();
    }

    /*------------------------------公开包方法------------------------------*/

    /**
     * 预加载视频
     */
    public void preloadVideo(final AdSlotConfig slot, final AdInfo ad, final LoadCallback callback) {
        // Without video info there is nothing to preload, and the callback is never called, so the
        // caller must not wait on onFinish in this case.
        if (AdSettings2.getVideoInfo(ad) == null) {
            return;
        }
        // API 23+ 使用新接口
        if (Build.VERSION.SDK_INT >= 23) {
            final VideoConfig videoConfig = AdSettings2.createVideoConfig(1, ad);
            // The ad and the slot travel inside the VideoConfig as extras, so the player-side
            // listener can read them back.
            videoConfig.putExtra(decrypt_string.decrypt(new int[]{57376, 77, 65, 84, 69, 82, 73, 65, 76, 127, 77, 69, 84, 65}), ad);
            videoConfig.putExtra(decrypt_string.decrypt(new int[]{7996, 93, 88, 99, 79, 80, 83, 72}), slot);
            VideoPlayerHelper.startPlay(videoConfig, new PreloadListener() {
                // 视频准备完成
                @Override
                public void onPreloaded(VideoConfig videoConfig, int state) {
                    LogUtils.i(decrypt_string.decrypt(new int[]{1049, 75, 124, 110, 120, 107, 125, 95, 108, 117, 117, 85, 118, 120, 125, 84, 120, 119, 120, 126, 124, 107}), decrypt_string.decrypt(new int[]{39069, 207, 248, 234, 252, 239, 249, 219, 232, 241, 241, 209, 242, 250, 167, 189, 222, 252, 254, 245, 248, 249, 189, 252, 249, 189, 242, 243, 203, 244, 249, 248, 242, 205, 239, 248, 241, 242, 252, 249, 206, 232, 254, 254, 248, 238, 238}));
                    if (null != callback) {
                        callback.onFinish();
                    }
                }

                @Override
                public void onPreloadFailed(VideoConfig videoConfig, int errorCode, String message) {
                    final String tag = decrypt_string.decrypt(new int[]{7665, 163, 148, 134, 144, 131, 149, 183, 132, 157, 157, 189, 158, 144, 149, 188, 144, 159, 144, 150, 148, 131});
                    LogUtils.i(tag, decrypt_string.decrypt(new int[]{57042, 128, 183, 165, 179, 160, 182, 148, 167, 190, 190, 158, 189, 181, 232, 242, 145, 179, 177, 186, 183, 182, 242, 179, 182, 242, 189, 188, 132, 187, 182, 183, 189, 130, 160, 183, 190, 189, 179, 182, 148, 179, 187, 190}));
                    // When this ad does not allow failure callbacks, the failure is only logged
                    // and the callback is never told.
                    if (!AdSettings2.isVideoFailCallbackEnabled(ad)) {
                        LogUtils.i(tag, decrypt_string.decrypt(new int[]{38216, 26, 45, 63, 41, 58, 44, 14, 61, 36, 36, 4, 39, 47, 114, 104, 11, 41, 43, 32, 45, 44, 104, 41, 44, 104, 39, 38, 30, 33, 44, 45, 39, 24, 58, 45, 36, 39, 41, 44, 14, 41, 33, 36, 104, 41, 38, 44, 104, 42, 36, 39, 43, 35, 104, 39, 38, 11, 41, 43, 32, 45, 44}));
                        return;
                    }
                    // An allowed failure is reported through onFinish as well, so the callback
                    // cannot tell success from failure.
                    if (null != callback) {
                        callback.onFinish();
                    }
                }
            });
            return;
        }

        // 低版本兼容处理
        VideoPreloader.preload(isFullScreenSlot(), ad, new VideoPreloader.Callback2<Object>() {
            @Override
            public void onResult(boolean loading, Object object) {
                // onFinish fires whatever the loading flag is, so a failed preload on older API
                // levels still counts as complete.
                final String message = decrypt_string.decrypt(new int[]{5342, 186, 177, 169, 176, 178, 177, 191, 186, 254, 168, 183, 186, 187, 177, 254, 184, 183, 178, 187, 228, 254}) + loading;
                LogUtils.d(decrypt_string.decrypt(new int[]{26436, 22, 33, 51, 37, 54, 32, 2, 49, 40, 40, 8, 43, 37, 32, 9, 37, 42, 37, 35, 33, 54}), message);
                if (null != callback) callback.onFinish();
            }
        });
    }

    /*------------------------------受保护方法------------------------------*/

    /** 注册广播接收者 */
    protected void registerReceiver() {
        // The flag stops a repeated call from registering the same listener a second time;
        // unregisterReceiver clears it again.
        if (started.get()) return;
        started.set(true);
        NetworkStateObserver.register(this.actionReceiver, appContext);
    }

    /** 取消广播接收者 */
    protected void unregisterReceiver() {
        // Unregisters only when a registration is recorded. In this class this is reached only
        // from finalize.
        if (!started.get()) return;
        started.set(false);
        NetworkStateObserver.unregister(this.actionReceiver);
    }

    /**
     * The listener is removed only when the loader is garbage-collected, so it stays live for the
     * whole lifetime of the loader.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        unregisterReceiver();
    }

    /*------------------------------缓存校验------------------------------*/

    /**
     * 校验缓存广告：检查时效过期、广告名称变化，并合并新广告的 extra 字段
     *
     * @return true=缓存已过期被移除或新广告校验失败，false=其他情况
     */
    protected boolean refreshCache(String slotId, AdInfo ad) {
        // A disabled slot or a null ad returns false, which lets handleAdResponse go on processing
        // the response.
        if (!AppContext.getSettings().isSlotEnabled(slotId)) return false;
        if (ad == null) return false;

        // The cached ad is parsed from the store for the same slot kind. With nothing cached there
        // is nothing to compare, so the method returns false.
        final AdInfo cachedAd = RewardCacheManager.getInstance().parseAd(isFullScreenSlot(), slotId);
        if (cachedAd == null) return false;

        // 缓存过期则移除
        final long startTime = cachedAd.getStartTime();
        // The expiry time is getLoadTime plus getStartTime. Example: load time 1,000,000 ms and
        // start time 600,000 ms expire at 1,600,000 ms. At now = 1,700,000 ms the cached material
        // is removed and true tells handleAdResponse to drop the new response.
        if (cachedAd.getLoadTime() + startTime < System.currentTimeMillis()) {
            RewardCacheManager.getInstance().removeMaterial(isFullScreenSlot(), slotId);
            return true;
        }

        // 新广告名称不同且请求结果不为 200
        final String newName = ad.getName();
        // The response is dropped only when the names differ and requestCode for this type (7 for
        // full-screen, 8 otherwise) is not 200. A matching name, or a code of 200, falls through
        // to the merge below.
        if (!TextUtils.equals(cachedAd.getName(), newName) && AdModelParser.requestCode(ad, isFullScreenSlot() ? 7 : 8) != 200) {
            return true;
        }

        // 合并新拉取的 extra 字段到缓存广告
        final String extraJson = ad.getExtraJson();
        try {
            JSONObject newExtra = new JSONObject(extraJson);
            Iterator<String> keys = newExtra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                newExtra.get(key);
                cachedAd.parseRawJson().put(key, newExtra.get(key));
            }
            cachedAd.setExtraJson(cachedAd.parseRawJson().toString());
        } catch (Exception e) {
            // A parse failure is only printed, and the method still returns false, so the new
            // response continues through handleAdResponse.
            e.printStackTrace();
        }

        return false;
    }

    /*------------------------------预渲染------------------------------*/

    /**
     * 验证广告数据是否可用：
     * 解析 preloadUrl → 匹配 AdInfo → 检查有效期。
     */
    protected boolean validateAd(AdSlotConfig slot, AdInfo ad) {
        // A disabled slot skips every check and returns true, even when ad is null. This is why
        // tryUseCache checks for null again afterwards.
        if (!AppContext.getSettings().isSlotEnabled(slot.getSlotId())) return true;

        // The slot content is parsed as response JSON, and the ad's name is searched for in the
        // template it yields.
        final String preloadUrl = slot.getContent();

        // Status codes reported on failure: 3 for a missing or unmatched ad, 1 for absent or
        // unparsable content, 2 for an item without a name, 5 for an invalid item, 4 for an
        // expired ad, 1000 for any exception.
        if (ad == null) {
            EventReporter2.getInstance().reportStatus(3);
            return false;
        }
        if (preloadUrl == null) {
            EventReporter2.getInstance().reportStatus(1);
            return false;
        }

        final long startTime = ad.getStartTime();
        final String adName = ad.getName();

        try {
            // 解析 preloadUrl 获取广告模板
            if (TextUtils.isEmpty(preloadUrl)) {
                EventReporter2.getInstance().reportStatus(1);
                return false;
            }
            // A null result from decodeObject means the content could not be decoded, and it is
            // reported like missing content.
            JSONObject rootJson = ResponseCache.decodeObject(new JSONObject(preloadUrl), false, true);
            if (rootJson == null) {
                EventReporter2.getInstance().reportStatus(1);
                return false;
            }
            AdResponse.Parsed parsed = AdResponse.Parsed.parse(rootJson, slot, null);
            if (parsed.template == null) {
                EventReporter2.getInstance().reportStatus(1);
                return false;
            }

            // 在模板广告列表中匹配当前广告
            List<AdInfo> adList = parsed.template.getAdList();
            if (adList == null) {
                EventReporter2.getInstance().reportStatus(1);
                return false;
            }
            boolean found = false;
            // Items are scanned in order. An earlier item with an empty name, or an invalid one,
            // fails the whole check even if a later item would match. Example: with items [A, B]
            // and the ad named B, A must pass both checks before B matches and lends its deeplink
            // to the ad.
            for (AdInfo item : adList) {
                if (TextUtils.isEmpty(item.getName())) {
                    EventReporter2.getInstance().reportStatus(2);
                    return false;
                }
                if (item.isInvalid()) {
                    EventReporter2.getInstance().reportStatus(5);
                    return false;
                }
                if (TextUtils.equals(item.getName(), adName)) {
                    ad.setDeeplink(item.getDeeplink());
                    found = true;
                    break;
                }
            }
            if (!found) {
                EventReporter2.getInstance().reportStatus(3);
                return false;
            }

            // 校验时效
            if (ad.getLoadTime() + startTime < System.currentTimeMillis()) {
                RewardCacheManager.getInstance().removeMaterial(isFullScreenSlot(), slot.getSlotId());
                EventReporter2.getInstance().reportStatus(4);
                return false;
            }

            return true;
        } catch (Exception e) {
            EventReporter2.getInstance().reportStatus(1000);
            e.printStackTrace();
            return false;
        }
    }

    /*------------------------------请求触发------------------------------*/

    /**
     * 直接从网络请求广告。
     */
    protected void requestAdFromNetwork(AdSlotConfig slot) {
        // The start time is taken before the slot check and passed on to handleAdResponse as the
        // load's start.
        final long startTime = System.currentTimeMillis();
        if (!AppContext.getSettings().isSlotEnabled(slot.getSlotId())) return;

        // Passing hasListener=true with no listener to handleAdResponse means a template ad is
        // only stored and recorded, never started. Errors are only reported.
        final ReportState reportState = new ReportState();
        reportState.sequence = 2;
        // 视频广告或指定比例广告设置 version=2
        if (AppContext.getSettings().isVideoSlot(slot.getSlotId()) || slot.getRatio() > 0.0f) {
            reportState.version = 2;
        }
        // The request type is 7 for the full-screen kind and 8 for the reward kind, matching the
        // codes used in refreshCache.
        AppContext.getAdLoader().loadAd(slot, reportState, isFullScreenSlot() ? 7 : 8, new AdLoader.AdLoadCallback() {
            @Override
            public void onError(int errorCode, String errorMsg, ReportEvent reportEvent) {
                // No listener exists on this path, so an error ends with the report.
                reportEvent.setCode(errorCode);
                reportEvent.setMessage(errorMsg);
                ReportEvent.report(reportEvent);
            }

            @Override
            public void onSuccess(AdResponse2 response, ReportEvent reportEvent) {
                handleAdResponse(response, reportEvent, slot, true, null, startTime, false, null);
            }
        });
    }

    /**
     * 存在模板地址时发送模板相关的上报请求
     */
    protected void reportPreloadTracking(String slotId, AdInfo ad) {
        // Tracking is sent only when the ad has a template with a non-empty template URL. Any
        // Throwable is swallowed, so a tracking problem never interrupts the load flow.
        try {
            final AdTemplate template = ad.getTemplate();
            if (template == null) return;
            if (TextUtils.isEmpty(template.getTemplateUrl())) return;
            final ReportRequest result = new ReportRequest(true);
            result.setUrl(slotId);
            result.setType(8);
            result.setRequestId(ad.getRequestId());
            result.setSlotId(ad.getSlotId());
            result.setUserAgent(AdUtils2.getRequestHash(ad));
            RequestBuilder.create(template).send(result);
        } catch (Throwable e) {
        }
    }

    /*------------------------------缓存清理------------------------------*/

    /**
     * 清理过期缓存：异步校验缓存，过期则移除；没有缓存广告时重新加载。
     */
    public void cleanExpiredCache(String slotId) {
        // Runs on the main thread. It removes an expired cached ad and reloads only when no ad
        // could be parsed. An ad that has just been removed is still non-null in this run, so any
        // reload happens on a later run.
        ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{58005, 231, 240, 226, 244, 231, 241, 211, 224, 249, 249, 181, 229, 231, 240, 249, 250, 244, 241, 218, 251, 209, 240, 230, 225, 231, 250, 236})) {
            @Override
            public void run() {
                RewardCacheManager cacheManager = RewardCacheManager.getInstance();
                AdSlotConfig material = cacheManager.getMaterial(slotId);
                // Without stored material, or material without a slot id, there is nothing to
                // check or reload.
                if (material == null || TextUtils.isEmpty(material.getSlotId())) return;

                AdInfo ad = cacheManager.parseAd(isFullScreenSlot(), material.getSlotId());

                // 缓存过期移除
                if (AppContext.getSettings().isSlotEnabled(material.getSlotId()) && ad != null) {
                    final long startTime = ad.getStartTime();
                    if (ad.getLoadTime() + startTime < System.currentTimeMillis()) {
                        cacheManager.removeMaterial(isFullScreenSlot(), material.getSlotId());
                    }
                }

                // Reloading goes through the listener-less loadAd, so the new ad is only stored in
                // the cache.
                if (ad == null) loadAd(material);
            }
        });
    }

    /*------------------------------广告加载------------------------------*/

    /**
     * 无监听器的加载入口。
     */
    public void loadAd(AdSlotConfig slot) {
        // A null slot, or content that fails LiveJsonChecker, stops the load without any report.
        if (slot == null) return;
        if (!LiveJsonChecker.check(slot.getContent())) return;

        // Slots that carry content go straight to the network request, which skips the cache check
        // below.
        if (!TextUtils.isEmpty(slot.getContent())) {
            requestAdFromNetwork(slot);
            return;
        }

        // Continues only if the store has no ad for this slot yet.
        if (RewardCacheHelper.getCache(isFullScreenSlot(), false).getCache(slot.getSlotId()) != null) {
            LogUtils.d(decrypt_string.decrypt(new int[]{33704, 250, 205, 223, 201, 218, 204, 238, 221, 196, 196, 228, 199, 201, 204, 229, 201, 198, 201, 207, 205, 218}), decrypt_string.decrypt(new int[]{4041, 185, 187, 172, 165, 166, 168, 173, 233, 168, 173, 233, 160, 167, 189, 172, 187, 187, 188, 185, 189}));
            return;
        }

        LogUtils.d(decrypt_string.decrypt(new int[]{33704, 250, 205, 223, 201, 218, 204, 238, 221, 196, 196, 228, 199, 201, 204, 229, 201, 198, 201, 207, 205, 218}), decrypt_string.decrypt(new int[]{28192, 80, 82, 69, 76, 79, 65, 68, 0, 65, 68, 26, 0}) + slot.getSlotId());
        // hasListener=true with no listener makes this a cache-filling preload: handleAdResponse
        // stores the template ad instead of starting a callback.
        loadAdInternal(slot, true, null, null);
    }

    /**
     * 广告加载完成后的上报。
     */
    protected void reportLoadFinish(final AdSlotConfig slot, final AdInfo adInfo) {
        // A null ad sends nothing. The event tag depends on the slot kind, and the label is fixed.
        if (adInfo == null) return;
        new AdRequestBuilder()
                .setValue(adInfo.getRequestId())
                .setTag(isFullScreenSlot() ? decrypt_string.decrypt(new int[]{23646, 44, 59, 41, 63, 44, 58, 59, 58, 1, 40, 55, 58, 59, 49}) : decrypt_string.decrypt(new int[]{1122, 4, 23, 14, 14, 17, 1, 16, 7, 7, 12, 61, 11, 12, 22, 7, 16, 17, 22, 11, 22, 11, 3, 14, 61, 3, 6}))
                .setCategory(adInfo.getSlotId())
                .setLabel(decrypt_string.decrypt(new int[]{31811, 36, 38, 55, 28, 51, 49, 38, 47, 44, 34, 39, 28, 34, 39}))
                .send(new JsonCallback() {
                    @Override
                    public void fill(JSONObject object) throws JSONException {
                        // Builds a small JSON object, then stores it in the event as a string
                        // rather than as a nested object.
                        JSONObject obj = new JSONObject();
                        {
                            // Slot type 2 gives 3, type 1 gives 1, any other gives -1.
                            switch (slot.getSlotType()) {
                                case 2:
                                    obj.put(decrypt_string.decrypt(new int[]{25191, 21, 2, 22, 56, 19, 30, 23, 2}), 3);
                                    break;
                                case 1:
                                    obj.put(decrypt_string.decrypt(new int[]{25191, 21, 2, 22, 56, 19, 30, 23, 2}), 1);
                                    break;
                                default:
                                    obj.put(decrypt_string.decrypt(new int[]{25191, 21, 2, 22, 56, 19, 30, 23, 2}), -1);
                                    break;
                            }
                        }

                        // A fixed value of 2 is written under this key for every event sent from
                        // here.
                        obj.put(decrypt_string.decrypt(new int[]{29224, 88, 90, 77, 68, 71, 73, 76, 119, 73, 76, 119, 92, 81, 88, 77}), 2);
                        String str = obj.toString();

                        object.put(decrypt_string.decrypt(new int[]{63499, 106, 111, 84, 110, 115, 127, 121, 106, 84, 111, 106, 127, 106}), str);
                    }
                });
    }

    /**
     * 填充关联广告：将广告列表中的其他 item 附加到首条的 related_ads 中。
     */
    protected void fillRelatedAds(final AdResponse2 response) {
        // Does nothing unless the response has at least two ads. Each ad after the first is marked
        // enabled and adds its landing URL to an array. Example: with three ads, the first ad gets
        // a JSON array string of the other two URLs.
        if (response.getAdList().size() <= 1) return;

        List<AdInfo> others = response.getAdList().subList(1, response.getAdList().size());
        JSONArray related = new JSONArray();
        for (AdInfo other : others) {
            StatusInfo status = other.getStatusInfo();
            if (status != null) {
                status.setEnabled(true);
            }
            related.put(other.getLandingUrl());
        }
        if (related.length() > 0) {
            response.getAdList().get(0).setRelatedAds(related.toString());
        }
    }

    /**
     * 带监听器的加载入口。
     */
    public void loadAd(final AdSlotConfig slot, final LoadListener listener) {
        // With a null slot the fallback id is used only in the log message. hasListener=false
        // below means the listener receives the callbacks.
        final String slotId = slot != null ? slot.getSlotId() : decrypt_string.decrypt(new int[]{1845});
        String logMsg = decrypt_string.decrypt(new int[]{64692, 216, 219, 213, 208, 148, 199, 192, 213, 198, 192, 148, 221, 199, 230, 209, 195, 213, 198, 208, 148, 142, 148}) + isFullScreenSlot() + decrypt_string.decrypt(new int[]{59952, 16, 11, 16}) + slotId;
        LogUtils.d(decrypt_string.decrypt(new int[]{4097, 83, 100, 118, 96, 115, 101, 71, 116, 109, 109, 77, 110, 96, 101, 76, 96, 111, 96, 102, 100, 115}), logMsg);
        loadAdInternal(slot, false, listener, null);
    }

    /**
     * 核心加载逻辑：
     * 并行加载、缓存优先或直接请求三种方式的选择。
     */
    public void loadAdInternal(final AdSlotConfig slot, final boolean hasListener, final LoadListener listener, final LoadRequest dialogConfig) {
        // The control config for this slot kind is saved in loadParams before any path runs, so
        // callbacks created later can read it.
        final GlobalConfig.ControlConfig criteria = isFullScreenSlot() ? GlobalConfig.getSecondaryConfig() : GlobalConfig.getPrimaryConfig();
        this.loadParams = criteria;
        final long startTime = System.currentTimeMillis();
        // Trace: with a listener and priority 2, startLoading races cache and network. With a
        // listener and priority 0, the cache is tried first and the network only on a miss. A
        // listener-less call goes straight to the network and only caches the result.
        boolean hasDialog = !hasListener;
        boolean needRequest = true;
        // 优先级>0 时并行读取缓存与请求网络
        boolean timeoutMode = !hasListener && (criteria.getPriority() > 0);
        // && binds tighter than ||. An enabled load request, or content that fails
        // LiveJsonChecker, disables both the cache attempt and the race, forcing a direct request.
        if (dialogConfig != null && dialogConfig.isEnabled() || !LiveJsonChecker.check(slot.getContent())) {
            hasDialog = false;
            timeoutMode = false;
        }

        final String TAG = decrypt_string.decrypt(new int[]{54556, 78, 121, 107, 125, 110, 120, 90, 105, 112, 112, 80, 115, 125, 120, 81, 125, 114, 125, 123, 121, 110});
        if (timeoutMode) {
            startLoading(criteria, slot, listener, startTime);
            return;
        }

        if (hasDialog) {
            LogUtils.d(TAG, decrypt_string.decrypt(new int[]{56190, 26, 17, 50, 17, 31, 26, 94, 68, 94, 26, 17, 94, 29, 31, 29, 22, 27}));
            // A cache hit has already started its callback through onPrepare, so no request is
            // sent.
            if (tryUseCache(slot, listener, startTime, null)) {
                needRequest = false;
            }
        }
        if (needRequest) {
            LogUtils.d(TAG, decrypt_string.decrypt(new int[]{60215, 83, 88, 123, 88, 86, 83, 23, 13, 23, 83, 88, 23, 89, 82, 67, 64, 88, 69, 92}));
            requestAd(slot, hasListener, listener, startTime, dialogConfig, null);
        }
    }

    /**
     * 启动并行加载：同时尝试从缓存和网络获取广告
     */
    private void startLoading(final GlobalConfig.ControlConfig criteria, final AdSlotConfig slot, final LoadListener listener, final long startTime) {
        // The timeout is scheduled before either task is posted. Both tasks then run on the main
        // thread, cache first. The cache only supplies a fallback callback, and the network
        // supplies the loaded callback. Which one starts is left to LoadTimeoutRunner.
        final LoadTimeoutRunner timeoutRunner = new LoadTimeoutRunner(criteria);
        timeoutRunner.scheduleTimeout();
        // 路径 1：尝试从缓存读取
        ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{32567, 69, 82, 64, 86, 69, 83, 104, 84, 88, 90, 71, 86, 69, 82, 104, 84, 86, 84, 95, 82, 104, 91, 94, 68, 67, 82, 89, 82, 69})) {
            @Override
            public void run() {
                tryUseCache(slot, listener, startTime, timeoutRunner);
                // markRequestFinished runs after the cache attempt whether it found an ad or not.
                timeoutRunner.markRequestFinished();
            }
        });
        // 路径 2：发起网络请求
        ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{43690, 216, 207, 221, 203, 216, 206, 245, 201, 197, 199, 218, 203, 216, 207, 245, 196, 207, 222, 221, 197, 216, 193, 245, 198, 195, 217, 222, 207, 196, 207, 216})) {
            @Override
            public void run() {
                // hasListener=false, so a successful response builds a callback for the listener
                // instead of only being cached.
                requestAd(slot, false, listener, startTime, null, timeoutRunner);
            }
        });
    }

    /**
     * 从缓存尝试取广告：
     * 命中→返回 true 并开始加载；未命中→返回 false。
     */
    private boolean tryUseCache(final AdSlotConfig slot, final LoadListener listener, final long startTime, final LoadTimeoutRunner timeoutRunner) {
        // clearCache evicts only the slot's expired entries, so the read below gets a live one.
        RewardCacheHelper.getCache(isFullScreenSlot(), false).clearCache(slot.getSlotId());

        // Reads the slot's entry from the same store that handleAdResponse fills for this slot
        // kind.
        AdInfo adInfo = RewardCacheHelper.getCache(isFullScreenSlot(), false).getCache(slot.getSlotId());

        // A live type of 3 bypasses the cache entirely and returns false, so the network result is
        // used.
        if (LiveManager.getInstance().getLiveType(adInfo) != 3) {
            if (!validateAd(slot, adInfo)) return false;
            // Needed because validateAd returns true for a disabled slot even when no ad is
            // cached.
            if (adInfo == null) return false;

            reportLoadFinish(slot, adInfo);

            final LoadCallback loadCallback = createLoadCallback(adInfo, slot, listener, startTime, true, false);
            // With a runner, the callback is only handed over and the method returns false.
            // startLoading ignores that result, while loadAdInternal would then send a request.
            if (timeoutRunner != null) {
                timeoutRunner.setFallbackCallback(loadCallback);
            } else {
                loadCallback.onPrepare();
                return true;
            }
        }
        return false;
    }

    /**
     * 发起新的广告请求。
     */
    private void requestAd(final AdSlotConfig slot, final boolean hasListener, final LoadListener listener, final long startTime, final LoadRequest dialogConfig, final LoadTimeoutRunner timeoutRunner) {
        // Sequence 2 marks only listener-less preloads. Requests for a listener keep the default.
        final ReportState reportState = new ReportState();
        if (hasListener) {
            reportState.sequence = 2;
        }

        // 视频广告或指定比例广告设置 version=2
        if (AppContext.getSettings().isVideoSlot(slot.getSlotId()) || slot.getRatio() > 0.0f) {
            reportState.version = 2;
        }

        // 如果配置了弹窗，则设置弹窗相关字段
        if (dialogConfig != null && dialogConfig.isEnabled()) {
            reportState.eventName = dialogConfig.getAdId();
            reportState.state = dialogConfig.getAttempt();
            reportState.errorCode = 1;
        }

        if (listener != null) {
            reportState.updateTime = listener.getUpdateTime();
        }

        // 请求广告
        AppContext.getAdLoader().loadAd(slot, reportState, isFullScreenSlot() ? 7 : 8, new AdLoader.AdLoadCallback() {
            @Override
            public void onError(int errorCode, String errorMsg, ReportEvent reportEvent) {
                // Failures are always reported first. They then go to the runner when racing,
                // otherwise to the listener. A listener-less preload hears nothing.
                reportFailure(slot.getSlotId(), errorCode, errorMsg, reportEvent);

                if (timeoutRunner != null) {
                    timeoutRunner.start(listener, errorCode, errorMsg);
                } else if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(AdResponse2 response, ReportEvent reportEvent) {
                // The response is handled before markTimeout, so any loaded callback is already
                // set on the runner when it is marked.
                handleAdResponse(response, reportEvent, slot, hasListener, listener, startTime, dialogConfig != null && dialogConfig.isEnabled(), timeoutRunner);
                if (timeoutRunner != null) {
                    timeoutRunner.markTimeout();
                }
            }
        });
    }

    /**
     * 处理请求到的广告响应：
     * 空广告报错 → 缓存或创建 LoadCallback → 开始加载。
     */
    private void handleAdResponse(AdResponse2 response, ReportEvent reportEvent, AdSlotConfig slot, boolean hasListener, LoadListener listener, long startTime, boolean hasDialog, LoadTimeoutRunner timeoutRunner) {
        // An empty or missing ad list gives error -3 to the listener directly, even during a race,
        // and the failure is reported.
        if (response.getAdList() == null || response.getAdList().isEmpty()) {
            if (listener != null) listener.onError(-3, ResponseMessages.getMessage(-3));
            reportFailure(slot.getSlotId(), -3, ResponseMessages.getMessage(-3), reportEvent);
            return;
        }

        String TAG = decrypt_string.decrypt(new int[]{59292, 251, 249, 232, 188, 241, 253, 232, 249, 238, 245, 253, 240, 188, 248, 253, 232, 253, 188, 239, 233, 255, 255, 249, 239, 239, 188, 245, 239, 204, 238, 249, 240, 243, 253, 248, 161}) + hasListener + decrypt_string.decrypt(new int[]{53925, 158, 133, 200, 192, 209, 196, 246, 204, 223, 192, 159}) + response.getAdList().size();
        LogUtils.d(decrypt_string.decrypt(new int[]{14919, 21, 34, 48, 38, 53, 35, 1, 50, 43, 43, 11, 40, 38, 35, 10, 38, 41, 38, 32, 34, 53}), TAG);
        // Only the first ad is loaded. Any others are attached to it as related ads by
        // fillRelatedAds.
        AdInfo adInfo = response.getAdList().get(0);

        // When refreshCache drops the response, the method returns without telling the listener.
        if (refreshCache(slot.getSlotId(), adInfo)) return;
        if (adInfo.isTemplateMaterial() && !shouldSkipLoad(response, slot)) {
            fillRelatedAds(response);
            // For a listener-less load the ad is stored in the cache chosen by slot kind and
            // hasDialog. A record event is sent, and no callback is created.
            if (hasListener) {
                // 仅缓存广告，不触发回调
                RewardCacheHelper.getCache(isFullScreenSlot(), hasDialog).preloadAd(slot, adInfo);
                JSONObject extra = new JSONObject();
                try {
                    extra.put(decrypt_string.decrypt(new int[]{43527, 100, 102, 100, 111, 98, 88, 116, 115, 117, 102, 115, 98, 96, 126}), RewardCacheHelper.getCacheFlag(isFullScreenSlot()));
                    extra.put(decrypt_string.decrypt(new int[]{52719, 156, 157, 140, 176, 157, 138, 158, 176, 134, 139}), adInfo.getFullScreen());
                    extra.put(decrypt_string.decrypt(new int[]{45811, 154, 128, 172, 158, 146, 131}), adInfo.getStatistics());
                } catch (Exception e) {
                }
                EventReporter2.getInstance().reportAdRecord(adInfo, decrypt_string.decrypt(new int[]{45056, 115, 116, 97, 116, 115, 95, 114, 101, 119, 97, 114, 100, 95, 102, 117, 108, 108, 95, 112, 114, 101, 108, 111, 97, 100}), extra);
                return;
            }

            // onPrepareAd runs before the callback is built. Its default sends the same
            // load-finish report that tryUseCache sends for cached ads.
            onPrepareAd(adInfo, slot);
            LoadCallback loadCallback = createLoadCallback(adInfo, slot, listener, startTime, false, hasDialog);
            if (timeoutRunner != null) {
                timeoutRunner.setLoadedCallback(loadCallback);
            } else {
                loadCallback.onPrepare();
            }
            return;
        }

        // Reached when the first ad is not template material or a subclass asks to skip, and
        // reported as -4.
        if (listener != null) listener.onError(-4, ResponseMessages.getMessage(-4));
        reportFailure(slot.getSlotId(), -4, ResponseMessages.getMessage(-4), reportEvent);
    }

    /*------------------------------广告加载管线回调------------------------------*/

    /**
     * 统一的加载管线回调接口：
     * 子类通过 {@link #createLoadCallback} 创建具体的回调实现。
     */
    protected interface LoadCallback {
        /**
         * This class calls onPrepare to start a chosen ad, while onCallbackReady and preloadVideo
         * call onFinish. onShow is never called here.
         */
        void onFinish();

        void onPrepare();

        void onShow();
    }

    /**
     * 创建加载回调对象，由子类实现。
     */
    public abstract LoadCallback createLoadCallback(AdInfo ad, AdSlotConfig slot,
                                                    LoadListener listener, long startTime,
                                                    boolean hasListener, boolean hasDialog);

    /**
     * 广告缓存就绪后的处理：应用广告设置并视情况预加载视频。
     */
    protected void onCallbackReady(final LoadCallback loadCallback, final AdInfo ad, final AdSlotConfig slot) {
        // Settings and tracking are applied first. An ad whose live metrics can be reported
        // finishes at once without any video preload.
        applyAdSettings(ad, slot);

        if (LiveMetricsReporter.canReport(ad)) {
            LiveMetricsReporter.reportTracking(ad);
            loadCallback.onFinish();
            return;
        }
        // For clickable ads, onFinish can be reached from both the playable check and the video
        // preload below, so LoadCallback implementations must allow more than one call.
        if (AdTypeHelper.isAdClickable(ad)) {
            PlayableManager.getInstance().checkPlayable(ad, new PlayableManager.Callback() {
                @Override
                public void onResult(boolean canceled) {
                    loadCallback.onFinish();
                }
            });
            // For a clickable ad, the video is also preloaded only when it has a display source
            // and is live. Otherwise only the playable check leads to onFinish.
            if (AdDisplayConfig.hasSource(ad) && LiveChecker.isLive(ad)) {
                preloadVideo(slot, ad, loadCallback);
            }
        } else {
            preloadVideo(slot, ad, loadCallback);
        }
    }

    /**
     * 在广告缓存就绪时应用广告设置
     *
     * @param ad 广告数据
     */
    protected void applyAdSettings(AdInfo ad, AdSlotConfig slot) {
        // Sends template tracking first. Playable ads that are not template material then
        // pre-render at their material's width and height, and only when a render config exists.
        reportPreloadTracking(slot.getSlotId(), ad);

        // 可玩广告且非模板广告时预渲染
        if (AdInfo.isPlayable(ad) && !ad.isTemplateMaterial()) {
            final AdInfo.Material renderConfig = ad.getRenderConfig();
            if (renderConfig != null) {
                AdTypeUtils.preloadRender(renderConfig.getWidth(), renderConfig.getHeight(), (NativeExpressCallback) null);
            }
        }
    }

    /**
     * 判断是否应跳过广告填充到缓存流，默认不跳过。
     *
     * @param response 广告响应对象
     * @param slot     插槽
     * @return true 跳过填充；false 正常处理
     */
    protected boolean shouldSkipLoad(AdResponse2 response, AdSlotConfig slot) {
        // Returning true from an override sends every response for the slot down the -4 failure
        // path in handleAdResponse.
        return false;
    }

    /**
     * 上报广告请求失败的事件。
     */
    private void reportFailure(String slotId, int errorCode, String errorMsg, ReportEvent reportEvent) {
        // The code and message are set before the extra fields. A JSONException stops the
        // remaining puts, but the event is still reported with whatever was added.
        reportEvent.setCode(errorCode);
        reportEvent.setMessage(errorMsg);
        JSONObject extra = new JSONObject();
        try {
            extra.put(decrypt_string.decrypt(new int[]{42266, 121, 123, 121, 114, 127, 69, 105, 110, 104, 123, 110, 127, 125, 99}), RewardCacheHelper.getCacheFlag(isFullScreenSlot()));
            extra.put(decrypt_string.decrypt(new int[]{54137, 24, 9, 9, 38, 16, 29}), AdSdkManager.getInstance().getAppId());
            extra.put(decrypt_string.decrypt(new int[]{8238, 92, 71, 90}), slotId);
        } catch (Exception e) {
        }
        reportEvent.setExtra(extra);
        ReportEvent.report(reportEvent);
    }

    /**
     * 标识当前 Loader 是否为全屏类型，由子类实现。
     *
     * @return true=全屏广告，false=激励视频
     */
    protected abstract boolean isFullScreenSlot();

    /** Whether this loader keeps its ads in the cache (the reward loader does). */
    protected abstract boolean isCacheEnabled();

    /** A loaded ad is about to be handed out; subclasses prepare the ad's template items. */
    protected void onPrepareAd(AdInfo adInfo, AdSlotConfig slot) {
        // The default only reports the load as finished for this ad.
        reportLoadFinish(slot, adInfo);
    }

    /**
     * A follow-up load from an ad's page ("play again"): the request carries the ad it follows and
     * the attempt; the listener hears the result.
     */
    protected void loadWithRequest(AdSlotConfig slot, boolean hasListener, LoadListener listener, LoadRequest request) {
        // An enabled request bypasses the cache and the race in loadAdInternal, fills the report
        // fields in requestAd, and makes handleAdResponse select the dialog-side cache.
        loadAdInternal(slot, hasListener, listener, request);
    }
}
