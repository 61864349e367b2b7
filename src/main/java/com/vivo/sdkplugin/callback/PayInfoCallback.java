package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/**
 * Told the order the service built for a plugin pay request (null when it built none).
 */
public interface PayInfoCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
