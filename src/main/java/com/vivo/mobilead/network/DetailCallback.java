package com.vivo.mobilead.network;

import com.vivo.ad.model.AdDetail;

/**
 * Outcome of an ad detail request.
 */
public interface DetailCallback {
    void onSuccess(AdDetail detail);

    void onError(int code, String message);
}
