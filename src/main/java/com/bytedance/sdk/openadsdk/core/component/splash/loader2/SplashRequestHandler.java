/*
 * Loads a splash ad's image material for the loader contract and reports it through a
 * SplashLoadListener. A request is checked and its load mode read from settings; mode 4 answers at
 * once without loading anything. Otherwise the ad slot's image is fetched through
 * MaterialImageLoader, a success is packed with the decoded bitmap and decoder limits, and a video
 * URL, if the request has one, is then fetched through the same loader. A decoder event can push
 * an extra update for interaction types 3 and 4. Failures reuse one SplashAdInfo per handler.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader2;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.DecoderPolicy;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.contract.SplashLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashLoadListener;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashMaterialResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.device.MaterialImageLoader;
import com.bytedance.sdk.openadsdk.core.device.MapValueReader;
import com.bytedance.sdk.openadsdk.core.image.loader.ImageResult;
import com.bytedance.sdk.openadsdk.core.cache3.CacheInitializer;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.bytedance.sdk.openadsdk.upload.AdSlot;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashRequestHandler implements SplashLoader {
    /**
     * Reused failure record: each call overwrites its type, material, slot id and cached flag
     * before reporting, so a listener that still holds an earlier failure sees it change.
     */
    private SplashAdInfo resultCache = new SplashAdInfo();
    private AtomicBoolean loading = new AtomicBoolean(false);

    @Override
    public void load(SplashRequest request, SplashLoadListener<SplashMaterialResult, SplashAdInfo> callback) {
        requestSplashAd(request, callback);
    }

    private void requestSplashAd(SplashRequest request, SplashLoadListener<SplashMaterialResult, SplashAdInfo> callback) {
        // A null request or callback returns without calling anything.
        if (request == null || callback == null) return;

        resultCache.setType(request.getType());
        resultCache.setMaterial(request.getAdInfo());
        // Load mode 4 short-circuits: the listener gets onSuccess with a result whose success flag
        // is false and which has no image, and nothing is fetched.
        int adType = AppContext.getSettings().getLoadMode(request.getAdType());
        if (adType == 4) {
            SplashMaterialResult result = new SplashMaterialResult(request.getAdInfo(), request.getType());
            result.setSuccess(false);
            result.setTag(request.getTag());
            result.setLogTag(request.getLogTag());
            callback.onSuccess(result);
            return;
        }
        //开始请求
        AdSlot slot = request.getAdSlot();
        // Without an ad slot there is nothing to fetch, so a type 2, non-cached failure is sent.
        if (slot == null) {
            resultCache.setType(2);
            resultCache.setSlotId(decrypt_string.decrypt(new int[]{2354, 91, 95, 83, 85, 87, 18, 64, 87, 67, 71, 87, 65, 70, 18, 84, 83, 91, 94}));
            resultCache.setCached(false);
            callback.onFailure(resultCache);
            return;
        }
        //开始预加载
        String msg = decrypt_string.decrypt(new int[]{45952, 123168, 81149, 124286, 115143, 118432, 120016, 160}) + request.getAdInfo().getHtml();
        String tag = decrypt_string.decrypt(new int[]{18264, 11, 40, 52, 57, 43, 48, 7, 30, 45, 52, 52, 20, 49, 54, 51});
        CacheInitializer.logWarn(tag, msg);
        // The request width and height are passed as the two size limits of the image load; the
        // width alone also sizes the video fetch.
        int maxSize = request.getWidth();
        int minSize = request.getHeight();
        String videoUrl = request.getVideoUrl();
        MaterialImageLoader.loadMaterialWithOptions(slot, maxSize, minSize, new MaterialImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(ImageResult imageResult, ImageResponse response) {
                        //请求成功的图片
                        SplashMaterialResult result = new SplashMaterialResult(imageResult, request.getAdInfo(), request.getType());
                        // The success flag stays false here, as it does in every result this
                        // handler builds.
                        result.setSuccess(false);
                        result.setTag(request.getTag());
                        result.setLogTag(request.getLogTag());
                        // With a null response the result carries the image result but no bitmap,
                        // extra info or decoder limits.
                        if (response != null) {
                            result.setDownloadResponse(response.getExtraInfo());
                            result.setBitmap(response.getResult());
                            result.setPreferredValue(MapValueReader.getPreferredValue(response.getExtraInfo()));
                            if (response.getDecoderPolicy() != null) {
                                result.setMaxWidth(response.getDecoderPolicy().getMaxWidth());
                                result.setMaxHeight(response.getDecoderPolicy().getMaxHeight());
                                result.setSampleSize(response.getDecoderPolicy().getSampleSize());
                            }
                        }
                        callback.onSuccess(result);
                        // The video fetch starts after the listener already has the result, so any
                        // image result it attaches lands on an object that has already been handed
                        // over.
                        prefetchVideo(videoUrl, maxSize, result);
                    }

                    @Override
                    public void onFailure() {
                        //获取失败
                        resultCache.setType(2);
                        resultCache.setSlotId(decrypt_string.decrypt(new int[]{39905, 141, 142, 128, 133, 193, 136, 140, 128, 134, 132, 193, 135, 128, 136, 141}));
                        resultCache.setCached(false);
                        callback.onFailure(resultCache);
                    }

                    @Override
                    public void onFinish() {

                    }
                }, CacheDirs.getImageCachePath(), 4, new DecoderPolicy() {
                    @Override
                    @ATSMethod(1)
                    public void onEvent(int mode, Object obj) {
                        // Only event mode 3 for interaction types 3 or 4 sends onUpdate, with the
                        // video marked ready and the result marked not cacheable; all other events
                        // are ignored.
                        if (mode == 3 && isInteractiveType(request)) {
                            SplashMaterialResult result = new SplashMaterialResult(request.getAdInfo(), request.getType());
                            result.setSuccess(false);
                            result.setTag(request.getTag());
                            result.setLogTag(request.getLogTag());
                            result.setVideoReady(true);
                            result.setCacheable(false);
                            callback.onUpdate(result);
                        }
                    }
                }
                , true);
    }

    /**
     * A null request or null ad info counts as not interactive; for example, interaction type 4
     * gives true and type 2 gives false.
     */
    private boolean isInteractiveType(SplashRequest request) {
        if (request == null) return false;
        AdInfo adInfo = request.getAdInfo();
        if (adInfo == null) return false;
        int interactionType = adInfo.getInteractionType();
        return interactionType == 3 || interactionType == 4;
    }

    /**
     * An empty URL does nothing. Otherwise the URL is wrapped in a new AdSlot and loaded with size
     * as both limits; only a successful image result is attached to the given result, and failures
     * are ignored.
     */
    private void prefetchVideo(String videoUrl, int size, SplashMaterialResult result) {
        if (TextUtils.isEmpty(videoUrl)) return;
        AdSlot slot = new AdSlot(videoUrl, decrypt_string.decrypt(new int[]{7225}));
        MaterialImageLoader.loadMaterial(slot, size, size, new MaterialImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageResult imageResult, ImageResponse response) {
                if (imageResult.isSuccess()) {
                    result.setImageResult(imageResult);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }
        }, CacheDirs.getImageCachePath());
    }
}
