package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Result of the SDK's initialisation: exactly one of the two is called.
 */
public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
