package com.vivo.mobilead.bridge;

/**
 * What a plugin asks of the host: to check for a plugin update now.
 */
public interface HostInterface {
    void touchUpdatePlugin();
}
