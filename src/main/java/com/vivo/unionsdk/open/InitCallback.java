package com.vivo.unionsdk.open;

/**
 * The game's own start-up listener, kept in its VivoConfigInfo and handed on to the client with
 * the start call. The SDK calls nothing on it.
 */
public interface InitCallback {
}
