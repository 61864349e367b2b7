package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.AdResponse;

/**
 * Receives each ad slot's answer, success or failure.
 */
public interface AdCallback {
    void onAdResult(AdResponse response);
}
