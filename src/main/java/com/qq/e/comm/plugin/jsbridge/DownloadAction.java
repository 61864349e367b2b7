/*
 * Singleton bridge action that builds an AdRequestConfig from a request's params, loads it through
 * ConfigLoader, and reports the outcome back to the page. execute resolves the AdType from the
 * request's module name. buildTask then fills the config, using defaults for missing or
 * non-positive numbers. startDownload wires a listener that dispatches a SUCCESS or ERROR JsEvent
 * for the same request. Any throwable from building or starting the load is caught in execute and
 * answered with an ERROR event, so a failure there still produces a reply.
 */
package com.qq.e.comm.plugin.jsbridge;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adreport.ConfigLoader;
import com.qq.e.comm.plugin.adreport.ReportContext;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.e.comm.plugin.navbar.event.LegacyUriHandler;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.request.AdRequestBuilder;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAction extends Action {

    private static final class Holder {
        static final DownloadAction INSTANCE = new DownloadAction();
    }

    private DownloadAction() {

    }

    /**
     * optInt yields 0 for missing or non-numeric keys, and the checks below treat 0 or less as
     * unset. Example: a missing seq gives 0, so the sequence becomes 1; a height of -5 is replaced
     * by the ad type's default max height.
     */
    private AdRequestConfig buildTask(AdType adType, JSONObject params, String pkg) {

            String appKey = params.optString(decrypt_string.decrypt(new int[]{7406, 132, 157, 152, 139, 156}));
            JSONObject downloadRequest = params.optJSONObject(decrypt_string.decrypt(new int[]{30776, 93, 64, 76, 74,
                    93, 73}));
            int seq = params.optInt(decrypt_string.decrypt(new int[]{29969, 112, 117, 97, 126, 98, 114, 126, 100, 127,
                    101}));
            int height = params.optInt(decrypt_string.decrypt(new int[]{56409, 58, 54, 44, 55, 45}));
            int loadCount = params.optInt(decrypt_string.decrypt(new int[]{52471, 135, 152, 132, 128}));
            int errorCode = params.optInt(decrypt_string.decrypt(new int[]{1535, 143, 144, 140, 151}));

            AdRequestConfig task = new AdRequestConfig();
            task.setConfigJson(downloadRequest);
            task.setSequence(seq <= 0 ? 1 : seq);
            task.setMaxHeight(height <= 0 ? adType.getDefaultMaxHeight() : height);
            task.setAppId(pkg);

            // both values fall back to the mode chosen for the current network unless both are given
            if (loadCount <= 0 || errorCode <= 0) {
                AdMode m = AdRequestBuilder.chooseAdMode(adType,
                        PluginManager.getInstance().getNetworkHelper().getScreenWidth());
                loadCount = m.getLoadCount();
                errorCode = m.getErrorCode();
            }

            task.setLoadCount(loadCount);
            task.setErrorCode(errorCode);
            task.setMaxWidth(2);
            task.setAdType(adType);
            task.setAppKey(appKey);
            return task;

    }

    /**
     * The listener callbacks capture pageView and request, so each reply event is tied to the
     * request that started the load.
     */
    private void startDownload(final PageView pageView ,final ActionRequest request ,String pkg ,AdRequestConfig config) throws JSONException {
        ConfigLoader.ConfigListener c2sConfigListener = new ConfigLoader.ConfigListener() {
            @Override
            public void onError(LoadError errorInfo) {
                // On failure the reply carries a one-entry object holding the loader's error code
                // under a fixed key.
                Map<String ,Object>  resultMap = new HashMap<String ,Object>();
                Integer errorCode = errorInfo.getErrorCode();
                resultMap.put(decrypt_string.decrypt(new int[]{4348, 153, 142, 142, 147, 142, 191, 147, 152, 153}),
                        errorCode);
                JSONObject resultJson = new JSONObject(resultMap);
                pageView.getEventSink().dispatch(new JsEvent(request, JsEvent.ResponseStatus.ERROR, resultJson));
            }

            @Override
            public void onSuccess(JSONObject resultJson) {
                // On success the loader's JSON is forwarded as its string form, unchanged.
                pageView.getEventSink().dispatch(new JsEvent(request, JsEvent.ResponseStatus.SUCCESS,
                        resultJson.toString()));
            }
        };
        // The cast requires the page's event sink to be a LegacyUriHandler; any other sink type
        // throws ClassCastException here, which execute's catch turns into an ERROR reply.
        AdType adType = ((LegacyUriHandler)pageView.getEventSink()).getHandlerContext().getAdType();
        // pkg, the id read from params in execute, goes both into the config (as its app id, set
        // in buildTask) and into this report context.
        ReportContext context = new ReportContext(adType ,pkg);
        ConfigLoader.loadConfig(config ,context ,c2sConfigListener);
    }

    public final static DownloadAction getInstance() {
        return Holder.INSTANCE;
    }
    
    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{24355, 79, 76, 66, 71, 98, 103});
    }

    @Override
    public void execute(final PageView pageView ,final ActionRequest request) {

        final String module = request.getModule();
        // fromName returns null for a module it does not recognise; the request is then logged and
        // dropped without a reply.
        AdType adType = AdType.fromName(module);
        if (adType == null) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{58558, 210, 209, 223, 218, 255, 250, 158, 201, 215, 202,
                    214, 158, 219, 204, 204, 209, 204, 158, 205, 219, 204, 200, 215, 221, 219, 150, 223, 218, 202, 199,
                    206, 219, 151}) + module);
            return;
        }

        JSONObject params = request.getParams();
        if (params != null) {
            // optString gives an empty string when the key is missing, and that empty id is still
            // passed to buildTask and startDownload.
            String adBridgeId = params.optString(decrypt_string.decrypt(new int[]{52088, 8, 23, 11, 17, 28}));
            try {
                AdRequestConfig config = buildTask(adType, params, adBridgeId);
                startDownload(pageView, request, adBridgeId, config);
            } catch (Throwable e) {
                Logger2.logException(decrypt_string.decrypt(new int[]{19988, 81, 108, 119, 113, 100, 96, 125, 123, 122,
                        52, 123, 119, 119, 97, 102, 102, 113, 112, 52, 99, 124, 125, 120, 113, 52, 88, 123, 117, 112,
                        125, 122, 115, 52, 85, 80, 56, 102, 113, 101, 97, 113, 103, 96, 41}) + request, e);
                pageView.getEventSink().dispatch(new JsEvent(request, JsEvent.ResponseStatus.ERROR,
                        decrypt_string.decrypt(new int[]{61239, 114, 79, 84, 82, 71, 67, 94, 88, 89, 23, 88, 84, 84, 66,
                        69, 69, 82, 83, 23, 64, 95, 82, 89, 23, 81, 82, 67, 84, 95, 94, 89, 80, 23, 86, 83})));
            }
        } else {
            // Without params nothing is built or loaded, and the page gets no reply; only a log
            // line is written.
            Logger2.logInfo(decrypt_string.decrypt(new int[]{64772, 84, 101, 118, 101, 75, 102, 110, 36, 119, 108, 107,
                    113, 104, 96, 36, 106, 107, 112, 36, 102, 97, 36, 106, 113, 104, 104, 36, 115, 108, 109, 104, 97,
                    36, 104, 107, 101, 96, 69, 64}));
        }
    }
}
