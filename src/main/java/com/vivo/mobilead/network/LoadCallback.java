package com.vivo.mobilead.network;

import com.vivo.ad.model.AdError;

/**
 * Outcome of caching one material.
 */
public interface LoadCallback {
    void onSuccess();

    void onError(AdError error);
}
