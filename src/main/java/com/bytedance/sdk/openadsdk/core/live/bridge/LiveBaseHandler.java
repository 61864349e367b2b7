/*
 * Base for live-stream bridge handlers: it wraps an incoming Bridge in a BridgeAdapter and gives
 * subclasses checks and helpers for an AdInfo. isSupportedLiveType and checkRequest decide whether
 * an ad qualifies by its numeric id and web type. getAdIdAsLong recovers the id, falling back to a
 * query parameter that parseMaterialUrl reads from the material URL. mergeExtras overlays
 * item-specific JSON onto an extras string, and openDeepLink returns a status code for whether the
 * material URL can be opened. Subclasses supply shouldReportLive, which reportEvent forwards to
 * LiveEventReporter.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.check.LiveFilter;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ItemConfigs;
import com.bytedance.sdk.openadsdk.proxy.BridgeAdapter;
import com.bytedance.sdk.openadsdk.core.report.LiveEventReporter;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class LiveBaseHandler implements LiveCallback {

    protected String sessionId;
    protected JSONObject extras;
    protected Bridge bridge = null;

    @Override
    public void setBridge(Bridge bridge) {
        if (bridge == null) {
            return;
        }
        this.bridge = new BridgeAdapter(bridge);
    }

    protected boolean checkRequest(AdInfo info) {
        if (info == null) {
            return false;
        }
        return isSupportedLiveType(info.getAdId(), info.getWebType());
    }

    @Override
    public boolean isSupportedLiveType(String adId, int webType) {
        // The id must parse as a long greater than 0 and webType must be between 2 and 8. For
        // example, "123" with webType 7 passes, while "0", "abc" or null, or webType 1 or 9, fail.
        // Parse errors are swallowed and give false.
        boolean isOk = false;
        try {
            if(Long.parseLong(adId) <= 0){
                return false;
            }
            switch (webType) {
                case 4:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                    isOk = true;
                    break;
            }

        } catch (Exception ignored) {
        }
        return isOk;
    }

    @Override
    public void onLiveStarted() {

    }

    @Override
    public void onLiveProgress(String s, AdInfo adInfo, long l) {

    }

    public void onLiveStatus(String s) {

    }

    /**
     * Returns 0 for a null info, and for an id that is still empty or non-numeric after the
     * material URL fallback. An id of "42" returns 42.
     */
    protected long getAdIdAsLong(AdInfo info) {
        if (info == null) {
            return 0;
        }
        long id = 0;
        String adId = info.getAdId();
        if (TextUtils.isEmpty(adId)) {
            adId = parseMaterialUrl(info.getExtraInfo());
        }

        try {
            id = Long.parseLong(adId);
        } catch (Exception ignored) {
        }
        return id;
    }

    /**
     * Only URLs starting with one of two decoded prefixes are parsed. The result is the value of
     * one decoded query key, or null when the URL does not match, lacks that parameter, or
     * parseQueryParams returns null.
     */
    protected String parseMaterialUrl(AdExtraInfo materialInfo) {
        if (materialInfo != null) {
            String materialUrl = materialInfo.getKey();
            if (!TextUtils.isEmpty(materialUrl) && (materialUrl.startsWith(decrypt_string.decrypt(new int[]{56685, 30, 3, 30, 30, 9, 6, 95, 94, 95, 84})) || materialUrl.startsWith(decrypt_string.decrypt(new int[]{52596, 7, 26, 7, 7, 16, 31, 69, 69, 70, 76})))) {
                Map<String, String> queryParams = UrlUtils.parseQueryParams(materialUrl);
                if (queryParams != null) {
                    return queryParams.get(decrypt_string.decrypt(new int[]{29426, 128, 157, 157, 159, 173, 155, 150}));
                }
            }

        }
        return null;
    }

    /**
     * Reads a key name from item under a decoded field, looks up the item description for info
     * through ItemConfigs, and copies every top-level key of that JSON into returnExtras,
     * overwriting keys with the same name. For example, extras {"a":1} and item JSON {"a":2,"b":3}
     * give {"a":2,"b":3}. A missing key, an empty description or a parse failure returns
     * returnExtras unchanged; exceptions are also logged and reported.
     */
    protected String mergeExtras(AdInfo info, String returnExtras, Map item) {
        if (item == null) {
            return returnExtras;
        }

        String valueKey = decrypt_string.decrypt(new int[]{14650, 94, 74, 91, 101, 78, 91, 93});
        try {
            String itemKey = (String) item.get(valueKey);
            if (TextUtils.isEmpty(itemKey)) {
                return returnExtras;
            }

            String itemValue = ItemConfigs.getItemDesc(info, itemKey);

            if (TextUtils.isEmpty(itemValue)) {
                return returnExtras;
            }

            JSONObject returnJson = new JSONObject(returnExtras);
            JSONObject itemJson = new JSONObject(itemValue);

            Iterator<String> keys = itemJson.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                returnJson.putOpt(k, itemJson.opt(k));
            }

            return returnJson.toString();
        } catch (Exception e) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{32047, 123, 123, 99, 70, 89, 74, 124, 107, 68, 109, 93, 70, 75, 72, 74}), e);
            EventReporter2.getInstance().reportError(decrypt_string.decrypt(new int[]{22231, 176, 178, 163, 146, 180, 184, 186, 155, 190, 161, 178, 135, 182, 165, 182, 186, 164}), e);
        }

        return returnExtras;
    }

    protected void reportEvent(AdInfo info, String sessionId, int event, int ret, int reason) {
        LiveEventReporter.reportCheck(info, sessionId, event, ret, reason, shouldReportLive());
    }

    /**
     * True when the ad's web type is 7 or the passed type is 103. info must be non-null, because
     * it is dereferenced before type is checked.
     */
    protected boolean isDirectLive(AdInfo info, int type) {
        return info.getWebType() == 7 || type == 103;
    }

    /**
     * Status codes: 2 when the live SDK state is not 1, 3 when LiveFilter rejects the ad, and 4
     * when an intent built from a decoded action and the material URL cannot be resolved.
     * Everything else returns 0, including a null info, failed package querying, a missing extra
     * info or an empty URL.
     */
    protected int openDeepLink(AdInfo info) {
        if (1 != LiveManager.getInstance().getLiveSdkState()) {
            return 2;
        }

        if (!LiveFilter.isLiveAd(info)) {
            return 3;
        }

        if (info == null || !AdUtils2.canQueryPackages(AppContext.getContext())) {
            return 0;
        }

        AdExtraInfo materialInfo = info.getExtraInfo();
        if (materialInfo != null) {
            String url = materialInfo.getKey();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{65514, 139, 132, 142, 152, 133, 131, 142, 196, 131, 132, 158, 143, 132, 158, 196, 139, 137, 158, 131, 133, 132, 196, 188, 163, 175, 189}));
                intent.setData(uri);
                if (AdUtils2.canResolveIntent(AppContext.getContext(), intent, true)) {
                    return 0;
                }
                return 4;
            }
        }
        return 0;
    }

    protected abstract boolean shouldReportLive();

}
