/*
 * Static helpers that fetch remote JSON and start an ad load. sendRequest unpacks a LinkInfo into
 * requestJson. requestJson downloads the URL through the shared net client, hands the raw body to
 * UgenoManager to save under id and md5, then parses it for a JsonCallback. requestString does the
 * same download without saving and reports failures with codes through ResultCallback. loadAd
 * merges the ad's extras with caller report fields into a ReportState, runs AdLoader and turns its
 * outcome into AdCallback.onResult. Network outcomes reach callers through the listeners given to
 * enqueue.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdLoader;
import com.bytedance.sdk.openadsdk.core.volume.AdCallback;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;
import com.bytedance.sdk.openadsdk.core.settings2.ReportState;
import com.bytedance.sdk.openadsdk.core.settings2.ReportEvent;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoManager;
import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {

    /**
     * A null LinkInfo fails at once through the callback; otherwise its url, id and md5 pass to
     * requestJson unchanged.
     */
    public static void sendRequest(LinkInfo info, JsonCallback callback) {
        if (info == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        String url = info.getUrl();
        String id = info.getId();
        String md5 = info.getMd5();
        requestJson(url, id, md5, callback);
    }

    /**
     * A null or empty url calls onFailure right away and sends no request.
     */
    public static void requestJson(final String url, final String id, final String md5, final JsonCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        UrlLoader loader = AdLoadManager.getInstance().getNetClient().newRequestBuilder();
        loader.setUrl(url);
        loader.enqueue(new DownloadListener2() {
            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                // A null response returns without any callback, so the caller hears neither
                // success nor failure in that case.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    String body = response.getBody();
                    // The body is saved before it is parsed, so a template is stored even when the
                    // body is not valid JSON and the caller gets onFailure.
                    UgenoManager.getInstance().saveTemplate(id, md5, body);
                    if (callback != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            callback.onSuccess(jsonObject);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            callback.onFailure();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Failures carry a code. 601 marks an IOException from the loader, while unsuccessful
     * responses pass their own code and message.
     */
    public static void requestString(final String url, final ResultCallback callback) {
        UrlLoader loader = AdLoadManager.getInstance().getNetClient().newRequestBuilder();
        loader.setUrl(url);
        loader.enqueue(new DownloadListener2() {
            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    callback.onError(601, e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                // A null response ends silently, because there is no code to pass; an unsuccessful
                // one goes to onError with its code and message.
                if (response == null || !response.isSuccess()) {
                    if (callback != null && response != null) {
                        callback.onError(response.getCode(), response.getMessage());
                    }
                    return;
                }
                String body = response.getBody();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (callback != null) {
                        callback.onSuccess(jsonObject);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(response.getCode(), ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * @param slot        广告位参数
     */
    public static void loadAd(final AdInfo adInfo, JSONObject reportBase, final AdCallback callback,
                              AdSlotConfig slot) {
        // With no callback there is nobody to receive the result, so no load is started.
        if (callback == null) {
            return;
        }
        try {
            if (adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
                //无有效广告信息时，返回false
                callback.onResult(false, null, false);
                return;
            }

            // The scene comes from the ad's type, and the caller's slot is used only when the ad
            // carries none.
            int paramScene = AdUtils2.getAdTypeValue(adInfo);
            AdSlotConfig paramSlot = adInfo.getAdSlot();
            if (paramSlot == null) {
                paramSlot = slot;
            }

            ReportState reportState = new ReportState();
            reportState.errorCode = 2;
            // version is set to 2 only when the ad has template info; otherwise it keeps whatever
            // ReportState gives it.
            if (adInfo.getTemplateInfo() != null) {
                reportState.version = 2;
            }

            //将广告自带参数与传入的上报参数合并
            JSONObject tempRequestParams = adInfo.getExtraParams();
            if (tempRequestParams == null) {
                tempRequestParams = new JSONObject();
            }

            // Caller fields are copied over the ad's extras, and same-named keys take the caller's
            // value. For example, extras {a:1,b:2} merged with reportBase {b:3} give {a:1,b:3}.
            if (reportBase != null) {
                Iterator<String> keys = reportBase.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    tempRequestParams.put(key, reportBase.opt(key));
                }
            }
            reportState.extras = tempRequestParams;

            AdLoader.AdLoadCallback loadCallback = new AdLoader.AdLoadCallback() {
                @Override
                public void onSuccess(AdResponse2 response, ReportEvent showParam) {
                    // A missing or empty ad list counts as a failure. The callback hears false
                    // first, then showParam is reported with code -3.
                    if (response.getAdList() == null || response.getAdList().isEmpty()) {
                        callback.onResult(false, null, false);
                        showParam.setCode(-3);
                        ReportEvent.report(showParam);
                    } else {
                        //有广告时，返回true
                        callback.onResult(true, response.getAdList(), false);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg, ReportEvent showParam) {
                    // The loader's error code is copied into showParam before it is reported,
                    // after the callback has been told false.
                    callback.onResult(false, null, false);
                    showParam.setCode(errCode);
                    ReportEvent.report(showParam);
                }
            };
            AppContext.getAdLoader().loadAd(paramSlot, reportState, paramScene, loadCallback);

        } catch (Exception e) {
            LogUtils.d(decrypt_string.decrypt(new int[]{20502, 70, 119, 113, 115, 88, 115, 98, 67, 98, 127, 122, 101}), decrypt_string.decrypt(new int[]{39897, 190, 188, 173, 249, 184, 189, 170, 249, 188, 171, 171, 182, 171}), e);
        }
    }

    /**
     * Used by requestString: onError gets either a response code or 601 for an IOException.
     */
    public interface ResultCallback {
        void onError(int netCode, String msg);

        void onSuccess(JSONObject json);
    }

    /**
     * Used by requestJson and sendRequest: onFailure carries no reason, whether the URL was empty,
     * the request failed, the response was unsuccessful or the body was not JSON.
     */
    public interface JsonCallback {
        void onFailure();

        void onSuccess(JSONObject json);
    }
}
