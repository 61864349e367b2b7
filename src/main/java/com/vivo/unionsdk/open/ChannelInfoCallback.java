package com.vivo.unionsdk.open;

/** Receives the channel read from the APK, the cache or the server. */
public interface ChannelInfoCallback {
    void onReadResult(String channel);
}
