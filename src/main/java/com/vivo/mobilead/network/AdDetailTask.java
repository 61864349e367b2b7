/*
 * Builds an encrypted detail request for one ad id, and when run as a Callable performs it through
 * HttpRequestTask. The parsed AdDetail goes to the optional DetailCallback and is also returned.
 */
package com.vivo.mobilead.network;

import com.common.decrypt_string;
import com.vivo.ad.model.AdDetail;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.request.DetailRequestConfig;
import com.vivo.mobilead.util.ReportParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 广告详情请求
 */
public class AdDetailTask implements Callable<AdDetail> {

    private EncryptedRequest request;
    private DetailCallback listener;

    /**
     * The parameter map holds the ad id and a ReportParams timestamp read here, so a task built
     * well before it runs sends that earlier time.
     */
    public AdDetailTask(String adId, DetailCallback listener) {
        this.listener = listener;
        HashMap<String, String> extParams = new HashMap<>();
        extParams.put(decrypt_string.decrypt(new int[]{52110,227,235,234,231,239,199,234}), adId);
        extParams.put(decrypt_string.decrypt(new int[]{19546,53,40,51,63,52,46,59,46,51,53,52,9,42,54,59,41,50}), String.valueOf(ReportParams.getTimestamp()));
        request = new EncryptedRequest(2, ApiUrls.AD_DETAIL_URL, extParams, null, new DetailRequestConfig());
    }

    @Override
    public AdDetail call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request);
        // A RequestException is passed to onError as code and message, and call then returns null.
        // Any other exception propagates to whoever runs the Callable.
        try {
            AdDetail result = (AdDetail) task.doRequest();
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
