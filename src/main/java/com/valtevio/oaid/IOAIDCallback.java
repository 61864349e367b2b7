package com.valtevio.oaid;

/**
 * Result of OaidSDK.fetchOaid: the id (empty when none) with how it was found.
 */
public interface IOAIDCallback {
    void onOaidResult(OaidParam param, String info);
}
