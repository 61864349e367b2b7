package com.bytedance.sdk.openadsdk.core.ag;

import android.content.Context;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.HttpRequest;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.q.PreparedBody;
import com.bytedance.sdk.openadsdk.core.z.BodyCrypto;

import org.json.JSONObject;

/**
 * A settings channel: it posts its request to the settings server (SettingsManager's config url,
 * a setting) and stores the settings of a successful answer in SettingsManager, whose getters then
 * answer from them. The request and the answer go through core/z/BodyCrypto (the request encrypted when
 * the settings ask for it and the armor can; the answer unwrapped).
 */
public abstract class SettingsChannel {

    /** The request body of this channel. */
    public abstract JSONObject buildRequest(Context context);

    /** The channel's name: its store's name, and the tag of its crypto reports. */
    public abstract String getName();

    /** Whether the channel fetches now. */
    public abstract boolean canFetch();

    /** Told the outcome of each fetch: the response code (-1 without a response) and the result. */
    public abstract void onFetchResult(int code, SettingsFetchResult result);

    /**
     * One fetch, on the calling thread. Without a server address the request fails at once (no
     * response is sent) and the outcome is still told.
     */
    public void fetch(Context context) {
        if (context == null || !canFetch()) {
            return;
        }
        PreparedBody body = BodyCrypto.getInstance().prepareJsonBody(buildRequest(context).toString());
        HttpRequest request = AdLoadManager.getInstance().getNetClient().newCallFactory();
        request.setUrl(AppContext.getSettings().getConfigUrl());
        request.putHeaders(body.getHeaders());
        request.setJsonBody(body.getJson());
        // The security token's headers for this address and body (none before it is set up).
        com.bytedance.sdk.openadsdk.u.u.u token = com.bytedance.sdk.openadsdk.u.u.u.u();
        if (token != null) {
            request.putHeaders(token.u(AppContext.getSettings().getConfigUrl(),
                    String.valueOf(body.getJson()).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        DownloadResponse response = request.execute();
        if (response != null && response.isSuccess()) {
            // A wrapped answer (payload and encoding type) is unwrapped; a plain one is taken as is.
            AppContext.getSettings().update(BodyCrypto.unwrapJson(AdUtils2.parseJson(response.getBody()), true, false));
        }
        onFetchResult(response == null ? -1 : response.getCode(), new SettingsFetchResult(response));
    }
}
