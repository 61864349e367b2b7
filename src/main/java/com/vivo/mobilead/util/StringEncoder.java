package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.ReportManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The loader's link reports, sent as plain text values: the ad a request linked to (its code, style,
 * position, request) and a material load that failed.
 */
public class StringEncoder {

    public static void reportLink(String adCode, String positionId, String clientInfo, String styleId,
                                  String fullScreen, String reqId, String materialType, String adId, String step,
                                  String renderType, String uiVersion, String adType) {
        Map<String, String> params = params("link", positionId, clientInfo, styleId, fullScreen, reqId, step,
                renderType, uiVersion, adType);
        params.put("adCode", adCode);
        params.put("materialType", materialType);
        params.put("adId", adId);
        ReportManager.getInstance().report(params);
    }

    public static void reportMaterialLoadFailed(String positionId, String clientInfo, String styleId,
                                                String fullScreen, String reqId, String message, String step,
                                                String renderType, String uiVersion, String adType) {
        Map<String, String> params = params("materialLoadFailed", positionId, clientInfo, styleId, fullScreen,
                reqId, step, renderType, uiVersion, adType);
        params.put("message", message);
        ReportManager.getInstance().report(params);
    }

    private static Map<String, String> params(String event, String positionId, String clientInfo, String styleId,
                                              String fullScreen, String reqId, String step, String renderType,
                                              String uiVersion, String adType) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        params.put("positionId", positionId);
        params.put("clientInfo", clientInfo);
        params.put("styleId", styleId);
        params.put("fullScreen", fullScreen);
        params.put("reqId", reqId);
        params.put("step", step);
        params.put("renderType", renderType);
        params.put("uiVersion", uiVersion);
        params.put("adType", adType);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /** A load the loader refused (its step code says why), with the ad type, scene and source. */
    public static void report(String positionId, String traceId, String step, String adType, String scene,
                              String source) {
        Map<String, String> params = params("loadRefused", positionId, null, null, null, traceId, step, null,
                null, adType);
        params.put("scene", scene);
        params.put("source", source);
        ReportManager.getInstance().report(params);
    }
}
