package com.valtevio.rhsdk.permission;

/**
 * Told when the player agrees to the privacy protocol or the permission notice.
 */
public interface IProtocolListener {
    void onAgreed();
}
