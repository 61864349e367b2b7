/*
 * Assembles the parameter map for an ad list request in the constructor and performs it in call.
 * call passes the typed list to AdListCallback.onSuccess, or passes the error code and message to
 * onError. Values come from several shared singletons (ReportParams, ConfigManager,
 * DeviceInfoManager, DeviceIdManager, ScreenInfoManager, VivoAdHelper), so they are captured when
 * the task is built, not when it runs. Building a task also changes shared ReportParams state.
 */
package com.vivo.mobilead.network;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.cache.UniqueIdProvider;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.ScreenMetrics;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.ScreenInfoManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.request.ListRequestConfig;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DeviceIdManager;
import com.vivo.mobilead.util.DeviceInfoManager;
import com.vivo.mobilead.util.ReportParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 广告列表请求
 */
public class AdListTask implements Callable<List<AdItem>> {

    private EncryptedRequest request;
    private AdListCallback listener;

    public AdListTask(String positionId, String traceId, int adType,
                      int netType, int sceneType,
                      int centerAlignedFlag, int sortType, String listId, Map<String, String> extParameters,
                      HashMap<String, String> bidInfoMap, AdListCallback callback, int expectedAdCount,
                      int updateType, String traceToken, String bidToken, int refAdNum, int loadType) {
        this.listener = callback;
        // Records the ad type in shared ReportParams state as a side effect of construction. It
        // stays set after the constructor returns.
        ReportParams.setType(adType);
        HashMap<String, String> extParams = new HashMap<>();
        extParams.put(decrypt_string.decrypt(new int[]{60599,199,216,196,222,195,222,216,217,254,211}), positionId);
        // Caller extras go in first, so any later put using the same key overwrites the caller's
        // value.
        if (extParameters != null) {
            extParams.putAll(extParameters);
        }
        // Only -1 leaves the entry out. Every other value, including 0, is sent as its decimal
        // string.
        if (updateType != -1) {
            extParams.put(decrypt_string.decrypt(new int[]{63177,171,160,173,143,165,166,166,187}), String.valueOf(updateType));
        }
        // TextUtils.isEmpty treats null and empty alike, so neither adds an entry.
        if (!TextUtils.isEmpty(bidToken)) {
            extParams.put(decrypt_string.decrypt(new int[]{4448,13,9,14,9,48,18,15,7,18,1,13,33,16,16,41,4}), bidToken);
        }
        // Only 0 is skipped; negative counts are still sent.
        if (refAdNum != 0) {
            extParams.put(decrypt_string.decrypt(new int[]{12081,83,67,94,70,66,84,67,103,84,67,66,88,94,95}), String.valueOf(refAdNum));
        }
        // loadType has no sentinel and is always sent.
        extParams.put(decrypt_string.decrypt(new int[]{21719,190,164,132,162,167,167,184,165,163,154,190,185,190,135,165,184,176,165,182,186}), String.valueOf(loadType));
        // A null or empty traceId is replaced with a fixed default, so the trace entry below is
        // never missing.
        if (TextUtils.isEmpty(traceId)) {
            traceId = decrypt_string.decrypt(new int[]{42999});
        }
        // This key is shared by case 2 and the default branch, which fill it from different
        // sources: a config integer defaulting to 1, or the current timestamp. Types 4 and 5 leave
        // it unset.
        String key = decrypt_string.decrypt(new int[]{38925,98,127,100,104,99,121,108,121,100,98,99,94,125,97,108,126,101});
        // Exactly one branch runs. Type 2 adds the config value plus a fixed pair, 4 adds netType,
        // 5 adds expectedAdCount, and any other type puts the timestamp under the shared key.
        switch (adType) {
            case 2:
                extParams.put(key, String.valueOf(ConfigManager.getInstance().getInt(decrypt_string.decrypt(new int[]{16033,210,209,205,192,210,201,254,206,211,200,196,207,213,192,213,200,206,207,254,202,196,216}), 1)));
                extParams.put(decrypt_string.decrypt(new int[]{3582,146,159,139,144,157,150,170,135,142,155}), decrypt_string.decrypt(new int[]{32519,55}));
                break;
            case 4:
                extParams.put(decrypt_string.decrypt(new int[]{21298,95,83,70,87,64,91,83,94,96,87,67,71,91,64,87,102,75,66,87}), String.valueOf(netType));
                break;
            case 5:
                extParams.put(decrypt_string.decrypt(new int[]{30727,117,98,105,99,98,117,84,115,126,107,98}), String.valueOf(expectedAdCount));
                break;
            default:
                extParams.put(key, String.valueOf(ReportParams.getTimestamp()));
                break;
        }
        // The timestamp is read again here rather than reused from the default branch, so the two
        // entries can differ by the time between calls.
        extParams.put(decrypt_string.decrypt(new int[]{19020,35,62,37,41,34,56,45,56,37,35,34}), String.valueOf(ReportParams.getTimestamp()));
        extParams.put(decrypt_string.decrypt(new int[]{30671,189,170,161,171,170,189,155,182,191,170}), String.valueOf(sceneType));

        extParams.put(decrypt_string.decrypt(new int[]{7654,149,137,147,148,133,131,167,150,150,131,136,130}), traceId);
        // The map is serialized to JSON and then Base64 encoded. If the JSON comes back empty, the
        // entry is left out entirely.
        String bidInfoJson = HttpHelper.toJson(bidInfoMap);
        if (!TextUtils.isEmpty(bidInfoJson)) {
            bidInfoJson = HttpHelper.encodeBase64(bidInfoJson);
            extParams.put(decrypt_string.decrypt(new int[]{1775,138,151,155,191,142,157,142,130}), bidInfoJson);
        }
        extParams.put(decrypt_string.decrypt(new int[]{37249,244,224}), DeviceInfoManager.getInstance().getUserAgent());
        // The device id entry needs two checks to pass: the SystemUtils device check and the
        // DeviceInfoManager permission check. If either fails, the entry is absent.
        if (SystemUtils.isVivoPhone()) {
            if (DeviceInfoManager.getInstance().isPermissionGranted()) {
                extParams.put(decrypt_string.decrypt(new int[]{42544,81,64,64,99,68,95,66,85,124,89,67,68}), DeviceIdManager.getInstance().getDeviceIdByType(adType));
            }
        }
        Context context = VivoAdHelper.from().getContext();
        // Without a context, neither screen size nor the unique id is added. With a context but
        // null metrics, only the two size entries are skipped.
        if (context != null) {
            ScreenMetrics screenMetrics = ScreenInfoManager.getInstance().getScreenMetrics(context);
            if (screenMetrics != null) {
                int width = screenMetrics.getWidth();
                int height = screenMetrics.getHeight();
                extParams.put(decrypt_string.decrypt(new int[]{63641,235,233,242,201,242,254,207,252,235,218,246,253,252}), String.valueOf(width));
                extParams.put(decrypt_string.decrypt(new int[]{38306,208,210,201,242,244,199,208,225,205,198,199}), String.valueOf(height));
            }

            if (SystemUtils.isVivoPhone()) {
                extParams.put(decrypt_string.decrypt(new int[]{34958,239,254,254,253,250,225,252,235,221,235,237,251,252,231,250,247,205,225,234,235}), UniqueIdProvider.getUniqueId(context));
            }
        }
        // The alignment flag is sent only for sceneType 2 together with adType 5. For example,
        // sceneType 2 with adType 4 omits it.
        if (2 == sceneType && 5 == adType) {
            extParams.put(decrypt_string.decrypt(new int[]{21527,118,115,84,120,98,121,99}), String.valueOf(centerAlignedFlag));
        }

        // A new session id is created each time a task is constructed, so two tasks never share
        // one through this path.
        String sessionId = VivoAdHelper.from().createMySessionId();
        extParams.put(decrypt_string.decrypt(new int[]{13172,0,6,21,23,17,32,29,25,17,7}), sessionId);
        extParams.put(decrypt_string.decrypt(new int[]{23139,10,13,23,6,17,5,2,0,6,53,6,17,16,10,12,13}), String.valueOf(sortType));
        extParams.put(decrypt_string.decrypt(new int[]{37541,211,195,210,243,192,215,214,204,202,203}), ClientInfoUtil.getClientInfo());
        extParams.put(decrypt_string.decrypt(new int[]{47841,147,132,144,168,133}), String.valueOf(listId));
        extParams.put(decrypt_string.decrypt(new int[]{30255,76,71,78,65,65,74,67,102,65,73,64}), String.valueOf(ConfigManager.getInstance().getVersion()));

        // adType and expectedAdCount also go into the ListRequestConfig that the request carries
        // alongside the parameters.
        request = new EncryptedRequest(2, ApiUrls.AD_LIST_URL, extParams, null, new ListRequestConfig(adType, expectedAdCount));
    }

    @Override
    public List<AdItem> call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request);
        try {
            // The cast only checks that the result is a List; the element types are not verified
            // here.
            List<AdItem> result = (List<AdItem>) task.doRequest();
            if (listener != null) {
                listener.onSuccess(result);
            }
            return result;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getErrorCode(), e.getErrorMessage());
            }
        }
        return null;
    }

}
