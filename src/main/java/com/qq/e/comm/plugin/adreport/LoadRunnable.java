/*
 * Runnable that logs a fixed message and then starts a config load. It asks
 * ConfigLoader.resolveUrl for a URL using the config's hasPosId flag and passes the config,
 * context, listener and that URL to ConfigLoader.retryLoad.
 */
package com.qq.e.comm.plugin.adreport;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.ads.comm.plugin.util.Logger2;

final class LoadRunnable implements Runnable {
    final AdRequestConfig config;
    final ReportContext context;
    final ConfigLoader.ConfigListener listener;

    LoadRunnable(AdRequestConfig adRequestConfig, ReportContext reportContext, ConfigLoader.ConfigListener configListener) {
        this.config = adRequestConfig;
        this.context = reportContext;
        this.listener = configListener;
    }

    @Override
    public void run() {
        // The decoded message takes no format arguments, so an empty array is passed.
        Object[] args = new Object[0];
        String message = decrypt_string.decrypt(new int[]{60494, 34, 33, 47, 42, 110, 47, 42, 110, 39, 32, 110, 44, 47, 45, 37, 41, 60, 33, 59, 32, 42, 110, 58, 38, 60, 43, 47, 42});
        Logger2.logArgs(message, args);
        AdRequestConfig adRequestConfig = this.config;
        // The URL is resolved when run executes, not when the runnable is built.
        ConfigLoader.retryLoad(adRequestConfig, this.context, this.listener, ConfigLoader.resolveUrl(adRequestConfig.hasPosId()));
    }
}
