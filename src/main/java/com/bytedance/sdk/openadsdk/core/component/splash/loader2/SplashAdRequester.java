/*
 * Requests a splash ad from the app-wide AdLoader with a fixed timeout and turns the outcome into
 * LoadCallback calls. On error, the loader's code, event state and message are copied into the
 * shared SplashAdInfo; on success, the response is wrapped in a SplashAdResult that also carries
 * timing values from the ReportEvent and the source fields of the original request. Unlike
 * SplashAdLoader, it marks its results as not preloaded.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader2;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;
import com.bytedance.sdk.openadsdk.core.settings2.ReportEvent;
import com.common.decrypt_string;

/**
 * 功能描述：开屏广告请求工具
 */
public class SplashAdRequester {

    /**
     * 广告插槽结果，用于返回给外部，外部判断广告是否加载成功
     */
    private SplashAdInfo splashResult = new SplashAdInfo();

    /**
     * 加载超时时间
     */
    private int timeoutSeconds = 3;

    /**
     * Taken from AppContext when this object is created; if it is null then, requestSplash does
     * nothing.
     */
    private final AdLoader adManager = com.bytedance.sdk.openadsdk.core.AppContext.getAdLoader();


    /**
     * 请求开屏广告
     *
     * @param request  请求参数
     * @param callback 请求结果
     */
    public void requestSplash(SplashRequest request,
            LoadCallback<SplashAdResult, SplashAdInfo> callback) {
        // If the loader or the request is null, no callback is invoked and the call simply ends.
        if (adManager != null && request != null) {
            splashResult.setPreloaded(false);
            // timeoutSeconds (3) is passed to loadSplashAd along with the request's ad slot and ad
            // type.
            adManager.loadSplashAd(request.getAdSlot(), request.getAdType(), timeoutSeconds,
                    new AdLoader.AdLoadCallback() {
                        @Override
                        public void onError(int errorCode, String message, ReportEvent event) {
                            // The loader's error code becomes the result type, and the priority
                            // comes from the event state, or 0 when no event is given.
                            splashResult.setType(errorCode);
                            splashResult.setPriority(event != null ? event.getState() : 0);
                            // A null or empty message is replaced by a fixed fallback text, so
                            // setSlotId always receives a non-empty message here.
                            String errorMessage = TextUtils.isEmpty(message)
                                    ? decrypt_string.decrypt(new int[]{15067, 183, 180, 186, 191, 251,
                                            186, 191, 251, 190, 169, 169, 180, 169}) : message;
                            splashResult.setSlotId(errorMessage);
                            callback.onFailure(splashResult);

                        }

                        @Override
                        public void onSuccess(AdResponse2 response, ReportEvent event) {
                            // A response without ad info is treated like a missing response and
                            // reported as type 1.
                            if (response == null || response.getAdInfo() == null) {
                                splashResult.setType(1);
                                splashResult.setSlotId(
                                        decrypt_string.decrypt(new int[]{5172, 90, 91, 20, 85, 80,
                                                20, 91, 70, 20, 89, 85, 64, 81, 70, 93, 85, 88}));
                                callback.onFailure(splashResult);
                                return;
                            }
                            // The false flag matches the not-preloaded state set above.
                            SplashAdResult result = new SplashAdResult(response, false);
                            // The four timing values are copied from the event onto the result
                            // before it is handed on.
                            result.setSentTime(event.getSentTime());
                            result.setDuration(event.getDuration());
                            result.setElapsed(event.getElapsed());
                            result.setStartTime(event.getStartTime());
                            // Source fields come from the original request, which the anonymous
                            // callback keeps a reference to.
                            result.setAdSource(request.getAdSource());
                            result.setRequestSource(request.getRequestSource());
                            callback.onSuccess(result);
                        }
                    });
        }
    }
}
