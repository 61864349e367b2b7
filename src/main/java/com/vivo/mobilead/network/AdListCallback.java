package com.vivo.mobilead.network;

import com.vivo.ad.model.AdItem;

import java.util.List;

/**
 * Outcome of an ad list request.
 */
public interface AdListCallback {
    void onSuccess(List<AdItem> items);

    void onError(int code, String message);
}
